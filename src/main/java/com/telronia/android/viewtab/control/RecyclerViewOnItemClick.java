/*
 * Callback contract that reports the position of a tapped list item.
 */
package com.telronia.android.viewtab.control;

public interface RecyclerViewOnItemClick {


    //点击事件的接口
    void onItemClick(int postion);
}

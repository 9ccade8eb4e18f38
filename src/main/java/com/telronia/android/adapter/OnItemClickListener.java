/*
 * Callback interface receiving the position of a clicked RecyclerView item.
 */
package com.telronia.android.adapter;

/**
 * 描述：recyclerview点击监听
 */
public interface OnItemClickListener {

    void onClick(int position);
}

/*
 * Callback with a clicked item's position, stored by setRecycClick in two adapters.
 */
package com.telronia.android.adapter;

public interface RecyclerClick {
    void onItemClick(int position);
}

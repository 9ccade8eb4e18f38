package com.telronia.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

/**
 * Staggered grid that survives a layout pass run while the data set is being swapped.
 */
public class WrapContentLinearLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLayout", "onLayoutChildren: " + e.getMessage());
        }
    }
}

package com.telronia.android.tools;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing between RecyclerView items; the work is done by the strategy that fits the list's
 * layout manager (LinearEntrust for linear and grid lists, StaggeredGridEntrust for staggered
 * ones), picked on first use. No divider colour is drawn.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private SpacesItemDecorationEntrust mEntrust;
    private int leftRight;
    private int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    private SpacesItemDecorationEntrust getEntrust(RecyclerView.LayoutManager manager) {
        if (mEntrust == null) {
            if (manager instanceof StaggeredGridLayoutManager) {
                mEntrust = new StaggeredGridEntrust(leftRight, topBottom, 0);
            } else if (manager instanceof LinearLayoutManager) {
                mEntrust = new LinearEntrust(leftRight, topBottom, 0);
            }
        }
        return mEntrust;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        SpacesItemDecorationEntrust entrust = getEntrust(parent.getLayoutManager());
        if (entrust != null) {
            entrust.onDraw(c, parent, state);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        SpacesItemDecorationEntrust entrust = getEntrust(parent.getLayoutManager());
        if (entrust != null) {
            entrust.getItemOffsets(outRect, view, parent, state);
        }
    }
}

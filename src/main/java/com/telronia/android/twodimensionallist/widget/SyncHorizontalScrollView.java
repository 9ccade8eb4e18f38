/*
 * Makes one horizontal scroll view drag another along with it. After every scroll change, it moves
 * the partner set through setScrollView to the same x and y offsets.
 */
package com.telronia.android.twodimensionallist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that moves its partner to the same offset whenever it scrolls.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private HorizontalScrollView mPartner;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(SyncHorizontalScrollView partner) {
        this.mPartner = partner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Checking the partner's x first stops a loop when two views are each other's partners:
        // the echoed scroll finds the offsets already equal and does nothing.
        if (mPartner != null && mPartner.getScrollX() != l) {
            mPartner.scrollTo(l, t);
        }
    }
}

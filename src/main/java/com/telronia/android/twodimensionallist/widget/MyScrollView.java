/*
 * Extends the platform vertical scroll view so that one listener hears the new vertical offset
 * after each scroll change. The horizontal offset and the previous offsets are dropped.
 */
package com.telronia.android.twodimensionallist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports its vertical offset on every scroll.
 */
public class MyScrollView extends ScrollView {
    /**
     * There is a single listener. Setting another one replaces it, and setting null turns
     * reporting off.
     */
    private OnScrollListener mListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll handling is finished before the
        // listener sees t.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}

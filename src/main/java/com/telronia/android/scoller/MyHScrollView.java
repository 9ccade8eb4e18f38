/*
 * Extends HorizontalScrollView so that each change of scroll offset, once the platform has handled
 * it, is passed on with the same four values to every listener added through
 * AddOnScrollChangedListener, in the order they were added. The view owns the listener list. A
 * null listener, or one already in the list, is ignored, so each listener hears a change once.
 */
package com.telronia.android.scoller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroll view that tells every registered listener about its scroll offsets, so the
 * rows of a table can follow the header.
 */
public class MyHScrollView extends HorizontalScrollView {

	private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context) {
		super(context);
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}

/*
 * A ListView with no behaviour of its own; the three constructors only pass through, so it can be
 * built from code or inflated from XML.
 */
package com.telronia.android.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the history page.
 */
public class SwipeListView extends ListView {

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

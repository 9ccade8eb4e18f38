/*
 * A LinearLayout that intercepts every touch event, so gestures go to the container's own
 * onTouchEvent and none reach its children.
 */
package com.telronia.android.scoller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout {

	public InterceptScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InterceptScrollContainer (Context context) {
		super (context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Logs each interception under the tag pdwy.
		Log.i("pdwy","ScrollContainer onInterceptTouchEvent");
		/**
		 * 返回true表示它的内部控件都不会响应。
		 */
		return true;
	}

}

// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): the area of the chart the data is drawn in.
package com.github.mikephil.chart_3_0_1v.utils;

import android.graphics.RectF;

public class ViewPortHandler
{
	private final RectF mContentRect = new RectF();

	public RectF getContentRect()
	{
		return mContentRect;
	}
}

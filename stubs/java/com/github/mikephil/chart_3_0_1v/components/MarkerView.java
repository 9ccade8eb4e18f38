// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): a view from a layout, drawn over the chart at the touched
// value after refreshContent has filled it in.
package com.github.mikephil.chart_3_0_1v.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;

public class MarkerView extends RelativeLayout
{
	public MarkerView(Context context, int layoutResource)
	{
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	public void refreshContent(Entry e, Highlight highlight)
	{
	}
}

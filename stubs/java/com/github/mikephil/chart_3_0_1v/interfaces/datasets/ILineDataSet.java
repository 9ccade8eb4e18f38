// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): what a chart reads from a line data set.
package com.github.mikephil.chart_3_0_1v.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;

import java.util.List;

public interface ILineDataSet
{
	List<Entry> getValues();
	String getLabel();
	int getColor();
	float getLineWidth();
	boolean isDrawCirclesEnabled();
	int getCircleColor();
	float getCircleRadius();
	boolean isDrawFilledEnabled();
	Drawable getFillDrawable();
	int getFillColor();
	LineDataSet.Mode getMode();
	boolean isDrawValuesEnabled();
	IValueFormatter getValueFormatter();
	int getValueTextColor();
	float getValueTextSize();
	void setDrawValues(boolean draw);
	void setValueFormatter(IValueFormatter formatter);
	void setValueTextColor(int color);
	void setValueTextSize(float size);
}

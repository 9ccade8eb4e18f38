// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): settings shared by the x and y axes (text size in dp).
package com.github.mikephil.chart_3_0_1v.components;

import android.graphics.Color;

import com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter;

public class AxisBase
{
	private boolean mEnabled = true, mDrawGridLines = true, mDrawAxisLine = true;
	private int mTextColor = Color.BLACK, mGridColor = Color.LTGRAY;
	private float mTextSize = 10f, mGranularity = 1f;
	private Float mMinimum, mMaximum;
	private int mLabelCount = 6;
	private IAxisValueFormatter mFormatter;

	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public boolean isEnabled() { return mEnabled; }
	public void setDrawGridLines(boolean draw) { mDrawGridLines = draw; }
	public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
	public void setDrawAxisLine(boolean draw) { mDrawAxisLine = draw; }
	public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
	public void setTextColor(int color) { mTextColor = color; }
	public int getTextColor() { return mTextColor; }
	public void setGridColor(int color) { mGridColor = color; }
	public int getGridColor() { return mGridColor; }
	/**
	 * Stored as given; the library clamps it to 6–24 dp and converts it to pixels.
	 */
	public void setTextSize(float size) { mTextSize = size; }
	public float getTextSize() { return mTextSize; }
	public void setGranularity(float granularity) { mGranularity = granularity; }
	public float getGranularity() { return mGranularity; }
	/**
	 * Counts below 2 become 2, but unlike the library, which caps at 25, larger counts are kept.
	 */
	public void setLabelCount(int count) { mLabelCount = Math.max(2, count); }
	public int getLabelCount() { return mLabelCount; }
	public void setAxisMinimum(float min) { mMinimum = min; }
	public Float getAxisMinimum() { return mMinimum; }
	public void setAxisMaximum(float max) { mMaximum = max; }
	public Float getAxisMaximum() { return mMaximum; }
	public void setValueFormatter(IAxisValueFormatter formatter) { mFormatter = formatter; }
	public IAxisValueFormatter getValueFormatter() { return mFormatter; }
}

// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): one line: its entries, label and how it is drawn (sizes in dp).
package com.github.mikephil.chart_3_0_1v.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet
{
	public enum Mode
	{
		LINEAR, HORIZONTAL_BEZIER
	}

	private final List<Entry> mValues;
	private final String mLabel;
	private int mColor = Color.rgb(140, 234, 255);
	private Integer mCircleColor;
	private float mLineWidth = 1f, mCircleRadius = 4f, mValueTextSize = 9f;
	private boolean mDrawCircles = true, mDrawFilled, mDrawValues = true;
	private Drawable mFillDrawable;
	private int mFillColor = Color.rgb(140, 234, 255);
	private int mValueTextColor = Color.BLACK;
	private Mode mMode = Mode.LINEAR;
	private IValueFormatter mValueFormatter;

	public LineDataSet(List<Entry> values, String label)
	{
		mValues = values == null ? new ArrayList<Entry>() : values;
		mLabel = label;
	}

	@Override
	public List<Entry> getValues() { return mValues; }
	@Override
	public String getLabel() { return mLabel; }
	public void setColor(int color) { mColor = color; }
	@Override
	public int getColor() { return mColor; }
	/**
	 * Stored as given; the library clamps it to 0.2–10 and converts dp to pixels.
	 */
	public void setLineWidth(float width) { mLineWidth = width; }
	@Override
	public float getLineWidth() { return mLineWidth; }
	public void setDrawCircles(boolean draw) { mDrawCircles = draw; }
	@Override
	public boolean isDrawCirclesEnabled() { return mDrawCircles; }
	public void setCircleColor(int color) { mCircleColor = color; }
	@Override
	public int getCircleColor() { return mCircleColor == null ? mColor : mCircleColor; }
	public void setCircleRadius(float radius) { mCircleRadius = radius; }
	@Override
	public float getCircleRadius() { return mCircleRadius; }
	public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
	@Override
	public boolean isDrawFilledEnabled() { return mDrawFilled; }
	public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
	@Override
	public Drawable getFillDrawable() { return mFillDrawable; }
	public void setFillColor(int color) { mFillColor = color; }
	@Override
	public int getFillColor() { return mFillColor; }
	public void setMode(Mode mode) { mMode = mode; }
	@Override
	public Mode getMode() { return mMode; }
	@Override
	public void setDrawValues(boolean draw) { mDrawValues = draw; }
	@Override
	public boolean isDrawValuesEnabled() { return mDrawValues; }
	@Override
	public void setValueFormatter(IValueFormatter formatter) { mValueFormatter = formatter; }
	@Override
	public IValueFormatter getValueFormatter() { return mValueFormatter; }
	@Override
	public void setValueTextColor(int color) { mValueTextColor = color; }
	@Override
	public int getValueTextColor() { return mValueTextColor; }
	/**
	 * Stored as given; the library converts dp to pixels.
	 */
	@Override
	public void setValueTextSize(float size) { mValueTextSize = size; }
	@Override
	public float getValueTextSize() { return mValueTextSize; }
}

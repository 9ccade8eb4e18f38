// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): the value picked by a touch.
package com.github.mikephil.chart_3_0_1v.highlight;

public class Highlight
{
	private final float mX, mY;
	private final int mDataSetIndex;

	public Highlight(float x, float y, int dataSetIndex)
	{
		mX = x;
		mY = y;
		mDataSetIndex = dataSetIndex;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public int getDataSetIndex() { return mDataSetIndex; }
}

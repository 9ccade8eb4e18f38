// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): one point (x, y) of a data set.
package com.github.mikephil.chart_3_0_1v.data;

public class Entry
{
	private float mX, mY;

	public Entry(float x, float y)
	{
		mX = x;
		mY = y;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(float x) { mX = x; }
	public void setY(float y) { mY = y; }
}

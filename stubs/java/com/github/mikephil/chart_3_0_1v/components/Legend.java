// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): the legend: one form and label per labelled data set (sizes in dp).
package com.github.mikephil.chart_3_0_1v.components;

import android.graphics.Color;

public class Legend
{
	public enum LegendForm { SQUARE, CIRCLE }
	public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
	public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
	public enum LegendOrientation { HORIZONTAL, VERTICAL }

	private boolean mEnabled = true, mDrawInside;
	private LegendForm mForm = LegendForm.SQUARE;
	private float mFormSize = 8f, mTextSize = 10f;
	private int mTextColor = Color.BLACK;
	private LegendVerticalAlignment mVertical = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment mHorizontal = LegendHorizontalAlignment.LEFT;
	private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;

	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public boolean isEnabled() { return mEnabled; }
	/** Inside: drawn over the data area instead of taking room beside it. */
	public void setDrawInside(boolean inside) { mDrawInside = inside; }
	public boolean isDrawInsideEnabled() { return mDrawInside; }
	public void setForm(LegendForm form) { mForm = form; }
	public LegendForm getForm() { return mForm; }
	public void setFormSize(float size) { mFormSize = size; }
	public float getFormSize() { return mFormSize; }
	/**
	 * Stored as given, whereas the library clamps it to 6–24 and converts dp to pixels, so the
	 * getter returns dp here.
	 */
	public void setTextSize(float size) { mTextSize = size; }
	public float getTextSize() { return mTextSize; }
	public void setTextColor(int color) { mTextColor = color; }
	public int getTextColor() { return mTextColor; }
	public void setVerticalAlignment(LegendVerticalAlignment a) { mVertical = a; }
	public LegendVerticalAlignment getVerticalAlignment() { return mVertical; }
	public void setHorizontalAlignment(LegendHorizontalAlignment a) { mHorizontal = a; }
	public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontal; }
	public void setOrientation(LegendOrientation o) { mOrientation = o; }
	public LegendOrientation getOrientation() { return mOrientation; }
}

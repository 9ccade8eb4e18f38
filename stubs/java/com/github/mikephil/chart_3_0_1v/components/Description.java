// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): a text drawn at the bottom right of the chart.
package com.github.mikephil.chart_3_0_1v.components;

public class Description
{
	private boolean mEnabled = true;
	private String mText = "";

	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public boolean isEnabled() { return mEnabled; }
	public void setText(String text) { mText = text == null ? "" : text; }
	public String getText() { return mText; }
}

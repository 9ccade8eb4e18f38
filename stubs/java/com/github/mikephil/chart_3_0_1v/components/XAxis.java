// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): the x axis, its labels above or below the data.
package com.github.mikephil.chart_3_0_1v.components;

public class XAxis extends AxisBase
{
	public enum XAxisPosition
	{
		TOP, BOTTOM
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;

	public void setPosition(XAxisPosition position) { mPosition = position; }
	public XAxisPosition getPosition() { return mPosition; }
}

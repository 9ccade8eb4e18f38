// Stand-in for XCL-Charts (org.xclcharts): one series of a line chart (key, values, colour, dot style).
package org.xclcharts.chart;

import java.util.List;

import org.xclcharts.renderer.XEnum;

public class LineData
{
	private final String mKey;
	private List<Double> mData;
	private int mColor;
	private XEnum.DotStyle mDotStyle = XEnum.DotStyle.PRISMATIC;

	public LineData(String key, List<Double> data, int color)
	{
		mKey = key;
		mData = data;
		mColor = color;
	}

	public void setDataSet(List<Double> data) { mData = data; }
	public void setLineColor(int color) { mColor = color; }
	public void setDotStyle(XEnum.DotStyle style) { mDotStyle = style; }
	public String getLineKey() { return mKey; }
	public List<Double> getLinePoint() { return mData; }
	public int getLineColor() { return mColor; }
	public XEnum.DotStyle getDotStyle() { return mDotStyle; }
}

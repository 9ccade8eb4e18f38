// Stand-in for XCL-Charts (org.xclcharts): a labelled horizontal reference line at a value of the data axis.
package org.xclcharts.chart;

import android.graphics.Paint;

public class CustomLineData
{
	private final String mLabel;
	private final Double mValue;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint.Align mAlign = Paint.Align.RIGHT;
	private int mLabelOffset;

	public CustomLineData(String label, Double value, int color, int stroke)
	{
		mLabel = label;
		mValue = value;
		mLinePaint.setColor(color);
		mLinePaint.setStrokeWidth(stroke);
		mLabelPaint.setColor(color);
		mLabelPaint.setTextSize(18);
	}

	public void setLabelHorizontalPostion(Paint.Align align) { mAlign = align; }
	public void setLabelOffset(int offset) { mLabelOffset = offset; }
	public Paint getLineLabelPaint() { return mLabelPaint; }
	public Paint getLinePaint() { return mLinePaint; }
	public String getLabel() { return mLabel; }
	public Double getValue() { return mValue; }
	public Paint.Align getLabelHorizontalPostion() { return mAlign; }
	public int getLabelOffset() { return mLabelOffset; }
}

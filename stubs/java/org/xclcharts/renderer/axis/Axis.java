// Stand-in for XCL-Charts (org.xclcharts): an axis with its line, tick marks and tick labels.
package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.common.IFormatterTextCallBack;

public class Axis
{
	private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mTickMarksVisible = true;
	private boolean mLabelsVisible = true;
	private IFormatterTextCallBack mFormatter;

	public Axis()
	{
		mAxisPaint.setColor(Color.BLACK);
		mAxisPaint.setStrokeWidth(1);
		mTickMarksPaint.setColor(Color.BLACK);
		mTickMarksPaint.setStrokeWidth(1);
		mTickLabelPaint.setColor(Color.DKGRAY);
		mTickLabelPaint.setTextSize(18);
	}

	public Paint getAxisPaint() { return mAxisPaint; }
	public Paint getTickMarksPaint() { return mTickMarksPaint; }
	public Paint getTickLabelPaint() { return mTickLabelPaint; }
	public void hideTickMarks() { mTickMarksVisible = false; }
	public void showAxisLabels() { mLabelsVisible = true; }
	public boolean isShowTickMarks() { return mTickMarksVisible; }
	public boolean isShowAxisLabels() { return mLabelsVisible; }
	public void setLabelFormatter(IFormatterTextCallBack formatter) { mFormatter = formatter; }

	public String getFormatterLabel(String text)
	{
		return mFormatter == null ? text : mFormatter.textFormatter(text);
	}
}

// Stand-in for XCL-Charts (org.xclcharts): a line chart with a value axis, a category axis, reference lines and series.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.Axis;
import org.xclcharts.renderer.axis.DataAxis;

public class LineChart extends XChart
{
	private static final float DOT_RADIUS = 6f;
	private final DataAxis mDataAxis = new DataAxis();
	private final Axis mCategoryAxis = new Axis();
	private final ClipExt mClipExt = new ClipExt();
	private List<String> mCategories = new ArrayList<String>();
	private List<LineData> mDataSource = new ArrayList<LineData>();
	private List<CustomLineData> mCustomLines = new ArrayList<CustomLineData>();
	private boolean mAxesClosed = true;
	private float mXTickOffset, mYTickOffset;
	private boolean mListenClick, mShowFocus;
	private int mClickRange;
	private final List<float[]> mPoints = new ArrayList<float[]>();
	private int mFocusSeries = -1, mFocusIndex = -1;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart()
	{
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(3);
	}

	public void setCategories(List<String> categories) { mCategories = categories; }
	public void setDataSource(List<LineData> data) { mDataSource = data; }
	public void setCustomLines(List<CustomLineData> lines) { mCustomLines = lines; }
	public DataAxis getDataAxis() { return mDataAxis; }
	public Axis getCategoryAxis() { return mCategoryAxis; }
	public void setAxesClosed(boolean closed) { mAxesClosed = closed; }
	public void setXTickMarksOffsetMargin(float margin) { mXTickOffset = Math.max(0, margin); }
	public void setYTickMarksOffsetMargin(float margin) { mYTickOffset = Math.max(0, margin); }
	public ClipExt getClipExt() { return mClipExt; }
	public void ActiveListenItemClick() { mListenClick = true; }
	public void showClikedFocus() { mShowFocus = true; }
	public void extPointClickRange(int range) { mClickRange = range; }

	@Override
	public boolean onClick(float x, float y)
	{
		if (!mListenClick) return false;
		float best = DOT_RADIUS + mClickRange;
		float[] hit = null;
		for (float[] p : mPoints)
		{
			float d = (float) Math.hypot(p[0] - x, p[1] - y);
			if (d <= best)
			{
				best = d;
				hit = p;
			}
		}
		if (hit == null) return false;
		mFocusSeries = (int) hit[2];
		mFocusIndex = (int) hit[3];
		return mShowFocus;
	}

	private float valueY(double v, RectF plot, double min, double max)
	{
		return plot.bottom - (float) ((v - min) / (max - min)) * plot.height();
	}

	@Override
	protected void renderPlot(Canvas canvas, RectF plot)
	{
		double min = mDataAxis.getAxisMin(), max = mDataAxis.getAxisMax();
		if (max <= min) max = min + 1;
		double step = mDataAxis.getAxisSteps() > 0 ? mDataAxis.getAxisSteps() : max - min;
		float tx = getTranslateXY()[0], ty = getTranslateXY()[1];

		Paint tick = mDataAxis.getTickMarksPaint();
		Paint label = new Paint(mDataAxis.getTickLabelPaint());
		label.setTextAlign(Paint.Align.RIGHT);
		int steps = (int) Math.floor((max - min) / step + 1e-6);
		int detail = (int) mDataAxis.getDetailModeSteps();
		// labels shrink to fit left of the axis, and those closer than a line of text apart are skipped
		float room = plot.left - 10 - mYTickOffset, wide = Math.max(label.measureText(mDataAxis.getFormatterLabel(Double.toString(max))),
				label.measureText(mDataAxis.getFormatterLabel(Double.toString(min))));
		if (wide > room && room > 0) label.setTextSize(label.getTextSize() * room / wide);
		int every = Math.max(1, (int) Math.ceil(label.getFontSpacing() * (max - min) / step / Math.max(1f, plot.height())));
		for (int i = 0; i <= steps; i++)
		{
			double v = Math.round((min + i * step) * 1e4) / 1e4;
			float y = valueY(v, plot, min, max);
			if (mDataAxis.isShowTickMarks())
			{
				canvas.drawLine(plot.left - 8, y, plot.left, y, tick);
				for (int k = 1; k < detail && i < steps; k++)
				{
					float yy = valueY(v + step * k / detail, plot, min, max);
					canvas.drawLine(plot.left - 4, yy, plot.left, yy, tick);
				}
			}
			if (mDataAxis.isShowAxisLabels() && i % every == 0)
			{
				canvas.drawText(mDataAxis.getFormatterLabel(Double.toString(v)), plot.left - 10 - mYTickOffset,
						Math.min(y + label.getTextSize() / 3, getBottom() - label.descent()), label);
			}
		}
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mDataAxis.getAxisPaint());
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mCategoryAxis.getAxisPaint());
		if (mAxesClosed)
		{
			canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, mDataAxis.getAxisPaint());
			canvas.drawLine(plot.left, plot.top, plot.right, plot.top, mCategoryAxis.getAxisPaint());
		}

		int slots = mCategories == null ? 0 : mCategories.size();
		if (slots < 2 && mDataSource != null)
		{
			for (LineData d : mDataSource)
			{
				if (d.getLinePoint() != null) slots = Math.max(slots, d.getLinePoint().size());
			}
		}
		float spacing = plot.width() / Math.max(1, slots - 1) * mScale;

		canvas.save();
		canvas.clipRect(plot.left - mClipExt.mLeft, plot.bottom, plot.right + mClipExt.mRight, getBottom());
		Paint catLabel = mCategoryAxis.getTickLabelPaint();
		catLabel.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; mCategories != null && i < mCategories.size(); i++)
		{
			float x = plot.left + i * spacing + tx;
			if (mCategoryAxis.isShowTickMarks()) canvas.drawLine(x, plot.bottom, x, plot.bottom + 8, mCategoryAxis.getTickMarksPaint());
			if (mCategoryAxis.isShowAxisLabels())
			{
				canvas.drawText(mCategoryAxis.getFormatterLabel(mCategories.get(i)), x,
						plot.bottom + 10 + mXTickOffset + catLabel.getTextSize(), catLabel);
			}
		}
		canvas.restore();

		canvas.save();
		canvas.clipRect(plot.left - mClipExt.mLeft, plot.top - mClipExt.mTop, plot.right + mClipExt.mRight,
				plot.bottom + mClipExt.mBottom);
		for (int i = 0; mCustomLines != null && i < mCustomLines.size(); i++)
		{
			CustomLineData c = mCustomLines.get(i);
			if (c.getValue() == null || c.getValue() < min || c.getValue() > max) continue;
			float y = valueY(c.getValue(), plot, min, max) + ty;
			canvas.drawLine(plot.left, y, plot.right, y, c.getLinePaint());
			Paint lp = c.getLineLabelPaint();
			lp.setTextAlign(c.getLabelHorizontalPostion());
			float x = c.getLabelHorizontalPostion() == Paint.Align.LEFT ? plot.left + 4
					: c.getLabelHorizontalPostion() == Paint.Align.RIGHT ? plot.right - 4 : plot.centerX();
			if (c.getLabel() != null) canvas.drawText(c.getLabel(), x, y - c.getLabelOffset(), lp);
		}

		mPoints.clear();
		int count = mDataSource == null ? 0 : mDataSource.size();
		String[] keys = new String[count];
		int[] colors = new int[count];
		for (int s = 0; s < count; s++)
		{
			LineData d = mDataSource.get(s);
			keys[s] = d.getLineKey();
			colors[s] = d.getLineColor();
			List<Double> values = d.getLinePoint();
			if (values == null) continue;
			mLinePaint.setColor(d.getLineColor());
			mDotPaint.setColor(d.getLineColor());
			Path path = new Path();
			boolean started = false;
			for (int i = 0; i < values.size(); i++)
			{
				Double v = values.get(i);
				if (v == null)
				{
					started = false;
					continue;
				}
				float x = plot.left + i * spacing + tx;
				float y = valueY(v, plot, min, max) + ty;
				if (started) path.lineTo(x, y);
				else path.moveTo(x, y);
				started = true;
				mPoints.add(new float[] { x, y, s, i });
			}
			canvas.drawPath(path, mLinePaint);
			for (float[] p : mPoints)
			{
				if ((int) p[2] == s) drawDot(canvas, d.getDotStyle(), p[0], p[1]);
			}
		}
		if (mShowFocus && mFocusSeries >= 0 && mFocusSeries < count)
		{
			for (float[] p : mPoints)
			{
				if ((int) p[2] != mFocusSeries || (int) p[3] != mFocusIndex) continue;
				mLinePaint.setColor(Color.RED);
				canvas.drawCircle(p[0], p[1], DOT_RADIUS + 6, mLinePaint);
				label.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(String.valueOf(mDataSource.get(mFocusSeries).getLinePoint().get(mFocusIndex)), p[0],
						p[1] - DOT_RADIUS - 12, label);
			}
		}
		canvas.restore();
		renderLegend(canvas, keys, colors);
	}

	/**
	 * RECT gives a square and every other style a diamond here, whereas XCL-Charts draws each dot
	 * style in its own shape.
	 */
	private void drawDot(Canvas canvas, XEnum.DotStyle style, float x, float y)
	{
		if (style == XEnum.DotStyle.RECT)
		{
			canvas.drawRect(x - DOT_RADIUS, y - DOT_RADIUS, x + DOT_RADIUS, y + DOT_RADIUS, mDotPaint);
			return;
		}
		Path p = new Path();
		p.moveTo(x, y - DOT_RADIUS - 2);
		p.lineTo(x + DOT_RADIUS, y);
		p.lineTo(x, y + DOT_RADIUS + 2);
		p.lineTo(x - DOT_RADIUS, y);
		p.close();
		canvas.drawPath(p, mDotPaint);
	}

	/** How far series may be drawn past the plot area on each side. */
	public static class ClipExt
	{
		float mLeft = 10, mTop = 10, mRight = 10, mBottom = 10;

		public void setExtRight(float right) { mRight = right; }
	}
}

// Stand-in for the vendor-renamed MPAndroidChart 3.0.1 (com.github.mikephil.chart_3_0_1v): a View that draws the line
// data sets it is given with axes, grid, legend, values, fills and a marker at the touched value; pinch zooms x.
package com.github.mikephil.chart_3_0_1v.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.chart_3_0_1v.components.AxisBase;
import com.github.mikephil.chart_3_0_1v.components.Description;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.github.mikephil.chart_3_0_1v.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends View
{
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private final Legend mLegend = new Legend();
	private final Description mDescription = new Description();
	private final ViewPortHandler mViewPort = new ViewPortHandler();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat mDefaultFormat = new DecimalFormat("#,##0.##");
	private ScaleGestureDetector mScaleDetector;
	private LineData mData;
	private MarkerView mMarker;
	private Highlight mHighlight;
	private float mScaleX = 1f, mMinScaleX = 1f, mPanX, mLastX;
	private float mXMin, mXMax, mYMin, mYMax;

	public LineChart(Context context)
	{
		super(context);
		init();
	}

	public LineChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// The right axis starts disabled here; in MPAndroidChart both y axes are drawn unless one
		// is turned off.
		mAxisRight.setEnabled(false);
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector d)
			{
				// The x zoom stops at 20 times here; MPAndroidChart puts no upper limit on it
				// unless a maximum is set.
				mScaleX = Math.max(mMinScaleX, Math.min(20f, mScaleX * d.getScaleFactor()));
				invalidate();
				return true;
			}
		});
	}

	public void setData(LineData data) { mData = data; mHighlight = null; invalidate(); }
	public LineData getData() { return mData; }
	public XAxis getXAxis() { return mXAxis; }
	public YAxis getAxisLeft() { return mAxisLeft; }
	public YAxis getAxisRight() { return mAxisRight; }
	public Legend getLegend() { return mLegend; }
	public Description getDescription() { return mDescription; }
	public ViewPortHandler getViewPortHandler() { return mViewPort; }
	public void setMarker(MarkerView marker) { mMarker = marker; invalidate(); }

	/** Least zoom allowed; the chart is zoomed in at once if it shows less. Only the x zoom is used. */
	public void setScaleMinima(float scaleX, float scaleY)
	{
		mMinScaleX = Math.max(1f, scaleX);
		mScaleX = Math.max(mScaleX, mMinScaleX);
		invalidate();
	}

	private float dp(float v)
	{
		return v * getResources().getDisplayMetrics().density;
	}

	private float px(float x)
	{
		RectF c = mViewPort.getContentRect();
		return c.left + (x - mXMin) / (mXMax - mXMin) * c.width() * mScaleX - mPanX;
	}

	private float py(float y)
	{
		RectF c = mViewPort.getContentRect();
		return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
	}

	private String axisLabel(AxisBase axis, float v)
	{
		return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(v, axis) : mDefaultFormat.format(v);
	}

	private List<ILineDataSet> sets()
	{
		return mData == null ? new ArrayList<ILineDataSet>() : mData.getDataSets();
	}

	private void computeBounds()
	{
		mXMin = mYMin = Float.MAX_VALUE;
		mXMax = mYMax = -Float.MAX_VALUE;
		for (ILineDataSet s : sets())
		{
			for (Entry e : s.getValues())
			{
				mXMin = Math.min(mXMin, e.getX());
				mXMax = Math.max(mXMax, e.getX());
				mYMin = Math.min(mYMin, e.getY());
				mYMax = Math.max(mYMax, e.getY());
			}
		}
		float range = mYMax - mYMin;
		mYMin -= range * 0.1f;
		mYMax += range * 0.1f;
		if (mXAxis.getAxisMinimum() != null) mXMin = mXAxis.getAxisMinimum();
		if (mXAxis.getAxisMaximum() != null) mXMax = mXAxis.getAxisMaximum();
		if (mAxisLeft.getAxisMinimum() != null) mYMin = mAxisLeft.getAxisMinimum();
		if (mAxisLeft.getAxisMaximum() != null) mYMax = mAxisLeft.getAxisMaximum();
		if (mXMax <= mXMin) mXMax = mXMin + 1;
		if (mYMax <= mYMin) mYMax = mYMin + 1;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Data whose sets hold no entries also gets the fixed no-data text here; MPAndroidChart
		// shows its no-data text only when no data is set, and lets the app change that text.
		boolean empty = true;
		for (ILineDataSet s : sets()) empty &= s.getValues().isEmpty();
		if (empty)
		{
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(dp(12));
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mPaint);
			return;
		}
		computeBounds();
		float legendH = mLegend.isEnabled() ? dp(Math.max(mLegend.getFormSize(), mLegend.getTextSize())) + dp(8) : 0;
		mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
		float yLabelW = mAxisLeft.isEnabled() ? Math.max(mPaint.measureText(axisLabel(mAxisLeft, mYMax)),
				mPaint.measureText(axisLabel(mAxisLeft, mYMin))) + dp(6) : 0;
		mPaint.setTextSize(dp(mAxisRight.getTextSize()));
		float yRightW = mAxisRight.isEnabled() ? mPaint.measureText(axisLabel(mAxisRight, mYMax)) + dp(6) : 0;
		float xLabelH = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(6) : 0;
		boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
		float legendSpace = mLegend.isDrawInsideEnabled() ? 0 : legendH;
		Legend.LegendVerticalAlignment va = mLegend.getVerticalAlignment();
		RectF c = mViewPort.getContentRect();
		c.set(getPaddingLeft() + yLabelW + dp(4),
				getPaddingTop() + dp(8) + (va == Legend.LegendVerticalAlignment.TOP ? legendSpace : 0) + (xTop ? xLabelH : 0),
				getWidth() - getPaddingRight() - yRightW - dp(8),
				getHeight() - getPaddingBottom() - dp(4) - (xTop ? 0 : xLabelH) - (va == Legend.LegendVerticalAlignment.BOTTOM ? legendSpace : 0));
		mPanX = Math.max(0, Math.min(mPanX, c.width() * (mScaleX - 1)));

		drawYAxis(canvas, mAxisLeft, c.left, Paint.Align.RIGHT);
		// The right axis labels the left axis's range here; in MPAndroidChart each y axis has its
		// own range, and each data set follows the axis it depends on.
		drawYAxis(canvas, mAxisRight, c.right, Paint.Align.LEFT);
		drawXAxis(canvas);
		canvas.save();
		canvas.clipRect(mScaleX > 1f ? c.left : 0, getPaddingTop(), mScaleX > 1f ? c.right : getWidth(), c.bottom);
		List<ILineDataSet> sets = sets();
		for (int i = 0; i < sets.size(); i++) drawDataSet(canvas, sets.get(i), i);
		canvas.restore();
		drawHighlight(canvas);
		drawLegend(canvas, legendH);
		if (mDescription.isEnabled() && mDescription.getText().length() > 0)
		{
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(dp(8));
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), mPaint);
		}
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align)
	{
		if (!axis.isEnabled()) return;
		RectF c = mViewPort.getContentRect();
		mPaint.setTextSize(dp(axis.getTextSize()));
		mPaint.setTextAlign(align);
		int n = axis.getLabelCount();
		for (int i = 0; i < n; i++)
		{
			// Labels split the padded range into equal steps that end exactly on its bounds;
			// MPAndroidChart rounds the step to a tidy value, so its labels need not fall on the
			// bounds.
			float v = mYMin + (mYMax - mYMin) * i / (n - 1);
			float y = py(v);
			if (axis.isDrawGridLinesEnabled())
			{
				mPaint.setColor(axis.getGridColor());
				canvas.drawLine(c.left, y, c.right, y, mPaint);
			}
			mPaint.setColor(axis.getTextColor());
			canvas.drawText(axisLabel(axis, v), align == Paint.Align.RIGHT ? x - dp(4) : x + dp(4), y + mPaint.getTextSize() / 3, mPaint);
		}
		if (axis.isDrawAxisLineEnabled()) canvas.drawLine(x, c.top, x, c.bottom, mPaint);
	}

	private void drawXAxis(Canvas canvas)
	{
		if (!mXAxis.isEnabled()) return;
		RectF c = mViewPort.getContentRect();
		mPaint.setTextSize(dp(mXAxis.getTextSize()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		float step = Math.max(mXAxis.getGranularity(), 1e-3f);
		float visible = (mXMax - mXMin) / mScaleX;
		while (visible / step > mXAxis.getLabelCount() * 2) step *= 2;
		for (float v = (float) Math.ceil(mXMin / step) * step; v <= mXMax + 1e-4f; v += step)
		{
			float x = px(v);
			if (x < c.left - 1 || x > c.right + 1) continue;
			if (mXAxis.isDrawGridLinesEnabled())
			{
				mPaint.setColor(mXAxis.getGridColor());
				canvas.drawLine(x, c.top, x, c.bottom, mPaint);
			}
			mPaint.setColor(mXAxis.getTextColor());
			float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? c.top - dp(4) : c.bottom + dp(4) + mPaint.getTextSize();
			canvas.drawText(axisLabel(mXAxis, v), x, y, mPaint);
		}
		if (mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
	}

	private void drawDataSet(Canvas canvas, ILineDataSet set, int index)
	{
		List<Entry> values = set.getValues();
		if (values.isEmpty()) return;
		RectF c = mViewPort.getContentRect();
		Path line = new Path();
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.size(); i++)
		{
			float x = px(values.get(i).getX()), y = py(values.get(i).getY());
			if (i == 0) line.moveTo(x, y);
			else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER)
				line.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
			else line.lineTo(x, y);
			lastX = x;
			lastY = y;
		}
		if (set.isDrawFilledEnabled())
		{
			Path fill = new Path(line);
			fill.lineTo(lastX, c.bottom);
			fill.lineTo(px(values.get(0).getX()), c.bottom);
			fill.close();
			Drawable d = set.getFillDrawable();
			if (d != null)
			{
				canvas.save();
				canvas.clipPath(fill);
				d.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
				d.draw(canvas);
				canvas.restore();
			}
			else
			{
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor((set.getFillColor() & 0x00FFFFFF) | 0x55000000);
				canvas.drawPath(fill, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp(set.getLineWidth()));
		mPaint.setColor(set.getColor());
		canvas.drawPath(line, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(dp(set.getValueTextSize()));
		for (Entry e : values)
		{
			float x = px(e.getX()), y = py(e.getY());
			if (set.isDrawCirclesEnabled())
			{
				mPaint.setColor(set.getCircleColor());
				// Each circle is drawn solid here; MPAndroidChart's line data sets by default draw
				// a hole in the middle of each circle.
				canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
			}
			if (set.isDrawValuesEnabled())
			{
				String text = set.getValueFormatter() != null
						? set.getValueFormatter().getFormattedValue(e.getY(), e, index, mViewPort) : mDefaultFormat.format(e.getY());
				mPaint.setColor(set.getValueTextColor());
				canvas.drawText(text, x, y - dp(set.getCircleRadius() + 4), mPaint);
			}
		}
	}

	private void drawHighlight(Canvas canvas)
	{
		if (mHighlight == null) return;
		RectF c = mViewPort.getContentRect();
		float x = px(mHighlight.getX()), y = py(mHighlight.getY());
		if (x < c.left || x > c.right) return;
		mPaint.setColor(Color.rgb(255, 187, 115));
		mPaint.setStrokeWidth(dp(1));
		// Only a vertical highlight line is drawn here; MPAndroidChart's line data sets by default
		// also draw a horizontal one through the value.
		canvas.drawLine(x, c.top, x, c.bottom, mPaint);
		if (mMarker == null || mData == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) return;
		for (Entry e : mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getValues())
		{
			if (e.getX() != mHighlight.getX()) continue;
			mMarker.refreshContent(e, mHighlight);
			mMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = mMarker.getMeasuredWidth(), h = mMarker.getMeasuredHeight();
			mMarker.layout(0, 0, w, h);
			float left = Math.max(0, Math.min(x - w / 2f, getWidth() - w));
			float top = y - h - dp(4) >= 0 ? y - h - dp(4) : y + dp(4);
			canvas.save();
			canvas.translate(left, top);
			mMarker.draw(canvas);
			canvas.restore();
			return;
		}
	}

	private void drawLegend(Canvas canvas, float height)
	{
		if (!mLegend.isEnabled()) return;
		List<ILineDataSet> shown = new ArrayList<ILineDataSet>();
		for (ILineDataSet s : sets())
		{
			if (s.getLabel() != null && s.getLabel().length() > 0) shown.add(s);
		}
		if (shown.isEmpty()) return;
		mPaint.setTextSize(dp(mLegend.getTextSize()));
		mPaint.setTextAlign(Paint.Align.LEFT);
		float form = dp(mLegend.getFormSize()), gap = dp(6);
		boolean horizontal = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
		float totalW = 0, maxW = 0;
		for (ILineDataSet s : shown)
		{
			float w = form + gap + mPaint.measureText(s.getLabel());
			totalW += w + gap * 2;
			maxW = Math.max(maxW, w);
		}
		float blockW = horizontal ? totalW : maxW;
		float blockH = horizontal ? height : height * shown.size();
		RectF area = mLegend.isDrawInsideEnabled() ? mViewPort.getContentRect()
				: new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? area.left + gap
				: mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? area.right - blockW
				: area.centerX() - blockW / 2;
		float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? area.top
				: mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? area.bottom - blockH
				: area.centerY() - blockH / 2;
		float startX = x;
		for (ILineDataSet s : shown)
		{
			float cy = y + height / 2;
			mPaint.setColor(s.getColor());
			if (mLegend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2, cy, form / 2, mPaint);
			else canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, mPaint);
			mPaint.setColor(mLegend.getTextColor());
			canvas.drawText(s.getLabel(), x + form + gap, cy + mPaint.getTextSize() / 3, mPaint);
			if (horizontal) x += form + gap + mPaint.measureText(s.getLabel()) + gap * 2;
			else
			{
				x = startX;
				y += height;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mScaleDetector.onTouchEvent(event);
		if (mScaleDetector.isInProgress() || event.getPointerCount() > 1) return true;
		float x = event.getX();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				highlightAt(x);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mScaleX > 1f) mPanX += mLastX - x;
				else highlightAt(x);
				mLastX = x;
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}

	/** Picks the entry whose x is nearest to the touched pixel, across all data sets. */
	private void highlightAt(float touchX)
	{
		List<ILineDataSet> sets = sets();
		Highlight best = null;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0; i < sets.size(); i++)
		{
			for (Entry e : sets.get(i).getValues())
			{
				float d = Math.abs(px(e.getX()) - touchX);
				if (d < bestDist)
				{
					bestDist = d;
					best = new Highlight(e.getX(), e.getY(), i);
				}
			}
		}
		mHighlight = best;
		invalidate();
	}
}

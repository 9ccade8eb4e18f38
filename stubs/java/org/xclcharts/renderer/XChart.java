// Stand-in for XCL-Charts (org.xclcharts): base of a chart drawn on a Canvas inside a range.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class XChart
{
	private final RectF mRange = new RectF();
	private float mPadLeft, mPadTop, mPadRight, mPadBottom;
	private boolean mRoundBorder;
	private boolean mApplyBackground;
	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Border mBorder = new Border();
	private final PlotArea mPlotArea = new PlotArea();
	private final PlotLegend mLegend = new PlotLegend();
	private final DyLine mDyLine = new DyLine();
	private boolean mDyLineVisible;
	private boolean mScaleEnabled = true;
	private boolean mPanEnabled = true;
	private boolean mCtlPanRange = true;
	private final float[] mTranslate = new float[2];
	protected float mScale = 1f;

	public XChart()
	{
		mBackgroundPaint.setColor(Color.WHITE);
	}

	public void setChartRange(float width, float height)
	{
		mRange.set(0, 0, width, height);
	}

	public void setPadding(float left, float top, float right, float bottom)
	{
		mPadLeft = left;
		mPadTop = top;
		mPadRight = right;
		mPadBottom = bottom;
	}

	public float getLeft() { return mRange.left; }
	public float getTop() { return mRange.top; }
	public float getRight() { return mRange.right; }
	public float getBottom() { return mRange.bottom; }
	public float getHeight() { return mRange.height(); }

	public void showRoundBorder() { mRoundBorder = true; }
	public void setApplyBackgroundColor(boolean apply) { mApplyBackground = apply; }
	public void setBackgroundColor(int color) { mBackgroundPaint.setColor(color); }
	public Border getBorder() { return mBorder; }
	public PlotArea getPlotArea() { return mPlotArea; }
	public PlotLegend getPlotLegend() { return mLegend; }
	public DyLine getDyLine() { return mDyLine; }
	public boolean getDyLineVisible() { return mDyLineVisible; }

	public void disableScale() { mScaleEnabled = false; mScale = 1f; }
	public void disablePanMode() { mPanEnabled = false; }
	public boolean getCtlPanRangeStatus() { return mCtlPanRange; }
	public float[] getTranslateXY() { return mTranslate; }

	public void setTranslateXY(float x, float y)
	{
		mTranslate[0] = x;
		mTranslate[1] = y;
	}

	/** Pinch zoom from the view; ignored once scaling is disabled. */
	public boolean scaleBy(float factor)
	{
		if (!mScaleEnabled) return false;
		mScale = Math.max(1f, Math.min(5f, mScale * factor));
		return true;
	}

	/** Drag from the view; ignored once pan mode is disabled. */
	public boolean panBy(float dx, float dy)
	{
		if (!mPanEnabled) return false;
		float x = mTranslate[0] + dx, y = mTranslate[1] + dy;
		if (mCtlPanRange && (Math.abs(x) > mPlotArea.getPlotWidth() / 2f || Math.abs(y) > getHeight() / 2f)) return false;
		setTranslateXY(x, y);
		return true;
	}

	/** Tap from the view; charts that record their points answer true when one was hit. */
	public boolean onClick(float x, float y)
	{
		return false;
	}

	public boolean render(Canvas canvas) throws Exception
	{
		if (mRange.width() <= 0 || mRange.height() <= 0) return false;
		mPlotArea.mRect.set(mRange.left + mPadLeft, mRange.top + mPadTop, mRange.right - mPadRight, mRange.bottom - mPadBottom);
		RectF r = new RectF(mRange.left + 1, mRange.top + 1, mRange.right - 1, mRange.bottom - 1);
		if (mApplyBackground)
		{
			if (mRoundBorder) canvas.drawRoundRect(r, 15, 15, mBackgroundPaint);
			else canvas.drawRect(r, mBackgroundPaint);
		}
		if (mRoundBorder) canvas.drawRoundRect(r, 15, 15, mBorder.mPaint);
		renderPlot(canvas, mPlotArea.mRect);
		return true;
	}

	protected abstract void renderPlot(Canvas canvas, RectF plot);

	/** Draws the legend (a colour mark and the key of each series) along the top right of the chart. */
	protected void renderLegend(Canvas canvas, String[] keys, int[] colors)
	{
		if (!mLegend.mShow) return;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(20);
		float x = mRange.right - 10, y = mRange.top + 10 + p.getTextSize();
		for (int i = keys.length - 1; i >= 0; i--)
		{
			String key = keys[i] == null ? "" : keys[i];
			float w = p.measureText(key);
			p.setColor(Color.DKGRAY);
			canvas.drawText(key, x - w, y, p);
			p.setColor(colors[i]);
			canvas.drawRect(x - w - 24, y - 14, x - w - 8, y + 2, p);
			x -= w + 40;
		}
	}

	public static class Border
	{
		final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Border()
		{
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			mPaint.setColor(Color.BLACK);
		}

		public void setBorderLineColor(int color) { mPaint.setColor(color); }
	}

	public static class PlotArea
	{
		final RectF mRect = new RectF();

		public float getLeft() { return mRect.left; }
		public float getTop() { return mRect.top; }
		public float getRight() { return mRect.right; }
		public float getBottom() { return mRect.bottom; }
		public float getPlotWidth() { return mRect.width(); }
		public float getPlotHeight() { return mRect.height(); }
	}

	public static class PlotLegend
	{
		boolean mShow;

		public void show() { mShow = true; }
	}

	/** Crosshair position; reports a redraw is due when the position changed since the last check. */
	public static class DyLine
	{
		private float mX = -1, mY = -1;
		private boolean mChanged;

		public void setCurrentXY(float x, float y)
		{
			mChanged = x != mX || y != mY;
			mX = x;
			mY = y;
		}

		public boolean isInvalidate()
		{
			boolean c = mChanged;
			mChanged = false;
			return c;
		}
	}
}

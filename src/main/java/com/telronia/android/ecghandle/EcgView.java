package com.telronia.android.ecghandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * ECG trace on millimetre paper at 10 mm/mV and 10 mm/s. Samples come at 100 Hz, 100 units per
 * mV, and are plotted as screen y (a larger value is drawn lower), which shows the stored records
 * upright. A stored record is shown whole and can be dragged sideways; in real mode the samples
 * fed one by one sweep across the view.
 */
public class EcgView extends View
{
	private static final int SAMPLE_RATE = 100;
	private static final int UNITS_PER_MV = 100;
	private static final float MM_PER_SECOND = 10f;
	private static final float MM_PER_MV = 10f;
	/** height of one row of the shared image, in mm */
	private static final float ROW_MM = 30f;
	/** blank slots ahead of the sweep cursor */
	private static final int GAP = 8;

	private final Object mLock = new Object();
	private int[] mFileData = new int[0];
	private int[] mRing;
	private int mRingPos = 0;
	private boolean mRingFull = false;
	private boolean mRealMode = false;
	private float mOffset = 0;
	private float mLastX;

	private float mPxPerMm;
	private float mPxPerSample;
	private float mPxPerUnit;
	private final Paint mGridPaint = new Paint();
	private final Paint mBoldGridPaint = new Paint();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public EcgView(Context context)
	{
		this(context, null);
	}

	public EcgView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public EcgView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dpi = dm.xdpi >= 50 ? dm.xdpi : dm.densityDpi;
		mPxPerMm = dpi / 25.4f;
		mPxPerSample = mPxPerMm * MM_PER_SECOND / SAMPLE_RATE;
		mPxPerUnit = mPxPerMm * MM_PER_MV / UNITS_PER_MV;
		mGridPaint.setColor(Color.rgb(0xFA, 0xD4, 0xD4));
		mGridPaint.setStrokeWidth(1);
		mBoldGridPaint.setColor(Color.rgb(0xF0, 0x96, 0x96));
		mBoldGridPaint.setStrokeWidth(2);
		mLinePaint.setColor(Color.rgb(0x10, 0x30, 0x60));
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(Math.max(2f, mPxPerMm * 0.25f));
		mRing = new int[slotsFor(dm.widthPixels)];
	}

	private int slotsFor(int width)
	{
		return Math.max(GAP + 2, (int) (width / mPxPerSample));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0)
			return;
		synchronized (mLock)
		{
			int[] old = ringInOrder();
			mRing = new int[slotsFor(w)];
			int n = Math.min(old.length, mRing.length);
			System.arraycopy(old, old.length - n, mRing, 0, n);
			mRingPos = n % mRing.length;
			mRingFull = n == mRing.length;
			clampOffset(w);
		}
	}

	/** real-time samples, oldest first */
	private int[] ringInOrder()
	{
		if (!mRingFull)
		{
			int[] r = new int[mRingPos];
			System.arraycopy(mRing, 0, r, 0, mRingPos);
			return r;
		}
		int[] r = new int[mRing.length];
		int tail = mRing.length - mRingPos;
		System.arraycopy(mRing, mRingPos, r, 0, tail);
		System.arraycopy(mRing, 0, r, tail, mRingPos);
		return r;
	}

	public void enableRealMode()
	{
		synchronized (mLock)
		{
			mRealMode = true;
			mRingPos = 0;
			mRingFull = false;
		}
		postInvalidate();
	}

	public void disableRealMode()
	{
		synchronized (mLock)
		{
			mRealMode = false;
		}
		postInvalidate();
	}

	/**
	 * Feeds one real-time sample. A call with newBatch true opens a batch: it asks for a redraw and
	 * stores nothing, the samples follow with false.
	 */
	public void setEcgData(boolean newBatch, Integer value)
	{
		if (newBatch)
		{
			postInvalidate();
			return;
		}
		if (value == null)
			return;
		synchronized (mLock)
		{
			mRing[mRingPos] = value;
			mRingPos++;
			if (mRingPos >= mRing.length)
			{
				mRingPos = 0;
				mRingFull = true;
			}
		}
	}

	/**
	 * Shows a whole record, replacing the one shown before, from its first sample.
	 */
	public void showEcgFileDatas(ArrayList<Integer> datas)
	{
		int[] d = new int[datas == null ? 0 : datas.size()];
		for (int i = 0; i < d.length; i++)
		{
			Integer v = datas.get(i);
			d[i] = v == null ? 0 : v;
		}
		synchronized (mLock)
		{
			mFileData = d;
			mOffset = 0;
		}
		postInvalidate();
	}

	public void EcgViewReset()
	{
		synchronized (mLock)
		{
			mFileData = new int[0];
			mOffset = 0;
			mRingPos = 0;
			mRingFull = false;
		}
		postInvalidate();
	}

	private void clampOffset(int width)
	{
		float max = Math.max(0, mFileData.length * mPxPerSample - width);
		if (mOffset > max)
			mOffset = max;
		if (mOffset < 0)
			mOffset = 0;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		drawGrid(canvas, 0, 0, w, h);
		float base = h / 2f;
		synchronized (mLock)
		{
			if (mRealMode)
			{
				int end = mRingPos;
				drawRun(canvas, mRing, 0, end, 0, base);
				if (mRingFull && end + GAP < mRing.length)
					drawRun(canvas, mRing, end + GAP, mRing.length, (end + GAP) * mPxPerSample, base);
			}
			else if (mFileData.length > 0)
			{
				int first = Math.max(0, (int) (mOffset / mPxPerSample));
				int last = Math.min(mFileData.length, first + (int) (w / mPxPerSample) + 2);
				drawRun(canvas, mFileData, first, last, first * mPxPerSample - mOffset, base);
			}
		}
	}

	private void drawGrid(Canvas canvas, float left, float top, float right, float bottom)
	{
		int i = 0;
		for (float x = left; x <= right; x += mPxPerMm, i++)
			canvas.drawLine(x, top, x, bottom, i % 5 == 0 ? mBoldGridPaint : mGridPaint);
		float mid = (top + bottom) / 2f;
		i = 0;
		for (float y = mid; y <= bottom; y += mPxPerMm, i++)
			canvas.drawLine(left, y, right, y, i % 5 == 0 ? mBoldGridPaint : mGridPaint);
		i = 1;
		for (float y = mid - mPxPerMm; y >= top; y -= mPxPerMm, i++)
			canvas.drawLine(left, y, right, y, i % 5 == 0 ? mBoldGridPaint : mGridPaint);
	}

	/** draws samples [from, to) starting at x0 around the baseline y */
	private void drawRun(Canvas canvas, int[] data, int from, int to, float x0, float base)
	{
		if (to - from < 1)
			return;
		mPath.reset();
		mPath.moveTo(x0, base + data[from] * mPxPerUnit);
		if (to - from == 1)
			mPath.lineTo(x0 + mPxPerSample, base + data[from] * mPxPerUnit);
		for (int i = from + 1; i < to; i++)
			mPath.lineTo(x0 + (i - from) * mPxPerSample, base + data[i] * mPxPerUnit);
		canvas.drawPath(mPath, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean scrollable;
		synchronized (mLock)
		{
			scrollable = !mRealMode && mFileData.length * mPxPerSample > getWidth();
		}
		if (!scrollable)
			return super.onTouchEvent(event);
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			synchronized (mLock)
			{
				mOffset += mLastX - event.getX();
				clampOffset(getWidth());
			}
			mLastX = event.getX();
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Renders the record on ECG paper, wrapped into rows of the view's width, under a line of
	 * text drawn at textPos with textPaint. background, when given, is stretched behind it.
	 * Returns null when there is nothing to draw.
	 */
	public Bitmap createBitmap(String text, Point textPos, Paint textPaint, Bitmap background)
	{
		int[] data;
		synchronized (mLock)
		{
			data = mFileData.length > 0 || !mRealMode ? mFileData : ringInOrder();
		}
		if (data.length == 0)
			return null;
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int perRow = Math.max(1, (int) (width / mPxPerSample));
		int rows = Math.min(60, (data.length + perRow - 1) / perRow);
		int rowHeight = (int) (ROW_MM * mPxPerMm);
		int top = 0;
		if (text != null && textPos != null && textPaint != null)
			top = (int) (textPos.y + textPaint.descent() + 2 * mPxPerMm);
		Bitmap bmp = Bitmap.createBitmap(width, top + rows * rowHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		if (background != null)
			canvas.drawBitmap(background, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
		else
			canvas.drawColor(Color.WHITE);
		for (int r = 0; r < rows; r++)
		{
			float rowTop = top + r * rowHeight;
			drawGrid(canvas, 0, rowTop, width, rowTop + rowHeight);
			int from = r * perRow;
			drawRun(canvas, data, from, Math.min(data.length, from + perRow), 0, rowTop + rowHeight / 2f);
		}
		if (top > 0)
			canvas.drawText(text, textPos.x, textPos.y, textPaint);
		return bmp;
	}
}

/*
 * Draws a scale centred on a fractional value and turns horizontal drags into value changes. Each
 * move shifts the value by the finger distance divided by the tick spacing, clamps it, redraws,
 * and reports the rounded value if it differs from the last one reported. Lifting the finger snaps
 * the value to a whole number.
 */
package com.telronia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler for picking a height in cm (50 to 250, whole cm). The value under the centre
 * mark is the selection; dragging moves the scale and every new whole value is reported.
 */
public class RulerView extends View
{
	private static final float MIN = 50f;
	private static final float MAX = 250f;
	private static final float START = 170f;

	/**
	 * Pixels per cm: 8 dp, so 16 px at density 2.
	 */
	private final float mTickGap;
	private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** value under the centre mark, unrounded while dragging */
	private float mValue = START;
	/**
	 * NaN differs from every value, so the first report after construction or a listener change
	 * always fires.
	 */
	private float mReported = Float.NaN;
	private float mLastX;
	private OnValueChangeListener mListener;

	public RulerView(Context context)
	{
		this(context, null);
	}

	public RulerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTickGap = 8 * density;
		mTickPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
		mTickPaint.setStrokeWidth(Math.max(1, density));
		mMarkPaint.setColor(Color.rgb(0x33, 0xCD, 0x83));
		mMarkPaint.setStrokeWidth(3 * density);
		mTextPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The listener hears the current value at once, then every change.
	 */
	public void setOnValueChangeListener(OnValueChangeListener listener)
	{
		mListener = listener;
		mReported = Float.NaN;
		report();
	}

	private void report()
	{
		// Math.round rounds halves up, so 170.5 reports 171.
		float v = Math.round(mValue);
		if (mListener != null && v != mReported)
		{
			mReported = v;
			mListener.onValueChange(v);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float centerX = w / 2f;
		// Only ticks within half the width of the centre are drawn: at width 800 and gap 16 that
		// is 25 each side, so 145..195 for 170, and never outside 50..250.
		int first = (int) Math.max(MIN, Math.floor(mValue - centerX / mTickGap));
		int last = (int) Math.min(MAX, Math.ceil(mValue + centerX / mTickGap));
		for (int v = first; v <= last; v++)
		{
			float x = centerX + (v - mValue) * mTickGap;
			// Multiples of 10 get the longest tick and a label, and multiples of 5 a middle one.
			float len = v % 10 == 0 ? h * 0.45f : (v % 5 == 0 ? h * 0.3f : h * 0.2f);
			canvas.drawLine(x, 0, x, len, mTickPaint);
			if (v % 10 == 0)
				canvas.drawText(String.valueOf(v), x, h * 0.45f + mTextPaint.getTextSize() * 1.2f, mTextPaint);
		}
		canvas.drawLine(centerX, 0, centerX, h * 0.55f, mMarkPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			// This keeps a parent pager or scroll view from taking the drag; returning true on
			// down is what lets the move events arrive.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the value: 32 px to the left at a 16 px gap adds 2 cm.
			mValue += (mLastX - event.getX()) / mTickGap;
			mValue = Math.max(MIN, Math.min(MAX, mValue));
			mLastX = event.getX();
			report();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mValue = Math.round(mValue);
			report();
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	public interface OnValueChangeListener
	{
		void onValueChange(float value);
	}
}

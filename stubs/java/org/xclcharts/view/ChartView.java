// Stand-in for XCL-Charts (org.xclcharts): the View that draws the charts a subclass binds, and passes touches to them.
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

import org.xclcharts.renderer.XChart;

public abstract class ChartView extends View
{
	private static final String TAG = "ChartView";
	private ScaleGestureDetector mScaleDetector;
	private float mLastX, mLastY, mDownX, mDownY;
	private boolean mMoved;

	public ChartView(Context context)
	{
		super(context);
		init(context);
	}

	public ChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				boolean changed = false;
				for (XChart c : charts())
				{
					changed |= c.scaleBy(detector.getScaleFactor());
				}
				if (changed) invalidate();
				return true;
			}
		});
	}

	public abstract List<XChart> bindChart();

	private List<XChart> charts()
	{
		List<XChart> list = bindChart();
		return list == null ? Collections.<XChart>emptyList() : list;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		render(canvas);
	}

	public void render(Canvas canvas)
	{
		for (XChart c : charts())
		{
			try
			{
				c.render(canvas);
			}
			catch (Exception e)
			{
				Log.e(TAG, "render: " + e);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mScaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				mMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mScaleDetector.isInProgress() || event.getPointerCount() > 1) break;
				if (Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) mMoved = true;
				boolean panned = false;
				for (XChart c : charts())
				{
					panned |= mMoved && c.panBy(x - mLastX, y - mLastY);
				}
				mLastX = x;
				mLastY = y;
				if (panned) invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (mMoved) break;
				boolean hit = false;
				for (XChart c : charts())
				{
					hit |= c.onClick(x, y);
				}
				if (hit) invalidate();
				break;
			default:
				break;
		}
		return true;
	}
}

// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout): a footer of three pulsing balls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter
{
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
	private int mState = STATE_FINISHED;
	private float mPercent;

	public BallPulseFooter(Context context)
	{
		super(context);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
	}

	public BallPulseFooter setSpinnerStyle(SpinnerStyle style)
	{
		mSpinnerStyle = style;
		return this;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public void onFooterState(int state, float percent)
	{
		mState = state;
		mPercent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		if (mState == STATE_NO_MORE)
		{
			canvas.drawText("没有更多数据了", cx, cy + mPaint.getTextSize() / 3, mPaint);
			return;
		}
		float radius = getHeight() / 10f;
		float size = mSpinnerStyle == SpinnerStyle.Scale ? Math.min(1f, mPercent) : 1f;
		long t = SystemClock.uptimeMillis();
		for (int i = -1; i <= 1; i++)
		{
			float pulse = mState == STATE_LOADING ? 0.5f + 0.5f * (float) Math.abs(Math.sin(t / 250.0 + i * 0.7)) : 1f;
			canvas.drawCircle(cx + i * radius * 3, cy, radius * size * pulse, mPaint);
		}
		if (mState == STATE_LOADING) postInvalidateDelayed(16);
	}
}

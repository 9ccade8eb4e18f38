/*
 * Draws a ring progress indicator at fixed coordinates: a gray circle, a green arc from the top
 * sized by progress over max, and a centre label. setProgress stores the value and requests a
 * redraw.
 */
package com.telronia.android.ecghandle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBarView extends View{
	
	private Paint paint=new Paint();
	private RectF oval=new RectF();
	private int max;
	private int progress;
	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);//消除锯齿
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(100, 100, 55, paint);
		
		paint.setColor(Color.GREEN);
		oval.set(45,45,155,155);
		// A quarter of max, such as 25 of 100, sweeps 90 degrees clockwise from -90, which is the
		// top of the ring.
		canvas.drawArc(oval, -90, progress/(float)max*360, false, paint);
		paint.reset();
		paint.setStrokeWidth(3);
		paint.setTextSize(35);
		paint.setColor(Color.BLACK);
		// The label prints raw progress with a percent sign, so it matches a true percentage only
		// when max is 100.
		if(progress == max)
			canvas.drawText("完成", 70, 110, paint);
		else
			canvas.drawText(progress + "%", 70, 110, paint);
	}

}

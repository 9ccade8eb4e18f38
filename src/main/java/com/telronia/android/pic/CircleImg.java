/*
 * Draws the image clipped to the largest circle centred in the view.
 */
package com.telronia.android.pic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture cut to the largest centred circle.
 */
public class CircleImg extends ImageView {
	private final Path mClip = new Path();

	public CircleImg(Context context) {
		super(context);
	}

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A view with zero width or height draws nothing at all, not even the image without its
		// clip.
		if (w == 0 || h == 0) {
			return;
		}
		mClip.reset();
		// For a 200 x 100 view, the circle is centred at (100, 50) with radius 50.
		mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Saving the canvas and restoring it to this count keeps the clip from applying to
		// anything drawn on the canvas after this view.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}

/*
 * Draws a grey anti-aliased ring centred in the view, sized from the view's shorter side at every
 * draw.
 */
package com.telronia.android.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of the loading dialog.
 */
public class DonutProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // The stroke width is set on each draw because the view's size can change between draws.
        mPaint.setStrokeWidth(stroke);
        // The radius is pulled in by half the stroke so the stroke's outer edge touches the
        // shorter side: a 100×80 view gives stroke 8, radius 36, outer edge 40.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        // A zero-sized view gives radius 0, and nothing is drawn.
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        }
    }
}

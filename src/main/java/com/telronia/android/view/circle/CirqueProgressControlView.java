/*
 * Draws a ring slider: a grey 270 degree track, a green arc and thumb up to the current value, and
 * the value with one decimal in the middle. Touches on the ring go through moveTo, which turns the
 * finger's angle into a value, rounds it, redraws and calls onChange. Lifting or cancelling the
 * drag calls onChangeEnd once. setProgressRange and setProgress clamp the value but do not notify
 * the listener.
 */
package com.telronia.android.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Ring slider: a 270 degree arc open at the bottom from min to max. Dragging the thumb changes
 * the value, shown in the centre with one decimal; the listener hears every change and the value
 * on release.
 */
public class CirqueProgressControlView extends View {
    /**
     * Canvas angles grow clockwise from 3 o'clock, so the arc runs from lower left at 135, over
     * the top, to lower right at 405, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int min = 0;
    private float max = 100;
    private float progress = 0;
    private boolean dragging = false;
    private OnCirqueProgressChangeListener listener;

    public CirqueProgressControlView(Context context) {
        this(context, null);
    }

    public CirqueProgressControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x33, 0xCD, 0x83));
        thumbPaint.setColor(Color.rgb(0x33, 0xCD, 0x83));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressRange(int min, float max) {
        this.min = min;
        // A max that is not above min becomes min + 1; for example, (10, 5) gives a range of 10 to
        // 11. This keeps the max - min divisors nonzero. The current value is then clamped into
        // the new range.
        this.max = max > min ? max : min + 1;
        setProgress(progress);
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnTextFinishListener(OnCirqueProgressChangeListener listener) {
        this.listener = listener;
    }

    private String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // For a 280 px square, the stroke is 20, the radius is 120 so the stroke stays inside the
        // view, the thumb radius is 18 and the text is 56 px.
        float stroke = size / 14f;
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP, false, trackPaint);
        // With a range of 0 to 100 and a value of 50, the arc sweeps 135 degrees and puts the
        // thumb at 270, straight above the centre.
        float sweep = SWEEP * (progress - min) / (max - min);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        double rad = Math.toRadians(START_ANGLE + sweep);
        canvas.drawCircle(cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)),
                stroke * 0.9f, thumbPaint);
        textPaint.setTextSize(size / 5f);
        // The baseline is lowered by a third of the text size so the digits sit near the vertical
        // centre.
        canvas.drawText(format(progress), cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dist = (float) Math.hypot(event.getX() - cx, event.getY() - cy);
                // Presses inside the inner circle, whose radius is a quarter of the shorter side,
                // are declined, so the rest of that gesture is not delivered here.
                if (dist < Math.min(getWidth(), getHeight()) / 4f) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX() - cx, event.getY() - cy);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX() - cx, event.getY() - cy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onChangeEnd(progress, (int) max, format(progress));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns a touch at (dx, dy) from the centre into a value; the gap at the bottom snaps to the
     * nearer end.
     */
    private void moveTo(float dx, float dy) {
        // atan2 in screen coordinates, with y pointing down, gives the clockwise angle from 3
        // o'clock. Adding 720 before the modulo keeps fromStart between 0 and 360. A touch
        // straight to the right gives 225, a raw value of 83.3 on a 0 to 100 range.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP) {
            // Inside the gap, 270 to 315 degrees from the start snaps to max and 315 up to 360
            // snaps to min. Straight down gives 315, so it maps to min.
            fromStart = fromStart - SWEEP < (360 - SWEEP) / 2 ? SWEEP : 0;
        }
        float value = min + (float) (fromStart / SWEEP) * (max - min);
        // Jumps larger than half the range are dropped, so sliding across the gap cannot flip max
        // to min. The first press goes through this check too, so a press far from the current
        // value has no effect until the finger comes closer.
        if (Math.abs(value - progress) > (max - min) / 2) {
            return;
        }
        progress = Math.round(value * 10) / 10f;
        invalidate();
        if (listener != null) {
            // max is passed truncated to int, so 99.5 is reported as 99.
            listener.onChange(progress, (int) max, format(progress));
        }
    }

    public interface OnCirqueProgressChangeListener {
        void onChange(float curVal, int max, String percentFormatValue);

        void onChangeEnd(float curVal, int max, String percentFormatValue);
    }
}

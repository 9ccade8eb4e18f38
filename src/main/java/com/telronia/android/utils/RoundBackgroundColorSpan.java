/*
 * Replaces a run of text with the same text drawn in textColor inside a rounded outline in
 * bgColor. Padding of half the text size goes on each side; getSize reserves that width and draw
 * measures the same way.
 */
package com.telronia.android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Label drawn inside a rounded frame: the frame in bgColor, the text in textColor, with radius
 * the corner radius in px.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final int radius;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // With 32 px text the padding is 16 px, so the span takes the text width plus 32 px. fm is
        // left untouched, so the line height does not change.
        return (int) (paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its colour, style and stroke width are
        // saved here and restored at the end.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        float oldStroke = paint.getStrokeWidth();
        float width = paint.measureText(text, start, end) + 2 * padding(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The stroke is a sixteenth of the text size, at least 1 px; 32 px text gives 2 px. The
        // box is inset by the stroke horizontally and extends past the ascent and descent by it,
        // so the outline clears the glyphs.
        float stroke = Math.max(1f, paint.getTextSize() / 16);
        RectF rect = new RectF(x + stroke, y + fm.ascent - stroke, x + width - stroke, y + fm.descent + stroke);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldStroke);
    }
}

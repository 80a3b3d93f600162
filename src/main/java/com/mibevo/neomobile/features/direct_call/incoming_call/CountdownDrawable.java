/*
 * Draws a circular countdown: the remaining seconds as white monospace text, centered inside a
 * white ring whose arc shrinks as time runs out. The remaining time is read from an optional
 * ValueAnimator, whose animated value is taken as milliseconds left; without an animator the full
 * total is shown. CountdownRedrawListener invalidates the drawable on each animator tick, so draw
 * runs again with the new value.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public final class CountdownDrawable extends Drawable {

    /**
     * Total countdown length in milliseconds. It is also the divisor of the ring sweep, so it must
     * not be zero.
     */
    int totalMillis;
    private Paint ringPaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private Rect textBounds = new Rect();
    private int size;
    ValueAnimator animator;

    public CountdownDrawable(int totalMillis, float textSize, float ringWidth) {
        this.totalMillis = totalMillis;

        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.MONOSPACE);

        // Integer division of (ms + 1000) / 1000 gives the shown number: 4500 ms gives 5, 4000 ms
        // gives 5, and 0 ms gives 1.
        String displayTime = String.valueOf((int) ((totalMillis + 1000L) / 1000L));
        textPaint.getTextBounds(displayTime, 0, displayTime.length(), textBounds);
        float diameter = Math.max(textBounds.width(), textBounds.height());
        // The side is the larger text dimension plus 60% of it on each side, so a 40 px digit box
        // gives 40 + 48 = 88 px.
        size = (int) (diameter + diameter * 0.6f * 2);
    }

    @Override
    public final int getIntrinsicWidth() {
        return size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return size;
    }

    @Override
    public final void draw(Canvas canvas) {
        int millisUntilFinished = totalMillis;
        if (animator != null) {
            // The animator must produce Integer values, because the animated value is cast to int
            // here.
            millisUntilFinished = (int) animator.getAnimatedValue();
        }
        float x = getBounds().centerX();
        float y = getBounds().centerY();

        // Draw text
        String displayTime = String.valueOf((int) ((millisUntilFinished + 1000L) / 1000L));
        // Centers the text using the bounds measured on the previous draw, or in the constructor,
        // before those bounds are measured again below.
        x = x - textBounds.width() / 2f - textBounds.left;
        y = y + textBounds.height() / 2f - textBounds.bottom;

        /*  Recalculates bounds here */
        textPaint.getTextBounds(displayTime, 0, displayTime.length(), textBounds);
        canvas.drawText(displayTime, x, y, textPaint);

        // Draw counter
        float radius = size / 2f;
        x = getBounds().centerX();
        y = getBounds().centerY();
        float leftCircle = x - radius;
        float topCircle = y - radius;
        float rightCircle = x + radius;
        float bottomCircle = y + radius;
        float startAngle = 270;
        // The elapsed fraction in degrees. With 10000 ms total and 2500 ms left, sweep is 270 and
        // sweepAngle is -90, so the arc runs counterclockwise from the top for the remaining
        // quarter.
        float sweep = (totalMillis - millisUntilFinished) * 360f / totalMillis;
        float sweepAngle = sweep - 360;
        canvas.drawArc(leftCircle, topCircle, rightCircle, bottomCircle, startAngle, sweepAngle, false, ringPaint);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}

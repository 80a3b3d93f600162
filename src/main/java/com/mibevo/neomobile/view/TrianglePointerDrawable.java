/*
 * Draws a filled speech-bubble shape: a rounded rectangle with a triangular pointer hanging below
 * it, whose horizontal position follows progress. The triangle path is rebuilt whenever the bounds
 * or progress change. getPadding keeps content inside the rectangle. Alpha and color filters are
 * ignored.
 */
package com.mibevo.neomobile.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TrianglePointerDrawable extends Drawable
{
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path trianglePath = new Path();

    private float cornerRadius;
    private float pointerWidth;
    private float pointerHeight;
    private float progress;

    /**
     * Paddings
     */
    private float padding;

    public TrianglePointerDrawable(int color, float cornerRadius,
                                   float pointerWidth, float pointerHeight, float padding)
    {
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        this.cornerRadius = cornerRadius;
        this.pointerWidth = pointerWidth;
        this.pointerHeight = pointerHeight;

        this.padding = padding;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // The rectangle stops pointerHeight above the bottom, which leaves that strip for the
        // triangle.
        canvas.drawRoundRect(
                getBounds().left,
                getBounds().top,
                getBounds().right,
                getBounds().bottom - pointerHeight,
                cornerRadius,
                cornerRadius,
                fillPaint
        );

        canvas.drawPath(trianglePath, fillPaint);
    }

    @Override
    public final void setAlpha(int i)
    {
        //no op
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter)
    {
        //no op
    }

    @Override
    public final int getOpacity()
    {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected final void onBoundsChange(final Rect bounds)
    {
        super.onBoundsChange(bounds);
        updatePath();
    }

    @Override
    public final boolean getPadding(Rect padding)
    {
        int p = (int) (cornerRadius + this.padding);
        // A radius of 10, padding of 4 and pointer height of 12 give 14 on three sides and 26 at
        // the bottom, each truncated to int.
        padding.set(p, p, p, (int) (pointerHeight + cornerRadius + this.padding));
        return true;
    }

    public final void setProgress(float progress)
    {
        this.progress = progress;
        updatePath();
        invalidateSelf();
    }

    private void updatePath()
    {
        // Without bounds the path is left as is; onBoundsChange builds it once bounds arrive,
        // using the stored progress.
        if (getBounds().isEmpty())
        {
            return;
        }

        final float radDiff = progress - cornerRadius;

        final float trLeft = getBounds().left + cornerRadius;

        // The tip sits at bounds.left + progress, with the right side clamped to stay a corner
        // radius from the edge. Left 0, right 200, radius 10, width 20 and progress 50 give a base
        // from 40 to 60; progress 195 is clamped to 170 to 190. Nothing clamps the left side.
        final float left = Math.min(
                getBounds().right - cornerRadius - pointerWidth,
                trLeft + radDiff - pointerWidth / 2f
        );

        final float right = left + pointerWidth;

        final float top = getBounds().bottom - pointerHeight;
        final float bottom = getBounds().bottom;

        final float x = left + pointerWidth / 2f;

        trianglePath.reset();
        // The base runs along the rectangle's bottom edge, and the tip touches the bottom of the
        // bounds.
        trianglePath.moveTo(left, top);
        trianglePath.lineTo(x, bottom);
        trianglePath.lineTo(right, top);
        trianglePath.lineTo(left, top);
        trianglePath.close();
    }
}

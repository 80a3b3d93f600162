/*
 * Draws a circular avatar: a circle inscribed in the smaller side of the bounds, with the given
 * text centered on it. onBoundsChange sizes the text from the bounds and caches the text's glyph
 * box, and draw uses that box to center the text, so the drawable needs bounds before it is drawn.
 * No colors are set here; the public paints carry whatever callers configure. Alpha and color
 * filters are ignored, and opacity is always reported as opaque.
 */
package com.mibevo.neomobile.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public final class LetterAvatarDrawable extends Drawable
{
    public TextPaint textPaint = new TextPaint();
    public Paint circlePaint = new Paint();

    private String text;
    private Rect textBounds = new Rect();

    public LetterAvatarDrawable(String letter)
    {
        text = letter;
        textPaint.setAntiAlias(true);
        circlePaint.setAntiAlias(true);
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // The division happens in int before widening, so a 101x120 box gives a radius of 50, not
        // 50.5.
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2;
        float colCenter = getBounds().centerX();
        float rowCenter = getBounds().centerY();
        canvas.drawCircle(colCenter, rowCenter, radius, circlePaint);
        // Glyph bounds are relative to the text origin, so subtracting left and bottom moves the
        // glyph box itself onto the center; e.g. a center y of 50 and a box from -30 to 0 give a
        // baseline of 65, so the glyphs span 35 to 65.
        final float x = colCenter - textBounds.width() / 2f - textBounds.left;
        final float y = rowCenter + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public final void setAlpha(int alpha)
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
    protected final void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);

        // Holds the smaller side itself, not half of it: 100x80 bounds give 80 and a text size of
        // 32.
        float circleRadius = Math.min(bounds.width(), (float)bounds.height());
        final float preferredTextSizePercentage = 0.4f;
        final float preferredSize = circleRadius * preferredTextSizePercentage;

        textPaint.setTextSize(preferredSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }
}

/*
 * Jump bar button image that can paint a filled circle with text near the top-right of its
 * drawable. showCounter decides whether the badge is drawn and counterText what it says. Both
 * paints are set up once in the constructor.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.view.CheckableImageView;

/**
 * Jump bar button image that can draw a counter badge.
 */

public final class JumpBarCounterView extends CheckableImageView {
    private Paint circlePaint;

    private TextPaint textPaint;

    boolean showCounter;

    String counterText;

    public JumpBarCounterView(Context context) {
        super(context);
        // The text size is 12 scaled pixels, so the badge text follows the user's font size
        // setting.
        float textSize = this.getResources().getDisplayMetrics().scaledDensity * 12.0F;
        this.circlePaint = new Paint();
        this.circlePaint.setColor(this.getResources().getColor(R.color.inCallControlsCounterColor));
        this.textPaint = new TextPaint();
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When showCounter is true, a drawable and a non-null counterText must both be present, or
        // drawing throws.
        if (this.showCounter) {
            Rect bounds = this.getDrawable().getBounds();
            float width = (float)(bounds.right - bounds.left);
            double r = (double)(width * 0.35F / 2.0F);
            // Example with a drawable width of 100: r = 17.5, and Math.sin(45.0) is about 0.851,
            // so sin·r ≈ 14.89. Then cx ≈ 14.89 + (50 − 14.89)·2 ≈ 85.1 and cy ≈ 14.9. All values
            // are truncated to int when drawn.
            double cx = Math.sin(45.0) * r + (double)(width / 2.0F - Math.sin(45.0) * r) * 2.0;
            double cy = Math.sin(45.0) * r;
            // Ascent is negative and descent positive, so subtracting half their sum shifts the
            // baseline to centre the text vertically on cy.
            double ty = cy - (double)(this.textPaint.descent() + this.textPaint.ascent()) / 2.0D;
            canvas.drawCircle((float)((int)cx), (float)((int)cy), (float)((int)r), this.circlePaint);
            canvas.drawText(this.counterText, (float)((int)cx), (float)((int)ty), this.textPaint);
        }

    }
}

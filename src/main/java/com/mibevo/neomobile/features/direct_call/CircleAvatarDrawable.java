/*
 * Draws two concentric anti-aliased circles centred in its bounds, the inner one at 83% of the
 * outer radius, and then draws an optional content drawable on top. The content is kept in a
 * centred square inside the circle. That square is recomputed whenever the drawable's bounds or
 * its content change.
 */
package com.mibevo.neomobile.features.direct_call;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public final class CircleAvatarDrawable
    extends Drawable {
  private Paint outerPaint;
  private Paint innerPaint;
    private Drawable content;

    public CircleAvatarDrawable() {
        outerPaint = new Paint();
        innerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);
    }

  @Override
  public final void draw(Canvas canvas) {
    // The integer division happens before the float conversion, so an odd side of 101 gives a
    // radius of 50.
    float outerRadius = Math.min(getBounds().width(), getBounds().height()) / 2;
    float x = getBounds().centerX();
    float y = getBounds().centerY();
    canvas.drawCircle(x,y,outerRadius,outerPaint);
    canvas.drawCircle(x,y,outerRadius*0.83f,innerPaint);
    if( content != null){
      content.draw(canvas);
    }
  }

  @Override
  protected final void onBoundsChange(Rect bounds) {
    updateContentBounds();
  }

  // Centers the content inside the circle with a padding of 16% of the smaller side.
  private void updateContentBounds(){
    if( content ==null) return;
    int wPadding;
    int hPadding;
    // Example for bounds 100 wide and 60 high: wPadding = (int)(0.16*60) = 9 and hPadding = 9 + 20
    // = 29, so the content gets a 42 by 42 square. wPadding is applied to the top and bottom, and
    // hPadding to the left and right.
    if(getBounds().width() > getBounds().height()){
      wPadding = (int) (0.16f*getBounds().height());
      hPadding = wPadding + (getBounds().width()-getBounds().height())/2;
    } else {
      hPadding = (int) (0.16f*getBounds().width());
      wPadding= hPadding+(getBounds().height()-getBounds().width())/2;
    }

    content.setBounds(
            getBounds().left+hPadding,
            getBounds().top+wPadding,
            getBounds().right-hPadding,
            getBounds().bottom-wPadding
    );
    content.invalidateSelf();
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


  public final void setContentDrawable(@Nullable Drawable drawable){
      content = drawable;
      updateContentBounds();
      invalidateSelf();
  }

  public final void setOuterColor(int color) {
    this.outerPaint.setColor(color);
    this.invalidateSelf();
  }

  public final void setInnerColor(int color) {
    this.innerPaint.setColor(color);
    this.invalidateSelf();
  }
}

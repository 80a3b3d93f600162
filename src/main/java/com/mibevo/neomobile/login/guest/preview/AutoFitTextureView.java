package com.mibevo.neomobile.login.guest.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

  /**
   * Zero in either field means no ratio is set, and onMeasure then uses the measure specs
   * unchanged.
   */
  private int aspectWidth = 0, aspectHeight = 0;

  public AutoFitTextureView(Context context) {
    this(context, null);
  }

  public AutoFitTextureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
   * calculated from the parameters. Note that the actual sizes of parameters don't matter, that is,
   * calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
   *
   * @param width Relative horizontal size
   * @param height Relative vertical size
   */
  public final void setAspectRatio(int width, int height) {
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Size cannot be negative.");
    }
    aspectWidth = width;
    aspectHeight = height;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    if (0 == aspectWidth || 0 == aspectHeight) {
      setMeasuredDimension(viewWidth, viewHeight);
    } else {
      // Keeps the full width when the ratio-matched width would exceed it. Example: spec 1080x1920
      // with ratio 3:4 gives 1920*3/4 = 1440 > 1080, so the view measures 1080x1440. Integer
      // division truncates.
      if (viewWidth < viewHeight * aspectWidth / aspectHeight) {
        setMeasuredDimension(viewWidth, viewWidth * aspectHeight / aspectWidth);
      } else {
        setMeasuredDimension(viewHeight * aspectWidth / aspectHeight, viewHeight);
      }
    }
  }
}

/*
 * Captures the display's full pixel size and density in one immutable snapshot, built through
 * forDisplay.
 */
package com.mibevo.neomobile.features.share.crop;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mibevo.neomobile.util.ScreenUtils;

public final class ScreenSize {
    public final int width;
    public final int height;
    public final int densityDpi;

    private ScreenSize(int width, int height, int densityDpi) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
    }

    public static ScreenSize forDisplay(WindowManager windowManager) {
        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(windowManager);
        Point point = new Point();
        // getRealSize gives the whole display, without subtracting areas taken by system
        // decorations.
        windowManager.getDefaultDisplay().getRealSize(point);
        // The size comes from the real display size, while the density comes from the metrics
        // helper.
        return new ScreenSize(point.x, point.y, displayMetrics.densityDpi);
    }
}

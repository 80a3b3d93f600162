/*
 * Screen helpers for an Activity or WindowManager: point-to-pixel rounding, the full physical
 * display size, the display metrics, and a test for a split-screen layout with a collapsed
 * dimension.
 */
package com.mibevo.neomobile.util;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    public static int convertPointsToPixels (final int inIntNumberOfPoints, final float scaleFactor) {
        LogUtils.debug("ScreenUtils", "convertPointToPixel, points :"+inIntNumberOfPoints);
        float floatPixels = inIntNumberOfPoints * scaleFactor;
        // Rounds half away from zero: 3 points at scale 1.5 give 4.5, which becomes 5, and -3 give
        // -4.5, which becomes -5. A plain cast would truncate these to 4 and -4.
        int intPixels = (floatPixels > 0.0) ? (int)(floatPixels + 0.5) : (int)(floatPixels - 0.5);
        return intPixels;
    }

    public static Point getRealScreenSize(final Activity activity) {

        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point = new Point();

        // getRealSize reports the whole display, including areas such as system bars that
        // getMetrics below leaves out.
        display.getRealSize(point);

        return point;
    }

    /**
     * @param activity
     * @param dimensions - width, height
     * @return true if the activity is in multi-window mode (not picture-in-picture) and one dimension is zero
     */
    public static boolean isInMultiWindowLayout(final Activity activity, final int[] dimensions) {

        boolean inMultiWindowMode = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inMultiWindowMode = activity.isInMultiWindowMode();
        }

        boolean result = inMultiWindowMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Picture-in-picture does not count as multi-window
            result = inMultiWindowMode & !activity.isInPictureInPictureMode();
        }

        // The short-circuit means the dimensions array is read only when the multi-window test
        // passed, so below Android N it is never touched.
        return result && (dimensions[0] == 0 || dimensions[1] == 0);
    }

    public static DisplayMetrics getDisplayMetrics(final WindowManager windowManager) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics;
    }

}

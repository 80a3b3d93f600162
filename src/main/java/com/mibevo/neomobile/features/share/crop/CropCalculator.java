/*
 * Finds the part of a captured screen that lies outside the activity's bounds, so that only the
 * larger free strip beside or around the activity is kept.
 */
package com.mibevo.neomobile.features.share.crop;

import android.content.res.Configuration;
import android.graphics.Rect;

public final class CropCalculator {

    // Picks the larger free area beside the activity: left/right in landscape, above/below otherwise.
    public static Rect computeCropRect(int width, int height, CropParameters cropParameters) {

        // In landscape with width 2000 and bounds left 300, right 1200, 300 < 800 holds, so the
        // result is (1200, 0, 2000, height). With left 900, the test fails and the result is (0,
        // 0, 900, height). A tie also picks the leading side.
        return cropParameters.orientation == Configuration.ORIENTATION_LANDSCAPE? 
               new Rect(cropParameters.activityBounds.left < width - cropParameters.activityBounds.right? cropParameters.activityBounds.right : 0, 0,
                        cropParameters.activityBounds.left < width - cropParameters.activityBounds.right? width : cropParameters.activityBounds.left, height)
                : new Rect(0, cropParameters.activityBounds.top < height - cropParameters.activityBounds.bottom? cropParameters.activityBounds.bottom : 0,
               width, cropParameters.activityBounds.top < height - cropParameters.activityBounds.bottom? height : cropParameters.activityBounds.top);
    }

}

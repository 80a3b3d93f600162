/*
 * Draws an overlay outlining the part of the screen being shared. Each showShareBorders call
 * removes the existing border, then, given crop parameters, computes the crop rectangle from the
 * screen size, shifts its corners by the gap between that size and the display size the window
 * manager reports, and adds a new overlay there. The three helpers classify where the system
 * insets lie.
 */
package com.mibevo.neomobile.features.screenshare.border;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.overlay.OverlayController;
import com.mibevo.neomobile.features.overlay.OverlayParams;
import com.mibevo.neomobile.features.share.crop.CropCalculator;
import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.features.share.crop.ScreenSize;
import com.mibevo.neomobile.util.LogUtils;

public final class ScreenShareBorderDisplay {

    private final Context context;

    private final WindowManager windowManager;

    private final Point screenSize = new Point();

    private final OverlayController overlayManager;

    public ScreenShareBorderDisplay(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.overlayManager = new OverlayController(context, this.windowManager);
    }

    public final void showShareBorders(CropParameters cropParameters) {
        // mark share area. Crop parameters are null, if the app is in the single-window mode
        LogUtils.debug("ScreenShareBorderDisplay", "updateShareBorders cropParameters: " + cropParameters);

        // clean borders
        LogUtils.debug("ScreenShareBorderDisplay", "clearShareBorders");
        // Done before the null check, so a null argument only clears the border and a non-null one
        // replaces it.
        this.overlayManager.removeView(R.id.border_share_view);

        if (cropParameters != null) {
            LogUtils.debug("ScreenShareBorderDisplay", "displayShareBorders");

            ScreenSize ss = ScreenSize.forDisplay(this.windowManager);
            int w = ss.width;
            int h = ss.height;

            // set positions for share borders
            Rect shareRect = CropCalculator.computeCropRect(w, h, cropParameters);

            // build simple overlay view displaying borders
            View shareView = LayoutInflater.from(this.context).inflate(R.layout.view_screen_share_display_borders, null);

            this.windowManager.getDefaultDisplay().getSize(this.screenSize);
            // dx and dy are how far ScreenSize exceeds getSize; for example a width of 1080
            // against a getSize width of 1000 gives dx = 80, subtracted by the corner shifts
            // below.
            int dx = w - this.screenSize.x;
            int dy = h - this.screenSize.y;

            // The top-left corner shifts only outside portrait, and then only when insets sit only
            // on the left, or when the activity starts right of x 0 and insets are neither
            // right-only nor along the bottom.
            boolean adjustTopLeftCorner = cropParameters.orientation != Configuration.ORIENTATION_PORTRAIT
                    && (isLeftEdgeOnly(cropParameters)
                        || (cropParameters.activityBounds.left > 0
                            && !isRightEdgeOnly(cropParameters)
                            && !hasBottomEdge(cropParameters)));

            // The bottom-right corner shifts when insets sit only on the left, or when there is
            // neither a bottom inset nor a right-only one, which includes having no insets.
            boolean adjustBottomRightCorner = isLeftEdgeOnly(cropParameters)
                    || !(hasBottomEdge(cropParameters)
                    || isRightEdgeOnly(cropParameters));

            if (adjustTopLeftCorner) {
                // A zero or negative edge is set to 0; a positive one moves by dx or dy, so left
                // 300 with dx 80 becomes 220.
                shareRect.left = shareRect.left > 0 ?  shareRect.left - dx : 0;
                shareRect.top  = shareRect.top > 0 ? shareRect.top - dy : 0;
            }

            if (adjustBottomRightCorner) {
                shareRect.right  -= dx;
                shareRect.bottom -= dy;
            }

            // add view to holder
            OverlayParams overlayParams = new OverlayParams<>(
                    R.id.border_share_view,
                    shareView,
                    shareRect.left,
                    shareRect.top,
                    shareRect.width(),
                    shareRect.height(),
                    33620760
            );

            this.overlayManager.addView(overlayParams);
        }
    }

    private static boolean isLeftEdgeOnly(CropParameters params) {
        return params.systemInsets.bottom == 0 && params.systemInsets.left > 0;
    }

    private static boolean isRightEdgeOnly(CropParameters params) {
        return params.systemInsets.bottom == 0 && params.systemInsets.right > 0;
    }

    private static boolean hasBottomEdge(CropParameters params) {
        return params.systemInsets.bottom > 0;
    }
}

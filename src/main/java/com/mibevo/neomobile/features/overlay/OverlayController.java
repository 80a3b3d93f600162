/*
 * Adds and removes floating views through the WindowManager, keeping each added view in a map
 * keyed by its view id so it can later be taken off screen by that id. A view is drawn only when
 * the overlay permission is granted.
 */
package com.mibevo.neomobile.features.overlay;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.mibevo.neomobile.util.LogUtils;

final public class OverlayController {

    private final Context context;
    /**
     * An entry is added just before its view is attached and removed right after it is detached.
     */
    public final SparseArray<View> overlayViews = new SparseArray();
    private final WindowManager windowManager;

    public OverlayController(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    public final void addView(OverlayParams overlayParams) {
        LogUtils.debug("OverlayController", ">> addView");
        if (checkDrawOverlaysPermission(context)) {
            overlayViews.append(overlayParams.viewId, overlayParams.view);
            LogUtils.debug("OverlayController", "drawView");
            windowManager.addView(overlayParams.view, overlayParams.layoutParams);
        } else {
            LogUtils.debug("OverlayController", "app does not have permission to draw, remove view if app have one");
            // Without permission, a view already shown under this id is taken down; an id not in
            // the map does nothing.
            removeView(overlayParams.viewId);
        }
        LogUtils.debug("OverlayController", "<< addView");
    }

    public final void removeView(int shareResourceId) {
        LogUtils.debug("OverlayController", ">> removeView");
        View view = overlayViews.get(shareResourceId);
        if (view != null) {
            LogUtils.debug("OverlayController", "clearView");
            windowManager.removeView(view);
            overlayViews.remove(shareResourceId);
        }
        LogUtils.debug("OverlayController", "<< removeView");
    }

    /**
     * Runtime overlay permission only exists from API 23 (M); older versions report true.
     */
    private static boolean checkDrawOverlaysPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

}

/*
 * Bundles an overlay view with its id, position and size, plus the WindowManager layout parameters
 * built from them, using a window type that suits the running Android version.
 */
package com.mibevo.neomobile.features.overlay;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public final class OverlayParams<T extends View> {

    /**
     * From API 26 (O) app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
     * TYPE_SYSTEM_ALERT.
     */
    private static final int windowType;

    static {
        windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    public final LayoutParams layoutParams;
    public final T view;
    public final int viewId;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public OverlayParams(int viewId, T view, int x, int y, int width, int height, int flags) {
        this.viewId = viewId;
        this.view = view;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        layoutParams = new LayoutParams(width, height, x, y, windowType, flags, PixelFormat.TRANSPARENT);
        // Top-start gravity makes x and y offsets from the top-left corner (top-right in
        // right-to-left layouts).
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }
}

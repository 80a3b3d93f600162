/*
 * Records the window's stable insets into the observer's border rectangle whenever insets are
 * applied, then recomputes crop parameters so the new borders are included.
 */
package com.mibevo.neomobile.features.sharecrop;

import android.view.View;
import android.view.WindowInsets;

import com.mibevo.neomobile.util.LogUtils;

/**
 * The listener of system borders insets
 */
final class SystemBordersListener implements View.OnApplyWindowInsetsListener {

    private final ActivityCropObserver observer;

    SystemBordersListener(ActivityCropObserver observer) {
        this.observer = observer;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        ActivityCropObserver observer = this.observer;
        LogUtils.debug("ActivityCropObserver", "updateSystemBorders");

        // save system borders
        observer.borderRect.left   = windowInsets.getStableInsetLeft();
        observer.borderRect.right  = windowInsets.getStableInsetRight();
        observer.borderRect.top    = windowInsets.getStableInsetTop();
        // All four fields are set before the update below, which copies borderRect into new crop
        // parameters, so a partly written rectangle is never copied.
        observer.borderRect.bottom = windowInsets.getStableInsetBottom();

        // update crop state
        observer.updateCropParameters();

        // keep original windows insets behaviour
        return v.onApplyWindowInsets(windowInsets);
    }
}

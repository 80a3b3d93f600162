package com.mibevo.neomobile.features.sharecrop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.util.Holder;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ScreenUtils;

import java.util.Objects;

/**
 * Observes Activity position and its crop parameters.
 * It does not cause any layout/redraw operations or window size changes.
 */
public final class ActivityCropObserver {

    private static final String TAG = "ActivityCropObserver";

    /**
     * Activity for observation
     */
    private Activity activity;

    /**
     * Root window view which is observed for insets and layout changes
     */
    public final View decorView;

    /**
     * Collects the system overlays positions
     */
    final Rect borderRect = new Rect();

    /**
     * Current parameters of Crop
     */
    public CropParameters cropParameters;

    /**
     * Listener for layout events
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::updateCropParameters;

    /**
     * Publishes changes of the crop parameters.
     */
    public io.reactivex.subjects.BehaviorSubject<Holder<CropParameters>> cropSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Constructor
     * @param activity Activity to observe
     */
    public ActivityCropObserver(Activity activity) {

        // save activity
        this.activity = activity;

        // Activity DecorView
        this.decorView = activity.getWindow().getDecorView();

        // update system borders
        this.decorView.setOnApplyWindowInsetsListener(new SystemBordersListener(this));

        // update crop on layout changes
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Returns Crop visibility status.
     *
     * @return true if Activity is in the multi-positioned layout, otherwise false
     */
    public final boolean isCropVisible() {
        // Rechecks the stored position rather than relying on the presence of parameters alone.
        return this.cropParameters != null && ScreenUtils.isInMultiWindowLayout(activity, this.cropParameters.activityPosition);
    }

    /**
     * Handler of the ViewTree updated event
     */
    final void updateCropParameters() {

        // null parameters
        CropParameters cropParameters = null;

        // Activity position on the screen
        int[] activityPosition = new int[2];

        // check position on Activity Decor View layout change
        Window window = this.activity.getWindow();

        // get the current Activity view position
        window.getDecorView().getLocationOnScreen(activityPosition);

        // check the Activity is in the multi-window layout
        if (ScreenUtils.isInMultiWindowLayout(activity, activityPosition)) {

            // calculate Activity bounds
            Rect activityBoundsWithoutBorders = new Rect();
            // The screen position plus the decor view's right and bottom gives the bounds. For
            // example, position (0, 1200) and size 1080×1000 give the rect 0,1200,1080,2200.
            activityBoundsWithoutBorders.left = activityPosition[0];
            activityBoundsWithoutBorders.top = activityPosition[1];
            activityBoundsWithoutBorders.right = activityBoundsWithoutBorders.left + window.getDecorView().getRight();
            activityBoundsWithoutBorders.bottom = activityBoundsWithoutBorders.top + window.getDecorView().getBottom();

            // get current screen orientation
            WindowManager windowService = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowService.getDefaultDisplay();

            DisplayMetrics metrics = new DisplayMetrics();

            // Real metrics include the system bars, so orientation comes from the full physical
            // screen and not from the app's window size.
            display.getRealMetrics(metrics);
            int sH = metrics.heightPixels, sW = metrics.widthPixels;

            int orientation = Configuration.ORIENTATION_LANDSCAPE;
            Point pt = new Point(sW, sH);
            // A square screen counts as landscape.
            if (pt.y > pt.x) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }

            // get new crop parameters (note, Rect is mutable, so its copy is required for the immutability)
            cropParameters = new CropParameters(
                    activityBoundsWithoutBorders,
                    orientation,
                    activityPosition,
                    new Rect(this.borderRect)
            );

        }

        // compare current cropping parameters with the previous one
        // report if they are different
        if (!Objects.equals(cropParameters, this.cropParameters)) {
            // Cleared to null when leaving multi-window, which also emits.
            this.cropParameters = cropParameters;

            LogUtils.debug(TAG, "positionChanged: new parameters " + this.cropParameters);

            this.cropSubject.onNext(new Holder<>(this.cropParameters));
        }
    }
}

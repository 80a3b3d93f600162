/*
 * Reports when the app enters the foreground or background by counting activities that have
 * started and not yet stopped. The listener fires when the count steps from zero to one and back
 * to zero. For example, A starts (1, foreground), B starts (2), A stops (1), then B stops (0,
 * background).
 */
package com.mibevo.neomobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mibevo.neomobile.util.LogUtils;

final class ServerCapabilities {
    LifecycleListener listener;
    int activityCount = 0;
    ActivityCallbacks callbacks;

    public ServerCapabilities(LifecycleListener lifecycleListener) {
        callbacks = new ActivityCallbacks();
        listener = lifecycleListener;
    }


    public interface LifecycleListener {
        void onMoveToForeground();
        void onMoveToBackground();
    }

    final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public final void onActivityStarted(Activity activity) {
            // The count is checked before it is incremented, so only the first start fires.
            // Switching activities keeps the count above zero, because the next activity starts
            // before the previous one stops.
            if (activityCount == 0) {
                LogUtils.debug("ProcessLifecycleObserver", "Moved to foreground");
                listener.onMoveToForeground();
            }

            activityCount++;
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // The count is decremented before the check, so the callback fires as the last started
            // activity stops.
            activityCount--;

            if (activityCount == 0) {
                LogUtils.debug("ProcessLifecycleObserver", "Moved to background");
                listener.onMoveToBackground();
            }
        }

        /**
         * Only start and stop events change the count.
         */
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {

        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }
    }
}

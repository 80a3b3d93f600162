/*
 * Turns analytics collection on or off from a remote-config flag. start sets up remote config with
 * a false default and applies the flag at once. It applies the flag again when the asynchronous
 * fetch-and-activate succeeds. analyticsEngine must be set before start, because each apply reads
 * it, and MibevoApplication injects it first.
 */
package com.mibevo.neomobile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.FirebaseTracker;

import java.util.HashMap;
import java.util.Map;

public final class CallEventListener {
    private static final String TAG = "RemoteConfigController";
    /**
     * Remote Config turns the values into strings; for example, false becomes "false".
     */
    private static final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfig remoteConfig;
    private ConfigFetchedListener fetchListener = new ConfigFetchedListener();

    FirebaseTracker analyticsEngine;

    static {
        // Filled once when the class loads and shared by all instances, so an unset remote value
        // falls back to false and collection stays off.
        defaults.put("isAnalyticsEnabled", false);
    }

    CallEventListener() {}

    final void start() {
        LogUtils.debug(TAG, "onAppCreated");
        LogUtils.debug(TAG, "initRemoteConfiguration");
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(defaults);

        // Fetches, then activates the fetched values; fetchListener applies them.
        remoteConfig.fetchAndActivate().addOnCompleteListener(fetchListener);

        // Runs before the fetch finishes, so this first call sees the previously activated value
        // or the default.
        applyConfiguration();
    }

    private void applyConfiguration() {
        LogUtils.debug(TAG, "applyConfiguration");
        final FirebaseTracker tracker =
                analyticsEngine;

        // Active value first, then the default value; anything unparsable counts as false
        boolean isAnalyticsEnabled = remoteConfig.getBoolean("isAnalyticsEnabled");

        LogUtils.debug("AnalyticsEngine", "setAnalyticsEnabled, enabled = " + isAnalyticsEnabled);
        // The flag is pushed to the tracker's firebaseAnalytics on every apply, not only when it
        // changes.
        tracker.firebaseAnalytics.setAnalyticsCollectionEnabled(isAnalyticsEnabled);
    }

    private final class ConfigFetchedListener implements OnCompleteListener<Boolean> {
        @Override
        public final void onComplete(Task<Boolean> task) {
            final boolean isSuccess = task.isSuccessful();
            LogUtils.debug(TAG, "ConfigFetchedListener, isSuccess = " + isSuccess);

            // A failed fetch leaves in place the setting from the earlier apply.
            if (isSuccess) {
                applyConfiguration();
            }
        }
    }
}

package com.mibevo.neomobile;

import com.google.android.gms.internal.firebase_remote_config.dq;
import com.google.android.gms.internal.firebase_remote_config.ds;
import com.google.android.gms.internal.firebase_remote_config.dt;
import com.google.android.gms.internal.firebase_remote_config.dv;
import com.google.android.gms.internal.firebase_remote_config.g;
import com.google.android.gms.tasks.c;
import com.google.firebase.remoteconfig.f;
import com.google.firebase.remoteconfig.i;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.FirebaseTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads remote config, schedules a fetch, and turns analytics on or off from the
 * "isAnalyticsEnabled" value.
 */
public final class CallEventListener {
    private static final String TAG = "RemoteConfigController";
    /**
     * Values are turned into strings in start(); for example, false becomes "false".
     */
    private static final Map<String, Object> defaults = new HashMap<>();
    private com.google.firebase.remoteconfig.a_2 remoteConfig;
    private ConfigFetchedListener fetchListener = new ConfigFetchedListener();

    FirebaseTracker analyticsEngine;

    static {
        defaults.put("isAnalyticsEnabled", false);
    }

    CallEventListener() {}

    final void start() {
        LogUtils.debug(TAG, "onAppCreated");
        LogUtils.debug(TAG, "initRemoteConfiguration");
        remoteConfig = com.google.firebase.remoteconfig.a_2.a();
        com.google.firebase.remoteconfig.b_2.a_2 settingsBuilder = new com.google.firebase.remoteconfig.b_2.a_2();
        com.google.firebase.remoteconfig.b_2 configSettings =
                new com.google.firebase.remoteconfig.b_2(settingsBuilder, (byte) 0);

        // Persist the config settings into the remote config metadata
        dv developerModeMetadata = remoteConfig.h;
        boolean developerMode = configSettings.a;
        synchronized (developerModeMetadata.c) {
            developerModeMetadata.b.edit().putBoolean("is_developer_mode_enabled", developerMode).apply();
        }
        dv timeoutMetadata = remoteConfig.h;
        long fetchTimeout = configSettings.b;
        synchronized (timeoutMetadata.c) {
            timeoutMetadata.b.edit().putLong("fetch_timeout_in_seconds", fetchTimeout).apply();
        }
        dv intervalMetadata = remoteConfig.h;
        long fetchInterval = configSettings.c;
        synchronized (intervalMetadata.c) {
            intervalMetadata.b.edit().putLong("minimum_fetch_interval_in_seconds", fetchInterval).apply();
        }
        // The logger is raised to CONFIG only when configSettings.a is true.
        if (configSettings.a) {
            Logger.getLogger(g.class.getName()).setLevel(Level.CONFIG);
        }

        Map<String, String> stringDefaults = new HashMap<>();
        for (Map.Entry entry : defaults.entrySet()) {
            stringDefaults.put((String) entry.getKey(), entry.getValue().toString());
        }
        remoteConfig.a(stringDefaults);

        dq fetchHandler = remoteConfig.f;
        // Reads back the flag written above, with false if it is missing.
        boolean isDeveloperMode = remoteConfig.h.b.getBoolean("is_developer_mode_enabled", false);
        long minimumFetchInterval = fetchHandler.e.b.getLong("minimum_fetch_interval_in_seconds", dq.a);
        com.google.android.gms.tasks.g fetchTask = fetchHandler.d.b()
                .b(fetchHandler.b, new dt(fetchHandler, isDeveloperMode, minimumFetchInterval));
        fetchTask.a(remoteConfig.b, new com.google.firebase.remoteconfig.g(remoteConfig));
        fetchTask.a(i.a)
                .a(remoteConfig.b, new f(remoteConfig))
                .a(fetchListener);

        // Runs right away, before the fetch finishes, so the tracker is set from values already
        // present. fetchListener applies the config again after a successful fetch.
        applyConfiguration();
    }

    private void applyConfiguration() {
        LogUtils.debug(TAG, "applyConfiguration");
        final FirebaseTracker tracker =
                analyticsEngine;

        // Active value first, then the default value; anything unparsable counts as false
        ds getHandler = remoteConfig.g;
        String activeValue = ds.a(getHandler.d, "isAnalyticsEnabled", "Boolean");
        // Starts true, so a match on ds.b keeps it. A match on ds.c sets false. Any other active
        // value falls through to the default.
        boolean isAnalyticsEnabled = true;
        resolve: {
            if (activeValue != null) {
                if (ds.b.matcher(activeValue).matches()) {
                    break resolve;
                }
                if (ds.c.matcher(activeValue).matches()) {
                    isAnalyticsEnabled = false;
                    break resolve;
                }
            }
            String defaultValue = ds.a(getHandler.e, "isAnalyticsEnabled", "Boolean");
            // The default yields true only if it matches ds.b. A missing default gives false.
            if (defaultValue != null) {
                if (!ds.b.matcher(defaultValue).matches()) {
                    ds.c.matcher(defaultValue).matches();
                    isAnalyticsEnabled = false;
                }
            } else {
                isAnalyticsEnabled = false;
            }
        }

        LogUtils.debug("AnalyticsEngine", "setAnalyticsEnabled, enabled = " + isAnalyticsEnabled);
        // tracker must be non-null here; it is injected before start() runs.
        tracker.analytics.a.h.a.d().a(isAnalyticsEnabled);
    }

    private final class ConfigFetchedListener implements c<Boolean> {
        @Override
        public final void a(com.google.android.gms.tasks.g<Boolean> task) {
            // A failed fetch leaves the current setting unchanged. Only success re-applies it.
            final boolean isSuccess = task.b();
            LogUtils.debug(TAG, "ConfigFetchedListener, isSuccess = " + isSuccess);

            if (isSuccess) {
                applyConfiguration();
            }
        }
    }
}

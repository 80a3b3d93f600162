package com.mibevo.neomobile.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Wrapper around firebase analytics
 * Here we declare the actual logEvent call to Firebase Analytics
 */
@SuppressWarnings("unused")
public final class FirebaseTracker {
    /**
     * Firebase Analytics
     */
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Main constructor
     */
    public FirebaseTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A user property "build_number" with the fixed value "7" is set once, when the tracker is
        // created.
        firebaseAnalytics.setUserProperty("build_number", "7");
    }

    /**
     * Logs an event through the firebase analytics module
     *
     * @param eventName Name of the log event
     * @param params Parameters related to the event
     */
    final void logEvent(String eventName, Bundle params) {
        firebaseAnalytics.logEvent(eventName, params);
    }
}

package com.mibevo.neomobile.analytics;

import android.os.Bundle;

import com.mibevo.neomobile.model.types.AuthTypes.AuthMethod;
import com.mibevo.neomobile.model.types.AuthTypes.AuthResult;
import com.mibevo.neomobile.model.types.ErrorTypes.ErrorType;
import com.mibevo.neomobile.model.types.JoinTypes.JoinType;
import com.mibevo.neomobile.model.types.PowerStateTypes.PowerState;
import com.mibevo.neomobile.model.types.ScreenTypes.Screen;

/**
 * Wrapper around analytics class (FirebaseTracker)
 * Passes analytics information. It contains functions related to important events.
 */
@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public final class AnalyticsTracker {
    /**
     * Tracker
     */
    private FirebaseTracker tracker;

    /**
     * Keep track of the last visited screen
     */
    private Screen currentScreen;

    /**
     * Main constructor
     *
     * @param tracker FirebaseTracker
     */
    AnalyticsTracker(FirebaseTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Logs a screen visit, unless it is the same screen as the last one
     *
     * @param screen Screen type
     */
    public final void trackScreen(Screen screen) {
        // Repeat calls for the same screen are dropped, so only screen changes are logged.
        // Identity comparison is used, which suits enum-like constants.
        if (currentScreen == screen) return;
        currentScreen = screen;

        Bundle bundle = new Bundle();
        // The screen's mName is sent as the "name" parameter of the "screen_visited" event.
        bundle.putString("name", screen.mName);

        tracker.logEvent("screen_visited", bundle);
    }

    /**
     * Used when user signs in
     *
     * @param method AuthMethod
     * @param result AuthResult
     */
    public final void trackLogin(AuthMethod method, AuthResult result) {
        Bundle bundle = new Bundle();
        // Both the method and the result names go into a single "login" event.
        bundle.putString("method", method.mName);
        bundle.putString("result", result.mName);

        tracker.logEvent("login", bundle);
    }

    /**
     * Logs joining a conference
     *
     * @param type JoinType
     */
    public final void trackJoinConference(JoinType type) {
        Bundle bundle = new Bundle();
        bundle.putString("conference_type", type.mName);

        tracker.logEvent("join_conference", bundle);
    }

    /**
     * Called when user leaves conference
     *
     * @param reason reason for leaving
     */
    public final void trackLeftConference(ErrorType reason) {
        Bundle bundle = new Bundle();
        // The error type that ended the call is sent as the "reason" of "left_conference".
        bundle.putString("reason", reason.mName);

        tracker.logEvent("left_conference", bundle);
    }

    /**
     * Logs a change of the audio only mode
     *
     * @param state new state
     */
    public final void trackAudioOnlyMode(PowerState state) {
        Bundle bundle = new Bundle();
        // The event records the new state, not the previous one.
        bundle.putString("incall_state_change", state.mName);

        tracker.logEvent("audio_only_mode", bundle);
    }
}

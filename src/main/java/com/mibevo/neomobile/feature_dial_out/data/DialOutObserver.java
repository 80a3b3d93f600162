/*
 * Callbacks for dial-out call start and end, and an activity check.
 */
package com.mibevo.neomobile.feature_dial_out.data;

/**
 * DialOut handlers
 */
public interface DialOutObserver {
    void onCallStarted();

    void onCallEnded();

    boolean isActive();
}

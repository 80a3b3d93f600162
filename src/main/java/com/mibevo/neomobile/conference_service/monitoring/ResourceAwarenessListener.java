/*
 * Callback contract that ResourceAwarenessManagerImpl uses to say audio-only mode was turned on or
 * off.
 */
package com.mibevo.neomobile.conference_service.monitoring;

public interface ResourceAwarenessListener {
    void onAudioOnlyModeEnabled();
    void onAudioOnlyModeDisabled();
}

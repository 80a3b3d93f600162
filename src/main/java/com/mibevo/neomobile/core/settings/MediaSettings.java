package com.mibevo.neomobile.core.settings;

import android.content.SharedPreferences;

/**
 * The camera and microphone mute state of the current call, as the call last set it. It is kept
 * with the app's settings, so a rejoin after a failed call starts muted as the call was.
 */
public final class MediaSettings {
    private final SharedPreferences preferences;

    public MediaSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isCameraMuted() {
        // Defaults to false, so a first call or cleared settings start with the camera on.
        return preferences.getBoolean("MEDIA_CAMERA_MUTED", false);
    }

    public void setCameraMuted(boolean muted) {
        // apply() writes to disk asynchronously, but the new value is visible to reads through
        // these preferences right away.
        preferences.edit().putBoolean("MEDIA_CAMERA_MUTED", muted).apply();
    }

    public boolean isMicMuted() {
        // Defaults to false, so the microphone starts on unless a call muted it.
        return preferences.getBoolean("MEDIA_MIC_MUTED", false);
    }

    public void setMicMuted(boolean muted) {
        preferences.edit().putBoolean("MEDIA_MIC_MUTED", muted).apply();
    }
}

package com.mibevo.neomobile.conference_service;

/**
 * Callbacks provided to {@link ConferenceService}
 */
public interface ConferenceServiceCallbacks {

    boolean isRoomHost();

    boolean isInitiallyAudioOnly();

    boolean isDirectCall();

    /**
     * Checks whether the feature named by ref is enabled.
     */
    boolean isRefEnabled(String ref);

    void endCurrentCall();

    /**
     * Reports whether earphones are in use.
     */
    boolean isEarphonesUsed();
}

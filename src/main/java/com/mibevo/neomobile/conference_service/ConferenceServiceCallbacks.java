/*
 * Queries and one action that a conference service can ask of its owner, such as whether a room
 * key has a socket id.
 */
package com.mibevo.neomobile.conference_service;

/**
 * Callbacks provided to {@link ConferenceService}
 */
public interface ConferenceServiceCallbacks {
    boolean isLeavingState();

    boolean isDirectLegacyCallFinished();

    boolean isOneToOneCall();

    boolean isGuest();

    void resumeConferenceActivity();

    boolean hasSocketId(String roomKey);
}

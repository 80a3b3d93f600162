/*
 * Runnable that, when run, tells the conference service's resource awareness manager that a call
 * started, passing the call state's initial audio-only flag.
 */
package com.mibevo.neomobile.conference_service;

public final class ConferenceServiceLogoutTask implements Runnable {

    private final ConferenceService conferenceService;

    public ConferenceServiceLogoutTask(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    @Override
    public final void run() {
        conferenceService.resourceAwarenessManager.onCallStarted(conferenceService.callState.initialAudioOnly);
    }
}

/*
 * Consumer that ignores each event's value and tells the conference UI the tiles are ready every
 * time an event arrives.
 */
package com.mibevo.neomobile.conference_service;

import io.reactivex.functions.Consumer;

final class ServiceCallbackHandler implements Consumer<Object> {

    private final ConferenceService conferenceService;

    ServiceCallbackHandler(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    @Override
    public final void accept(Object event) {
        conferenceService.conferenceUi.onTilesReady();
    }
}

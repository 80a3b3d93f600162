/*
 * Ends the permission poll through takeUntil: for every polled response, whatever it contains, it
 * asks the owning handler whether the 30-second window has passed, and that check publishes
 * TIMEOUT when it has.
 */
package com.mibevo.neomobile.features.snapshot.permission;

import com.mibevo.neomobile.features.vex.messaging.CheckInteractionResponse;

import io.reactivex.functions.Predicate;

import retrofit2.Response;

final class TimeoutPredicate implements Predicate<Response<CheckInteractionResponse>> {
    private final VexPermissionHandler handler;

    TimeoutPredicate(VexPermissionHandler handler) {
        this.handler = handler;
    }

// ------------------------ INTERFACE METHODS ------------------------

// --------------------- Interface Predicate ---------------------

    @Override
    public boolean test(Response<CheckInteractionResponse> checkInteractionResponseResponse) {
        return handler.hasTimedOut();
    }
}

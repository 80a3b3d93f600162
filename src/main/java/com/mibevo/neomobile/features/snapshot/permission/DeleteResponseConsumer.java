/*
 * Logs the HTTP status code of the reply to the close-interaction request that
 * VexPermissionStrategy sends in destroy; a single shared, stateless instance serves as that
 * request's onNext callback.
 */
package com.mibevo.neomobile.features.snapshot.permission;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Consumer for Delete session using Vex as backend
 *
 */
final class DeleteResponseConsumer implements Consumer<Response<Void>> {
    private final static String TAG = "VexPermissionStrategy";

    static final Consumer ON_NEXT = new DeleteResponseConsumer();

    private DeleteResponseConsumer() {
    }

// ------------------------ INTERFACE METHODS ------------------------

// --------------------- Interface Consumer ---------------------

    @Override
    public void accept(Response<Void> response) {
        // raw() is the underlying OkHttp response, so the code is logged for error replies as well
        // as successful ones.
        LogUtils.debug(TAG, "destroy[onNext], delete response code = " + response.raw().code());
    }
}

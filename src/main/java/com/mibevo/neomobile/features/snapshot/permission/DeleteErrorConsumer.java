package com.mibevo.neomobile.features.snapshot.permission;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for Delete session using Vex as backend
 *
 */
final class DeleteErrorConsumer implements Consumer<Throwable> {
    /**
     * Same tag as the strategy so close-request errors appear alongside destroy logs.
     */
    private final static String TAG = "VexPermissionStrategy";

    static final Consumer ON_ERROR = new DeleteErrorConsumer();

    private DeleteErrorConsumer() {
    }

// ------------------------ INTERFACE METHODS ------------------------

// --------------------- Interface Consumer ---------------------

    @Override
    public void accept(Throwable t) {
        // Errors from closing the interaction are only logged and never passed up to callers.
        LogUtils.debug(TAG, "destroy[onError], error = " + t);
    }
}

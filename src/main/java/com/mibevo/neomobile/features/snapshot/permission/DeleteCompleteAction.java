package com.mibevo.neomobile.features.snapshot.permission;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Action;

/**
 * Complete action for Delete session using Vex as backend
 *
 */
final class DeleteCompleteAction implements Action {
    /**
     * Same tag as the strategy so completion shows next to the destroy logs.
     */
    private final static String TAG = "VexPermissionStrategy";

    /**
     * Stateless singleton shared by every close request.
     */
    static final Action ON_COMPLETE = new DeleteCompleteAction();

    private DeleteCompleteAction() {
    }

// ------------------------ INTERFACE METHODS ------------------------

// --------------------- Interface Action ---------------------

    @Override
    public void run() {
        LogUtils.debug(TAG, "destroy[onComplete]");
    }
}

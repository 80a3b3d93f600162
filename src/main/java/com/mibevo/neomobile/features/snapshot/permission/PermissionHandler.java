package com.mibevo.neomobile.features.snapshot.permission;

import com.mibevo.neomobile.features.snapshot.SnapshotOption;

import io.reactivex.subjects.Subject;

/**
 * Handler responsible of checking the permission for each call and has the responsibility to validate if the permission is ready to be used or not
 */
public abstract class PermissionHandler {
    /**
     * Provides the status of the permission check
     */
    public Subject<PermissionState> requestState = io.reactivex.subjects.PublishSubject.create();
    /**
     * Represents the state of the request permission
     */
    PermissionState state = PermissionState.IDLE;

    /**
     * Request permission along with a request to the server of the event for which the permission is used
     * @param eventType related event for which the permission should be checked
     */
    public abstract void requestPermission(SnapshotOption eventType);

    /**
     * Updates the state of the request and does a publish to the {@link PermissionHandler#requestState} to broadcast the status of the request
     * @param newState new state
     */
    protected final void setState(PermissionState newState) {
        // Repeated calls with the same state publish nothing, so subscribers see each transition
        // once.
        if (state != newState) {
            state = newState;
            requestState.onNext(state);
        }
    }

    /**
     * Releases the current permission and broadcase the released state
     */
    public abstract void release();

    /**
     * states for the request permission
     */
    public enum PermissionState {
        /**
         * IDLE is the only state from which a handler accepts requestPermission, so every handler
         * is single-use.
         */
        IDLE, IN_PROGRESS, GRANTED, DENIED, GENERIC_ERROR, TIMEOUT, RELEASED
    }
}

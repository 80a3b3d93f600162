/*
 * Handles each permission state emitted by a permission handler. Each of the four listed outcomes
 * sets the matching permission state on the manager and then releases the handler. That release
 * also disposes the subscription feeding this consumer, so no further results reach the manager.
 * Any other state leaves the manager unchanged.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.features.snapshot.permission.PermissionHandler;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class PermissionResultConsumer implements Consumer {

    /**
     * Uses the manager's tag so these log lines group with the manager's own.
     */
    private static final String TAG = "SnapshotManagerImpl";
    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object permissionState) {
        SnapshotManagerImpl manager1 = manager;
        LogUtils.debug(TAG, ">> handlePermissionResult, permissionState = " + permissionState + ", mSnapshotInteractor = " + manager1.interactor);

        // The value is cast to PermissionState, so the requestState stream must emit only that
        // type or a ClassCastException is thrown here.
        switch ((PermissionHandler.PermissionState) permissionState) {
            case GRANTED:
                manager1.setState(SnapshotManager.SnapshotState.SNAPSHOT_PERMISSION_GRANTED);
                manager1.releasePermissionHandler();
                break;
            case DENIED:
                manager1.setState(SnapshotManager.SnapshotState.SNAPSHOT_PERMISSION_DENIED);
                manager1.releasePermissionHandler();
                break;
            case TIMEOUT:
                manager1.setState(SnapshotManager.SnapshotState.SNAPSHOT_PERMISSION_TIMEOUT);
                manager1.releasePermissionHandler();
                break;
            case GENERIC_ERROR:
                manager1.setState(SnapshotManager.SnapshotState.SNAPSHOT_PERMISSION_ERROR);
                manager1.releasePermissionHandler();
                break;
        }
    }

    PermissionResultConsumer(SnapshotManagerImpl manager1) {
        manager = manager1;
    }

}

/*
 * Handles a failed image save by moving the manager to FAILED_SAVE_SNAPSHOT, from which
 * saveTryAgain restarts the write. It then disposes the save subscription.
 */
package com.mibevo.neomobile.features.snapshot;

import io.reactivex.functions.Consumer;

final class SnapshotSaveFailedConsumer implements Consumer {

    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object o) {
        SnapshotManagerImpl manager = this.manager;
        manager.setState(SnapshotManager.SnapshotState.FAILED_SAVE_SNAPSHOT);
        manager.releaseSaveSubscription();
    }

    SnapshotSaveFailedConsumer(SnapshotManagerImpl manager) {
        this.manager = manager;
    }

}

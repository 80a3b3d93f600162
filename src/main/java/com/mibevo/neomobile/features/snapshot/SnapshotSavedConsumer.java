/*
 * Handles a completed image save by moving the manager to SNAPSHOT_SAVED and disposing the save
 * subscription; the emitted value is not used.
 */
package com.mibevo.neomobile.features.snapshot;

import io.reactivex.functions.Consumer;

final class SnapshotSavedConsumer implements Consumer {

    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object uri) {
        SnapshotManagerImpl manager = this.manager;
        manager.setState(SnapshotManager.SnapshotState.SNAPSHOT_SAVED);
        manager.releaseSaveSubscription();
    }

    SnapshotSavedConsumer(SnapshotManagerImpl manager) {
        this.manager = manager;
    }

}

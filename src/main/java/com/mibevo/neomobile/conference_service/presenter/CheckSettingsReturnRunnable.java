/*
 * When run, it sets recording to the view's current media-permission answer, but only if the
 * snapshot manager is waiting in PENDING_RETURN_FROM_SETTINGS; in every other state it only logs.
 */
package com.mibevo.neomobile.conference_service.presenter;

import com.mibevo.neomobile.features.snapshot.SnapshotManager;
import com.mibevo.neomobile.util.LogUtils;

final class CheckSettingsReturnRunnable implements Runnable {

	private final ConferenceServicePresenter presenter;

	@Override
	public final void run() {
		SnapshotManager.SnapshotState state = presenter.snapshotManager.getState();
		LogUtils.debug("ConferenceServicePresenter", "connectSnapshot run(), check return from settings, state = " + state);

		if (state == SnapshotManager.SnapshotState.PENDING_RETURN_FROM_SETTINGS) {
			presenter.snapshotManager.setRecording(presenter.view.hasMediaPermissions());
		}
	}

	CheckSettingsReturnRunnable(ConferenceServicePresenter presenter) {
		this.presenter = presenter;
	}
}

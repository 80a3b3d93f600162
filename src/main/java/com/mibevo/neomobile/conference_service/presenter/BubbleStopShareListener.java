/*
 * Click handler for the screen-share bubble's stop control: it logs, marks STOP_SHARE as the
 * service's conference action, then asks the presenter to stop sharing.
 */
package com.mibevo.neomobile.conference_service.presenter;

import static com.mibevo.neomobile.util.LogUtils.debug;

import com.mibevo.neomobile.features.notification.NotificationAction;
import com.mibevo.neomobile.features.screenshare.bubble.ShareButtonClickListener;

final class BubbleStopShareListener implements ShareButtonClickListener {

	private final ConferenceServicePresenter presenter;

	@Override
	public final void onClick() {
		debug("ConferenceServicePresenter", "onBubbleStopShareRequested");
		// Set before onStopShareRequested runs, so the action is already recorded during that
		// call.
		presenter.conferenceService.conferenceAction = NotificationAction.STOP_SHARE;
		presenter.onStopShareRequested();
	}

	BubbleStopShareListener(ConferenceServicePresenter presenter) {
		this.presenter = presenter;
	}
}

/*
 * Reads the call state once from the presenter's conference service and pushes its feccModeEnabled
 * flag, then its controlsVisible flag, back into the presenter's setters.
 */
package com.mibevo.neomobile.conference_service.presenter;

import com.mibevo.neomobile.conference_service.CallState;

final class ApplyStateRunnable implements Runnable
{
	private final ConferenceServicePresenter presenter;

	@Override
	public final void run()
	{
		CallState callState = presenter.conferenceService.getCallState();
		presenter.setFeccMode(callState.feccModeEnabled);
		presenter.setControlsVisible(callState.controlsVisible);
	}

	ApplyStateRunnable(ConferenceServicePresenter presenter)
	{
		this.presenter = presenter;
	}
}

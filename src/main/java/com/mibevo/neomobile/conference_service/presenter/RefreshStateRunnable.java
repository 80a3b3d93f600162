/*
 * Applies the service's current feccModeEnabled, then controlsVisible, to the presenter.
 */
package com.mibevo.neomobile.conference_service.presenter;

final class RefreshStateRunnable implements Runnable
{
	private final ConferenceServicePresenter presenter;

	@Override
	public final void run()
	{
		presenter.setFeccMode(presenter.conferenceService.getCallState().feccModeEnabled);
		// getCallState is called a second time here rather than reusing the first result.
		presenter.setControlsVisible(presenter.conferenceService.getCallState().controlsVisible);
	}

	RefreshStateRunnable(ConferenceServicePresenter presenter)
	{
		this.presenter = presenter;
	}
}

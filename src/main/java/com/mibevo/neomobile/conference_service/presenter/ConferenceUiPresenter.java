/*
 * Call-screen presenter that hands nearly every action to a ConferencePresenter. The constructor
 * builds that presenter as a ConferenceServicePresenter whose members are injected through the
 * application component. It makes only two decisions itself: fecc mode comes from the controller's
 * isInCall, and the PIN control is enabled from the typed length. view is public and never
 * assigned here, so it must be set before onPinCodeChanged.
 */
package com.mibevo.neomobile.conference_service.presenter;

import static com.mibevo.neomobile.util.LogUtils.debug;
import static com.mibevo.neomobile.util.LogUtils.verbose;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.call.CallManager;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.conference_ui.ConferenceUiView;

public final class ConferenceUiPresenter
{
	public ConferenceUiView view;

	public ConferencePresenter service;

	public final RoomCallbackManager mediaState = RoomManagerProvider.getInstance();

	/**
	 * Fetched once from ClientProvider at construction; checkFeccMode asks it whether a call is in
	 * progress.
	 */
	public final ConferenceController stateModel = ClientProvider.getInstance();

	public CallManager settings;

	private final ClientSession feccSettings = StateProvider.getInstance();

	public ConferenceUiPresenter()
	{
		ConferenceServicePresenter serviceImpl = new ConferenceServicePresenter();
		// Injection runs before the instance is stored in service, so no delegated call sees it
		// uninjected.
		MibevoApplication.getComponent().inject(serviceImpl);
		this.service = serviceImpl;
	}

	public final void onStart()
	{
		// Same delegation as joinConference, without its entry and exit logs.
		service.joinConference();
	}

	public final void joinConference()
	{
		debug("ConferenceUIPresenter", ">> joinConference");

		service.joinConference();

		debug("ConferenceUIPresenter", "<< joinConference");
	}

	public final void endCall()
	{
		debug("ConferenceUIPresenter", "endCall");
		service.hangUp();
	}

	public final boolean checkFeccMode()
	{
		debug("ConferenceUIPresenter", ">> checkFECCMode");

		boolean feccMode = stateModel.isInCall();
		service.setFeccMode(feccMode);

		debug("ConferenceUIPresenter", "checkFECCMode, mFECCMode [" + feccMode + "]");
		// The result is read back from the service instead of returning feccMode, so the service
		// decides the final value.
		return service.isFeccEnabled();
	}

	public final void cleanupAndExit()
	{
		verbose("ConferenceUIPresenter", "cleanupAndExit");
		service.cleanup();
	}

	public final void setControlsVisible(boolean visible)
	{
		verbose("ConferenceUIPresenter", "onConferenceControlsShown");
		service.setControlsVisible(visible);
	}

	public final void onPinCodeChanged(int length)
	{
		debug("ConferenceUIPresenter", "onPinCodeTextChanged");
		// A length of 0 disables the control and 4 enables it; a negative length would also
		// disable it.
		view.setPinEnabled(length > 0);
	}

	/** Called when the call screen closes after the call: the call's service stops, its notification with it. */
	public final void release()
	{
		debug("ConferenceUIPresenter", "release");
		service.stopService();
	}

	public final void exitSnapshot()
	{
		debug("ConferenceUIPresenter", "exitSnapshot");
		service.exitSnapshot();
	}
}

/*
 * Groups the text, controller, log-level builder and conference callbacks used around a message;
 * each field is public and mutable.
 */
package com.mibevo.neomobile.message;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.conference_service.presenter.ConferenceCallbacks;
import com.mibevo.neomobile.logging.LogLevelConfigBuilder;

public final class MessageComponents {
	public String text = "";
	/**
	 * Captured from the ClientProvider singleton when the instance is created, not looked up on
	 * each use.
	 */
	public ConferenceController settings = ClientProvider.getInstance();
	public LogLevelConfigBuilder messageBuffer = new LogLevelConfigBuilder();
	public ConferenceCallbacks conferenceHandle;

	public MessageComponents(ConferenceCallbacks conferenceHandle) {
		this.conferenceHandle = conferenceHandle;
	}
}

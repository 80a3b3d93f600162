/*
 * Contract for switching a call to audio-only mode, either by user request or by automatic
 * triggers, and for reporting the current state and the reason for it.
 */
package com.mibevo.neomobile.conference_service.monitoring;

public interface ResourceAwarenessManager {
	
	void activateBatterySaver();
	void deactivateBatterySaver();
	void setListener(ResourceAwarenessListener listener);

	ActivationState getState();
	ActivationReason getReason();

	void onCallStarted(boolean isVoiceOnly);
	void destroy();

	public static enum ActivationState {
		ACTIVATED, 
		DEACTIVATED
	}
	
	/**
	 * Holds the reason for the latest change; it stays NONE until something activates audio-only
	 * mode.
	 */
	public static enum ActivationReason {
		NONE,
		INITIAL_USER_ACTION, 
		USER_ACTION, 
		BATTERY_ACTION, 
		NETWORK_ACTION
	}
}

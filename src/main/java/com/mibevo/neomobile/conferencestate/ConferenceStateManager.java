/*
 * Reports whether the conference service is running and whether the outgoing or incoming call
 * screen may be resumed. The service check queries ActivityManager on every call. The two flags
 * are plain per-instance fields: onOutgoingCallStarted sets the outgoing flag, and the incoming
 * flag has no setter in this class.
 */
package com.mibevo.neomobile.conferencestate;

import android.app.ActivityManager;
import android.content.Context;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.util.LogUtils;

public final class ConferenceStateManager {
	private Context context;

	public boolean incomingCallScreenResumable;

	public boolean outgoingCallScreenResumable;

	/**
	 * Package-private, so ConferenceStateManagerFactory in the same package builds it.
	 */
	ConferenceStateManager(Context context) {
		this.context = context;
	}

	public final boolean isConferenceServiceRunning() {
		LogUtils.debug("ConferenceStateManager", "isServiceRunning");
		boolean isConferenceServiceRunning = false;
		// Integer.MAX_VALUE asks for every running service the system reports, and the match
		// compares fully qualified class names.
		for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
			if (ConferenceService.class.getName().equals(serviceInfo.service.getClassName())) {
				LogUtils.debug("ConferenceStateManager", "isServiceRunning true");
				isConferenceServiceRunning = true;
				break;
			}
		}

		if (!isConferenceServiceRunning) {
			LogUtils.debug("ConferenceStateManager", "isServiceRunning false");
		}

		LogUtils.debug("ConferenceStateManager", "isConferenceServiceRunning " + isConferenceServiceRunning);
		return isConferenceServiceRunning;
	}

	public final void onOutgoingCallStarted() {
		LogUtils.debug("ConferenceStateManager", "onOutgoingCallStarted");
		// No code in this class clears the flag, so it stays true for this instance once set.
		outgoingCallScreenResumable = true;
	}

	public final boolean isOutgoingCallScreenResumable() {
		LogUtils.debug("ConferenceStateManager", "isOutgoingCallScreenHaveToBeResumed[" + outgoingCallScreenResumable + "]");
		return outgoingCallScreenResumable;
	}

	public final boolean isIncomingCallScreenResumable() {
		LogUtils.debug("ConferenceStateManager", "isIncomingCallScreenHaveToBeResumed[" + incomingCallScreenResumable + "]");
		return incomingCallScreenResumable;
	}

}

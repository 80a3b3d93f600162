package com.mibevo.neomobile.settings;

import com.mibevo.neomobile.session.ClientSession;

/**
 * Per-user boolean preferences. Implementations may let one setting override others, as
 * voice-content-only does in SharedPreferencesUserSettings.
 */
public interface UserSettings {

	/**
	 * Set Voice Content Only (immersive voice) option.
	 *
	 * @param always - true - request always immersive voice connection
	 *               -  false - do not request always immersive voice connection
	 */
	void setVoiceContentOnlyAlwaysActive(boolean always);

	/**
	 * @return true if always immersive voice connection is requested
	 */
	boolean isVoiceContentOnlyAlwaysActive();

	/**
	 * Set the value if app should use platform battery saving mode.
	 */
	void setUsePlatformBatterySavingMode(boolean use);

	/**
	 * @return true if app should use platform battery saving mode
	 */
	boolean shouldUsePlatformBatterySavingMode();

	/**
	 * Set the value if app should limit data if on cellular network
	 */
	void setLimitForCellularData(boolean limit);

	/**
	 * @return true if app should limit data if on cellular network
	 */
	boolean shouldLimitForCellularData();

	/**
	 * @return true if camera should be muted by default
	 */
	boolean getCameraMuteDefaultState();

	/**
	 * Set the value if camera should be muted by default
	 */
	void setCameraMutedByDefault(boolean muted);

	boolean getMicrophoneMuteDefaultState();

	void setMicrophoneMutedByDefault(boolean muted);

	boolean getAutoAnswerDefaultState();

	void setAutoAnswerByDefault(boolean autoAnswerEnabled);

	/**
	 * Takes the tenant's capabilities because the answer depends on both the user's choice and
	 * what the tenant allows.
	 */
	boolean isPersonalRoomAllowed(ClientSession.TenantCapabilities tenantCapabilities);

	void setUseMeetingPersonalRoom(boolean use);

	boolean getUseScheduledMeetingPin();

	void setUseScheduledMeetingPin(boolean use);
}

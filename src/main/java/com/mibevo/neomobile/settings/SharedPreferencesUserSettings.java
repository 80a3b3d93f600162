/*
 * Keeps the user's call and meeting preferences as booleans in a private SharedPreferences file
 * named by the caller, and every key absent from the file reads as false. The voice-content-only
 * flag overrides other settings. While it is true, the setters for battery saving, cellular limit
 * and camera mute return without writing. The matching getters return fixed values (false, false,
 * true) without reading the file. Values stored earlier are left untouched and show again once the
 * flag is cleared. Microphone, auto-answer and meeting settings ignore the flag.
 */
package com.mibevo.neomobile.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;

public final class SharedPreferencesUserSettings implements UserSettings {

	/**
	 * Opened once in the constructor; every key of this class lives in this one file.
	 */
	private final SharedPreferences prefs;

	public SharedPreferencesUserSettings(Context context, String settingName) {
		// MODE_PRIVATE limits the file to this app. Two instances built with the same settingName
		// share the same underlying file.
		prefs = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);
		// Logs the whole stored map at verbose level on each construction.
		LogUtils.verbose("SharedPreferencesUserSettings", "SharedPreferencesUserSettings settingName[" + settingName + "], " + prefs.getAll());
	}

	@Override
	public void setVoiceContentOnlyAlwaysActive(boolean always) {
		LogUtils.debug("SharedPreferencesUserSettings", "setVoiceContentOnlyAlwaysActive, active[" + always + "]");
		// apply() updates the in-memory map at once and writes to disk in the background, so a
		// following read already sees the new value.
		prefs.edit().putBoolean(VOICE_CONTENT_ALWAYS_ACTIVE, always).apply();
	}

	@Override
	public boolean isVoiceContentOnlyAlwaysActive() {
		boolean isAlwaysActive = prefs.getBoolean(VOICE_CONTENT_ALWAYS_ACTIVE, false);
		LogUtils.debug("SharedPreferencesUserSettings", "isVoiceContentOnlyAlwaysActive, isAlwaysActive[" + isAlwaysActive + "]");
		return isAlwaysActive;
	}

	@Override
	public void setUsePlatformBatterySavingMode(boolean use) {
		// A write made while voice mode is on is dropped silently. For example, calling
		// setUsePlatformBatterySavingMode(true) then keeps whatever was stored before.
		if (isVoiceContentOnlyAlwaysActive()) {
			LogUtils.verbose("SharedPreferencesUserSettings", "setUsePlatformBatterySavingMode, skip changing setting, voice mode active");
			return;
		}

		LogUtils.debug("SharedPreferencesUserSettings", "setUsePlatformBatterySavingMode, use[" + use + "]");
		prefs.edit().putBoolean(USE_PLATFORM_BATTERY_SAVING, use).apply();
	}

	@Override
	public boolean shouldUsePlatformBatterySavingMode() {
		if (isVoiceContentOnlyAlwaysActive()) {
			LogUtils.verbose("SharedPreferencesUserSettings", "shouldUsePlatformBatterySavingMode, skip voice mode active, return default");
			// Returns false regardless of the stored value while voice mode is on.
			return false;
		}
		boolean shouldUse = prefs.getBoolean(USE_PLATFORM_BATTERY_SAVING, false);
		LogUtils.debug("SharedPreferencesUserSettings", "shouldUsePlatformBatterySavingMode, shouldUse[" + shouldUse + "]");

		return shouldUse;
	}

	@Override
	public void setLimitForCellularData(boolean limit) {
		if (isVoiceContentOnlyAlwaysActive()) {
			LogUtils.verbose("SharedPreferencesUserSettings", "setLimitForCellularData, skip changing setting, voice mode active");
			return;
		}
		LogUtils.debug("SharedPreferencesUserSettings", "setLimitForCellularData, limit[" + limit + "]");
		prefs.edit().putBoolean(LIMIT_FOR_CELLULAR_DATA, limit).apply();
	}

	@Override
	public boolean shouldLimitForCellularData() {
		if (isVoiceContentOnlyAlwaysActive()) {
			LogUtils.verbose("SharedPreferencesUserSettings", "shouldLimitForCellularData, skip voice mode active, return default");
			return false;
		}

		boolean shouldLimit = prefs.getBoolean(LIMIT_FOR_CELLULAR_DATA, false);
		LogUtils.debug("SharedPreferencesUserSettings", "shouldLimitForCellularData, shouldLimit[" + shouldLimit + "]");

		return shouldLimit;
	}

	@Override
	public boolean getCameraMuteDefaultState() {
		if (isVoiceContentOnlyAlwaysActive()) {
			LogUtils.verbose("SharedPreferencesUserSettings", "getCameraMuteDefaultState, skip changing setting, voice mode active");
			// While voice mode is on, the camera always starts muted, whatever the stored choice.
			return true;
		}
		boolean cameraMuted = prefs.getBoolean(CAMERA_MUTE_DEFAULT_STATE, false);
		LogUtils.verbose("SharedPreferencesUserSettings", "getCameraMuteDefaultState cameraMuted[" + cameraMuted + "]");
		return cameraMuted;
	}

	@Override
	public void setCameraMutedByDefault(boolean muted) {
		if (isVoiceContentOnlyAlwaysActive()) {
			LogUtils.verbose("SharedPreferencesUserSettings", "setCameraMutedByDefault, skip changing setting, voice mode active");
			return;
		}
		LogUtils.verbose("SharedPreferencesUserSettings", "setCameraMutedByDefault muted[" + muted + "]");
		prefs.edit().putBoolean(CAMERA_MUTE_DEFAULT_STATE, muted).apply();
	}

	/**
	 * Unlike the camera default, the microphone default is not affected by voice mode.
	 */
	@Override
	public boolean getMicrophoneMuteDefaultState() {
		boolean micMuted = prefs.getBoolean(MICROPHONE_MUTE_DEFAULT_STATE, false);
		LogUtils.verbose("SharedPreferencesUserSettings", "getCameraMuteDefaultState micMuted[" + micMuted + "]");
		return micMuted;
	}

	@Override
	public void setMicrophoneMutedByDefault(boolean muted) {
		LogUtils.verbose("SharedPreferencesUserSettings", "setMicrophoneMutedByDefault muted[" + muted + "]");
		prefs.edit().putBoolean(MICROPHONE_MUTE_DEFAULT_STATE, muted).apply();
	}

	/**
	 * Also independent of voice mode; false until set.
	 */
	@Override
	public boolean getAutoAnswerDefaultState() {
        boolean autoAnswerEnabled = prefs.getBoolean(AUTOANSWER_ENABLED_DEFAULT_STATE, false);
        LogUtils.verbose("SharedPreferencesUserSettings", "getAutoAnswerDefaultState, autoAnswerEnabled[" + autoAnswerEnabled + "]");
        return autoAnswerEnabled;
	}

	@Override
	public void setAutoAnswerByDefault(boolean autoAnswerEnabled) {
        LogUtils.verbose("SharedPreferencesUserSettings", "setAutoAnswerByDefault autoAnswerEnabled[" + autoAnswerEnabled + "]");
        prefs.edit().putBoolean(AUTOANSWER_ENABLED_DEFAULT_STATE, autoAnswerEnabled).apply();
    }

	@Override
	public void setUseMeetingPersonalRoom(boolean use) {
		LogUtils.debug("SharedPreferencesUserSettings", "setUseMeetingPersonalRoom, use[" + use + "]");
		// The separate edit, put and apply steps behave the same as the chained form used
		// elsewhere.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(MEETINGS_USE_PERSONAL_ROOM, use);
		editor.apply();
	}

	/**
	 * Example: stored choice false, personal rooms enabled, scheduled rooms disabled gives true
	 * through the second operand. Stored choice true, personal rooms disabled, scheduled rooms
	 * enabled gives false. A null tenantCapabilities always throws, because whichever branch runs
	 * dereferences it.
	 */
	@Override
	public boolean isPersonalRoomAllowed(ClientSession.TenantCapabilities tenantCapabilities) {
		// Personal room when chosen by the user and enabled for the tenant, or when scheduled rooms are unavailable
		return (prefs.getBoolean(MEETINGS_USE_PERSONAL_ROOM, false) && tenantCapabilities.isPersonalRoomEnabled) || !tenantCapabilities.isScheduledRoomEnabled;
	}

	@Override
	public void setUseScheduledMeetingPin(boolean use) {
		LogUtils.debug("SharedPreferencesUserSettings", "setUseScheduledMeetingPin, use[" + use + "]");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(MEETINGS_ADD_ROOM_PIN, use);
		editor.apply();
	}

	@Override
	public boolean getUseScheduledMeetingPin() {
		// False when never set.
		return prefs.getBoolean(MEETINGS_ADD_ROOM_PIN, false);
	}

	/**
	 * These strings are the keys stored on the device, so changing a value orphans data already
	 * saved under the old key.
	 */
	private static final String USE_PLATFORM_BATTERY_SAVING = "USE_PLATFORM_BATTERY_SAVING";
	private static final String VOICE_CONTENT_ALWAYS_ACTIVE = "VOICE_CONTENT_ALWAYS_ACTIVE";
	private static final String LIMIT_FOR_CELLULAR_DATA = "LIMIT_FOR_CELLULAR_DATA";
	private static final String CAMERA_MUTE_DEFAULT_STATE = "CAMERA_MUTE_DEFAULT_STATE";
	private static final String MICROPHONE_MUTE_DEFAULT_STATE = "MICROPHONE_MUTE_DEFAULT_STATE";
    private static final String AUTOANSWER_ENABLED_DEFAULT_STATE = "AUTOANSWER_ENABLED_DEFAULT_STATE";
	private static final String MEETINGS_USE_PERSONAL_ROOM = "MEETINGS_USE_PERSONAL_ROOM";
	private static final String MEETINGS_ADD_ROOM_PIN = "MEETINGS_ADD_ROOM_PIN";

}

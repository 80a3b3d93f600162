/*
 * Supplies the base hooks: no delay, MODE_IN_COMMUNICATION when Bluetooth connects and MODE_NORMAL
 * when it disconnects.
 */
package com.mibevo.neomobile.audio.device;

import android.media.AudioManager;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Default communication between device and application
 */
public class DefaultDeviceCommunicator extends DeviceCommunicator
{
	protected final static String LOG_TAG = "DefaultDeviceCommunicator";

	@Override
	void addDelay()
	{
		LogUtils.debug(LOG_TAG, "addDelay, no delay");

	}

	/**
	 * The mode hooks are final, so a subclass such as the delayed Bluetooth variant can change
	 * only addDelay.
	 */
	@Override
	final void setAudioModeOnBluetoothConnected(AudioManager audioManager)
	{
		LogUtils.debug(LOG_TAG, "setAudioModeOnBluetoothConnected, set mode to MODE_IN_COMMUNICATION");
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

	}

	@Override
	final void setAudioModeOnBluetoothDisconnected(AudioManager audioManager)
	{
		LogUtils.debug(LOG_TAG, "setAudioModeOnBluetoothConnected, set mode to MODE_NORMAL");
		audioManager.setMode(AudioManager.MODE_NORMAL);

	}
}

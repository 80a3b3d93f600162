/*
 * Makes startBluetoothCommunication and stopBluetoothCommunication toggle only SCO and the
 * speakerphone, since all three hooks just log. Whatever audio mode the AudioManager already has
 * stays in place.
 */
package com.mibevo.neomobile.audio.device;

import android.media.AudioManager;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Adds no delay and leaves the audio mode unchanged when Bluetooth connects or disconnects.
 */
public final class SamsungDeviceCommunicator extends DeviceCommunicator
{
	protected final static String LOG_TAG = "SamsungDeviceCommunicator";

	@Override
	final void addDelay()
	{
		LogUtils.debug(LOG_TAG, "addDelay, no delay");
	}

	/**
	 * Unlike DefaultDeviceCommunicator, this hook does not call setMode with
	 * MODE_IN_COMMUNICATION.
	 */
	@Override
	final void setAudioModeOnBluetoothConnected(AudioManager audioManager)
	{
		LogUtils.debug(LOG_TAG, "sleep, mode is not set on bluetooth connection");
	}

	@Override
	final void setAudioModeOnBluetoothDisconnected(AudioManager audioManager)
	{
		LogUtils.debug(LOG_TAG, "sleep, mode is not set on bluetooth disconnection");
	}
}

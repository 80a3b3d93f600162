/*
 * Tracks the active audio route in mode and switches an AudioManager between Bluetooth SCO, wired
 * headset and speakerphone. The public start and stop methods are final and fix the order of
 * AudioManager calls. Subclasses change only three hooks: a wait before Bluetooth setup, and the
 * audio mode set on Bluetooth connect and on disconnect. Each start method returns at once when
 * its route is already the current mode.
 */
package com.mibevo.neomobile.audio.device;

import android.media.AudioManager;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Abstract class responsible for communication manipulation between any Android device and the application.
 */
public abstract class DeviceCommunicator
{
	protected final static String LOG_TAG = "DeviceCommunicator";

	private final static int BLUETOOTH_CONNECTED = 1;
	private final static int HEADSET_CONNECTED = 2;
	private final static int NO_CONNECTED = 0;

	public int mode = NO_CONNECTED;
	/**
	 * Must be assigned before the first start or stop call, because the methods use it without a
	 * null check.
	 */
	public AudioManager audioManager = null;

	DeviceCommunicator()
	{
	}

	public final void startBluetoothCommunication()
	{
		LogUtils.debug(LOG_TAG, ">> onStartBluetoothCommunication, mode[" + this.mode + "]");

		if (mode == BLUETOOTH_CONNECTED)
		{
			return;
		}

		// Runs before any SCO call, so a subclass's wait delays the whole Bluetooth setup on the
		// calling thread.
		addDelay();

		audioManager.setBluetoothScoOn(true);
		setAudioModeOnBluetoothConnected(audioManager);
		audioManager.startBluetoothSco();
		audioManager.setSpeakerphoneOn(false);
		mode = BLUETOOTH_CONNECTED;
	}

	public final void stopBluetoothCommunication()
	{
		LogUtils.debug(LOG_TAG, "onStopBluetoothCommunication, mode[" + this.mode + "]");

		// SCO is switched off even when mode is not Bluetooth; only the speakerphone and
		// audio-mode restore below depends on mode.
		audioManager.setBluetoothScoOn(false);
		audioManager.stopBluetoothSco();

		if (mode != BLUETOOTH_CONNECTED)
		{
			return;
		}
		audioManager.setSpeakerphoneOn(true);
		setAudioModeOnBluetoothDisconnected(audioManager);
		mode = NO_CONNECTED;
	}

	public final void startHeadsetCommunication()
	{
		LogUtils.debug(LOG_TAG, "onStartHeadsetCommunication, mode[" + this.mode + "]");

		if (mode == HEADSET_CONNECTED)
		{
			return;
		}

		// Coming from Bluetooth, SCO is not stopped here; mode simply becomes HEADSET_CONNECTED.
		audioManager.setWiredHeadsetOn(true);
		audioManager.setSpeakerphoneOn(false);
		mode = HEADSET_CONNECTED;

		LogUtils.debug(LOG_TAG, "<< onStartHeadsetCommunication");
	}

	public final void stopHeadsetCommunication()
	{
		LogUtils.debug(LOG_TAG, "onStopHeadsetCommunication, mode[" + this.mode + "]");

		// While Bluetooth is active, a headset stop does nothing and leaves the speakerphone off.
		// In any other mode, including NO_CONNECTED, it resets the route.
		if (mode == BLUETOOTH_CONNECTED)
		{
			return;
		}
		audioManager.setWiredHeadsetOn(false);
		audioManager.setSpeakerphoneOn(true);
		mode = NO_CONNECTED;
	}


	abstract void addDelay();

	abstract void setAudioModeOnBluetoothConnected(AudioManager audioManager);

	abstract void setAudioModeOnBluetoothDisconnected(AudioManager audioManager);
}

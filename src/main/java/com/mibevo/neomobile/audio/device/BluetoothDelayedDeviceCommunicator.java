/*
 * Delays Bluetooth audio setup by three seconds (3 * 1000 = 3000 ms) before the SCO calls in
 * startBluetoothCommunication. It blocks the calling thread and otherwise keeps
 * DefaultDeviceCommunicator's audio-mode behavior.
 */
package com.mibevo.neomobile.audio.device;

import com.mibevo.neomobile.util.LogUtils;

/**
 * Waits before configuring Bluetooth audio.
 */
public final class BluetoothDelayedDeviceCommunicator extends DefaultDeviceCommunicator
{
	protected final static String LOG_TAG = "BluetoothDelayedDeviceCommunicator";

	@Override
	final void addDelay()
	{
		int delay = 3 * 1000;
		LogUtils.debug(LOG_TAG, ">> sleep, delay=" + delay);
		try
		{
			Thread.sleep(delay);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		LogUtils.debug(LOG_TAG, "<< sleep");

	}
}

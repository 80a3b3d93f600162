/*
 * Joins a call, sends the system broadcasts for a wired headset plug and then a Bluetooth headset
 * connection, and then moves the phone's call state through the TelephonyManager shadow. After
 * each event the main looper is idled and the result is read from AudioManager or from Portal's
 * microphone state. The steps build on each other: the Bluetooth check runs with the wired headset
 * still plugged in.
 */
package com.mibevo.neomobile.features.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a call, a plugged headset and then a Bluetooth headset take the audio; a phone call mutes the call until it ends. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    @Test
    public void headsetsTakeTheAudioAndPhoneCallMutesTheCall() throws Exception {
        CallScreenRig call = new CallScreenRig();
        call.join("room-alice");
        Application app = call.activity.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // A HEADSET_PLUG broadcast with state 1 reports a plugged headset; the app has to route
        // audio to it and turn the speakerphone off.
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        CallScreenRig.idle();
        assertTrue(audio.isWiredHeadsetOn());
        assertFalse(audio.isSpeakerphoneOn());

        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_CONNECTED)
                .putExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, BluetoothHeadset.STATE_DISCONNECTED));
        CallScreenRig.idle();
        assertTrue(audio.isBluetoothScoOn());
        // Bluetooth audio is expected over SCO, with the audio mode set to in-communication.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // OFFHOOK means a phone call is active and must pause the call's microphones; IDLE
        // afterwards means the phone call ended, which must resume them.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        CallScreenRig.idle();
        assertTrue(Portal.microphonesPaused());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        CallScreenRig.idle();
        assertFalse(Portal.microphonesPaused());
    }
}

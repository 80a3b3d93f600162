/*
 * Reacts to phone-call state changes during a room for the BluetoothManager that registered it in
 * roomEntered. Each callback stores the state in the manager's callState. The idle and off-hook
 * states then call the manager's ConferenceController, each call guarded by isLocalCameraSelected;
 * ringing and other states only log.
 */
package com.mibevo.neomobile.features.bluetooth;

import android.telephony.PhoneStateListener;

import com.mibevo.neomobile.util.LogUtils;

final class CallStateListener extends PhoneStateListener {
    final BluetoothManager bluetoothManager;

    CallStateListener(BluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    @Override // android.telephony.PhoneStateListener
    public final void onCallStateChanged(int state, String str) {
        super.onCallStateChanged(state, str);
        // Stored before the switch, so the latest state is recorded even for values that trigger
        // nothing.
        this.bluetoothManager.callState = state;
        switch (state) {
            case 0:
                LogUtils.debug("BluetoothManager", "CALL_STATE_IDLE, mBluetoothDeviceIsConnectedToAndroidDevice " + this.bluetoothManager.bluetoothDeviceConnected);
                // On idle, startVideo and then pauseVideo run in that order. The guard is re-read
                // before each call, so the second call sees any change the first one made.
                if (this.bluetoothManager.audioController.isLocalCameraSelected()) {
                    this.bluetoothManager.audioController.startVideo();
                }
                LogUtils.debug("BluetoothManager", "unmuteDefaultSpeaker, isInitialized " + this.bluetoothManager.audioController.isLocalCameraSelected());
                if (this.bluetoothManager.audioController.isLocalCameraSelected()) {
                    this.bluetoothManager.audioController.pauseVideo();
                }
                return;
            case 1:
                LogUtils.debug("BluetoothManager", "CALL_STATE_RINGING");
                return;
            case 2:
                LogUtils.debug("BluetoothManager", "CALL_STATE_OFFHOOK");
                LogUtils.debug("BluetoothManager", "muteAllMics, isInitialized " + this.bluetoothManager.audioController.isLocalCameraSelected());
                // On off-hook, the same re-read guard precedes disconnect and then resumeVideo.
                if (this.bluetoothManager.audioController.isLocalCameraSelected()) {
                    this.bluetoothManager.audioController.disconnect();
                }
                LogUtils.debug("BluetoothManager", "muteAllSpeakers, isInitialized " + this.bluetoothManager.audioController.isLocalCameraSelected());
                if (this.bluetoothManager.audioController.isLocalCameraSelected()) {
                    this.bluetoothManager.audioController.resumeVideo();
                }
                return;
            default:
                return;
        }
    }
}

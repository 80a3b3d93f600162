package com.mibevo.neomobile.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.camera.EndpointEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Microphone and camera toggles reach the engine stand-in and come back as UI states. */
@RunWith(RobolectricTestRunner.class)
public class CallManagerImplTest {

    @Test
    public void muteAndUnmuteReachTheEngine() throws Exception {
        ConferenceRig rig = new ConferenceRig("alice", "alice-pass");
        EndpointEventHandler engine = rig.controller.callbacks;
        List<String> ui = new ArrayList<>();
        CallManagerImpl calls = new CallManagerImpl(rig.controller, rig.rooms, null);
        calls.setListener(new CallManager.CallManagerListener() {
            public void onLocalMicrophoneStateUpdated(int s) { }
            public void onLocalCameraStateUpdated(int s) { }
            public void onAdminMicrophoneStateUpdated(int s, boolean remote) { }
            public void onAdminCameraStateUpdated(int s, boolean remote) { }
            public void updateMicrophoneUIState(int s, boolean canModerate) { ui.add("mic " + s); }
            public void updateCameraUIState(int s, boolean canModerate) { ui.add("camera " + s); }
        });

        calls.unmuteCamera();
        ConferenceRig.idle();
        assertTrue(engine.selectedCamera.hasCamera());

        calls.muteMicrophone();
        calls.muteCamera();
        ConferenceRig.idle();
        assertFalse(engine.selectedCamera.hasCamera());
        for (LocalMicrophone mic : engine.localMicrophones) assertTrue(mic.isPaused());

        calls.unmuteMicrophone();
        for (LocalMicrophone mic : engine.localMicrophones) assertFalse(mic.isPaused());

        // Voice-only mode keeps the camera off until it ends.
        calls.enableAudioOnlyMode();
        calls.unmuteCamera();
        ConferenceRig.idle();
        assertFalse(engine.selectedCamera.hasCamera());
        calls.disableAudioOnlyMode();
        ConferenceRig.idle();
        assertTrue(engine.selectedCamera.hasCamera());

        assertEquals(Arrays.asList("camera 0", "mic 1", "camera 1", "mic 0", "camera 1", "camera 0", "camera 0"), ui);
    }
}

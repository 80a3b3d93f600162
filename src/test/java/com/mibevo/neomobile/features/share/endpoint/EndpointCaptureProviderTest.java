/*
 * Runs the capture start and stop tasks for an EndpointCaptureProvider on its own callback
 * executor, waiting on each future, and reads its started flag. Start completes asynchronously, so
 * the flag is polled up to 50 times with 20 ms sleeps, about one second, idling the looper between
 * polls.
 */
package com.mibevo.neomobile.features.share.endpoint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.features.InRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting a screen share selects the app's virtual window share in the call; stopping deselects it. */
@RunWith(RobolectricTestRunner.class)
public class EndpointCaptureProviderTest {

    @Test
    public void shareStartsAndStops() throws Exception {
        InRoom call = new InRoom();
        EndpointCaptureProvider share = new EndpointCaptureProvider(call.rig.controller);

        share.callbackExecutor.submit(new CaptureStartTask(share)).get();
        for (int i = 0; i < 50 && !share.started; i++) {
            ConferenceRig.idle();
            Thread.sleep(20);
        }
        assertTrue(share.started);

        share.callbackExecutor.submit(new CaptureStopTask(share)).get();
        ConferenceRig.idle();
        assertFalse(share.started);
    }
}

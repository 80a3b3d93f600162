package com.mibevo.neomobile.conference_ui.reconnection;

import android.content.Intent;
import android.os.Looper;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A network drop during a call shows the reconnecting screen; its delayed retries bring the call back once the
 * network is, and when they run out the main screen is given the call to rejoin.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectionTest {

    /**
     * Returns null once the reconnecting screen is removed, which tests read as the call being
     * back.
     */
    private static ReconnectionFragment reconnecting(ConferenceActivity activity) {
        return (ReconnectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reconnect_fragment_container);
    }

    /**
     * Lets up to a minute pass, a second at a time, until done: the retries wait on a thread of their own and
     * the stand-in answers them after a round trip, so each step also gives them a moment of real time.
     */
    private static void retryUntil(BooleanSupplier done) throws InterruptedException {
        // Sixty 1 s steps cap the wait at one minute of looper time. The 30 ms real sleeps add up
        // to at most 1.8 s of wall time.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        // A final idle runs work posted by the last step before the caller asserts.
        CallScreenRig.idle();
    }

    @Test
    public void droppedCallReconnectsAfterRetries() throws Exception {
        CallScreenRig rig = new CallScreenRig();
        ConferenceActivity activity = rig.join("room-alice");
        assertTrue(CallScreenRig.inCall(activity));

        Portal.networkLost("room-alice");
        CallScreenRig.idle();
        // A non-null view means the fragment is attached and its view created.
        assertNotNull(reconnecting(activity).getView());

        // The first retry (3-5 s later) finds the network still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds covers the 3-5 s window of the first retry.
        LoginTestSupport.settle();
        assertNotNull(reconnecting(activity));

        // A later one gets the media back.
        Portal.networkRestored();
        // The network is restored before waiting, so a later retry can succeed.
        retryUntil(() -> reconnecting(activity) == null);
        assertNull(reconnecting(activity));
        assertTrue(CallScreenRig.inCall(activity));
        // The call screen must stay open after a successful reconnect.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void retriesRunOutAndMainOffersToRejoin() throws Exception {
        CallScreenRig rig = new CallScreenRig();
        ConferenceActivity activity = rig.join("room-alice");
        // Muting before the drop lets the test check that the rejoin carries the muted state.
        CallScreenRig.click(activity.findViewById(R.id.microphone_button));
        Portal.networkLost("room-alice");
        CallScreenRig.idle();
        // Three retries, 3-5 s, 6-10 s and 18-21 s apart, all find the network down.
        retryUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The three waits add up to at most 5 + 10 + 21 = 36 s, within the 60 s cap of retryUntil.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The rejoin intent travels inside the main intent as a parcelable extra. The key literals
        // must match the ones the app uses.
        Intent rejoin = main.getParcelableExtra("EXTRAS_RECONNECT_FAILURE_INTENT");
        assertEquals("room-alice", rejoin.getStringExtra("EXTRAS_ROOM_ID_KEY"));
        // The rejoin starts muted, as the call was when it failed.
        assertTrue(rejoin.getBooleanExtra("EXTRAS_IS_MIC_MUTED_KEY", false));
        // Once the retries are spent, Alice is no longer in the room and the call service is gone.
        assertFalse(Portal.participantsOf("room-alice").contains("alice"));
        assertTrue(rig.serviceGoneAfterCall());
    }
}

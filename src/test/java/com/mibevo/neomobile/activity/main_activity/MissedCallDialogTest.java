/*
 * Checks the missed-call dialog on the main screen through calls raised on the Portal shadow. Two
 * cases lead to it: a call left unanswered until it stops ringing, and a second call arriving
 * while another still rings. The missed-call fragment is found by its tag. Its Call back button is
 * expected to start a contact call in DirectCallActivity and remove the fragment. setUp gives the
 * ring-back tone a one-second length.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.stubs.shadows.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/** An unanswered call, or one while another rings, is rejected and leaves a missed-call dialog on the main screen; "Call back" calls the caller. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallDialogTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
        // The ring-back tone asset plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void missedCallDialogCallsBack() throws Exception {
        // The activity the incoming call launches is taken off the queue at 727, so the later
        // getNextStartedActivity returns the call-back start.
        Portal.incomingCall("room-team", "dave");
        settle();
        shadowOf(rig.activity).getNextStartedActivity();
        // Thirty-one seconds pass unanswered, and the call must stop ringing within that time for
        // the missed-call dialog to appear.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        settle();
        assertFalse(Portal.ringing("room-team"));

        DialogFragment missed = (DialogFragment) rig.activity.getSupportFragmentManager().findFragmentByTag("MISSED_CALL_FRAGMENT_TAG");
        // getRootView reaches the dialog's whole view tree from the call-back button, so the
        // caller name and button are read from one root.
        View dialog = missed.getDialog().findViewById(R.id.call_back).getRootView();
        assertEquals("Dave Diaz", ((TextView) dialog.findViewById(R.id.caller_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.call_back).getVisibility());
        dialog.findViewById(R.id.call_back).performClick();
        settle();

        Intent call = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(DirectCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ACTION_OUTGOING_CONTACT_CALL", call.getAction());
        // The fragment is gone by its tag after the call-back, so calling back also dismisses the
        // dialog.
        assertNull(rig.activity.getSupportFragmentManager().findFragmentByTag("MISSED_CALL_FRAGMENT_TAG"));
    }

    @Test
    public void callWhileAnotherRingsIsMissedAndRejected() throws Exception {
        Portal.incomingCall("room-team", "dave");
        settle();
        // Bob calls while Dave's call still rings: Bob's call is rejected and shown as missed, and
        // Dave's keeps ringing.
        Portal.incomingCall("room-bob", "bob");
        settle();
        DialogFragment missed = (DialogFragment) rig.activity.getSupportFragmentManager().findFragmentByTag("MISSED_CALL_FRAGMENT_TAG");
        assertEquals("Bob Baker", ((TextView) missed.getDialog().findViewById(R.id.caller_name)).getText().toString());
        assertFalse(Portal.ringing("room-bob"));
        assertTrue(Portal.ringing("room-team"));
    }
}

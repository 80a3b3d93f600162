/*
 * Drives one call entry path per test, then checks that the call service reports a running
 * conference and whether the call bar offers DTMF. The direct-call test also ends the call, checks
 * that the main screen is started exactly once, then makes a second call that ends when Dave
 * leaves. The incoming-call test checks that no missed-call fragment appears after the ringing
 * period.
 */
package com.mibevo.neomobile.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.fragment.chat.ChatFragment;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static com.mibevo.neomobile.activity.CallScreenRig.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call screen opens from each screen that starts a call: a guest link, a legacy endpoint, a direct call and an incoming call. */
@RunWith(RobolectricTestRunner.class)
public class CallEntryTest {
    /**
     * Rebuilt before each test; its constructor starts a fresh app process, so no sign-in or call
     * from one test reaches the next.
     */
    private CallScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new CallScreenRig();
    }

    /** Whether the bar offers DTMF once its More button has opened all rows. */
    private static boolean offersDtmf(ConferenceActivity activity) {
        // The helper click lets 400 ms pass before pressing More. DTMF counts as offered only if
        // its button is VISIBLE after the rows open.
        click(activity.findViewById(R.id.more_button));
        return activity.findViewById(R.id.dtmf_button).getVisibility() == View.VISIBLE;
    }

    /** The direct call screen the main screen has started, calling with Dave. */
    private DirectCallActivity directCallScreen() throws Exception {
        // Lets the app's background steps finish so the direct call screen's intent is recorded
        // before it is read.
        LoginTestSupport.settle();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent screen = shadowOf(rig.main.activity).getNextStartedActivity();
        assertEquals(DirectCallActivity.class.getName(), screen.getComponent().getClassName());
        // Granted before the activity is built, so its creation already finds the permission held.
        shadowOf(rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DirectCallActivity call = Robolectric.buildActivity(DirectCallActivity.class, screen).setup().get();
        LoginTestSupport.settle();
        // Outgoing and incoming tests both pass through here, so both expect Dave as the other
        // party.
        assertEquals("Dave Diaz", ((TextView) call.findViewById(R.id.contact_name)).getText().toString());
        return call;
    }

    @Test
    public void guestJoinsByRoomKey() throws Exception {
        ConferenceActivity activity = rig.joinAsGuest();
        assertTrue(activity.presenter.service.isInConference());
        // Alice's room lists two participants once Gina has joined by the link.
        assertEquals(2, Portal.participantsOf("room-alice").size());
        // A guest link call shows no DTMF button.
        assertFalse(offersDtmf(activity));
    }

    @Test
    public void legacyEndpointCallOffersDtmf() throws Exception {
        rig.logIn();
        rig.main.openTab(R.id.contacts_tab);
        // Opens the details of the listed endpoint; their dial-out call button starts the call.
        click(rig.main.endpointRow("Zulu Boardroom Codec"));
        LoginTestSupport.settle();
        click(rig.main.details().getView().findViewById(R.id.dial_out_endpoint_details_call));
        // openStartedBy waits for the main screen to start the call screen, then opens it with the
        // service bound.
        ConferenceActivity activity = rig.openStartedBy(rig.main.activity);
        assertTrue(activity.presenter.service.isInConference());
        // Unlike the guest and direct calls, a legacy endpoint call offers DTMF.
        assertTrue(offersDtmf(activity));
    }

    @Test
    public void directCallOpensWhenTheContactAnswers() throws Exception {
        rig.logIn();
        // The ring-back tone asset plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        rig.main.openTab(R.id.search_tab);
        SearchFragment search = (SearchFragment) rig.main.tab();
        search.searchView.setQuery("dave", false);
        // Moves the main looper's clock 1.6 s forward so the search's delayed query fires before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        LoginTestSupport.settle();
        ListView results = search.getView().findViewById(R.id.search_list_view);
        // Clicks every user row in the results; the name checked in directCallScreen then shows
        // which contact opened.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (results.getAdapter().getItem(i) instanceof UserSearchItem) {
                // Passes a null view; only the position and id reach the list's click listener.
                results.performItemClick(null, i, i);
            }
        }
        LoginTestSupport.settle();
        // Starts the outgoing call from the contact details that the result click opened.
        click(rig.main.details().getView().findViewById(R.id.contact_direct_call));
        DirectCallActivity ringing = directCallScreen();

        // The portal stub answers for Dave, which lets the ringing screen start the call screen.
        Portal.answers("dave");
        ConferenceActivity activity = rig.openStartedBy(ringing);
        assertTrue(activity.presenter.service.isInConference());
        assertFalse(offersDtmf(activity));
        // The call's chat opens under the room's name, which the portal reported on entering.
        click(activity.findViewById(R.id.chat_button));
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.group_chat_frg_frame);
        assertTrue(((TextView) chat.getView().findViewById(R.id.chat_toolbar_title)).getText().length() > 0);

        // End call lands on the main screen once: neither the outgoing call screen nor a call screen starts again.
        click(activity.findViewById(R.id.end_call_button));
        // Ending the call must start MainActivity, and nothing may be started after it.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(rig.serviceGoneAfterCall());
        // Delivers that intent to the existing main screen, as the system does for a single-task
        // activity, then requires that it starts no new screen.
        rig.main.controller.pause().newIntent(back).resume();
        LoginTestSupport.settle();
        assertNull(shadowOf(rig.main.activity).getNextStartedActivity());

        // A second call to Dave rings and opens; Dave hanging up ends it.
        click(rig.main.details().getView().findViewById(R.id.contact_direct_call));
        // The details still open on the main screen start the second call, and the ringing screen
        // is checked for Dave again.
        ringing = directCallScreen();
        Portal.answers("dave");
        activity = rig.openStartedBy(ringing);
        assertTrue(activity.presenter.service.isInConference());
        // The room id is read from the service, because the test never names the direct call's
        // room.
        Portal.participantLeaves(rig.service.getRoomId(), "dave");
        LoginTestSupport.settle();
        // Dave leaving is enough to end the call: the call screen returns to MainActivity and the
        // service goes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rig.serviceGoneAfterCall());
    }

    @Test
    public void incomingCallIsAnsweredIntoTheRoom() throws Exception {
        rig.logIn();
        // An incoming call from Dave into room-team makes the main screen start the ringing
        // screen, which the helper shared with outgoing calls reads.
        Portal.incomingCall("room-team", "dave");
        DirectCallActivity ringing = directCallScreen();
        click(ringing.findViewById(R.id.answer_call));
        ConferenceActivity activity = rig.openStartedBy(ringing);
        assertTrue(activity.presenter.service.isInConference());
        // Answering puts Alice into the caller's room rather than a new one.
        assertTrue(Portal.participantsOf("room-team").contains("alice"));
        // An answered call is not reported missed when its ringing time is up.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertNull(rig.main.activity.getSupportFragmentManager().findFragmentByTag("MISSED_CALL_FRAGMENT_TAG"));
    }
}

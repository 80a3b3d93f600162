package com.mibevo.neomobile.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.fragment.chat.ChatFragment;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mibevo.neomobile.activity.CallScreenRig.click;
import static com.mibevo.neomobile.activity.CallScreenRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The call screen opens from each entry its factories offer: guest, legacy, dial-out, direct and incoming. */
@RunWith(RobolectricTestRunner.class)
public class CallEntryTest {
    private CallScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new CallScreenRig();
    }

    /** Whether the bar offers DTMF once its More button has opened all rows. */
    private static boolean offersDtmf(ConferenceActivity activity) {
        click(activity.findViewById(R.id.more_button));
        return activity.findViewById(R.id.dtmf_button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void guestJoinsByRoomKey() throws Exception {
        ConferenceActivity activity = rig.joinAsGuest();
        assertTrue(activity.presenter.service.isInConference());
        assertEquals(2, Portal.participantsOf("room-alice").size());
        assertFalse(offersDtmf(activity));
    }

    @Test
    public void legacyCallOffersDtmf() {
        rig.enteredByCaller("room-alice");
        ConferenceActivity activity = rig.open(ConferenceActivity.createLegacyIntent(rig.caller, false, false, "room-alice", "endpoint-1", null));
        assertTrue(activity.presenter.service.isInConference());
        assertTrue(offersDtmf(activity));
    }

    @Test
    public void dialOutCallOffersDtmf() {
        rig.enteredByCaller("room-alice");
        ConferenceActivity activity = rig.open(ConferenceActivity.createDialOutIntent(rig.caller, false, false, "room-alice"));
        assertTrue(activity.presenter.service.isInConference());
        assertTrue(offersDtmf(activity));
    }

    @Test
    public void directCallOpens() {
        rig.enteredByCaller("room-alice");
        ConferenceActivity activity = rig.open(ConferenceActivity.createDirectCallIntent(rig.caller, false, false, "room-alice", "bob", null));
        assertTrue(activity.presenter.service.isInConference());
        assertFalse(offersDtmf(activity));
        // The room's earlier chat (Bob's "Hi Alice") is loaded as the call starts.
        View chatButton = activity.findViewById(R.id.chat_button);
        assertTrue(chatButton.isShown());
        click(chatButton);
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.group_chat_frg_frame);
        assertEquals(1, ((RecyclerView) chat.getView().findViewById(R.id.chat_history)).getAdapter().getItemCount());
    }

    @Test
    public void incomingCallIsAcceptedIntoTheRoom() {
        rig.logIn();
        Portal.incomingCall("room-team", "dave");
        idle();
        ConferenceActivity activity = rig.open(ConferenceActivity.createIncomingCallIntent(rig.caller, false, false, "room-team", "dave"));
        assertTrue(activity.presenter.service.isInConference());
        assertTrue(Portal.participantsOf("room-team").contains("alice"));
    }
}

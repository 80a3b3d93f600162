/*
 * Drives a signed-in main screen with intents delivered the way a running activity gets them, and
 * checks where each intent sends it. One intent returns to a room's details on the search tab, one
 * leaves for the guest sign-in, and one raises a connection-lost dialog whose positive button
 * restarts the call. setUp builds the rig and passes the terms dialog, so any dialog or started
 * activity a test inspects comes from the intent it delivers. afterCall builds the extras a
 * returning call carries, and deliver pushes them through pause, newIntent and resume.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.fragment.ErrorDialogFragment;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the main screen does with the intent it gets back after a call or from a guest link. */
@RunWith(RobolectricTestRunner.class)
public class LaunchIntentRoutingTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
        // Both agreement boxes are ticked before Continue is clicked, so the click goes through
        // the gate and not against unticked boxes.
        Dialog terms = ShadowDialog.getLatestDialog(); // the terms gate comes first, see TermsGateTest
        ((CheckBox) terms.findViewById(R.id.terms_user_terms_agree)).setChecked(true);
        ((CheckBox) terms.findViewById(R.id.terms_privacy_policy_agree)).setChecked(true);
        terms.findViewById(R.id.terms_continue).performClick();
        // Anything sign-in or the terms step launched is discarded, so getNextStartedActivity in a
        // test returns only what the delivered intent caused.
        shadowOf(rig.activity).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    /** The activity is brought to the front with the intent (singleTask), then resumes. */
    private void deliver(Intent intent) throws Exception {
        // The order pause, newIntent, resume matches the lifecycle of an activity already on
        // screen that an intent brings to the front; settle then runs the work queued while
        // handling it.
        rig.controller.pause().newIntent(intent).resume();
        settle();
    }

    /**
     * Both extras are set on one Intent; putExtra returns that same Intent, so callers chain a
     * room id or a reconnect intent onto it.
     */
    private Intent afterCall(InitialCallState.CallType type, DetailsFragment.EntranceReason reason) {
        return new Intent(rig.activity, MainActivity.class)
                .putExtra(MainActivityRouter.EXTRAS_CONFERENCE_TYPE, type)
                .putExtra(MainActivityRouter.EXTRAS_ENTRANCE_REASON, reason);
    }

    @Test
    public void afterRoomCallFromSearchTheRoomIsShownAgain() throws Exception {
        // A regular call entered from search, with a room id, is expected to select the search tab
        // again and reopen that room's details.
        deliver(afterCall(InitialCallState.CallType.REGULAR_CALL, DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH)
                .putExtra(MainActivityRouter.EXTRAS_ROOM_ID_KEY, "room-bob"));
        assertTrue(rig.activity.findViewById(R.id.search_tab).isSelected());
        RoomDetailFragment detail = (RoomDetailFragment) rig.details();
        String title = ((TextView) detail.getView().findViewById(R.id.room_detail_room_name)).getText().toString();
        // startsWith allows text after the owner's room name; the message argument puts the actual
        // title in the failure report.
        assertTrue(title, title.startsWith("Bob Baker's Room"));
    }

    @Test
    public void guestLinkOfAnotherPortalSignsOutIntoTheGuestFlow() throws Exception {
        // The link's host differs from portal.example.test, the portal the rig signed in to, which
        // is what sends it to the guest flow instead of joining from this session.
        JoinConfModel link = new JoinConfModel("other.example.test", "KEY42", false, false, null, null, "Alice", false, null);
        deliver(new Intent(rig.activity, MainActivity.class).putExtra(MainActivityRouter.EXTRAS_JOIN_CONF_MODEL_KEY, link));
        Intent next = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(GuestEnterActivity.class.getName(), next.getComponent().getClassName());
        // The main activity finishes alongside the guest launch, so the signed-in screen is not
        // left beneath the guest flow.
        assertTrue(rig.activity.isFinishing());
    }

    @Test
    public void reconnectFailureOffersToJoinAgain() throws Exception {
        // The rejoin intent travels as an extra; the test later checks that the call started from
        // the dialog carries its room key, ALICE001.
        Intent rejoin = new Intent().putExtra("EXTRA_ROOM_KEY_KEY", "ALICE001")
                .putExtra(MainActivityRouter.EXTRAS_ROOM_ID_KEY, "room-alice");
        deliver(afterCall(InitialCallState.CallType.REGULAR_CALL, DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST)
                .putExtra(MainActivityRouter.EXTRAS_ROOM_ID_KEY, "room-alice")
                .putExtra(MainActivityRouter.EXTRAS_RECONNECT_FAILURE_INTENT, rejoin));
        DialogFragment error = null;
        // The error dialog is found by type among all fragments; if several match the last wins,
        // and if none does error stays null and the getDialog call fails.
        for (android.support.v4.app.Fragment f : rig.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorDialogFragment) {
                error = (DialogFragment) f;
            }
        }
        AlertDialog dialog = (AlertDialog) error.getDialog();
        assertEquals(rig.activity.getString(R.string.ERRORS__connection_lost),
                ((TextView) dialog.findViewById(R.id.retained_dialog_message)).getText().toString());
        // settle after the click lets the start the button triggers reach the started-activity
        // queue before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ALICE001", call.getStringExtra("EXTRA_ROOM_KEY_KEY"));
    }
}

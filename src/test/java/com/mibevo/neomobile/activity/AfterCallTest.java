package com.mibevo.neomobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mibevo.neomobile.activity.CallScreenRig.click;
import static com.mibevo.neomobile.activity.CallScreenRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the call screen tells the user when the call cannot go on, and where it goes after the call. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {
    private CallScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new CallScreenRig();
    }

    /** The message of the dialog on screen; its OK button is pressed. */
    private String confirmDialog() {
        // Only the latest dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work OK posted, such as starting the next screen and finishing.
        idle();
        return message;
    }

    @Test
    public void roomThatCannotBeEnteredIsExplainedThenLeft() {
        // Team Standup is for its members only; its link is joined as a link's room is, and left to the portal screen.
        ConferenceActivity activity = rig.joinByLink("TEAM003");
        // confirmDialog must run before nextStarted, since the portal screen starts only after OK.
        assertEquals(activity.getString(R.string.MESSAGE__text_enter_room_failed), confirmDialog());
        assertEquals(PortalActivity.class.getName(), LoginTestSupport.nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutByThePortalIsExplainedThenMain() {
        ConferenceActivity activity = rig.join("room-alice");
        // The logout arrives from the portal, and idle delivers it to the call screen.
        Portal.loggedInElsewhere();
        idle();
        assertEquals(activity.getString(R.string.ERROR__login_else_where), confirmDialog());
        assertEquals(MainActivity.class.getName(), LoginTestSupport.nextStarted(activity));
        assertTrue(activity.isFinishing());
        // The call's service must be gone once the call has ended.
        assertTrue(rig.serviceGoneAfterCall());
    }

    @Test
    public void guestIsOfferedToJoinAgain() throws Exception {
        ConferenceActivity activity = rig.joinAsGuest();
        click(activity.findViewById(R.id.end_call_button));
        // End call leads straight to the join-again screen.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestEnterAgainActivity.class.getName(), again.getComponent().getClassName());
        // The guest is logged out, and the call's service goes.
        assertFalse(StateProvider.getInstance().isLoggedIn());
        assertTrue(rig.serviceGoneAfterCall());

        // Joining again starts the guest flow over, and the second call starts its service.
        Activity rejoin = Robolectric.buildActivity(GuestEnterAgainActivity.class, again).setup().get();
        // The join-again screen starts the guest form, which is built from that intent.
        Intent form = shadowOf(rejoin).getNextStartedActivity();
        ConferenceActivity second = rig.openStartedBy(Robolectric.buildActivity(GuestEnterActivity.class, form).setup().get());
        assertTrue(CallScreenRig.inCall(second));
        // The rejoined guest is among room-alice's participants under a "guest-" id.
        assertTrue(Portal.participantsOf("room-alice").stream().anyMatch(id -> id.startsWith("guest-")));
    }
}

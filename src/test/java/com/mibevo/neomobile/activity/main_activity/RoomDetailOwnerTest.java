/*
 * Drives the main screen's room detail pane through actions only a room's owner has, with a fresh
 * MainScreenRig built before each test and closed after it. Each test finds a room in the rooms
 * tab list by name prefix and clicks its row so the detail pane shows it. It then clicks owner
 * controls and checks dialogs, button states, toasts, view visibility and started intents. One
 * test sets a PIN and then removes it, with a pause between the two edits. The other checks that
 * scheduling a meeting starts a calendar insert intent.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Room detail, owner's actions: delete a room, remove its PIN, schedule a meeting. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailOwnerTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    /**
     * Scans from index 0 and clicks the first row whose RoomInfo name starts with the given text,
     * passing the index as both position and id. The clicked room then shows in the detail pane,
     * which is cast to RoomDetailFragment.
     */
    private RoomDetailFragment openRoom(String name) throws Exception {
        ListView list = rig.tab().getView().findViewById(android.R.id.list);
        int i = 0;
        while (!((RoomInfo) list.getAdapter().getItem(i)).name.startsWith(name)) {
            i++;
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
        return (RoomDetailFragment) rig.details();
    }

    /**
     * Moves the main looper clock forward by 400 ms instead of sleeping, so the throttle window
     * passes in simulated time.
     */
    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the presenter throttles repeated actions
    }

    @Test
    public void ownerRemovesRoomPin() throws Exception {
        RoomDetailFragment detail = openRoom("Alice Archer's Room");
        // The same control is clicked twice, once to set the PIN and once to remove it, so the
        // reference is kept.
        View editPin = detail.getView().findViewById(R.id.room_detail_owner_edit_access_code);
        editPin.performClick();
        settle();
        // The dialog fragment is looked up by its tag, and its AlertDialog is taken so the buttons
        // can be reached through their DialogInterface constants.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ((DialogFragment) rig.activity
                .getSupportFragmentManager().findFragmentByTag("EditRoomPinDialogFragment")).getDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled()); // no PIN yet, nothing to remove
        ((EditText) dialog.findViewById(R.id.room_pin_password)).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        View pinNeeded = detail.getView().findViewById(R.id.room_detail_pin_needed_status);
        // The pin-needed status is held in a variable because it is checked again after the PIN is
        // removed.
        assertEquals(View.VISIBLE, pinNeeded.getVisibility());

        // The pause puts the second click on the same control outside the throttle window.
        pause();
        editPin.performClick();
        settle();
        // Fetched again by tag so that the buttons belong to the dialog opened by the second
        // click.
        dialog = (android.support.v7.app.AlertDialog) ((DialogFragment) rig.activity
                .getSupportFragmentManager().findFragmentByTag("EditRoomPinDialogFragment")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        // Removing the PIN asks for confirmation in a separate dialog, which is taken as the
        // latest dialog shown and confirmed with its positive button.
        android.support.v7.app.AlertDialog sure = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(rig.activity.getString(R.string.GENERIC__done), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pinNeeded.getVisibility());
    }

    @Test
    public void scheduleMeetingOpensCalendarInvite() throws Exception {
        RoomDetailFragment detail = openRoom("Alice Archer's Room");
        detail.getView().findViewById(R.id.room_detail_owner_schedule_meeting).performClick();
        settle();
        // Scheduling hands off to a calendar app: the next started activity must be an insert
        // intent on the calendar events URI.
        Intent invite = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, invite.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, invite.getData());
    }
}

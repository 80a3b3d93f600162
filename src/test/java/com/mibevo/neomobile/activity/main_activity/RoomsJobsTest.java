/*
 * Exercises the main screen's rooms tab with a MainScreenRig built before each test and closed
 * after it, for the default user unless a test swaps the rig. Tests open a room's detail pane from
 * the list and use owner, favourite, share and join controls through clicks and menu items. They
 * check toasts, label text, visibility, list counts and started intents. One test goes through the
 * search tab to reach a room that is not in the list. A 400 ms looper pause appears where the same
 * control is clicked twice.
 */
package com.mibevo.neomobile.activity.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.RoomSearchItem;
import com.mibevo.neomobile.fragment.create_room.CreateRoomDialogFragment;
import com.mibevo.neomobile.roomdetail.EditRoomPinDialogFragment;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Rooms tab: open a room, its owner's actions, and "+" create room with its name rule. */
@RunWith(RobolectricTestRunner.class)
public class RoomsJobsTest {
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
     * Walks only up to the adapter's count and clicks the first row whose RoomInfo name starts
     * with the prefix, then returns the detail pane as RoomDetailFragment. If no row matches, it
     * throws an AssertionError that names the prefix, so a missing room fails with a readable
     * message.
     */
    private RoomDetailFragment openRoom(String name) throws Exception {
        ListView list = rig.tab().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RoomInfo) list.getAdapter().getItem(i)).name.startsWith(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                com.mibevo.neomobile.login.LoginTestSupport.settle();
                return (RoomDetailFragment) rig.details();
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Heidi has no rooms: the room she creates is listed, and deleting it leaves the list empty with its text. */
    @Test
    public void createRoomRefusesOneCharacterNameAndDeletingTheLastRoomEmptiesTheList() throws Exception {
        // The default rig is closed before a rig for a user with no rooms is built, so only one
        // rig is open and tearDown closes the new one.
        rig.close();
        rig = new MainScreenRig("heidi");
        View empty = rig.tab().getView().findViewById(R.id.text_for_rooms_empty);
        // Shown empty text at the start proves the user begins with no rooms.
        assertTrue(empty.isShown());
        shadowOf(rig.activity).clickMenuItem(R.id.action_create_room_btn);
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // The create-room dialog is found by a tag equal to its title string.
        CreateRoomDialogFragment dialog = (CreateRoomDialogFragment) rig.activity.getSupportFragmentManager()
                .findFragmentByTag(rig.activity.getString(R.string.CREATEROOM__dialog_title));
        EditText name = dialog.getView().findViewById(R.id.edit_room_name);
        Button create = dialog.getView().findViewById(R.id.btn_create);
        // Name rule as checked here: one character disables Create, and so does one character with
        // spaces around it, so the surrounding spaces do not count. "Project X" enables the
        // button.
        name.setText("a");
        assertFalse(create.isEnabled());
        name.setText(" a ");
        assertFalse(create.isEnabled());
        name.setText("Project X");
        assertTrue(create.isEnabled());
        create.performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // The success toast embeds the new room's name.
        assertEquals("Room Project X created", ShadowToast.getTextOfLatestToast());
        // The empty text hides once the new room is listed.
        assertFalse(empty.isShown());

        // The user who created the room sees the delete control on its detail pane.
        View delete = openRoom("Project X").getView().findViewById(R.id.room_detail_owner_delete_room);
        assertTrue(delete.isShown());
        delete.performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // This confirmation is a platform android.app.AlertDialog rather than the support one, and
        // its tag is the delete-room heading string.
        DialogFragment confirm = (DialogFragment) rig.activity.getSupportFragmentManager()
                .findFragmentByTag(rig.activity.getString(R.string.CALLINITIATION__notification_heading_deleteRoom));
        ((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // Deleting the only room leaves zero rows, and the empty text shows again.
        assertEquals(0, ((ListView) rig.tab().getView().findViewById(android.R.id.list)).getCount());
        assertTrue(empty.isShown());
    }

    @Test
    public void ownerLocksAndUnlocksRoom() throws Exception {
        RoomDetailFragment detail = openRoom("Alice Archer's Room");
        TextView title = detail.getView().findViewById(R.id.room_detail_room_name);
        assertTrue(title.getText().toString().startsWith("Alice Archer's Room"));
        TextView lock = detail.getView().findViewById(R.id.room_detail_owner_lock_room);
        assertTrue(lock.isShown());
        // Locking gives a success toast and switches the same control's label to the unlock text.
        lock.performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        assertEquals(rig.activity.getString(R.string.ROOMDETAIL__owner_lock_success_message), ShadowToast.getTextOfLatestToast());
        assertEquals(rig.activity.getString(R.string.ROOMDETAIL__owner_unlock_label), lock.getText().toString());
        // Opened again, her locked room still shows her controls and Join.
        detail = openRoom("Alice Archer's Room");
        lock = detail.getView().findViewById(R.id.room_detail_owner_lock_room);
        assertEquals(rig.activity.getString(R.string.ROOMDETAIL__owner_unlock_label), lock.getText().toString());
        assertTrue(detail.getView().findViewById(R.id.room_detail_join_room).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the presenter throttles repeated actions
        assertTrue(lock.isShown());
        lock.performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // After unlocking, the label reads the lock text from the CALLINITIATION string.
        assertEquals(rig.activity.getString(R.string.CALLINITIATION__info_lockRoom), lock.getText().toString());
    }

    @Test
    public void favouriteStarRemovesRoomFromFavourites() throws Exception {
        // A room of another owner shows join-with-password and join but hides the owner controls
        // group.
        View detail = openRoom("Bob Baker's Room").getView();
        assertTrue(detail.findViewById(R.id.room_detail_join_room_password).isShown());
        assertTrue(detail.findViewById(R.id.room_detail_join_room).isShown());
        assertFalse(detail.findViewById(R.id.room_detail_owner_controls_group).isShown());
        // The favourite menu item on an open room removes that room from the list, which is
        // checked by scanning every remaining row for the name prefix.
        shadowOf(rig.activity).clickMenuItem(R.id.action_favorite_room_btn);
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        ListView list = rig.tab().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(((RoomInfo) list.getAdapter().getItem(i)).name.startsWith("Bob Baker's Room"));
        }
    }

    @Test
    public void noRoomsTextShowsOnlyOnceTheListIsEmpty() throws Exception {
        View empty = rig.tab().getView().findViewById(R.id.text_for_rooms_empty);
        // The default user's list holds exactly these two rooms, as the zero count after removing
        // both shows, so the empty text starts hidden.
        assertFalse(empty.isShown());
        for (String room : new String[]{"Alice Archer's Room", "Bob Baker's Room"}) {
            openRoom(room);
            shadowOf(rig.activity).clickMenuItem(R.id.action_favorite_room_btn);
            com.mibevo.neomobile.login.LoginTestSupport.settle();
        }
        assertEquals(0, ((ListView) rig.tab().getView().findViewById(android.R.id.list)).getCount());
        assertTrue(empty.isShown());
    }

    /** Carol's locked room, found in search, shows alice that it is locked and none of the room's controls. */
    @Test
    public void lockedRoomOfAnotherOwnerShowsOnlyTheLockedBlock() throws Exception {
        // The room is reached through search because it is not among the listed rooms.
        rig.openTab(R.id.search_tab);
        SearchFragment search = (SearchFragment) rig.tab();
        search.searchView.setQuery("standup", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the search waits for typing to stop
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        ListView results = search.getView().findViewById(R.id.search_list_view);
        // Only rows whose item is a RoomSearchItem are clicked; other result rows are skipped by
        // the type check.
        for (int i = 0; i < results.getCount(); i++) {
            if (results.getItemAtPosition(i) instanceof RoomSearchItem) {
                results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
            }
        }
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        View detail = rig.details().getView();
        // The lock block shows, while the name, owner controls, microphone and camera toggles and
        // join button stay hidden.
        assertTrue(detail.findViewById(R.id.room_detail_owner_lock_block).isShown());
        for (int id : new int[]{R.id.room_detail_room_name, R.id.room_detail_owner_controls_group,
                R.id.room_detail_join_room_microphone, R.id.room_detail_join_room_camera, R.id.room_detail_join_room}) {
            assertFalse(detail.findViewById(id).isShown());
        }
    }

    @Test
    public void ownerSetsRoomPin() throws Exception {
        RoomDetailFragment detail = openRoom("Alice Archer's Room");
        detail.getView().findViewById(R.id.room_detail_owner_edit_access_code).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // The PIN dialog is its own fragment class, found by a tag equal to its class name.
        EditRoomPinDialogFragment pinDialog = (EditRoomPinDialogFragment) rig.activity.getSupportFragmentManager()
                .findFragmentByTag("EditRoomPinDialogFragment");
        AlertDialog dialog = (AlertDialog) pinDialog.getDialog();
        ((EditText) dialog.findViewById(R.id.room_pin_password)).setText("123");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.room_pin_password)).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // A saved PIN is reported with the generic done toast.
        assertEquals(rig.activity.getString(R.string.GENERIC__done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRoomLinkOpensChooser() throws Exception {
        openRoom("Alice Archer's Room");
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, which must carry
        // EXTRA_TEXT.
        shadowOf(rig.activity).clickMenuItem(R.id.action_share_room_link);
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        Intent chooser = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void joinFromRoomDetailOpensTheCallScreen() throws Exception {
        RoomDetailFragment detail = openRoom("Alice Archer's Room");
        detail.getView().findViewById(R.id.room_detail_join_room).performClick();
        com.mibevo.neomobile.login.LoginTestSupport.settle();
        // Join must start ConferenceActivity, checked through the class name of the started
        // intent's component.
        Intent call = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(com.mibevo.neomobile.activity.ConferenceActivity.class.getName(), call.getComponent().getClassName());
    }
}

/*
 * Runs the call screen's snapshot flow end to end through small helpers that chain clicks with
 * settle calls. The first test joins a room, picks the snapshot item from a participant's menu,
 * retakes and cancels, then saves with storage permission first denied and later granted through
 * app settings. It checks the written PNG bytes, the saved toast and a chat notice, then takes a
 * snapshot of a share. The second test joins as a guest from a link carrying agent parameters. It
 * shows that each snapshot request first goes to the agent: a yes opens snapshot mode and a no
 * shows a denied toast.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.participants.ParticipantsListFragment;
import com.mibevo.neomobile.login.LoginTestSupport;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.splash.JoinSplashActivity;
import com.mibevo.stubs.shadows.Portal;
import com.mibevo.stubs.vex.VexStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** Snapshots from the participants menu: preview, retake, cancel, save with the chat notice; a guest's asks the agent. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotJobTest {

    /**
     * Asserts the view is shown before clicking, so a hidden control fails the test rather than
     * being clicked anyway.
     */
    private static void tap(View view) throws InterruptedException {
        assertTrue(view.isShown());
        view.performClick();
        settle();
    }

    /**
     * Reads the message text of the latest dialog through the standard android.R.id.message view.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the latest dialog's button with the label. */
    private static void press(int label) throws InterruptedException {
        // Only the positive button's text is compared with the label. Any other label presses the
        // negative button, so a neutral button is never pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        boolean positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().equals(dialog.getContext().getString(label));
        tap(dialog.getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
    }

    /** Clicks the call control, behind More if it is not on the bar. */
    private static void control(ConferenceActivity call, int button) {
        // The controls hide after a while: a tap on the picture brings them back.
        if (!call.findViewById(R.id.more_button).isShown()) {
            CallScreenRig.click(call.findViewById(R.id.full_screen_container_bottom));
        }
        if (!call.findViewById(button).isShown()) {
            CallScreenRig.click(call.findViewById(R.id.more_button));
        }
        CallScreenRig.click(call.findViewById(button));
    }

    /** Participants, Bob's menu, the item. */
    private static void pick(ConferenceActivity call, int item) throws InterruptedException {
        // The participants list opens from the contacts control.
        control(call, R.id.contacts_button);
        RecyclerView rows = ((ParticipantsListFragment) call.getSupportFragmentManager()
                .findFragmentByTag("PARTICIPANTS_FRAGMENT_TAG")).recyclerView;
        // The rows are measured and laid out by hand at 1000 by 2000 pixels so that child views
        // exist for getChildAt.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Opens the menu of each row whose name matches; the popup read below is the latest one
        // shown.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Bob Baker".equals(((TextView) rows.getChildAt(i).findViewById(R.id.contact_name)).getText().toString())) {
                tap(rows.getChildAt(i).findViewById(R.id.participant_menu_container));
            }
        }
        // The menu is a popup window whose content is a ListView of MenuItem entries, matched
        // against the item's title string.
        ListView menu = (ListView) shadowOf(call.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (call.getString(item).equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        settle();
    }

    /** Taps the pinned picture; the snapshot's preview shows. */
    private static Dialog shoot(ConferenceActivity call) throws InterruptedException {
        // A tap on the pinned picture takes the snapshot, and the preview image must have a
        // drawable.
        tap(call.findViewById(R.id.snapshot_root_container));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) preview.findViewById(R.id.snapshot_preview)).getDrawable());
        return preview;
    }

    @Test
    public void snapshotsArePreviewedRetakenAndSavedWithNotice() throws Exception {
        CallScreenRig rig = new CallScreenRig();
        ConferenceActivity call = rig.join("room-alice");
        settle();
        pick(call, R.string.SNAPSHOT__take_snapshot_of_video);
        Dialog first = shoot(call);
        // Retake closes the first preview. A new shot is then taken, and its cancel button asks
        // for confirmation.
        tap(first.findViewById(R.id.retake_snapshot_btn));
        assertFalse(first.isShowing());
        tap(shoot(call).findViewById(R.id.cancel_snapshot_btn));
        assertEquals(call.getString(R.string.SNAPSHOT__snapshot_cancel_message), message());
        // Declining the cancel keeps the preview, so its save button is used next.
        press(R.string.GENERAL__no);

        // The host: the gallery's next picture; storage denied for good, then granted in the app's settings.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The gallery buffer is registered at the URI the insert is expected to produce, so the
        // saved image bytes land in it.
        shadowOf(call.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(call.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.save_snapshot_btn));
        ShadowActivity.PermissionsRequest ask = shadowOf(call).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        // Denial is fed in by calling onRequestPermissionsResult with the recorded request code
        // and permissions.
        call.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(call.getString(R.string.SNAPSHOT__snapshot_failed_storage_permission_settings), message());
        // Go opens the app details settings screen. Granting the permission and cycling the
        // activity back to resume lets the save go ahead.
        press(R.string.PERMISSION__go);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(call).getNextStartedActivity().getAction());
        shadowOf(call.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(call.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        rig.controller.pause().stop().restart().resume();
        // Waits until bytes reach the gallery buffer.
        settleUntil(() -> gallery.size() > 0);
        // A PNG file begins with one signature byte followed by the ASCII letters PNG, which are
        // bytes 1 to 3.
        assertEquals("PNG", new String(gallery.toByteArray(), 1, 3));
        assertEquals(call.getString(R.string.SNAPSHOT__snapshot_saved), ShadowToast.getTextOfLatestToast());
        // The room's last chat line is the notice: a special message from the user that contains a
        // snapshot field.
        String notice = Portal.chatOf("room-alice").get(Portal.chatOf("room-alice").size() - 1);
        assertTrue(notice, notice.startsWith("alice: SpecialMessage::") && notice.contains("snapshot|"));
        // Alice's own chat screen holds no row for the notice.
        control(call, R.id.chat_button);
        // A count of zero shows the special message does not become a row in the user's own chat.
        assertEquals(0, ((RecyclerView) call.findViewById(R.id.chat_history)).getAdapter().getItemCount());
        call.onBackPressed();
        assertFalse(call.findViewById(R.id.snapshot_root_container).isShown());

        // Once another participant shares, the share snapshot item is picked and its preview is
        // checked as well.
        Portal.participantShares("room-alice", "bob", "Slides");
        settle();
        pick(call, R.string.SNAPSHOT__take_snapshot_of_share);
        shoot(call);
        // This test builds its own CallScreenRig and has no tearDown, so it closes the main rig
        // itself.
        rig.main.close();
    }

    @Test
    public void guestFromAgentLinkAsksTheAgentFirst() throws Exception {
        LoginTestSupport.freshProcess();
        VexStandInServer agent = new VexStandInServer();
        // The link carries a portal, a room key, a display name and a tc flag, plus the query the
        // agent builds from two values.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mibevo://join?portal=portal.example.test&roomKey=ALICE001"
                + "&dispName=Gina&tc=true&" + agent.joinLinkQuery("acme", "interaction-42")));
        JoinSplashActivity splash = Robolectric.buildActivity(JoinSplashActivity.class, link).setup().get();
        settle();
        // The splash's next started intent launches the guest entry screen.
        GuestEnterActivity guest = Robolectric.buildActivity(GuestEnterActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        settle();
        tap(guest.findViewById(R.id.activity_login_guest_btn_join));
        // Waits until joining starts the next activity, then opens that intent as the call screen.
        settleUntil(() -> shadowOf(guest).peekNextStartedActivity() != null);
        ConferenceActivity call = new CallScreenRig(guest).open(shadowOf(guest).getNextStartedActivity());
        settle();
        View snapshotMode = call.findViewById(R.id.snapshot_root_container);

        pick(call, R.string.SNAPSHOT__take_snapshot_of_video);
        // For this guest the snapshot item first shows a permission request dialog, and continue
        // sends a request to the agent.
        assertEquals(call.getString(R.string.SNAPSHOT__snapshot_permissions_request_message), message());
        press(R.string.SCREENSHARE__alert_continue);
        settleUntil(() -> agent.requests.size() > 0);
        // Exactly one request shows that one pick sends one request.
        assertEquals(1, agent.requests.size());
        agent.answer(true);
        // The agent's yes opens snapshot mode, which is closed again before the second try.
        settleUntil(snapshotMode::isShown);
        tap(call.findViewById(R.id.close_snapshot));

        pick(call, R.string.SNAPSHOT__take_snapshot_of_video);
        press(R.string.SCREENSHARE__alert_continue);
        // The second pick adds a second request. The agent's no shows the denied toast, and
        // snapshot mode stays hidden.
        settleUntil(() -> agent.requests.size() > 1);
        agent.answer(false);
        String denied = call.getString(R.string.SNAPSHOT__snapshot_permissions_denied_notification);
        settleUntil(() -> denied.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        assertFalse(snapshotMode.isShown());
        agent.stop();
    }
}

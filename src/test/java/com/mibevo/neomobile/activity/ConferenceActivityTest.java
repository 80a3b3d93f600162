package com.mibevo.neomobile.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceFragment;
import com.mibevo.neomobile.fragment.chat.ChatFragment;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.mibevo.neomobile.activity.CallScreenRig.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call screen: join, mic and camera toggles, chat, leaving, and the room PIN. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceActivityTest {
    private Application app;
    private CallScreenRig rig;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process: the app's singletons start empty, as the portal does.
        rig = new CallScreenRig();
        app = rig.app;
    }

    /**
     * Found by its fragment tag; if the screen uses another tag this returns null.
     */
    private static ConferenceFragment fragment(ConferenceActivity activity) {
        return (ConferenceFragment) activity.getSupportFragmentManager().findFragmentByTag("CONFERENCE_FRAGMENT_TAG");
    }

    @Test
    public void joiningRoomOpensCallScreen() {
        // Bob's room takes its PIN.
        ConferenceActivity activity = rig.join("room-bob", "4321");
        assertNotNull(fragment(activity).getView());
        // Participants are listed by user name; "alice" is the signed-in user.
        assertTrue(Portal.participantsOf("room-bob").contains("alice"));
        assertTrue(activity.presenter.service.isInConference());
        assertTrue(RoomManagerProvider.getInstance().getIsMediaEnabled());
        // The connecting spinner goes as the call starts, and stays away when the screen is rebuilt mid-call.
        assertFalse(activity.findViewById(R.id.conference_progress_view).isShown());
        // As Android does, the host does not answer the screen's own unbind with onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // recreate() builds a new activity; rig.activity still points at the old one, so the
        // rebuilt one is checked here.
        ConferenceActivity rebuilt = rig.controller.recreate().get();
        CallScreenRig.idle();
        // The rebuilt screen reaches the same service, still in the call.
        assertTrue(rebuilt.presenter.service.isInConference());
        assertFalse(rebuilt.findViewById(R.id.conference_progress_view).isShown());
    }

    @Test
    public void micAndCameraTogglesReachEngineAndShow() {
        ConferenceActivity activity = rig.join("room-alice", "");
        View mic = activity.findViewById(R.id.microphone_button);
        View camera = activity.findViewById(R.id.camera_button);
        assertFalse(((Checkable) mic).isChecked());
        // Clicked through the rig, so the 300 ms gap between clicks is waited out.
        click(mic);
        click(camera);
        assertTrue(((Checkable) mic).isChecked());
        assertTrue(((Checkable) camera).isChecked());
        // Checks that the toggle reached the portal, not only the button state.
        assertTrue(Portal.microphonesPaused());
        assertEquals(1, activity.presenter.service.getConferenceState().micState);
        assertEquals(1, activity.presenter.service.getConferenceState().getLocalCameraState());
    }

    /** Opens the chat behind More and sends the text: the number of rows the chat history gained. */
    private static int sendInChat(ConferenceActivity activity, String text) {
        click(activity.findViewById(R.id.more_button));
        click(activity.findViewById(R.id.chat_button));
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.group_chat_frg_frame);
        RecyclerView history = chat.getView().findViewById(R.id.chat_history);
        int shown = history.getAdapter().getItemCount();
        ((EditText) chat.getView().findViewById(R.id.chat_text_input)).setText(text);
        click(chat.getView().findViewById(R.id.chat_send_message));
        // Worked example: 4 rows before sending and 5 after returns 1.
        return history.getAdapter().getItemCount() - shown;
    }

    @Test
    public void chatMessageIsSentAndShown() {
        ConferenceActivity activity = rig.join("room-alice", "");
        assertEquals(1, sendInChat(activity, "Hello team"));
        assertTrue(Portal.chatOf("room-alice").contains("alice: Hello team"));
    }

    @Test
    public void chatDebugCommandRunsHereAndIsNotSent() {
        ConferenceActivity activity = rig.join("room-alice", "");
        // The command still adds one row, shown only in this chat.
        assertEquals(1, sendInChat(activity, "VC::setLoggingLevel:3"));
        // Level 3 turns on the call screen's debug logging; the command shows only in this chat.
        assertTrue(new SharedPreferencesSettings(app).getLogFilterConfig().contains("debug@LmiConferenceUi"));
        // Nothing reaches the portal's chat for the room.
        assertFalse(Portal.chatOf("room-alice").contains("alice: VC::setLoggingLevel:3"));
    }

    @Test
    public void leavingReturnsToMain() {
        ConferenceActivity activity = rig.join("room-alice", "");
        click(activity.findViewById(R.id.end_call_button));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(Portal.participantsOf("room-alice").contains("alice"));
        // The "Conference in progress" notification goes with the call's service.
        assertTrue(rig.serviceGoneAfterCall());

        // A second call in the same process starts its service and notification again.
        ConferenceActivity second = rig.join("room-alice", "");
        assertTrue(CallScreenRig.inCall(second));
        assertTrue(Portal.participantsOf("room-alice").contains("alice"));
        // Notification 1 is back for the second call.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void wrongRoomPinIsRefused() {
        // Bob's room takes "4321" (joiningRoomOpensCallScreen); "1111" must be refused.
        ConferenceActivity activity = rig.join("room-bob", "1111");
        assertFalse(activity.presenter.service.isInConference());
        assertFalse(Portal.participantsOf("room-bob").contains("alice"));
        // The user is told: the wrong-PIN toast, or the dialog that the room could not be entered.
        boolean toast = app.getString(R.string.ERRORS__room_invalidPasswordDescription).equals(ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(toast || (dialog != null && dialog.isShowing()));
    }
}

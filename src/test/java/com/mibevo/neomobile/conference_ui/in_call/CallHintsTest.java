/*
 * Drives a joined call screen through room events raised on Portal and checks which status icons
 * and hint views become visible. Each event is followed by settle(), which advances the main
 * looper by 600 ms so that both the event's delivery and the screen's 500 ms hint delay pass
 * before a view is read. Visibility is checked with getVisibility where GONE and INVISIBLE must be
 * told apart, and with isShown where a hidden parent also counts as hidden.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call screen's status icons and hints: recording, broadcasting, the only person in the call, the loudest speaker, far-end camera control. */
@RunWith(RobolectricTestRunner.class)
public class CallHintsTest {

    /** Lets the stand-in answer and the screen's 500 ms hint delay pass. */
    private static void settle() {
        // idleFor runs every main-looper task due within the 600 ms, which covers the 500 ms hint
        // delay with 100 ms to spare; a shorter step could read a hint before it is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void iconAndHintsFollowTheCall() throws Exception {
        CallScreenRig rig = new CallScreenRig();
        ConferenceActivity activity = rig.join("room-alice");
        View recording = activity.findViewById(R.id.img_recording_status_icon);
        View onlyPerson = activity.findViewById(R.id.group_participant_msg_view);
        TextView loudest = activity.findViewById(R.id.tv_loudest_speaker_label);
        settle();
        assertEquals(View.GONE, recording.getVisibility());
        // Right after joining, the room still holds another participant, so the only-person group
        // is hidden, and hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, onlyPerson.getVisibility());

        Portal.recording("room-alice", true);
        settle();
        assertEquals(View.VISIBLE, recording.getVisibility());

        // With video off, the screen names who is speaking.
        CallScreenRig.click(activity.findViewById(R.id.more_button));
        // The voice-only button sits behind More, so More is clicked first; the label then shows
        // the speaking participant's display name, not the userId passed to Portal.
        CallScreenRig.click(activity.findViewById(R.id.voice_content_only_button));
        Portal.participantSpeaks("room-alice", "bob");
        settle();
        assertEquals(View.VISIBLE, loudest.getVisibility());
        assertEquals("Speaking: Bob Baker", loudest.getText().toString());

        Portal.participantLeaves("room-alice", "bob");
        settle();
        // With the other participant gone the local user is alone, so the group turns VISIBLE and
        // its first line holds the only-person string resource.
        assertEquals(View.VISIBLE, onlyPerson.getVisibility());
        assertEquals(activity.getString(R.string.CONFERENCE__only_person_in_call_line_1),
                ((TextView) activity.findViewById(R.id.participant_msg_view_line_1)).getText().toString());
    }

    @Test
    public void broadcastingIconFollowsTheRoom() throws Exception {
        ConferenceActivity activity = new CallScreenRig().join("room-alice");
        View broadcasting = activity.findViewById(R.id.img_broadcasting_status_icon);
        settle();
        // The icon must go from hidden to shown and back, so it follows each change of the room's
        // broadcasting state rather than staying on after the first one.
        assertFalse(broadcasting.isShown());
        Portal.broadcasting("room-alice", true);
        settle();
        assertTrue(broadcasting.isShown());
        Portal.broadcasting("room-alice", false);
        settle();
        assertFalse(broadcasting.isShown());
    }

    @Test
    public void farEndCameraHintShowsForASteerableCameraAndCloses() throws Exception {
        ConferenceActivity activity = new CallScreenRig().join("room-alice");
        View hint = activity.findViewById(R.id.conference_fecc_tutorial);
        settle();
        // No participant with a steerable camera is in the call at first, so the hint stays hidden
        // until one joins.
        assertFalse(hint.isShown());
        // Frank's camera can be steered from afar.
        Portal.participantJoins("room-alice", "frank");
        settle();
        // The hint appears on its own after the join and a settle, with its do-not-show-again
        // switch and its confirm button both shown.
        assertTrue(hint.isShown());
        TextView neverAgain = activity.findViewById(R.id.conference_fecc_switch);
        assertTrue(neverAgain.isShown());
        assertEquals(activity.getString(R.string.FECC__DO_NOT_SHOW_AGAIN), neverAgain.getText().toString());
        View gotIt = activity.findViewById(R.id.conference_fecc_button);
        assertTrue(gotIt.isShown());
        // The check follows the click directly, without settle(), so the hint has to close during
        // the click itself.
        CallScreenRig.click(gotIt);
        assertFalse(hint.isShown());
    }
}

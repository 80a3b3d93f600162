/*
 * Places a call from the dial-out tab and then presses the call screen's control-bar buttons one
 * after another, checking each button's effect on the screen, on Portal or on the endpoint
 * callbacks. The steps share one activity and one call, so their order matters: More must be
 * opened before the DTMF button is visible, and the keypad is opened last, after voice-only and
 * the participants list.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Checkable;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.feature_dial_out.dtmf.view.DtmfFragment;
import com.mibevo.neomobile.features.participants.ParticipantsListFragment;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mibevo.neomobile.activity.CallScreenRig.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The control bar's More, switch camera, voice-only, participants and DTMF keypad buttons, in a call dialled from the dial-out tab. */
@RunWith(RobolectricTestRunner.class)
public class ControlBarTest {

    @Test
    public void eachButtonReachesItsScreenOrEffect() throws Exception {
        CallScreenRig rig = new CallScreenRig();
        rig.logIn();
        rig.main.openTab(R.id.dial_out_tab);
        View dialOut = rig.main.activity.getSupportFragmentManager().findFragmentById(R.id.full_screen_tab_container).getView();
        ((EditText) dialOut.findViewById(R.id.dial_out_participant_contact_edit)).setText("sip:desk@gateway.example.test");
        click(dialOut.findViewById(R.id.dial_out_call_button));
        // The call screen is started by the main activity, so the rig opens the activity recorded
        // by that start instead of joining a room.
        ConferenceActivity activity = rig.openStartedBy(rig.main.activity);
        View dtmf = activity.findViewById(R.id.dtmf_button);
        // The DTMF button belongs to the part of the bar that stays GONE until More expands it.
        assertEquals(View.GONE, dtmf.getVisibility());
        click(activity.findViewById(R.id.more_button));
        assertEquals(View.VISIBLE, dtmf.getVisibility());

        String camera = Portal.selectedCamera();
        click(activity.findViewById(R.id.swipe_camera_button));
        // Only a change is required, so the check holds for any camera list in Portal with two or
        // more entries.
        assertNotEquals(camera, Portal.selectedCamera());

        click(activity.findViewById(R.id.voice_content_only_button));
        assertTrue(((Checkable) activity.findViewById(R.id.voice_content_only_button)).isChecked());
        // Voice-only both checks its button and mutes the camera in the endpoint callbacks,
        // reached by casting the ClientProvider singleton to EndpointCallbackManagerImpl.
        assertTrue(((EndpointCallbackManagerImpl) ClientProvider.getInstance()).callbacks.isCameraMuted);

        click(activity.findViewById(R.id.contacts_button));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.participants_fragment) instanceof ParticipantsListFragment);

        click(dtmf);
        DtmfFragment keypad = (DtmfFragment) activity.getSupportFragmentManager().findFragmentById(R.id.conference_dtmf_fragment);
        click(keypad.getView().findViewById(R.id.dial_out_dtmf_tone_5));
        click(keypad.getView().findViewById(R.id.dial_out_dtmf_tone_hash));
        // The keypad's text shows each pressed tone once: pressing 5 then # yields "5#".
        assertEquals("5#", ((TextView) keypad.getView().findViewById(R.id.dial_out_dtmf_command_text)).getText().toString());
        // Each tone is played on the microphone and echoed on the speaker.
        assertEquals("55##", Portal.tonesPlayed());
    }
}

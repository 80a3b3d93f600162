package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutFragment;
import com.mibevo.stubs.shadows.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dial-out tab: a blank address cannot be called; a typed one is dialled into a new room, which then opens as a call. */
@RunWith(RobolectricTestRunner.class)
public class DialOutTabTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void dialledAddressJoinsACall() throws Exception {
        rig.openTab(R.id.dial_out_tab);
        // The dial-out tab is looked up in full_screen_tab_container.
        Fragment tab = rig.activity.getSupportFragmentManager().findFragmentById(R.id.full_screen_tab_container);
        assertTrue(tab instanceof DialOutFragment);
        View screen = tab.getView();
        // A blank address cannot be called.
        ((EditText) screen.findViewById(R.id.dial_out_participant_contact_edit)).setText("   ");
        assertFalse(screen.findViewById(R.id.dial_out_call_button).isEnabled());
        ((EditText) screen.findViewById(R.id.dial_out_participant_contact_edit)).setText("sip:desk@gateway.example.test");
        assertTrue(screen.findViewById(R.id.dial_out_call_button).isEnabled());
        screen.findViewById(R.id.dial_out_call_button).performClick();

        // The room is created and the address dialled on a worker thread; the stand-in answers on the main Looper.
        settleUntil(() -> shadowOf(rig.activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), call.getComponent().getClassName());
        // The room is created during the call, so its id is read from the started intent.
        String roomId = call.getStringExtra("EXTRAS_ROOM_ID_KEY");
        // The message prints the participant list when the address is missing.
        assertTrue(Portal.participantsOf(roomId).toString(), Portal.participantsOf(roomId).contains("sip:desk@gateway.example.test"));
    }
}

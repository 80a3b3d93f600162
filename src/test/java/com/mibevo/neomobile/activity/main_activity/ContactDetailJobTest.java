/*
 * Opens Bob's entry in the Contacts tab and checks his detail pane end to end. openBob lays out
 * the contact list at a fixed size so its rows exist, finds the row named Bob Baker and clicks it;
 * the test then reads the pane through rig.details(). A fresh MainScreenRig is built before each
 * test and closed after it, so the pane, the switch states and the roster start the same every
 * time.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragment;
import com.mibevo.neomobile.managers.providers.StateProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts tab: a favourite contact opens its detail pane. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailJobTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    /** Bob's name, email and presence (away) show; his star takes him off Alice's contacts; the call switches keep what she chose. */
    @Test
    public void detailShowsPresenceUnfavouritesAndKeepsSwitches() throws Exception {
        openBob();
        View pane = rig.details().getView();
        assertEquals("Bob Baker", ((TextView) pane.findViewById(R.id.person_name)).getText().toString());
        assertEquals("bob@portal.example.test", ((TextView) pane.findViewById(R.id.contact_email)).getText().toString());
        // Presence is read from the content description of the presence view nested inside the
        // person icon, not from its image.
        assertEquals("2", pane.findViewById(R.id.person_icon).findViewById(R.id.contact_view_presence).getContentDescription());
        SwitchCompat camera = pane.findViewById(R.id.dial_out_camera_switch);
        SwitchCompat mic = pane.findViewById(R.id.dial_out_mic_switch);
        // The starting states are read rather than assumed, so the check after the lifecycle cycle
        // only requires each switch to hold its toggled value.
        boolean cameraWas = camera.isChecked();
        boolean micWas = mic.isChecked();
        camera.toggle();
        mic.toggle();
        // Cycling the activity through pause, stop, start and resume checks that the toggled
        // switches are not reset when the screen comes back.
        rig.controller.pause().stop().start().resume();
        settle();
        assertEquals(!cameraWas, camera.isChecked());
        assertEquals(!micWas, mic.isChecked());

        ((Toolbar) rig.activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorite_contact_btn, 0);
        settle();
        assertNull(StateProvider.getInstance().getRosterContact("bob"));
    }

    private void openBob() throws Exception {
        rig.openTab(R.id.contacts_tab);
        RecyclerView contacts = rig.tab().getView().findViewById(R.id.rv_contacts_list);
        // A RecyclerView creates child rows only after measure and layout; without this 480 by
        // 1600 pass getChildCount would be zero and no row could match.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 480, 1600);
        View bob = null;
        // The loop keeps the last row named Bob Baker; if none matches, bob stays null and the
        // click below throws.
        for (int i = 0; i < contacts.getChildCount(); i++) {
            TextView name = contacts.getChildAt(i).findViewById(R.id.contact_name);
            if (name != null && "Bob Baker".contentEquals(name.getText())) {
                bob = contacts.getChildAt(i);
            }
        }
        bob.performClick();
        settle();
        assertTrue(rig.details() instanceof ContactDetailFragment);
    }
}

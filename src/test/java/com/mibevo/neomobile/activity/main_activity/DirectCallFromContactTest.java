/*
 * Follows a direct call from search to hang-up. The test stores the microphone-muted default,
 * searches for dave, opens the first user result's detail pane and presses its call control.
 * Robolectric only records the started intent, so a DirectCallActivity is built from it by hand.
 * Its name, status and mic and camera boxes are checked before End Call finishes it and the Portal
 * no longer reports an answer from dave. setUp gives every MediaPlayer source a fixed duration so
 * the ring-back tone can be prepared.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragment;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.stubs.shadows.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Calling an available contact from its detail pane opens the outgoing call screen, which rings until hung up (the invitation then withdrawn). */
@RunWith(RobolectricTestRunner.class)
public class DirectCallFromContactTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
        // The ring-back tone asset plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    /** Only "start with microphone off" is set: the call starts with the microphone off and the camera on. */
    @Test
    public void contactCallRingsAndHangsUp() throws Exception {
        new SharedPreferencesSettings(rig.activity).getUserSettings().setMicrophoneMutedByDefault(true);
        rig.openTab(R.id.search_tab);
        SearchFragment search = (SearchFragment) rig.tab();
        search.searchView.setQuery("dave", false);
        // Moving the main Looper 1.6 seconds ahead runs anything the search view scheduled with a
        // delay up to that long; settle then runs what those posts start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        settle();
        ListView results = search.getView().findViewById(R.id.search_list_view);
        // Only the first UserSearchItem is clicked and other row types are skipped; with no user
        // row the detail-pane check below fails.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (results.getAdapter().getItem(i) instanceof UserSearchItem) {
                results.performItemClick(null, i, i);
                break;
            }
        }
        settle();
        assertTrue(rig.details() instanceof ContactDetailFragment);
        View call = rig.details().getView().findViewById(R.id.contact_direct_call);
        // With only the microphone-muted default stored, the pane's mic switch comes up checked
        // and its camera switch unchecked.
        assertTrue(((CompoundButton) rig.details().getView().findViewById(R.id.dial_out_mic_switch)).isChecked());
        assertFalse(((CompoundButton) rig.details().getView().findViewById(R.id.dial_out_camera_switch)).isChecked());
        assertTrue(call.isEnabled());
        call.performClick();
        settle();

        Intent screen = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals("ACTION_OUTGOING_CONTACT_CALL", screen.getAction());
        // The four permissions are granted before the screen is created from the recorded intent,
        // so its setup runs with camera, audio, phone state and storage access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DirectCallActivity ringing = Robolectric.buildActivity(DirectCallActivity.class, screen).setup().get();
        settle();
        assertEquals("Dave Diaz", ((TextView) ringing.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(ringing.getString(R.string.DIRECT_CALL__calling),
                ((TextView) ringing.findViewById(R.id.call_status)).getText().toString());
        // The ringing screen carries the same choice over: its turn-off-mic box is checked and its
        // turn-off-camera box is not.
        assertTrue(((CompoundButton) ringing.findViewById(R.id.turn_off_mic_checkbox)).isChecked());
        assertFalse(((CompoundButton) ringing.findViewById(R.id.turn_off_camera_checkbox)).isChecked());

        ringing.findViewById(R.id.end_call).performClick();
        // settle runs the hang-up work the click queued before the screen's finishing state and
        // the Portal are checked.
        settle();
        assertTrue(ringing.isFinishing());
        // Hanging up withdrew the invitation on the portal: Dave can no longer answer it.
        assertFalse(Portal.answers("dave"));
    }
}

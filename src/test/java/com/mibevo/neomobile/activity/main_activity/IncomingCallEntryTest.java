/*
 * Starts an incoming call through Portal.incomingCall and follows it into DirectCallActivity,
 * which each test builds from the intent the main screen recorded, after granting the call
 * permissions. The first test turns on auto-answer and voice-only in the stored user settings, so
 * the screen shows both notices and, after three seconds of main Looper time, starts
 * ConferenceActivity for the same room and finishes. The second leaves the settings alone and
 * checks that Decline stops the ringing on the Portal as well as closing the screen. Each test
 * gets its own MainScreenRig.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.stubs.shadows.Portal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A call from the stand-in reaches the main screen, which opens the incoming call screen; with auto-answer on it answers itself, or the user declines it. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallEntryTest {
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
    public void incomingCallOpensCallScreenWhichAutoAnswers() throws Exception {
        // The settings are written before Portal.incomingCall, so they are already stored when the
        // incoming screen is set up.
        UserSettings user = new SharedPreferencesSettings(rig.activity).getUserSettings();
        user.setAutoAnswerByDefault(true);
        user.setVoiceContentOnlyAlwaysActive(true);
        Portal.incomingCall("room-team", "dave");
        settle();

        // Robolectric only records started activities, so the intent is taken from the main
        // screen's shadow and the call screen is built from it below.
        Intent screen = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(DirectCallActivity.class.getName(), screen.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DirectCallActivity call = Robolectric.buildActivity(DirectCallActivity.class, screen).setup().get();
        settle();
        assertEquals("Dave Diaz", ((TextView) call.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_only_notice).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.auto_answer_countdown).getVisibility());

        // Three seconds of main Looper time let the auto-answer countdown run out; the conference
        // intent is then read from the call screen's own shadow and must carry the room the call
        // came in on.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent conference = shadowOf(call).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), conference.getComponent().getClassName());
        assertEquals("room-team", conference.getStringExtra("EXTRAS_ROOM_ID_KEY"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void declinedCallIsRejectedOnThePortal() throws Exception {
        Portal.incomingCall("room-team", "dave");
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Here the recorded intent is passed straight in; this test does not check which activity
        // it names.
        DirectCallActivity call = Robolectric.buildActivity(DirectCallActivity.class,
                shadowOf(rig.activity).getNextStartedActivity()).setup().get();
        settle();
        // The Portal reports the room ringing before the decline, so its false afterwards shows
        // the decline reached the Portal rather than the room never ringing.
        assertTrue(Portal.ringing("room-team"));
        View decline = call.findViewById(R.id.decline_call);
        assertTrue(decline.isShown());
        decline.performClick();
        settle();
        assertTrue(call.isFinishing());
        assertFalse(Portal.ringing("room-team"));
    }
}

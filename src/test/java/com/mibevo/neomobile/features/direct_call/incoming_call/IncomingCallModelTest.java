package com.mibevo.neomobile.features.direct_call.incoming_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A call from a contact rings on the call screen; answered it opens the conference, left unanswered it becomes a missed call. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallModelTest {

    private final List<IncomingCallData> missed = new ArrayList<>();
    private ConferenceRig rig;

    private IncomingCallModel ring() throws Exception {
        rig = new ConferenceRig("alice", "alice-pass");
        new SharedPreferencesSettings(rig.activity.getApplicationContext()).setPortal("portal.example.test");
        StateProvider.getInstance().init(rig.activity);
        StateProvider.getInstance().login("alice", "alice-pass", "portal.example.test");
        ConferenceRig.idle();
        // The main screen holds the model from login on, as MainActivityViewModel does.
        IncomingCallViewModelFactory factory = new IncomingCallViewModelFactory();
        MibevoApplication.getComponent(rig.activity).inject(factory);
        factory.callManager.missedCallSubject.subscribe(missed::add);
        Portal.incomingCall("room-team", "dave");
        ConferenceRig.idle();
        return factory.callManager;
    }

    @Test
    public void callIsShownAndAnswered() throws Exception {
        ring();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DirectCallActivity screen = Robolectric.buildActivity(DirectCallActivity.class,
                DirectCallActivity.createIncomingCallIntent(rig.activity)).setup().get();
        ConferenceRig.idle();
        assertEquals("Dave Diaz", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());

        screen.findViewById(R.id.answer_call).performClick();
        Intent conference = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), conference.getComponent().getClassName());
        assertEquals("room-team", conference.getStringExtra("EXTRAS_ROOM_ID_KEY"));
        assertTrue(screen.isFinishing());
        ShadowLooper.idleMainLooper(IncomingCallModel.RING_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        assertTrue(missed.isEmpty());
    }

    @Test
    public void unansweredCallIsMissed() throws Exception {
        ring();
        ShadowLooper.idleMainLooper(IncomingCallModel.RING_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        assertEquals(1, missed.size());
        assertEquals("dave", missed.get(0).contactId);
    }
}

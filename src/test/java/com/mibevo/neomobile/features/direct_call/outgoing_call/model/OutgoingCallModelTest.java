package com.mibevo.neomobile.features.direct_call.outgoing_call.model;

import static org.junit.Assert.assertEquals;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallData;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallFragment;
import com.mibevo.neomobile.managers.providers.StateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Calling a contact: the call goes to the ringing state (1) while the contact is invited. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallModelTest {

    @Test
    public void callToContactRings() throws Exception {
        ConferenceRig rig = new ConferenceRig("alice", "alice-pass");
        // The ring-back tone asset plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        StateProvider.getInstance().init(rig.activity);
        // The call screen's models exist before login, as in the app, so they see the session come up.
        OutgoingCallFragment screen = new OutgoingCallFragment();
        MibevoApplication.getComponent(rig.activity).inject(screen);
        StateProvider.getInstance().login("alice", "alice-pass", "portal.example.test");
        ConferenceRig.idle();
        Field field = OutgoingCallFragment.class.getDeclaredField("outgoingCallModel");
        field.setAccessible(true);
        OutgoingCallModel model = (OutgoingCallModel) field.get(screen);
        List<Integer> states = new ArrayList<>();
        model.stateSubject.subscribe(s -> states.add(s.getConnectionStatus()));

        IncomingCallData contact = new IncomingCallData();
        contact.contactId = "bob";
        contact.contactName = "Bob Baker";
        model.init(new OutgoingCallData(contact, true, true, null));
        model.startCall();

        assertEquals(1, model.callState.getConnectionStatus());
        assertEquals(1, (int) states.get(0));
        model.hangUp();
        model.stop();
        assertEquals(0, model.callState.getConnectionStatus());
    }
}

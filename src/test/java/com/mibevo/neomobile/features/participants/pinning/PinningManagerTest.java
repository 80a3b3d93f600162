package com.mibevo.neomobile.features.participants.pinning;

import static org.junit.Assert.assertEquals;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.features.InRoom;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;
import com.mibevo.neomobile.features.participants.action.ParticipantActionsManager;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The participant list's row menu offers Pin for a participant with video; pinning reaches the renderer, then Unpin is offered. */
@RunWith(RobolectricTestRunner.class)
public class PinningManagerTest {

    @Test
    public void pinReachesTheRendererThenUnpinIsOffered() throws Exception {
        InRoom call = new InRoom();
        ConferenceTilesManager tiles = new ConferenceTilesManager(call.rig.controller);
        ParticipantActionsManager actions = new ParticipantActionsManager(call.rig.rooms,
                Collections.<ParticipantActionProvider>singletonList(new PinningManager(tiles)));
        Participant2 bob = call.participant("bob");

        List<ParticipantAction> menu = actions.getAvailableActions(bob);
        assertEquals(1, menu.size());
        assertEquals(ParticipantAction.ActionType.PIN_PARTICIPANT, menu.get(0).actionType);

        // What the conference presenter does with the chosen Pin action.
        BoundParticipantAction pin = (BoundParticipantAction) menu.get(0);
        tiles.pinnedParticipant = pin.participant;
        tiles.pinOnLocalRenderer(pin.participant);
        ConferenceRig.idle();

        assertEquals(bob.participant, Portal.get().pinned);
        assertEquals(ParticipantAction.ActionType.UNPIN_PARTICIPANT, actions.getAvailableActions(bob).get(0).actionType);
    }
}

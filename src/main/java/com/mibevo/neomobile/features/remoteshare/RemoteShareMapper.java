/*
 * Builds a share entity from a window share event, taking the share id and name from the event's
 * window share and the participant and room ids from the event itself. It then asks the room
 * callback manager for that participant in that room and copies the name when one is found.
 */
package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.model.Participant2;

// convert RemoteWindowShareEvent to RemoteShareEntity
final class RemoteShareMapper implements io.reactivex.functions.Function {

    private final RemoteShareController controller;
    private final RoomCallbackManager client;

    RemoteShareMapper(RemoteShareController controller, RoomCallbackManager client) {
        this.controller = controller;
        this.client = client;
    }

    @Override
    public final Object apply(Object obj) {
        RoomCallbackManager client = this.client;
        EndpointEventHandler.RemoteWindowShareEvent event = (EndpointEventHandler.RemoteWindowShareEvent) obj;

        // remote share
        RemoteWindowShare windowShare = event.windowShare;

        // new share entity
        RemoteShareEntity share = new RemoteShareEntity(
                windowShare.id,
                windowShare.name,
                event.participantId,
                event.roomId
        );

        // resolve participant name
        Participant2 participant = client.getParticipant(share.roomId, share.shareParticipantId);
        // A null result leaves participantName null, which makes the resolver downstream wait for
        // a participant event instead of emitting the share at once.
        if (participant != null) {
            share.participantName = participant.name;
        }

        return share;
    }
}

/*
 * Drops the pins that refer to a participant whose remote camera was removed, matching on
 * participantId.
 */
package com.mibevo.neomobile.conference.tiles;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Objects;

final class RemoteCameraRemovedConsumer implements io.reactivex.functions.Consumer
{
    private final ConferenceTilesManager manager;

    RemoteCameraRemovedConsumer(final ConferenceTilesManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void accept(final Object event)
    {
        final EndpointEventHandler.RemoteCameraEvent remoteCameraHolder = (EndpointEventHandler.RemoteCameraEvent)event;
        LogUtils.verbose("ConferenceTilesManager", "accept, remoteCameraRemoved, remoteCameraHolder = " + remoteCameraHolder);
        final String participantId = remoteCameraHolder.participantId;
        // Objects.equals makes a null participantId match only a pinned participant whose id is
        // also null.
        if(manager.pinnedParticipant != null && Objects.equals(manager.pinnedParticipant.participantId, participantId))
        {
            manager.unpinParticipant(manager.pinnedParticipant);
        }
        // Both checks run, so a participant pinned both ways is handled twice.
        if(manager.pinnedParticipantForSnapshot != null && Objects.equals(manager.pinnedParticipantForSnapshot.participantId, participantId))
        {
            // unpinParticipant clears only the plain pin field, and asks the controller to unpin
            // this participant when a renderer exists.
            manager.unpinParticipant(manager.pinnedParticipantForSnapshot);
        }
    }
}

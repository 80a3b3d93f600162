/*
 * Accepts a room participant event only when its message type is 0 and its participant id equals
 * the sharing participant id of the captured share, so a name lookup waits for that participant.
 */
package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.camera.RoomCallback;

final class ParticipantMatchFilter implements io.reactivex.functions.Predicate {

    private final RemoteShareEntity share;

    ParticipantMatchFilter(RemoteShareEntity share) {
        this.share = share;
    }

    @Override
    public final boolean test(Object obj) {
        RemoteShareEntity share = this.share;
        RoomCallback.ParticipantAddedRemoved event = (RoomCallback.ParticipantAddedRemoved) obj;

        return event.messageType == 0
                && event.participant.id.equals(share.shareParticipantId);
    }
}

/*
 * Copies the participant name from a matched room participant event onto the captured share
 * entity, changing it in place, and emits that same entity downstream.
 */
package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.camera.RoomCallback;

final class ParticipantNameMapper implements io.reactivex.functions.Function {

    private final RemoteShareEntity share;

    ParticipantNameMapper(RemoteShareEntity share) {
        this.share = share;
    }

    @Override
    public final Object apply(Object obj) {
        RemoteShareEntity share = this.share;
        RoomCallback.ParticipantAddedRemoved event = (RoomCallback.ParticipantAddedRemoved) obj;

        // set name
        share.participantName = event.participant.name;

        return share;
    }
}

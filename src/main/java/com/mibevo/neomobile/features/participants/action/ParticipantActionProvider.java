/*
 * Contract for a source of participant actions. getActions lists the actions that apply to a
 * participant. observeInfo streams participant and room id pairs, which ParticipantActionsManager
 * subscribes to in order to refresh those participants.
 */
package com.mibevo.neomobile.features.participants.action;

import com.mibevo.neomobile.model.Participant2;

import io.reactivex.Observable;

import java.util.List;

public interface ParticipantActionProvider {

    List<ParticipantAction> getActions(Participant2 participant);

    @Deprecated
    Observable<ParticipantInfo> observeInfo();

    final class ParticipantInfo {
        String roomId;
        String participantId;

        /**
         * The arguments come as participant id then room id; swapping them would make the refresh
         * target the wrong participant.
         */
        public ParticipantInfo(String participantId, String roomId) {
            this.participantId = participantId;
            this.roomId = roomId;
        }

        @Override
        public final String toString() {
            return "ParticipantInfo{mParticipantId='" + this.participantId + "', mRoomId='" + this.roomId + "'}";
        }
    }
}

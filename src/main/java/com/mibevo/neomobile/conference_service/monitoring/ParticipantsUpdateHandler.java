/*
 * Replaces LoudestSpeakerManagerImpl's participant list with each full list the room emits, then
 * rebuilds the speaker ranking.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

final class ParticipantsUpdateHandler implements io.reactivex.functions.Consumer<Object> {
    private final LoudestSpeakerManagerImpl manager;

    ParticipantsUpdateHandler(LoudestSpeakerManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        LoudestSpeakerManagerImpl loudestSpeakerManagerImpl = this.manager;
        // This is an unchecked cast: an item that is not a List fails here, and a list holding
        // entries that are not Participant2 fails in the loop below.
        List<Participant2> participants = (List) obj;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleDynamicParticipantUpdates, participants = " + participants);
        for (Participant2 p : participants) {
            LogUtils.debug("LoudestSpeakerManagerImpl", "handleDynamicParticipantUpdates, participant: id" + p.id + ", name = " + p.name);
        }
        // Clearing and then adding makes each emission a full snapshot. The unmuted id set is not
        // touched, so a participant who leaves and returns still counts as unmuted if their id
        // stayed in that set.
        loudestSpeakerManagerImpl.participantsInCall.clear();
        loudestSpeakerManagerImpl.participantsInCall.addAll(participants);
        loudestSpeakerManagerImpl.updateSpeakerList();
    }
}

/*
 * Removes a departing participant from the room's shared map and list on the main thread, because
 * RoomCallback.onParticipantLeft posts this task there. It then emits a type-1 event whose count
 * is the list size after the removal.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

final class ParticipantLeaveTask implements Runnable {
	private final RoomCallback outer;
	private final Participant2 participant;

	public final void run() {
		RoomCallback roomCallback = this.outer;
		Participant2 newParticipant = this.participant;
		roomCallback.participantsById.remove(newParticipant.id);
		// The task holds a fresh Participant2 built from the leave event, so removal from the list
		// goes through Participant2's equals rather than through identity.
		roomCallback.participantList.remove(newParticipant);
		LogUtils.debug(RoomCallback.TAG, "participant , " + newParticipant.displayName + " is removed from mParticipantList");
		// message type 1: participant left
		roomCallback.participantRemoved.onNext(
				new RoomCallback.ParticipantAddedRemoved(1, newParticipant, roomCallback.participantList
						.size()));
	}

	ParticipantLeaveTask(RoomCallback outer, Participant2 participant) {
		this.outer = outer;
		this.participant = participant;
	}
}

/*
 * Adds a joining participant to the room's shared participant state and then announces it.
 * RoomCallback.onParticipantJoined posts this task to the main-looper handler, so the map and the
 * list change on the main thread. The emitted count is read after the append.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Iterator;

final class ParticipantJoinTask implements Runnable {
	private final RoomCallback outer;
	private final Participant2 participant;

	public final void run() {
		RoomCallback roomCallback = this.outer;
		Participant2 newParticipant = this.participant;

		Iterator iterator = roomCallback.participantList.iterator();
		while (iterator.hasNext()) {
			Participant2 p = (Participant2) iterator.next();
			LogUtils.debug(RoomCallback.TAG, "onParticipantJoined, existing participant, name[" + p.displayName + "]");
		}

		// The map keeps one entry per id, with a later join replacing an earlier one, while the
		// list appends on every join.
		roomCallback.participantsById.put(newParticipant.id, newParticipant);
		roomCallback.participantList.add(newParticipant);
		LogUtils.debug(RoomCallback.TAG, "participant " + newParticipant.displayName + " new participant is added to mParticipantList");
		// message type 0: participant joined
		roomCallback.participantAdded.onNext(
				new RoomCallback.ParticipantAddedRemoved(0, newParticipant, roomCallback.participantList
						.size()));
	}

	ParticipantJoinTask(RoomCallback outer, Participant2 participant) {
		this.outer = outer;
		this.participant = participant;
	}
}

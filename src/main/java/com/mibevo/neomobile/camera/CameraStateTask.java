/*
 * Finds the first entry in the room's participant list whose id matches the updated SDK
 * participant, stores the new camera flag on it and emits a ParticipantCameraUpdate on the room's
 * cameraStateChanges subject. The three fields are fixed at construction, so each task carries one
 * update. When no entry has a matching id, nothing is changed or emitted and only the opening log
 * line is written.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Iterator;

public final class CameraStateTask implements Runnable {
	private final Participant participant;
	private final boolean hasCameraEnabled;
	private final RoomCallback outer;

	public final void run() {
		RoomCallback roomCallback = this.outer;
		Participant updatedParticipant = this.participant;
		boolean hasCameraEnabled = this.hasCameraEnabled;

		LogUtils.verbose("RoomCallback",
				">> run, setParticipantHasCameraEnabled, updatedParticipant[" + updatedParticipant + "], hasCameraEnabled["
						+ hasCameraEnabled + "]");

		Participant2 participant2 = null;
		Iterator iterator = roomCallback.participantList.iterator();
		Participant2 part;

		while (iterator.hasNext()) {
			part = (Participant2) iterator.next();
			LogUtils.verbose("RoomCallback", "setParticipantHasCameraEnabled, part " + part);
			// Matching is by id string rather than by object, because the list holds Participant2
			// wrappers and not the SDK Participant passed in.
			if (part.id.equals(updatedParticipant.getId())) {
				participant2 = part;
				break;
			}
		}

		if (participant2 != null) {
			participant2.hasCameraEnabled = hasCameraEnabled;
			// ParticipantCameraUpdate is an inner class of RoomCallback, so it has to be created
			// through the RoomCallback instance.
			roomCallback.cameraStateChanges.onNext(roomCallback.new ParticipantCameraUpdate(participant2));
			LogUtils.verbose("RoomCallback", "setParticipantHasCameraEnabled, mParticipantList[" + roomCallback.participantList + "]");
			LogUtils.verbose("RoomCallback", "<< run");
		}
	}

	public CameraStateTask(RoomCallback outer, Participant participant, boolean hasCameraEnabled) {
		this.outer = outer;
		this.participant = participant;
		this.hasCameraEnabled = hasCameraEnabled;
	}
}

/*
 * Rx consumer that, for each participant info a provider emits, asks the manager's room callback
 * manager to refresh that participant in its room.
 */
package com.mibevo.neomobile.features.participants.action;

import io.reactivex.functions.Consumer;

final class ActionInfoSubscriber implements Consumer<ParticipantActionProvider.ParticipantInfo> {
    private final ParticipantActionsManager manager;

    ActionInfoSubscriber(ParticipantActionsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(ParticipantActionProvider.ParticipantInfo info) {
        this.manager.participantController.updateRoomParticipant(info.roomId, info.participantId);
    }
}

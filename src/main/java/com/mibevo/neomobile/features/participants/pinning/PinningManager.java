/*
 * Action provider that offers a single pin or unpin action for a participant who has a remote
 * camera in the conference. It chooses between the two by whether the tiles manager reports the
 * participant as pinned. Setting the public disabled flag makes it offer nothing.
 */
package com.mibevo.neomobile.features.participants.pinning;

import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public final class PinningManager implements ParticipantActionProvider {
    private final Subject<ParticipantActionProvider.ParticipantInfo> actionsSubject = io.reactivex.subjects.PublishSubject.create();
    public boolean disabled;
    private final ConferenceTilesManager roomStore;

    public PinningManager(ConferenceTilesManager roomStore) {
        LogUtils.verbose("PinningManager", "PinningManager constructor, this " + this);
        this.roomStore = roomStore;
    }

    @Override
    public final List<ParticipantAction> getActions(Participant2 participant) {
        LogUtils.debug("PinningManager", ">> getActions");
        List<ParticipantAction> actions = new ArrayList<>();
        // When disabled, a new empty list is returned, so the participant gets no pinning entry.
        if (this.disabled) {
            LogUtils.debug("PinningManager", "<< getActions");
            return actions;
        }
        ConferenceTilesManager roomStore = this.roomStore;
        String participantId = participant.id;
        // Only participants with a remote camera get an action, so at most one action is ever
        // returned.
        if (roomStore.conference.getRemoteCamera(participantId) != null) {
            // A pinned participant gets UNPIN (2) and any other gets PIN (1), so the menu always
            // offers the opposite of the current state.
            int actionType = this.roomStore.isPinned(participant)
                    ? ParticipantAction.ActionType.UNPIN_PARTICIPANT
                    : ParticipantAction.ActionType.PIN_PARTICIPANT;
            int actionStatus = ParticipantAction.ActionStatus.ACTIVE;
            BoundParticipantAction participantPinAction = new BoundParticipantAction(actionType, actionStatus, participant);
            actions.add(participantPinAction);
            LogUtils.debug("PinningManager", "getActions, participantPinAction = " + participantPinAction);
        }
        LogUtils.debug("PinningManager", "<< getActions");
        return actions;
    }

    @Override
    public final Observable<ParticipantInfo> observeInfo() {
        // The subject itself is returned, so, as with any PublishSubject, subscribers only receive
        // items emitted after they subscribe.
        return this.actionsSubject;
    }
}

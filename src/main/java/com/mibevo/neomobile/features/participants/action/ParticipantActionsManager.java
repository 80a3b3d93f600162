/*
 * Merges the actions from every provider into one list sorted by action type. On initialize, it
 * subscribes to each provider's info stream so that emitted participants are refreshed through the
 * room callback manager on the main thread. initialize may succeed only once, and the public
 * subscriptions field lets the owner dispose those subscriptions.
 */
package com.mibevo.neomobile.features.participants.action;

import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ParticipantActionsManager {
    public CompositeDisposable subscriptions;
    final RoomCallbackManager participantController;
    private List<ParticipantActionProvider> actionProviders;
    private final Comparator comparator = new ActionComparator();

    public ParticipantActionsManager(RoomCallbackManager participantController, List<ParticipantActionProvider> actionProviders) {
        LogUtils.verbose("ParticipantActionsManager", "ParticipantActionsManager constructor, this " + this);
        this.participantController = participantController;
        this.actionProviders = actionProviders;
    }

    public final List<ParticipantAction> getAvailableActions(Participant2 participant) {
        LogUtils.debug("ParticipantActionsManager", "getAvailableActions, participant = " + participant);
        List<ParticipantAction> availableActions = new ArrayList<>();
        // With no providers, or when no provider returns anything, the result is an empty list.
        // Collections.sort is stable, so actions of equal type keep provider order.
        for (ParticipantActionProvider accessor : this.actionProviders) {
            availableActions.addAll(accessor.getActions(participant));
        }
        Collections.sort(availableActions, this.comparator);
        return availableActions;
    }

    private static final class ActionComparator implements Comparator {
        private ActionComparator() {
        }

        @Override
        public final int compare(Object lhs, Object rhs) {
            // The two minus-one terms cancel, so the result is lhs.actionType - rhs.actionType in
            // ascending order. For example, PIN (1) against SNAPSHOT_CAMERA (3) gives 0 - 2 = -2,
            // which puts pin first. The values are small, so the subtraction cannot overflow.
            return ((ParticipantAction) lhs).actionType - 1 - (((ParticipantAction) rhs).actionType - 1);
        }
    }

    public final void initialize() {
        LogUtils.debug("ParticipantActionsManager", "initialize");
        // Nothing here sets subscriptions back to null, so a second call always throws, even after
        // the composite has been disposed.
        if (this.subscriptions != null) {
            throw new IllegalStateException("ParticipantActionsManager already activated");
        }
        this.subscriptions = new CompositeDisposable();
        for (ParticipantActionProvider accessor : this.actionProviders) {
            // Delivery is moved to the Android main thread, so updateRoomParticipant always runs
            // there, whatever thread a provider emits on.
            Disposable info = accessor.observeInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionInfoSubscriber(this));
            this.subscriptions.add(info);
        }
    }
}

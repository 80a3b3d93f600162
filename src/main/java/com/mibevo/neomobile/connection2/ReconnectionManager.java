/*
 * Drives a room connection that retries after failures: it enters the room, acquires the media
 * route under a 50-second timeout, then enables media and attaches the local renderer. Entry,
 * route, media-fail and media-disable failures whose converted code is in the matching list
 * schedule another attempt on one shared DelayedExecutor and publish reconnection status 1. Once
 * its three-run budget is spent, those failures publish status 3 instead, and other codes are
 * passed to the listener as they are. Success in onMediaEnabled publishes status 2 and clears the
 * executor, which restores the full budget. Room exit marks the executor destroyed, so no retry is
 * scheduled afterwards.
 */
package com.mibevo.neomobile.connection2;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.connection.ConnectionResultConverter;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.connection.listener.MediaStateListener;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.features.bluetooth.BluetoothManager;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Arrays;
import java.util.List;

public final class ReconnectionManager extends RoomConnectionManager<MediaStateListener> {

    // Enter results after which entering the room is retried
    private static final List<Integer> enterFailResults = Arrays.asList(1, 2, 3);

    // Media fail results after which the media route is acquired again
    private static final List<Integer> mediaFailResults = Arrays.asList(5, 6, 8, 9, 10, 4);

    // Media disable results after which the media route is acquired again
    private static final List<Integer> mediaDisableResults = Arrays.asList(3, 4, 5, 2, 6);

    /**
     * One executor serves all failure kinds, so every retry draws on the same count. After
     * onRoomExited it stays destroyed, because this field is never replaced.
     */
    private DelayedExecutor delayedExecutor = new DelayedExecutor();

    @Override
    public final void enterRoom(RoomCallback mibevoRoom, String roomToken) {
        LogUtils.debug("ReconnectionManager", ">> enterRoom, mibevoRoom[" + mibevoRoom + "]");
        mibevoRoom.enterRoom(roomToken);

        LogUtils.debug("ReconnectionManager", "<< enterRoom");
    }

    @Override
    public final void onRoomEntered(final RoomCallback mibevoRoom,
                                          Room.RoomEnterResult mibevoRoomEnterResult) {
        LogUtils.logException(
                "ReconnectionManager",
                new RuntimeException("Presumably unsupported operation in scope of ReconnectionManager"));

        // Resetting keeps the repetition count, so entry results share one retry budget.
        delayedExecutor.reset();

        LogUtils.debug("ReconnectionManager", ">> roomEntered, room[" + mibevoRoom
                + "], result[" + mibevoRoomEnterResult + "]");

        final int enterRoomResult = ConnectionResultConverter.convertEnterRoomResult(mibevoRoomEnterResult);
        LogUtils.debug("ReconnectionManager", "roomEntered, enterRoomResult["
                + enterRoomResult + "]");

        // Every result, success or failure, is published before the branch below.
        eventListener.publishConnectionState(new RoomConnectionController.ConnectionState(enterRoomResult));

        if (enterRoomResult == 0) {
            LogUtils.debug("ReconnectionManager", "proceedRoomEnterOk, EnterRoomState "
                    + "== ENTER_ROOM_OK");

            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(BluetoothManager.createRoomEnteredIntent());

            acquireMediaRoute(mibevoRoom);
        } else {
            // Example: result 2 with two runs already fired is retried after 18000 to 21000 ms,
            // while the same result with three runs fired publishes status 3 instead.
            final boolean isEnterFailResultAppropriateForReconnect = enterFailResults.contains(
                    enterRoomResult) && delayedExecutor.shouldReconnect();

            LogUtils.debug("ReconnectionManager", "proceedRoomEnterFail,"
                    + " isEnterFailResultAppropriateForReconnect[" + isEnterFailResultAppropriateForReconnect + "]");

            if (isEnterFailResultAppropriateForReconnect) {
                eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(1));

                delayedExecutor.execute(new DelayedExecutor.Callback() {
                    @Override
                    public final void onDelayElapsed() {
                        // Runs on the executor's thread and goes through beginEnterRoom, so
                        // leavingConference is cleared before entering again.
                        beginEnterRoom(mibevoRoom, "");
                    }
                });
            } else {
                if (enterFailResults.contains(enterRoomResult)) {
                    eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(3));
                } else {
                    // Codes outside enterFailResults are never retried and are published as a
                    // connection state.
                    eventListener.publishConnectionState(new RoomConnectionController.ConnectionState(enterRoomResult));
                }
            }
        }
    }

    public final void acquireMediaRoute(final RoomCallback mibevoRoom) {
        LogUtils.debug("ReconnectionManager", ">> acquireMediaRoute, room[" + mibevoRoom + "]");

        // Started before the request, so a route callback that never arrives still leads to
        // onAcquireMediaRouteTimeout after 50 seconds.
        startAcquireMediaRouteTimer(mibevoRoom);
        boolean result = mibevoRoom.acquireMediaRoute();
        LogUtils.debug("ReconnectionManager", "acquireMediaRoute, success[" + result + "]");

        if (! result) {
            // An immediate refusal cancels the timer, so the timeout cannot add a second retry for
            // the same attempt.
            disposeAcquireMediaRouteTimer();

            reconnectAcquire(mibevoRoom);
        } else {
            LogUtils.debug("ReconnectionManager", "<< acquireMediaRoute, room[" + mibevoRoom + "]");
        }
    }

    @Override
    public final void onAcquireMediaRouteTimeout(RoomCallback mibevoRoom) {
        // Called by the base class timer on an RxJava io thread, not on the executor's thread.
        LogUtils.debug("ReconnectionManager", "onAcquireMediaRouteTimeout, shouldDoReconnect[" + delayedExecutor.shouldReconnect() + "]");
        LogUtils.debug("DelayedExecutor", "clearCallback");
        // Resetting stops pending work, so the retry scheduled below is accepted.
        // The repetition count is kept.
        delayedExecutor.reset();

        reconnectAcquire(mibevoRoom);
    }

    private void reconnectAcquire(final RoomCallback mibevoRoom) {
        LogUtils.debug("ReconnectionManager", "reconnectAcquire, shouldDoReconnect["
                + delayedExecutor.shouldReconnect() + "]");
        Thread.dumpStack();

        // With budget left, the route is tried again after the next delay. With the budget spent,
        // reset cancels any pending run and status 3 is reported.
        if (delayedExecutor.shouldReconnect()) {
            eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(1));

            delayedExecutor.execute(new DelayedExecutor.Callback() {
                @Override
                public final void onDelayElapsed() {
                    acquireMediaRoute(mibevoRoom);
                }
            });
        } else {
            delayedExecutor.reset();
            eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(3));
        }
    }

    @Override
    public final void onMediaRouteAcquired(RoomCallback mibevoRoom) {
        LogUtils.debug("ReconnectionManager", "mediaRouteAcquired, room[" + mibevoRoom + "]");
        // Success cancels the timeout and any pending retry. reset keeps the count, so the budget
        // is restored only once media is enabled.
        disposeAcquireMediaRouteTimer();
        delayedExecutor.reset();

        // RoomEnterState 0 is published here, after the route is acquired, rather than in
        // onRoomEntered.
        eventListener.publishRoomEnter(new RoomConnectionController.RoomEnterState(0));

        LogUtils.debug("ReconnectionManager", ">> enableMedia, room[" + mibevoRoom + "]");
        final boolean meSuccess = mibevoRoom.enableMedia();
        LogUtils.debug("ReconnectionManager", "enableMedia, success " + meSuccess);

        if (!meSuccess) {
            // The failure is routed through onMediaFailed, which may schedule a retry.
            // It also publishes the resulting status.
            onMediaFailed(mibevoRoom, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost);

            return;
        }

        mibevoRoom.setMaxAudioSources(RoomConnectionController.maxRetries);
        mibevoRoom.setMaxVideoSources(RoomConnectionController.retryInterval);

        final LocalRenderer selectedRenderer = ClientProvider.getInstance().getLocalRenderer();

        LogUtils.debug("ReconnectionManager", "enableMedia, selectedRenderer "
                + selectedRenderer);

        // Without a selected renderer, media stays enabled with no local renderer attached.
        if (selectedRenderer != null) {
            mibevoRoom.setDynamicRenderer(selectedRenderer);
            mibevoRoom.addLocalRenderer(selectedRenderer);

            LogUtils.debug("ReconnectionManager", "<< enableMedia, room[" + mibevoRoom + "]");
        }
    }

    @Override
    protected final void onMediaEnabled(RoomCallback mibevoRoom) {
        LogUtils.debug("ReconnectionManager", "mediaEnabled, room[" + mibevoRoom + "]");

        // clear() zeroes the count and stops the thread, so a later failure gets three retries
        // again on a newly created thread.
        delayedExecutor.clear();

        eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(2));
    }

    @Override
    public final void onRoomExited(RoomCallback mibevoRoom, Room.RoomExitReason mibevoRoomExitReason) {
        LogUtils.debug("ReconnectionManager", "exited, room[" + mibevoRoom
                + "], reason[" + mibevoRoomExitReason + "]");

        LogUtils.debug("DelayedExecutor", ">> destroy");
        // The cause is attached to the exception that any later execute() logs, and that call then
        // schedules nothing.
        delayedExecutor.destroyCause = new RuntimeException("Executor marked as destroyed");
        delayedExecutor.destroyed = true;
        delayedExecutor.clear();
        LogUtils.debug("DelayedExecutor", "<< destroy");

        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(BluetoothManager.createRoomExitedIntent());
    }

    @Override
    public final void onMediaFailed(final RoomCallback mibevoRoom, Room.RoomMediaFailReason mibevoRoomMediaFailReason) {
        LogUtils.debug("ReconnectionManager", ">> mediaFailed, mibevoRoom[" + mibevoRoom
                + "], mibevoRoomMediaFailReason[" + mibevoRoomMediaFailReason + "]");

        // Cancels the route timeout, because this failure is handled here instead.
        disposeAcquireMediaRouteTimer();

        final int mediaFailResult = ConnectionResultConverter.convertMediaFailReason(mibevoRoomMediaFailReason);
        LogUtils.debug("ReconnectionManager", "mediaFailed, mediaFailResult["
                + mediaFailResult + "]");

        // Example: code 5 with fewer than three runs fired acquires the route again after the
        // delay, and code 5 with the budget spent publishes status 3. A code outside the list is
        // published as MediaFailedState.
        final boolean isMediaFailedResultAppropriateForReconnect = mediaFailResults.contains(mediaFailResult)
                && delayedExecutor.shouldReconnect();
        LogUtils.debug("ReconnectionManager", "mediaFailed,"
                + " isMediaFailedResultAppropriateForReconnect["
                + isMediaFailedResultAppropriateForReconnect + "]");

        if (isMediaFailedResultAppropriateForReconnect) {
            LogUtils.debug("ReconnectionManager", "reconnectAfterMediaFailed");
            eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(1));

            delayedExecutor.execute(new DelayedExecutor.Callback() {
                @Override
                public final void onDelayElapsed() {
                    acquireMediaRoute(mibevoRoom);
                }
            });
        } else if (mediaFailResults.contains(mediaFailResult)) {
            eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(3));
        } else {
            eventListener.publishMediaFail(new RoomConnectionController.MediaFailedState(mediaFailResult));
        }

        LogUtils.debug("ReconnectionManager", "<< mediaFailed, mibevoRoom[" + mibevoRoom
                + "], mibevoRoomMediaFailReason[" + mibevoRoomMediaFailReason + "]");
    }

    @Override
    public final void onMediaDisabled(final RoomCallback mibevoRoom, Room.RoomMediaDisableReason mibevoRoomMediaDisableReason) {
        LogUtils.debug("ReconnectionManager", ">> mediaDisabled with reason[ "
                + mibevoRoomMediaDisableReason + "]");

        disposeAcquireMediaRouteTimer();

        final int mediaDisabledResult = ConnectionResultConverter.convertMediaDisableReason(mibevoRoomMediaDisableReason);
        LogUtils.debug("ReconnectionManager", "mediaDisabled, mediaDisabledResult["
                + mediaDisabledResult + "]");

        LogUtils.debug("ReconnectionManager", "mediaDisabled, mIsLeavingTheConference "
                + leavingConference);
        // A disable during a requested leave leaves the room, notifies ClientProvider and
        // publishes the disable state, with no retry.
        if (leavingConference) {
            LogUtils.debug("ReconnectionManager", ">> mediaDisabledLeavingTheConference");

            final boolean leaveRoomResult = mibevoRoom.room.leave();
            LogUtils.debug("ReconnectionManager", "mediaDisabledLeavingTheConference, success "
                    + leaveRoomResult);

            ClientProvider.getInstance().onConferenceLeft();

            LogUtils.debug("ReconnectionManager", "<< mediaDisabledLeavingTheConference");

            eventListener.publishMediaDisabled(new RoomConnectionController.MediaDisabledState(mediaDisabledResult));

            LogUtils.debug("ReconnectionManager", "<< mediaDisabled");

            return;
        }

        final boolean isMediaDisabledResultAppropriateForReconnect = mediaDisableResults.contains(mediaDisabledResult)
                && delayedExecutor.shouldReconnect();
        LogUtils.debug("ReconnectionManager", "mediaDisabled,"
                + " isMediaDisabledResultAppropriateForReconnect["
                + isMediaDisabledResultAppropriateForReconnect + "]");

        // A retriable disable keeps the room and acquires the media route again after the delay.
        if (isMediaDisabledResultAppropriateForReconnect) {
            LogUtils.debug("ReconnectionManager", "reconnectAfterMediaDisabled");
            eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(1));

            delayedExecutor.execute(new DelayedExecutor.Callback() {
                @Override
                public final void onDelayElapsed() {
                    acquireMediaRoute(mibevoRoom);
                }
            });
        } else {
            if (mediaDisableResults.contains(mediaDisabledResult)) {
                eventListener.publishReconnection(new RoomConnectionController.ReconnectionStatusState(3));
            } else {
                eventListener.publishMediaDisabled(new RoomConnectionController.MediaDisabledState(mediaDisabledResult));
            }


            // Every disable that is not retried, including one with the budget spent, ends by
            // leaving the room after its status is published.
            LogUtils.debug("ReconnectionManager", "Leaving the room after media is disabled");
            final boolean leaveSuccess = mibevoRoom.room.leave();

            LogUtils.debug("ReconnectionManager", "<< mediaDisabled, Leave success " + leaveSuccess);
        }
    }
}

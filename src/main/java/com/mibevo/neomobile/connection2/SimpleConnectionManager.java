/*
 * Drives a room through entry, media route acquisition and media enabling, turning each room
 * callback into an int-coded state published to the RoomConnectionListener. The flow is enterRoom,
 * then onRoomEntered, which on result 0 broadcasts a room-entered intent, starts the
 * acquire-media-route timer and requests the route. Next, onMediaRouteAcquired disposes the timer,
 * publishes RoomEnterState 0 and enables media. Failed requests publish failure states, and the
 * route timeout publishes MediaFailedState 9. On media disabled, the room is left either quietly
 * when leavingConference is set, or after publishing the reason.
 */
package com.mibevo.neomobile.connection2;

import android.support.v4.content.LocalBroadcastManager;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.connection.ConnectionResultConverter;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.connection.listener.RoomConnectionListener;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.features.bluetooth.BluetoothManager;
import com.mibevo.neomobile.util.LogUtils;

public class SimpleConnectionManager extends RoomConnectionManager<RoomConnectionListener> {

    private static final String TAG = "SimpleConnectionManager";

    /**
     * The only method here that is not final, so subclasses may change how entry starts.
     */
    @Override
    public void enterRoom(RoomCallback mibevoRoom, String token) {
        LogUtils.debug(TAG, ">> enterRoom, mibevoRoom[" + mibevoRoom + "]");
        // The token is passed through unchanged, and no result is checked here.
        mibevoRoom.enterRoom(token);
        LogUtils.debug(TAG, "<< enterRoom");
    }

    @Override
    public final void onRoomEntered(RoomCallback mibevoRoom, Room.RoomEnterResult roomEnterResult) {
        LogUtils.debug(TAG, ">> roomEntered, room[" + mibevoRoom + "], result[" + roomEnterResult + "]");

        // Converted to an int where 0 means entry succeeded; any other value is only published
        // below.
        int enterRoomResult = ConnectionResultConverter.convertEnterRoomResult(roomEnterResult);
        LogUtils.debug(TAG, "roomEntered, enterRoomResult[" + enterRoomResult + "]");
        // Published for every result, success or not, before any media route work starts.
        eventListener.publishConnectionState(new RoomConnectionController.ConnectionState(enterRoomResult));
        if (enterRoomResult == 0) {
            LogUtils.debug(TAG, "proceedRoomEnterOk, EnterRoomState == ENTER_ROOM_OK");
            // Sent through LocalBroadcastManager, so only receivers inside this app process get
            // the room-entered intent.
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(BluetoothManager.createRoomEnteredIntent());
            LogUtils.debug(TAG, "acquireMediaRoute, room[" + mibevoRoom + "]");
            // Started before the request; it is disposed if the request fails just below, in
            // onMediaRouteAcquired and in onMediaFailed.
            startAcquireMediaRouteTimer(mibevoRoom);
            boolean success = mibevoRoom.acquireMediaRoute();
            LogUtils.debug(TAG, "acquireMediaRoute, success[" + success + "]");
            // A request the room refuses at once stops the timer and publishes RoomEnterState 1.
            if (!success) {
                disposeAcquireMediaRouteTimer();
                eventListener.publishRoomEnter(new RoomConnectionController.RoomEnterState(1));
            }
        }
    }

    @Override
    public final void onMediaRouteAcquired(RoomCallback mibevoRoom) {
        LogUtils.debug(TAG, "mediaRouteAcquired, room[" + mibevoRoom + "]");

        // Disposed first, so the route wait ends before the listener hears of entry.
        disposeAcquireMediaRouteTimer();
        // RoomEnterState 0 is published once the route is acquired, before media is enabled.
        eventListener.publishRoomEnter(new RoomConnectionController.RoomEnterState(0));

        LogUtils.debug(TAG, "enableMedia, room[" + mibevoRoom + "]");
        boolean success = mibevoRoom.enableMedia();
        LogUtils.debug(TAG, "enableMedia, success " + success);

        // On failure, onMediaFailed publishes a MediaFailedState for the media-connection-lost
        // reason, and RoomExitState 1 follows it.
        if (!success) {
            onMediaFailed(mibevoRoom, Room.RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost);
            eventListener.publishRoomExit(new RoomConnectionController.RoomExitState(1));
        } else {
            // The audio and video source limits are set from RoomConnectionController.maxRetries
            // and retryInterval.
            mibevoRoom.setMaxAudioSources(RoomConnectionController.maxRetries);
            mibevoRoom.setMaxVideoSources(RoomConnectionController.retryInterval);

            LocalRenderer localRenderer = ClientProvider.getInstance().getLocalRenderer();
            LogUtils.debug(TAG, "enableMedia, selectedRenderer " + localRenderer);
            // Without a local renderer from ClientProvider, media stays enabled but no renderer is
            // attached.
            if (localRenderer != null) {
                // The same renderer object is set as the dynamic renderer and added as a local
                // renderer.
                mibevoRoom.setDynamicRenderer(localRenderer);
                mibevoRoom.addLocalRenderer(localRenderer);
            }
        }
    }

    @Override
    protected final void onMediaEnabled(RoomCallback mibevoRoom) {
        LogUtils.debug(TAG, "mediaEnabled, room[" + mibevoRoom + "]");
        // Media enabled reaches the listener as RoomExitState 0.
        eventListener.publishRoomExit(new RoomConnectionController.RoomExitState(0));
    }

    @Override
    public final void onRoomExited(RoomCallback mibevoRoom, Room.RoomExitReason roomExitReason) {
        LogUtils.debug(TAG, "exited, room[" + mibevoRoom + "], reason[" + roomExitReason + "]");
        // Only a room-exited local broadcast is sent; the listener gets no event here.
        LocalBroadcastManager.getInstance(context).sendBroadcast(BluetoothManager.createRoomExitedIntent());
    }

    @Override
    public final void onMediaFailed(RoomCallback mibevoRoom, Room.RoomMediaFailReason mibevoRoomMediaFailReason) {
        LogUtils.debug(TAG, "mediaFailed, mibevoRoom[" + mibevoRoom + "], mibevoRoomMediaFailReason[" + mibevoRoomMediaFailReason + "]");
        // The route timer is disposed, since a media failure also ends the wait for the route.
        disposeAcquireMediaRouteTimer();

        // The reason is converted to an int code, which is wrapped in the published
        // MediaFailedState.
        int mediaFailResult = ConnectionResultConverter.convertMediaFailReason(mibevoRoomMediaFailReason);
        LogUtils.debug(TAG, "mediaFailed, mediaFailResult[" + mediaFailResult + "]");

        eventListener.publishMediaFail(new RoomConnectionController.MediaFailedState(mediaFailResult));
    }

    @Override
    public final void onMediaDisabled(RoomCallback mibevoRoom, Room.RoomMediaDisableReason mibevoRoomMediaDisableReason) {
        LogUtils.debug(TAG, ">> mediaDisabled with reason[ " + mibevoRoomMediaDisableReason + "]");

        int mediaDisabledResult = ConnectionResultConverter.convertMediaDisableReason(mibevoRoomMediaDisableReason);
        LogUtils.debug(TAG, "mediaDisabled, mediaDisabledResult[" + mediaDisabledResult + "]");
        LogUtils.debug(TAG, "mediaDisabled, mIsLeavingTheConference " + leavingConference);

        // With leavingConference set, the listener gets no MediaDisabledState.
        if (leavingConference) {
            LogUtils.debug(TAG, ">> mediaDisabledLeavingTheConference");
            // The leave result is only logged; ClientProvider is then told that the conference was
            // left.
            boolean success = mibevoRoom.room.leave();
            LogUtils.debug(TAG, "mediaDisabledLeavingTheConference, success " + success);
            ClientProvider.getInstance().onConferenceLeft();
            LogUtils.debug(TAG, "<< mediaDisabledLeavingTheConference");
            LogUtils.debug(TAG, "<< mediaDisabled");
            return;
        }
        // Outside a leave, the listener hears the reason first and the room is left afterwards,
        // without calling ClientProvider.onConferenceLeft.
        eventListener.publishMediaDisabled(new RoomConnectionController.MediaDisabledState(mediaDisabledResult));
        LogUtils.debug(TAG, "Leaving the room after media is disabled");
        boolean success = mibevoRoom.room.leave();
        LogUtils.debug(TAG, "<< MediaDisabled, Leave success " + success);
    }

    @Override
    public final void onAcquireMediaRouteTimeout(RoomCallback mibevoRoom) {
        LogUtils.debug(TAG, "onAcquireMediaRouteTimeout, room[" + mibevoRoom + "]");
        // A route timeout is reported as a media failure with code 9, the same state type that
        // onMediaFailed publishes.
        eventListener.publishMediaFail(new RoomConnectionController.MediaFailedState(9));
    }
}

/*
 * Drives a room connection without retries: it enters the room, acquires the media route once
 * entry is reported, then enables media and attaches the local renderer once the route is
 * reported. Each stage continues only when the SDK reports success through the next callback. Any
 * failure on the way publishes connection status 0, and media enabled publishes status 1. Room
 * entry and exit are also broadcast locally for the Bluetooth feature. When media is disabled the
 * room is left, and if leavingConference is set, ClientProvider is told instead of a status being
 * published.
 */
package com.mibevo.neomobile.connection2;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.connection.ConnectionResultConverter;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.connection.listener.ConferenceErrorListener;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.features.bluetooth.BluetoothManager;
import com.mibevo.neomobile.util.LogUtils;

public final class LegacyDialConnectionManager extends RoomConnectionManager<ConferenceErrorListener> {

    @Override
    public final void enterRoom(RoomCallback mibevoRoom, String roomToken) {
        LogUtils.debug("LegacyDialConnectionManager", ">> enterRoom, room[" + mibevoRoom + "]");

        // The broadcast is sent only when the request is accepted. The result of entering arrives
        // later in onRoomEntered.
        boolean entered = mibevoRoom.enterRoom(roomToken);
        if (entered) {
            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(BluetoothManager.createRoomEnteredIntent());
        } else {
            LogUtils.debug("LegacyDialConnectionManager", "enterRoom, did not enter room. Do not enable bluetooth");
        }

        LogUtils.debug("LegacyDialConnectionManager", "<< enterRoom");
    }

    @Override
    public final void onRoomEntered(RoomCallback mibevoRoom, Room.RoomEnterResult mibevoRoomEnterResult) {
        LogUtils.debug("LegacyDialConnectionManager", ">> roomEntered, room[" + mibevoRoom
                + "], result[" + mibevoRoomEnterResult + "]");

        final int enterRoomResult = ConnectionResultConverter.convertEnterRoomResult(mibevoRoomEnterResult);
        LogUtils.debug("LegacyDialConnectionManager", "roomEntered, enterRoomResult["
                + enterRoomResult + "]");

        // 0 is the converted success result. Every other result publishes status 0 and is not
        // retried.
        if (enterRoomResult == 0) {
            LogUtils.debug("LegacyDialConnectionManager", "proceedRoomEnterOk, EnterRoomState "
                    + "== ENTER_ROOM_OK");

            LogUtils.debug("LegacyDialConnectionManager", "acquireMediaRoute, room[" + mibevoRoom + "]");
            // A true return only means the request started, and success continues in
            // onMediaRouteAcquired.
            final boolean acqSuccess = mibevoRoom.acquireMediaRoute();
            LogUtils.debug("LegacyDialConnectionManager", "acquireMediaRoute, success[" + acqSuccess + "]");

            if (! acqSuccess) {
                eventListener.publishConnectionStatus(new RoomConnectionController.ConnectionStatus(0));
            }
        } else {
            eventListener.publishConnectionStatus(new RoomConnectionController.ConnectionStatus(0));
        }
    }

    @Override
    public final void onMediaRouteAcquired(RoomCallback mibevoRoom) {
        LogUtils.debug("LegacyDialConnectionManager", "mediaRouteAcquired, room[" + mibevoRoom + "]");

        LogUtils.debug("LegacyDialConnectionManager", "enableMedia, room[" + mibevoRoom + "]");
        // As with the route, success continues asynchronously in onMediaEnabled.
        final boolean meSuccess = mibevoRoom.enableMedia();
        LogUtils.debug("LegacyDialConnectionManager", "enableMedia, success " + meSuccess);

        if (!meSuccess) {
            eventListener.publishConnectionStatus(new RoomConnectionController.ConnectionStatus(0));
            return;
        }

        mibevoRoom.setMaxAudioSources(RoomConnectionController.maxRetries);
        mibevoRoom.setMaxVideoSources(RoomConnectionController.retryInterval);

        final LocalRenderer selectedRenderer = ClientProvider.getInstance().getLocalRenderer();

        LogUtils.debug("LegacyDialConnectionManager", "MediaRouteAcquired, selectedRenderer "
                + selectedRenderer);

        // When no renderer is selected, media stays enabled with no local renderer attached.
        if (selectedRenderer != null) {
            mibevoRoom.setDynamicRenderer(selectedRenderer);
            mibevoRoom.addLocalRenderer(selectedRenderer);
        }
    }

    @Override
    protected final void onMediaEnabled(RoomCallback mibevoRoom) {
        LogUtils.debug("LegacyDialConnectionManager", "mediaEnabled, room[" + mibevoRoom + "]");
        // This is the only place this manager publishes status 1.
        eventListener.publishConnectionStatus(new RoomConnectionController.ConnectionStatus(1));
    }

    @Override
    public final void onRoomExited(RoomCallback mibevoRoom, Room.RoomExitReason mibevoRoomExitReason) {
        LogUtils.debug("LegacyDialConnectionManager", "exited, room[" + mibevoRoom
                + "], reason[" + mibevoRoomExitReason + "]");

        // Sent for every exit reason, pairing with the broadcast sent on entry.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(BluetoothManager.createRoomExitedIntent());
    }

    @Override
    public final void onMediaFailed(RoomCallback mibevoRoom, Room.RoomMediaFailReason mibevoRoomMediaFailReason) {
        LogUtils.debug("LegacyDialConnectionManager", "mediaFailed, mibevoRoom[" + mibevoRoom
                + "], mibevoRoomMediaFailReason[" + mibevoRoomMediaFailReason + "]");

        eventListener.publishConnectionStatus(new RoomConnectionController.ConnectionStatus(0));
    }

    @Override
    public final void onMediaDisabled(RoomCallback mibevoRoom, Room.RoomMediaDisableReason mibevoRoomMediaDisableReason) {
        LogUtils.debug("LegacyDialConnectionManager", ">> mediaDisabled with reason[ "
                + mibevoRoomMediaDisableReason + "]");

        // This value is only logged, because the outcome here depends on leavingConference alone.
        final int disableResult = ConnectionResultConverter.convertMediaDisableReason(mibevoRoomMediaDisableReason);
        LogUtils.debug("LegacyDialConnectionManager", "mediaDisabled, mediaDisabledResult["
                + disableResult + "]");

        LogUtils.debug("LegacyDialConnectionManager", "mediaDisabled, mIsLeavingTheConference "
                + leavingConference);
        // beginEnterRoom clears this flag, so it is true only if it was set after the latest entry
        // began.
        if (leavingConference) {
            LogUtils.debug("LegacyDialConnectionManager", ">> mediaDisabledLeavingTheConference");

            final boolean leaveRoomResult = mibevoRoom.room.leave();
            LogUtils.debug("LegacyDialConnectionManager", "mediaDisabledLeavingTheConference, success "
                    + leaveRoomResult);

            ClientProvider.getInstance().onConferenceLeft();

            LogUtils.debug("LegacyDialConnectionManager", "<< mediaDisabledLeavingTheConference");
            LogUtils.debug("LegacyDialConnectionManager", "<< mediaDisabled");

            return;
        }

        // An unexpected disable reports failure first and then leaves the room, with no retry.
        eventListener.publishConnectionStatus(new RoomConnectionController.ConnectionStatus(0));

        LogUtils.debug("LegacyDialConnectionManager", "Leaving the room after media is disabled");
        final boolean leaveSuccess = mibevoRoom.room.leave();

        LogUtils.debug("LegacyDialConnectionManager", "<< MediaDisabled, Leave success " + leaveSuccess);
    }
}

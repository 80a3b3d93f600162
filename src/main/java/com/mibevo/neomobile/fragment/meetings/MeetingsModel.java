/*
 * Runs one meeting-room creation attempt and reports a calendar-invite Intent or a failure through
 * a callback that is used once. Subscriptions started here and by the scheduled-room consumers go
 * into disposables. onRoomPropertiesReceived and onCreationFailure end an attempt: each resets
 * roomCreationInProgress, clears the subscriptions and drops the callback. connection,
 * intentFactory, roomSettings, callback and disposables are not set by the constructor and must be
 * assigned before they are used.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.content.Intent;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.features.calendar.CalendarEventProvider;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.meetings.MeetingsCreator;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public final class MeetingsModel
{

    /**
     * Tells the failure path which kind of room was being created; that choice later selects the
     * error dialog texts.
     */
    public enum MeetingRoomType
    {
        SCHEDULED,
        PERSONAL
    }

    /**
     * Receives the outcome of one creation attempt; each ending step calls one of these methods
     * and then drops the receiver.
     */
    public interface MeetingsModelCallback
    {

        void onIntentReady(Intent intent);

        void onCreationFailed(MeetingRoomType type);
    }


    final ClientSession roomRepository;

    ConnectionManager connection;

    MeetingsCreator intentFactory;

    final RoomCallbackManager roomService;

    final CalendarEventProvider roomFeatures;

    Settings roomSettings;

    MeetingsModelCallback callback;
    boolean roomCreationInProgress = false;

    CompositeDisposable disposables;


    public MeetingsModel(final ClientSession session,
                         final RoomCallbackManager roomService,
                         final CalendarEventProvider roomFeatures)
    {
        roomRepository = session;
        this.roomService = roomService;
        this.roomFeatures = roomFeatures;
    }


    final boolean isConnected()
    {
        final boolean connectionAvailable = connection.isConnectionAvailable();

        LogUtils.debug("MeetingsModel", "isConnected = " + connectionAvailable);

        return connectionAvailable;
    }


    /**
     * Scans the favorite rooms for the first personal room whose owner list contains the current
     * user id. If one is found, its properties are requested on the main thread; if none is found,
     * the attempt fails at once as PERSONAL.
     */
    final void proceedWithPersonalRoom()
    {
        LogUtils.debug("MeetingsModel", "<< proceedWithPersonalRoom");

        final Iterable<RoomInfo> iterable = roomRepository.getFavoriteRooms();
        String roomId = null;

        // Look for a personal room owned by the current user
        for (RoomInfo info : iterable)
        {
            final String userId = roomRepository.getUserId();
            final ArrayList<String> ownerList = info.ownerList;
            // A room with no owner list counts as not owned instead of throwing.
            final boolean ownerCheck = ownerList != null ?
                    info.ownerList.contains(userId) :
                    false;
            final boolean isPersonal = info.type == Room.RoomType.MIBEVO_ROOMTYPE_Personal;

            if (ownerCheck && isPersonal)
            {
                roomId = info.id;
                break;
            }
        }

        LogUtils.debug("MeetingsModel", "proceedWithPersonalRoom, roomId = " + roomId);

        if (roomId != null)
        {
            // take(1) ends the subscription after the first properties event, and the stored
            // disposable lets an ending step cancel it.
            final Disposable disposable = roomService.fetchRoomProperties(roomId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe(new PersonalRoomResultConsumer(this));

            disposables.add(disposable);
        }
        else
        {
            onCreationFailure(MeetingRoomType.PERSONAL);
        }

        LogUtils.debug("MeetingsModel", "<< proceedWithPersonalRoom");
    }


    final void onRoomPropertiesReceived(final Room.RoomProperties roomProperties)
    {
        LogUtils.debug("MeetingsModel", "onRoomPropertiesReceived");

        roomCreationInProgress = false;

        // Clearing disposes every pending subscription, so no late event from this attempt can
        // still call back.
        disposables.clear();

        final Intent intent = intentFactory.buildCalendarInvite(roomProperties);

        callback.onIntentReady(intent);

        // The callback is released after use, so the next attempt must supply its own.
        callback = null;
    }


    final void onCreationFailure(final MeetingRoomType type)
    {
        LogUtils.debug("MeetingsModel", "onCreationFailure");

        roomCreationInProgress = false;

        disposables.clear();

        callback.onCreationFailed(type);

        callback = null;
    }


    /**
     * True when the tenant allows at least one of personal or scheduled rooms; for example,
     * personal off and scheduled on gives true.
     */
    public final boolean isMeetingCreationSupported()
    {
        final ClientSession.TenantCapabilities capabilities = roomRepository.getTenantCapabilities();
        final boolean isPersonalRoomEnabled = capabilities.isPersonalRoomEnabled;
        final boolean isScheduledRoomEnabled = capabilities.isScheduledRoomEnabled;

        LogUtils.debug("MeetingsModel", "isMeetingCreationSupported, personalRoom[" + isPersonalRoomEnabled + "], scheduledRoom[" + isScheduledRoomEnabled + "]");

        return isPersonalRoomEnabled || isScheduledRoomEnabled;
    }

}

/*
 * Holds the rooms screen's state as LiveData: connection status, favorite rooms without
 * legacy-type rooms, and create-room requests. The constructor subscribes to the connection and
 * favorite-room streams, moves their values to the main thread, and seeds the room list from the
 * session's cached favorites. Both subscriptions live until onCleared disposes them. While
 * registered as a lifecycle observer, it requests fresh favorites on each ON_START.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RoomsViewModel extends ViewModel implements LifecycleObserver {

    static final String TAG = "RoomsViewModel";

    private ClientSession clientSession;
    /**
     * Empty until the connection stream first emits.
     */
    public MutableLiveData<Boolean> connectedState = new MutableLiveData<>();
    /**
     * The fragment sets it to true from the create-room menu action, and ShowCreateRoomObserver
     * reacts to it.
     */
    public SingleLiveEvent<Boolean> createRoomRequest = new SingleLiveEvent<>();

    /**
     * Public so the fragment can check connection availability directly when the create-room item
     * is tapped.
     */
    public final ConnectionManager dependencies;
    private final Disposable connectionSubscription;
    private final Disposable roomEventsSubscription;
    public MutableLiveData<List<RoomInfo>> roomInfos = new MutableLiveData<>();

    RoomsViewModel(ConnectionManager dependencies) {
        clientSession = StateProvider.getInstance();

        this.dependencies = dependencies;

        connectionSubscription = dependencies.connectionStatusStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new ConnectionStateConsumer(this));
        roomEventsSubscription = clientSession.observeFavoriteRooms().observeOn(AndroidSchedulers.mainThread()).subscribe(new RoomInfosConsumer(this));

        // Seeds the list from the session's current favorites, so observers get a value before the
        // stream first emits.
        this.roomInfos.setValue(filterLegacyRooms(clientSession.getFavoriteRooms()));
    }

    /**
     * Invoked through RoomsViewModel_LifecycleAdapter on each ON_START of whichever lifecycle
     * added this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void roomsScreenCreated() {
        LogUtils.debug(TAG, "roomsScreenCreated");
        refreshFavouritesRooms();
    }

    @Override
    protected void onCleared() {
        LogUtils.debug(TAG, "onCleared");
        connectionSubscription.dispose();
        roomEventsSubscription.dispose();
    }

    private void refreshFavouritesRooms() {
        LogUtils.debug(TAG, "refreshFavouritesRooms");
        // The returned flag is only logged; roomInfos changes only through the seed above and the
        // favorite-room stream.
        boolean endpointSuccess = clientSession.requestGetFavoriteRooms();
        LogUtils.debug(TAG, "refreshFavouritesRooms, success " + endpointSuccess);
    }

    /**
     * Returns a new list in the original order, leaving the input untouched: [A legacy, B, C]
     * gives [B, C], and an empty input gives an empty list.
     */
    static List<RoomInfo> filterLegacyRooms(ArrayList<RoomInfo> roomInfos) {
        LogUtils.debug(TAG, "filterRoomInfos, roomInfos = " + roomInfos);
        List<RoomInfo> roomInfos1 = new ArrayList<>();
        for (RoomInfo roomInfo : roomInfos) {
            if (roomInfo.type != Room.RoomType.MIBEVO_ROOMTYPE_Legacy) {
                roomInfos1.add(roomInfo);
            }
        }
        return roomInfos1;
    }
}

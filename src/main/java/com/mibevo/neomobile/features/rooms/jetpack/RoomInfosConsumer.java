/*
 * Receives favorite-room lists from the session stream, drops rooms of the legacy type, and
 * publishes the rest as the view model's roomInfos on the main thread.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class RoomInfosConsumer implements Consumer<ArrayList<RoomInfo>> {

    private final RoomsViewModel viewModel;

    RoomInfosConsumer(RoomsViewModel viewModel) { this.viewModel = viewModel; }

    @Override
    public void accept(ArrayList<RoomInfo> roomInfos) {
        LogUtils.debug(RoomsViewModel.TAG, "accept, roomInfos " + roomInfos);
        this.viewModel.roomInfos.setValue(RoomsViewModel.filterLegacyRooms(roomInfos));
    }
}

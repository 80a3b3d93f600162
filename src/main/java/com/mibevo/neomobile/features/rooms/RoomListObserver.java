/*
 * Copies each room list published by the view model into the fragment's backing list and tells the
 * adapter to redraw the rows.
 */
package com.mibevo.neomobile.features.rooms;

import android.arch.lifecycle.Observer;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

final class RoomListObserver implements Observer<List<RoomInfo>> {

    private final RoomsFragment fragment;

    RoomListObserver(RoomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<RoomInfo> roomInfos) {
        LogUtils.debug(RoomsFragment.TAG, "onChanged, roomInfos " + roomInfos);
        // The list is cleared and refilled rather than reassigned because this same list object
        // was handed to the adapter's constructor.
        this.fragment.roomInfos.clear();
        this.fragment.roomInfos.addAll(roomInfos);
        this.fragment.adapter.notifyDataSetChanged();
    }
}

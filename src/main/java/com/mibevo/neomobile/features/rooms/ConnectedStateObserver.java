/*
 * Mirrors the view model's connected flag onto the fragment's create-room menu item, enabling it
 * while connected and disabling it otherwise; the item must already exist when a value arrives.
 */
package com.mibevo.neomobile.features.rooms;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectedStateObserver implements Observer<Boolean> {

    private final RoomsFragment fragment;

    ConnectedStateObserver(RoomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean isConnected) {
        LogUtils.debug(RoomsFragment.TAG, "onChanged, isConnected " + isConnected);
        this.fragment.createRoomMenuItem.setEnabled(isConnected);
    }
}

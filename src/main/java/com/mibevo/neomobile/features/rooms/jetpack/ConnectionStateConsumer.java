/*
 * Passes each connection status value from the view model's RxJava subscription into
 * connectedState; setValue has to run on the main thread, which the subscription's observeOn
 * provides.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ConnectionStateConsumer implements Consumer<Boolean> {

    private final RoomsViewModel viewModel;

    ConnectionStateConsumer(RoomsViewModel viewModel) { this.viewModel = viewModel; }

    @Override
    public void accept(Boolean isConnected) {
        LogUtils.debug(RoomsViewModel.TAG, "accept, isConnected " + isConnected);
        this.viewModel.connectedState.setValue(isConnected);
    }
}

/*
 * Reacts to each connection-state value from an RxJava stream by logging it, publishing it through
 * the view model's connected holder, then disposing the pending invite and hiding progress on that
 * same view model.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ConnectionStateConsumer implements Consumer<Boolean> {

    private final MeetingDetailsViewModel viewModel;

    @Override
    public final void accept(Boolean isConnected) {
        MeetingDetailsViewModel viewModel = this.viewModel;

        LogUtils.debug("MeetingDetailsViewModel", "accept, isConnected " + isConnected);
        viewModel.connected.setValue(isConnected);
        viewModel.disposeInvite();
        viewModel.hideProgress();
    }

    ConnectionStateConsumer(MeetingDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

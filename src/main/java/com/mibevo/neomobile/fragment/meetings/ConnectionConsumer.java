/*
 * Receives connection status updates on the main thread and recomputes whether the meetings list
 * may be shown.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ConnectionConsumer implements Consumer {
    private final MeetingsViewModel viewModel;

    ConnectionConsumer(MeetingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object o) {
        MeetingsViewModel viewModel = this.viewModel;

        Boolean isConnected = (Boolean) o;
        LogUtils.debug("MeetingsViewModel", "accept, isConnected " + isConnected);
        // Both conditions must hold. For example, connected with PERMISSION_DENIED gives false,
        // and disconnected with PERMISSION_ACCEPTED also gives false.
        viewModel.canShowMeetings.setValue(isConnected && viewModel.permissionState.getValue() == MeetingsViewModel.PermissionState.PERMISSION_ACCEPTED);

        viewModel.disposeScheduledRoomDisposable();
    }
}

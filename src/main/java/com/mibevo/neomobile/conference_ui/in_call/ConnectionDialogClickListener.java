/*
 * Handles the OK button of the connection dialog, which cannot be cancelled otherwise, by telling
 * the view model's connectionMonitor the dialog was closed; the button and dialog arguments are
 * ignored.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.content.DialogInterface;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectionDialogClickListener implements DialogInterface.OnClickListener {
    private final ConferenceFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConferenceViewModel model = fragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "connectionDialogClosed");
        model.connectionMonitor.onConnectionDialogClosed();
    }

    ConnectionDialogClickListener(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Opens the connection dialog when reconnectionDialogVisible becomes true and dismisses it when
 * false; hideConnectionDialog works on the dialog that an earlier true value stored.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectionDialogObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "showConnectionBannerDialog, show[" + value + ']');
        if (((Boolean) value).booleanValue()) {
            fragment.showConnectionDialog();
        } else {
            fragment.hideConnectionDialog();
        }

    }

    ConnectionDialogObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}

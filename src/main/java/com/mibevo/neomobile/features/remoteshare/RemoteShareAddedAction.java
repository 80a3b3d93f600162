/*
 * Handles each resolved share by logging it and storing it as the controller's current remote
 * share, replacing any earlier one. It then notifies the controller's listener; with no listener
 * set, notification is skipped.
 */
package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.util.LogUtils;

final class RemoteShareAddedAction implements io.reactivex.functions.Consumer {

    private final RemoteShareController controller;

    RemoteShareAddedAction(RemoteShareController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        RemoteShareController controller = this.controller;
        RemoteShareEntity share = (RemoteShareEntity) obj;
        LogUtils.debug("RemoteShareController", "onRemoteShareAdded: " + share);

        // current remote share
        controller.remoteShare = share;

        if (controller.listener != null) {
            controller.listener.onRemoteShareAdded();
        }
    }
}

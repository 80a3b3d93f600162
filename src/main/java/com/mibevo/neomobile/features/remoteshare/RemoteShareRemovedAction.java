/*
 * Handles a removal event, which reaches it only while a share is active. The current share is
 * cleared and the listener told only when the event's participant id matches the sharing
 * participant of the current share.
 */
package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.util.LogUtils;

final class RemoteShareRemovedAction implements io.reactivex.functions.Consumer {

    private final RemoteShareController controller;

    RemoteShareRemovedAction(RemoteShareController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object event) {
        RemoteShareController controller = this.controller;
        EndpointEventHandler.RemoteWindowShareEvent removeEvent = (EndpointEventHandler.RemoteWindowShareEvent) event;
        LogUtils.debug("RemoteShareController", "onRemoteShareRemoved");

        // remoteShare is non-null here because the filter ahead of this consumer checks it, and
        // both that filter and the added action run on the main thread. Events from other
        // participants are only logged.
        if (controller.remoteShare.shareParticipantId.equals(removeEvent.participantId)) {
            // remove active remote share
            controller.remoteShare = null;

            if (controller.listener != null) {
                controller.listener.onRemoteShareRemoved();
            }
        }
    }
}

/*
 * Stores each local-camera selection on the tiles manager and reapplies the self-preview for it,
 * on the main thread.
 */
package com.mibevo.neomobile.conference.tiles;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.util.LogUtils;

final class LocalCameraSelectedConsumer implements io.reactivex.functions.Consumer
{
    private final ConferenceTilesManager manager;

    LocalCameraSelectedConsumer(final ConferenceTilesManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void accept(final Object event)
    {
        LogUtils.verbose("ConferenceTilesManager", "accept, localCameraSelected " + event);
        LogUtils.verbose("ConferenceTilesManager", "accept, mPinnedParticipantForSnapshot " + manager.pinnedParticipantForSnapshot);
        // The raw Consumer receives Object, so any event that is not LocalCameraSelected throws
        // ClassCastException here.
        manager.selectedLocalCamera = (EndpointEventHandler.LocalCameraSelected)event;
        manager.updateLocalCameraPreview();
    }
}

/*
 * Runs when the conference reports a new local renderer: it marks the manager attached, signals
 * rendererReadySubject, and applies the stored layout to the renderer. Audio-only mode comes first
 * and only sets the stream count. Otherwise the default count is restored and at most one stored
 * pin is reapplied, checked in the order share pin, snapshot pin, plain pin.
 */
package com.mibevo.neomobile.conference.tiles;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.util.LogUtils;

final class LocalRendererAddedConsumer implements io.reactivex.functions.Consumer
{
    private final ConferenceTilesManager manager;

    LocalRendererAddedConsumer(final ConferenceTilesManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void accept(final Object event)
    {
        LogUtils.verbose("ConferenceTilesManager", "accept, localRendererAdded " + (EndpointEventHandler.LocalRendererAdded)event);
        LogUtils.verbose("ConferenceTilesManager", "handleLocalRendererAdded, mSharePinned " + manager.sharePinned);
        manager.attached = true;
        // Emitted before any layout is applied, so subscribers see the renderer as ready while its
        // stream count may still be the old one.
        manager.rendererReadySubject.onNext(true);
        if(manager.shareInProgress)
        {
            // Uses shareTileOnly as applyShareLayout last computed it, not remoteShareActive
            // directly.
            if(manager.shareTileOnly)
            {
                manager.leaveOnlyShareTile();
            }
            else
            {
                manager.disableAllVideoTiles();
            }
        }
        else
        {
            manager.setDefaultTilesNumber();
            if(manager.sharePinned)
            {
                manager.updateLocalCameraPreview();
                manager.conference.addLocalRenderer(manager.conference.getLocalRenderer());
                // Returning here means a snapshot or plain pin is not reapplied while the share is
                // pinned.
                return;
            }
            LogUtils.verbose("ConferenceTilesManager", "handleLocalRendererAdded, mPinnedParticipantForSnapshot " + manager.pinnedParticipantForSnapshot);
            if(manager.pinnedParticipantForSnapshot != null)
            {
                manager.conference.getLocalRenderer().setRemoteWindowSharePinMode(false);
                manager.pinOnLocalRenderer(manager.pinnedParticipantForSnapshot);
                manager.conference.addLocalRenderer(manager.conference.getLocalRenderer());
            }
            else
            {
                LogUtils.verbose("ConferenceTilesManager", "handleLocalRendererAdded, mPinnedParticipant " + manager.pinnedParticipant);
                if(manager.pinnedParticipant != null)
                {
                    manager.pinOnLocalRenderer(manager.pinnedParticipant);
                }
            }
        }
    }
}

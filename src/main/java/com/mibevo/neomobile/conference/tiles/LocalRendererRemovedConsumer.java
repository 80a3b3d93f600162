/*
 * Clears the manager's attached flag when the conference reports its local renderer removed,
 * keeping the pins and mode flags for the next renderer-added event.
 */
package com.mibevo.neomobile.conference.tiles;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Marks the tiles detached; no pin or tile state changes here.
 */
final class LocalRendererRemovedConsumer implements io.reactivex.functions.Consumer
{
    private final ConferenceTilesManager manager;

    LocalRendererRemovedConsumer(final ConferenceTilesManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void accept(final Object event)
    {
        LogUtils.verbose("ConferenceTilesManager", "accept, localRendererRemoved " + (EndpointEventHandler.LocalRendererRemoved)event);
        LogUtils.verbose("ConferenceTilesManager", "accept, localRendererRemoved this " + manager);
        // The cast above throws for any other event type before this flag changes.
        manager.attached = false;
    }
}

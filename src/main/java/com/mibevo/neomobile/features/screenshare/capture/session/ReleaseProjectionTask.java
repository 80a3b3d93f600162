/*
 * Fully tears a session down under its lock: releases the virtual display, then the image reader,
 * then unregisters the projection callback and stops the projection.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import com.mibevo.neomobile.util.LogUtils;

final class ReleaseProjectionTask implements Runnable {

    private final ShareCaptureSession session;

    ReleaseProjectionTask(ShareCaptureSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ShareCaptureSession session = this.session;
        synchronized (session.lock) {
            session.releaseVirtualDisplay();
            session.releaseImageReader();
            LogUtils.debug("ShareCaptureSession", "releaseProjection");
            session.projection.unregisterCallback(session.projectionCallback);
            session.projection.stop();
            // A null projection is what makes CaptureTaskRunner exit.
            session.projection = null;
            session.frameConverter = null;
        }
    }

}

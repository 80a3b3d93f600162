package com.mibevo.neomobile.features.share.endpoint;

import com.mibevo.neomobile.util.Logger;

public final class CaptureStopTask implements Runnable {
    private final EndpointCaptureProvider owner;

    public CaptureStopTask(EndpointCaptureProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final EndpointCaptureProvider owner = this.owner;
        synchronized (owner.lock) {
            Logger.debug("EndpointCaptureProvider", "stopCaptureProvider, task submitted");
            // Cleared first, so frame tasks already queued return without sending.
            owner.started = false;
            FrameProvider frameProvider = owner.frameProvider;
            Logger.debug("FrameProvider", "stop");
            frameProvider.cancelSchedule();
            owner.captureProvider.clearRenderers();
            // Forces bounds to be sent again on the first frame after a restart.
            owner.constraints = null;
        }
    }
}

/*
 * Runnable that stops sharing under the provider's lock. It marks the share as stopped, halts the
 * frame timer, ends the window share selection and clears the cached size constraints.
 */
package com.mibevo.neomobile.features.share.endpoint;

import com.mibevo.neomobile.util.LogUtils;

public final class CaptureStopTask implements Runnable {
    private final EndpointCaptureProvider owner;

    public CaptureStopTask(EndpointCaptureProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final EndpointCaptureProvider owner = this.owner;
        synchronized (owner.lock) {
            LogUtils.debug("EndpointCaptureProvider", "stopCaptureProvider, task submitted");
            // This is set first, so any frame task that runs after the lock is released returns
            // without sending.
            owner.started = false;
            FrameProvider frameProvider = owner.frameProvider;
            LogUtils.debug("FrameProvider", "stop");
            frameProvider.cancelSchedule();
            owner.captureProvider.stopWindowShareSelection();
            // With this cleared, the first frame after a restart always pushes fresh bounds
            // constraints.
            owner.constraints = null;
        }
    }
}

/*
 * Runnable that starts the virtual window share through the conference controller. It holds the
 * provider's lock, so it cannot interleave with frame delivery or a stop.
 */
package com.mibevo.neomobile.features.share.endpoint;

import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.util.LogUtils;

public final class CaptureStartTask implements Runnable {
    private final EndpointCaptureProvider owner;

    public CaptureStartTask(EndpointCaptureProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final EndpointCaptureProvider owner = this.owner;
        synchronized (owner.lock) {
            LogUtils.debug("EndpointCaptureProvider", "startCaptureProvider, task submitted");
            ConferenceController captureProvider = owner.captureProvider;
            VirtualWindowShare windowShare = owner.windowShare;
            // Start requests reach the controller from here. The frame schedule itself is
            // restarted later, by the share's start callback.
            captureProvider.startWindowShare(windowShare);
        }
    }
}

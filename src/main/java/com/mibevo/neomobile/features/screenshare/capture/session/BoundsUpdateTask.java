/*
 * Changes the crop area of a running share capture session as a queued task.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import com.mibevo.neomobile.features.share.crop.CropParameters;

final class BoundsUpdateTask implements Runnable {
    private final CropParameters bounds;
    private final ShareCaptureSession session;

    BoundsUpdateTask(ShareCaptureSession session, CropParameters bounds) {
        this.session = session;
        this.bounds = bounds;
    }

    @Override
    public final void run() {
        ShareCaptureSession session = this.session;
        CropParameters bounds = this.bounds;
        // Taking the session lock means the crop never changes while ImageProcessTask is
        // converting a frame under the same lock.
        synchronized (session.lock) {
            session.frameConverter.setCropParameters(bounds);
        }
    }

}

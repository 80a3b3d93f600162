/*
 * Recreates the session's image reader and virtual display after a 400 ms pause on the running
 * thread, outside the session lock.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

final class DelayedReleaseTask implements Runnable {

    private final ShareCaptureSession session;

    DelayedReleaseTask(ShareCaptureSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ShareCaptureSession session = this.session;
        try {
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        session.createImageReader();
        session.createVirtualDisplay();
    }

}

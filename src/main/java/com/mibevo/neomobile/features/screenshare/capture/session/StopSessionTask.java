/*
 * Releases the virtual display and image reader under the session lock but keeps the projection,
 * so, unlike ReleaseProjectionTask, it leaves the task runner running.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

final class StopSessionTask implements Runnable {

    private final ShareCaptureSession session;

    StopSessionTask(ShareCaptureSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ShareCaptureSession session = this.session;
        synchronized (session.lock) {
            session.releaseVirtualDisplay();
            session.releaseImageReader();
        }
    }

}

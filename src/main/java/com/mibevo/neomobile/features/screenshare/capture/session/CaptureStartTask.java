/*
 * Brings a share capture session up: creates the image reader, then the virtual display, then
 * registers the projection callback on the session's handler.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

final class CaptureStartTask implements Runnable {
    private final ShareCaptureSession session;

    CaptureStartTask(ShareCaptureSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ShareCaptureSession session = this.session;
        session.createImageReader();
        session.createVirtualDisplay();
        session.projection.registerCallback(session.projectionCallback, session.handler);
    }

}

/*
 * Worker loop that executes the session's queued tasks one at a time on the thread that runs it.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import com.mibevo.neomobile.util.LogUtils;

// Runs queued capture tasks until the session's projection is released.
final class CaptureTaskRunner implements Runnable {

    private final ShareCaptureSession session;

    CaptureTaskRunner(ShareCaptureSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ShareCaptureSession session = this.session;
        while (true) {
            // Checked before each take, so once ReleaseProjectionTask nulls the projection the
            // loop returns after that task finishes; until then take blocks while the queue is
            // empty.
            boolean released = session.projection == null;
            if (!released) {
                try {
                    Runnable captureTask = session.taskQueue.take();
                    LogUtils.debug("ShareCaptureSession", "captureTaskListener: captureTask exist");
                    captureTask.run();
                } catch (Exception e) {
                    LogUtils.error("ShareCaptureSession", "captureTaskListener: captureTask failed " + e.getMessage());
                }
            } else {
                LogUtils.debug("ShareCaptureSession", "captureTaskListener: session is released");
                return;
            }
        }
    }

}

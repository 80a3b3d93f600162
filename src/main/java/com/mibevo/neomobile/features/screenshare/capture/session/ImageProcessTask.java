/*
 * Takes the next image from the reader, converts it to a CapturedFrame under the session lock, and
 * delivers the frame to the session's listener.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import android.media.Image;
import android.media.ImageReader;

import com.mibevo.neomobile.features.screenshare.CapturedFrame;
import com.mibevo.neomobile.util.LogUtils;

final class ImageProcessTask implements Runnable {

    private final ShareCaptureSession session;
    private final ImageReader reader;

    ImageProcessTask(ShareCaptureSession session, ImageReader reader) {
        this.session = session;
        this.reader = reader;
    }

    @Override
    public final void run() {
        CapturedFrame capturedFrame;
        ShareCaptureSession shareCaptureSession = this.session;
        ImageReader imageReader = this.reader;
        synchronized (shareCaptureSession.lock) {
            capturedFrame = null;
            // try-with-resources closes the image whatever happens, returning its buffer to the
            // reader; acquireNextImage gives null when no image is queued.
            try (Image image = imageReader.acquireNextImage()) {
                if (image != null) {
                    capturedFrame = shareCaptureSession.frameConverter.apply(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("ShareCaptureSession", e.getMessage());
            }
        }
        // The listener runs outside the lock, so slow frame handling does not hold up bounds
        // updates or release.
        if (!(capturedFrame == null || shareCaptureSession.frameListener == null)) {
            shareCaptureSession.frameListener.onFrame(capturedFrame);
        }
    }

}

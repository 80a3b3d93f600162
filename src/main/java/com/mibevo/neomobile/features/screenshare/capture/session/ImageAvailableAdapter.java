/*
 * Receives the ImageReader's new-image callback and hands the reader to the session executor, so
 * each notification becomes one ImageProcessTask that converts one image off the callback thread.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import android.media.ImageReader;

final class ImageAvailableAdapter implements ImageReader.OnImageAvailableListener {

    private final ShareCaptureSession session;

    ImageAvailableAdapter(ShareCaptureSession session) {
        this.session = session;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        ShareCaptureSession shareCaptureSession = this.session;
        shareCaptureSession.executor.submit(new ImageProcessTask(shareCaptureSession, imageReader));
    }

}

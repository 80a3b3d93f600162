/*
 * Contract for a screen capture session: started with a MediaProjection and crop bounds, it
 * reports frames and its end to a listener and can be re-cropped, reoriented, stopped or released.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import android.content.Context;
import android.media.projection.MediaProjection;

import com.mibevo.neomobile.features.share.crop.CropParameters;

public interface CaptureSession {

    void release();

    void start(Context context, MediaProjection projection, CropParameters bounds, CaptureSessionListener frameListener);

    void stop();

    void updateBounds(CropParameters boundsNew);

    void updateOrientation();

}

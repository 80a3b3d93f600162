/*
 * Holds the screen capture state shared with ScreenShareManager: the current capture session, the
 * listener that receives its frames, and the system MediaProjectionManager used to create
 * projections.
 */
package com.mibevo.neomobile.features.screenshare.capture.provider;

import android.content.Context;
import android.media.projection.MediaProjectionManager;

import com.mibevo.neomobile.features.screenshare.capture.session.CaptureSession;

public final class ConferenceCaptureProvider {

    public CaptureSession captureSession;
    public final Context context;
    public CaptureProviderListener frameListener;
    public final MediaProjectionManager projectionManager;

    public ConferenceCaptureProvider(Context context) {
        this.context = context;
        this.projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * A non-null session means capture is running; the session-ended callback resets it to null.
     */
    public final boolean hasSession() {
        return this.captureSession != null;
    }

}

package com.mibevo.LmiDeviceManager;

import android.media.Image;

/**
 * A captured camera image with the orientation and mirroring it was taken with; object is the
 * capturer's bookkeeping for releasing the image.
 */
class LmiVideoFrame {
    /**
     * Only the image is final; orientation, mirroring and object are set afterwards through
     * setters and start as 0, false and null.
     */
    private final Image image;
    private boolean mirrored;
    private int orientation;
    private int orientationRelativeToInterface;
    private Object object;

    LmiVideoFrame(Image image) {
        this.image = image;
    }

    Image getImage() { return image; }

    void setMirrored(boolean mirrored) { this.mirrored = mirrored; }
    boolean getMirrored() { return mirrored; }

    void setOrientation(int orientation) { this.orientation = orientation; }
    int getOrientation() { return orientation; }

    void setOrientationRelativeToInterface(int orientation) { this.orientationRelativeToInterface = orientation; }
    int getOrientationRelativeToInterface() { return orientationRelativeToInterface; }

    /**
     * Opaque to this class; only the capturer that set it gives it meaning.
     */
    void setObject(Object object) { this.object = object; }
    Object getObject() { return object; }
}

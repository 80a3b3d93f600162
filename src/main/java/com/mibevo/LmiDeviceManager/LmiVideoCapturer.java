/*
 * Bridges a platform camera capturer to its native counterpart. Native code constructs a subclass
 * with the handle of its capturer and queries the abstract getters for modes, orientation, facing,
 * name and torch. The subclass calls frameReceived, pictureReceived, pictureReceivedStop,
 * notifyDisconnected or notifyError from its camera callbacks, and each one forwards to a private
 * native method together with the stored handle.
 */
package com.mibevo.LmiDeviceManager;

/**
 * Base of the platform camera capturers that native code creates. objPtr is the native capturer
 * the frames and events are reported to; a subclass describes its camera and hands frames back.
 */
abstract class LmiVideoCapturer {
    static String TAG = "LmiVideoCapturer";

    /**
     * Native capturer handle, set once in the constructor and passed on every upcall; nothing in
     * this class changes or frees it.
     */
    private long objPtr;

    LmiVideoCapturer(long inst) {
        objPtr = inst;
    }

    public long GetObjectPtr() {
        return objPtr;
    }

    public abstract LmiVideoCapturerCapability[] getCapabilities();
    public abstract LmiVideoCapturerCapability[] getCapabilitiesCapture();
    public abstract int getOrientation();
    public abstract boolean getMirrored();
    public abstract int getFacing();
    public abstract String getName();
    public abstract void releaseFrame(LmiVideoFrame frame);
    public abstract boolean hasTorchInternal();
    public abstract boolean isTorchModeSupportedInternal(int mode);
    public abstract int getTorchModeInternal();
    public abstract void setTorchModeInternal(int mode);

    /**
     * Has no locking, so it runs on whatever thread the subclass calls it from, and passes the
     * same frame reference to native code.
     */
    void frameReceived(LmiVideoFrame frame) {
        frameReceivedNative(objPtr, frame);
    }

    void pictureReceived(LmiVideoFrame frame) {
        pictureReceivedNative(objPtr, frame);
    }

    void pictureReceivedStop() {
        pictureReceivedStopNative(objPtr);
    }

    void notifyDisconnected() {
        notifyDisconnectedNative(objPtr);
    }

    void notifyError(String error) {
        notifyErrorNative(objPtr, error);
    }

    private native void frameReceivedNative(long objPtr, LmiVideoFrame frame);
    private native void pictureReceivedNative(long objPtr, LmiVideoFrame frame);
    private native void pictureReceivedStopNative(long objPtr);
    private native void notifyDisconnectedNative(long objPtr);
    private native void notifyErrorNative(long objPtr, String error);
}

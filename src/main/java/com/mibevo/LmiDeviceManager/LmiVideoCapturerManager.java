package com.mibevo.LmiDeviceManager;

import android.hardware.camera2.CameraAccessException;

/**
 * Base of the platform camera detectors that native code creates. A subclass keeps devicesArray
 * up to date and reports changes, which go to the native manager objPtr.
 */
abstract class LmiVideoCapturerManager {
    /**
     * Native manager handle, set only by the constructor; both reports below are sent to it.
     */
    private long objPtr;

    /** Ids of the cameras currently usable, as last enumerated. */
    String[] devicesArray = new String[0];

    LmiVideoCapturerManager(long nativePtr) {
        objPtr = nativePtr;
    }

    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Can throw CameraAccessException, so callers must handle a failed enumeration.
     */
    abstract void enumerateDevices() throws CameraAccessException;

    public abstract boolean startDeviceDetector();

    public abstract boolean stopDeviceDetector();

    void processDeviceChange() {
        processDeviceChangeNative(objPtr);
    }

    /**
     * Reports one camera's availability by id, unlike processDeviceChange, which carries no id.
     */
    void processAvailable(String deviceId, boolean available) {
        processAvailableNative(objPtr, deviceId, available);
    }

    private native void processDeviceChangeNative(long objPtr);
    private native void processAvailableNative(long objPtr, String deviceId, boolean available);
}

package com.mibevo.LmiDeviceManager;

/**
 * Thrown when a camera must not be driven through the Camera2 API.
 */
class CameraNotSupportedException extends RuntimeException {
    /**
     * No message or cause is attached; the exception type alone tells callers why.
     */
    CameraNotSupportedException() {
        super();
    }
}

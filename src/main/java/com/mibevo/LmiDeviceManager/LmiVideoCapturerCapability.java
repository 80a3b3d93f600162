package com.mibevo.LmiDeviceManager;

/**
 * One capture mode of a camera: size, frame interval range (ns) and pixel format name.
 */
class LmiVideoCapturerCapability {
    int width;
    int height;
    long maxFrameInterval;
    long minFrameInterval;
    String format;

    /**
     * Argument order is max interval, then min; swapping them inverts the range, and nothing
     * checks it.
     */
    LmiVideoCapturerCapability(int width, int height, long maxFrameInterval, long minFrameInterval, String format) {
        this.width = width;
        this.height = height;
        this.maxFrameInterval = maxFrameInterval;
        this.minFrameInterval = minFrameInterval;
        this.format = format;
    }
}

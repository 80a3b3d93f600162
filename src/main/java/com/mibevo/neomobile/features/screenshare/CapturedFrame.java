/*
 * Immutable holder for one captured screen frame: pixel bytes, dimensions and capture timestamp.
 * The byte array reference is stored as passed, without copying.
 */
package com.mibevo.neomobile.features.screenshare;

public final class CapturedFrame {

    public final byte[] data;
    public final int width;
    public final int height;
    public final long timestamp;

    public CapturedFrame(byte[] data, int width, int height, long timestamp) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

}

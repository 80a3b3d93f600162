/*
 * Holds one local renderer's format, set and measured frame intervals, width and height, and frame
 * and pixel totals, compared by value.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class LocalRendererStats {
    public MediaFormat format;
    public long frameIntervalMeasured;
    public long frameIntervalSet;
    public long height;
    public String id;
    public String name;
    public int totalFrames;
    public int totalPixels;
    public long width;

    /**
     * Matches format by reference and id and name with equals. Every numeric field, both the int
     * totals and the long sizes, must be exactly equal.
     */
    public boolean equals(Object object) {
        if (object instanceof LocalRendererStats) {
            LocalRendererStats compare = (LocalRendererStats)object;
            return
                format == compare.format &&
                frameIntervalMeasured == compare.frameIntervalMeasured &&
                frameIntervalSet == compare.frameIntervalSet &&
                height == compare.height &&
                id.equals(compare.id) &&
                name.equals(compare.name) &&
                totalFrames == compare.totalFrames &&
                totalPixels == compare.totalPixels &&
                width == compare.width;
        }
        
        return false;
    }
}

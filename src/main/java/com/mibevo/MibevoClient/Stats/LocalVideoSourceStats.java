/*
 * Describes one local video source, which is the element type of the camera, monitor and
 * window-share lists in EndpointStats. It holds the format, set and measured frame intervals,
 * size, frame total and target bit rate, plus local and remote renderer stream lists, compared by
 * value.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class LocalVideoSourceStats {
    public MediaFormat format;
    public long frameIntervalMeasured;
    public long frameIntervalSet;
    public long height;
    public String id;
    /**
     * Compared element by element in order through LocalRendererStreamStats.equals.
     */
    public ArrayList < LocalRendererStreamStats > localRendererStreams;
    public String name;
    public ArrayList < RemoteRendererStreamStats > remoteRendererStreams;
    public long targetBitRate;
    public int totalFrames;
    public long width;

    /**
     * id, name and both stream lists use equals and need non-null values on this object; format is
     * compared by reference and the numeric fields with ==.
     */
    public boolean equals(Object object) {
        if (object instanceof LocalVideoSourceStats) {
            LocalVideoSourceStats compare = (LocalVideoSourceStats)object;
            return
                format == compare.format &&
                frameIntervalMeasured == compare.frameIntervalMeasured &&
                frameIntervalSet == compare.frameIntervalSet &&
                height == compare.height &&
                id.equals(compare.id) &&
                localRendererStreams.equals(compare.localRendererStreams) &&
                name.equals(compare.name) &&
                remoteRendererStreams.equals(compare.remoteRendererStreams) &&
                targetBitRate == compare.targetBitRate &&
                totalFrames == compare.totalFrames &&
                width == compare.width;
        }
        
        return false;
    }
}

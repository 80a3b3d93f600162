/*
 * Stores one renderer stream's buffer size and dropped count, dimensions and identity; it is the
 * element type of LocalVideoSourceStats.localRendererStreams.
 */
package com.mibevo.MibevoClient.Stats;

public class LocalRendererStreamStats {
    public int bufferDropped;
    public int bufferSize;
    public long height;
    public String id;
    public String name;
    public long width;

    /**
     * All six fields must match; id and name use equals and need non-null values on this object.
     */
    public boolean equals(Object object) {
        if (object instanceof LocalRendererStreamStats) {
            LocalRendererStreamStats compare = (LocalRendererStreamStats)object;
            return
                bufferDropped == compare.bufferDropped &&
                bufferSize == compare.bufferSize &&
                height == compare.height &&
                id.equals(compare.id) &&
                name.equals(compare.name) &&
                width == compare.width;
        }
        
        return false;
    }
}

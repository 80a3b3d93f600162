/*
 * Records how one participant's video is generated: which camera, whether it is enabled, and the
 * frame interval, size and pixel rate, compared by value.
 */
package com.mibevo.MibevoClient.Stats;

public class ParticipantGenerationStats {
    public String cameraId;
    public String cameraName;
    public boolean enabled;
    public long frameInterval;
    public long height;
    public String id;
    public String name;
    public long pixelRate;
    public long width;

    /**
     * cameraId, cameraName, id and name use equals and need non-null values on this object;
     * enabled and the four long fields must match exactly.
     */
    public boolean equals(Object object) {
        if (object instanceof ParticipantGenerationStats) {
            ParticipantGenerationStats compare = (ParticipantGenerationStats)object;
            return
                cameraId.equals(compare.cameraId) &&
                cameraName.equals(compare.cameraName) &&
                enabled == compare.enabled &&
                frameInterval == compare.frameInterval &&
                height == compare.height &&
                id.equals(compare.id) &&
                name.equals(compare.name) &&
                pixelRate == compare.pixelRate &&
                width == compare.width;
        }
        
        return false;
    }
}

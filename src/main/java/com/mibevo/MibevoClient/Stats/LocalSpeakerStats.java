/*
 * Describes one local speaker's identity, format, channel count, bit depth and set versus measured
 * sample rate, compared by value.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class LocalSpeakerStats {
    public int bitsPerSample;
    public MediaFormat format;
    public String id;
    public String name;
    public int numberOfChannels;
    public int sampleRateMeasured;
    public int sampleRateSet;

    /**
     * format is compared by reference, id and name with equals, and the four int fields with ==.
     */
    public boolean equals(Object object) {
        if (object instanceof LocalSpeakerStats) {
            LocalSpeakerStats compare = (LocalSpeakerStats)object;
            return
                bitsPerSample == compare.bitsPerSample &&
                format == compare.format &&
                id.equals(compare.id) &&
                name.equals(compare.name) &&
                numberOfChannels == compare.numberOfChannels &&
                sampleRateMeasured == compare.sampleRateMeasured &&
                sampleRateSet == compare.sampleRateSet;
        }
        
        return false;
    }
}

/*
 * Holds one speaker stream's playback state: delay, five threshold levels, played, overrun and
 * underrun counts, last energy, and an activity flag, alongside its audio format. It is the
 * element type of the localSpeakerStreams lists in LocalMicrophoneStats and RemoteMicrophoneStats,
 * whose equals calls this one for each element.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class LocalSpeakerStreamStats {
    public int bitsPerSample;
    public long delay;
    public MediaFormat format;
    public long highThreshold;
    public long highestThreshold;
    public boolean isActive;
    public int lastEnergy;
    public long lastPlayed;
    public long lowThreshold;
    public long lowestThreshold;
    public long maxThreshold;
    public String name;
    public int numberOfChannels;
    public long overrun;
    public long played;
    public int sampleRate;
    public long underrun;

    /**
     * All seventeen fields are checked. name is the one String and needs a non-null value on this
     * object, and format is matched by reference. The rest are primitives compared with ==, so two
     * snapshots differ as soon as any counter such as played differs.
     */
    public boolean equals(Object object) {
        if (object instanceof LocalSpeakerStreamStats) {
            LocalSpeakerStreamStats compare = (LocalSpeakerStreamStats)object;
            return
                bitsPerSample == compare.bitsPerSample &&
                delay == compare.delay &&
                format == compare.format &&
                highThreshold == compare.highThreshold &&
                highestThreshold == compare.highestThreshold &&
                isActive == compare.isActive &&
                lastEnergy == compare.lastEnergy &&
                lastPlayed == compare.lastPlayed &&
                lowThreshold == compare.lowThreshold &&
                lowestThreshold == compare.lowestThreshold &&
                maxThreshold == compare.maxThreshold &&
                name.equals(compare.name) &&
                numberOfChannels == compare.numberOfChannels &&
                overrun == compare.overrun &&
                played == compare.played &&
                sampleRate == compare.sampleRate &&
                underrun == compare.underrun;
        }
        
        return false;
    }
}

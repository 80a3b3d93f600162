/*
 * Describes audio received from one remote microphone. It holds the codec name and settings,
 * format figures, and network receive counters for bit rate, delay, jitter and lost, dropped and
 * concealed packets, plus a list of local speaker stream stats. equals compares all seventeen
 * fields and walks into that list.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class RemoteMicrophoneStats {
    public int bitsPerSample;
    public int codecDtx;
    public String codecName;
    public int codecQualitySetting;
    public String id;
    public int lastFrameMs;
    /**
     * Same element type as LocalMicrophoneStats.localSpeakerStreams, so both compare entries in
     * order through LocalSpeakerStreamStats.equals.
     */
    public ArrayList < LocalSpeakerStreamStats > localSpeakerStreams;
    public String name;
    public int numberOfChannels;
    public long receiveNetworkBitRate;
    public long receiveNetworkDelay;
    public long receiveNetworkDroppedPackets;
    public int receiveNetworkJitter;
    public long receiveNetworkPacketsConcealed;
    public long receiveNetworkPacketsLost;
    public int sampleRateMeasured;
    public int sampleRateSet;

    /**
     * codecName, id, name and the list use equals and need non-null values on this object, while
     * the int and long counters use ==. The chain stops at the first mismatch, so the list is only
     * walked when the six fields before it all agree.
     */
    public boolean equals(Object object) {
        if (object instanceof RemoteMicrophoneStats) {
            RemoteMicrophoneStats compare = (RemoteMicrophoneStats)object;
            return
                bitsPerSample == compare.bitsPerSample &&
                codecDtx == compare.codecDtx &&
                codecName.equals(compare.codecName) &&
                codecQualitySetting == compare.codecQualitySetting &&
                id.equals(compare.id) &&
                lastFrameMs == compare.lastFrameMs &&
                localSpeakerStreams.equals(compare.localSpeakerStreams) &&
                name.equals(compare.name) &&
                numberOfChannels == compare.numberOfChannels &&
                receiveNetworkBitRate == compare.receiveNetworkBitRate &&
                receiveNetworkDelay == compare.receiveNetworkDelay &&
                receiveNetworkDroppedPackets == compare.receiveNetworkDroppedPackets &&
                receiveNetworkJitter == compare.receiveNetworkJitter &&
                receiveNetworkPacketsConcealed == compare.receiveNetworkPacketsConcealed &&
                receiveNetworkPacketsLost == compare.receiveNetworkPacketsLost &&
                sampleRateMeasured == compare.sampleRateMeasured &&
                sampleRateSet == compare.sampleRateSet;
        }
        
        return false;
    }
}

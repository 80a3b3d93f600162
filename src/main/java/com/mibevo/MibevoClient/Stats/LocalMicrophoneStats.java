/*
 * Describes one local microphone: capture format, channels and bit depth, set versus measured
 * sample rate, and echo, gain and noise figures. It also holds two lists of speaker stream stats,
 * one local and one remote, and equality covers all of these.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class LocalMicrophoneStats {
    public int aecEchoCoupling;
    public int agcAverageGain;
    public int bitsPerSample;
    public MediaFormat format;
    public String id;
    /**
     * Holds LocalSpeakerStreamStats entries, compared one by one in order through that class's
     * equals.
     */
    public ArrayList < LocalSpeakerStreamStats > localSpeakerStreams;
    public String name;
    public int noiseSuppressionSnr;
    public int numberOfChannels;
    public ArrayList < RemoteSpeakerStreamStats > remoteSpeakerStreams;
    public int sampleRateMeasured;
    public int sampleRateSet;

    /**
     * format is matched by reference with ==. id, name and both lists use equals and must be
     * non-null on this object. The int fields use ==.
     */
    public boolean equals(Object object) {
        if (object instanceof LocalMicrophoneStats) {
            LocalMicrophoneStats compare = (LocalMicrophoneStats)object;
            return
                aecEchoCoupling == compare.aecEchoCoupling &&
                agcAverageGain == compare.agcAverageGain &&
                bitsPerSample == compare.bitsPerSample &&
                format == compare.format &&
                id.equals(compare.id) &&
                localSpeakerStreams.equals(compare.localSpeakerStreams) &&
                name.equals(compare.name) &&
                noiseSuppressionSnr == compare.noiseSuppressionSnr &&
                numberOfChannels == compare.numberOfChannels &&
                remoteSpeakerStreams.equals(compare.remoteSpeakerStreams) &&
                sampleRateMeasured == compare.sampleRateMeasured &&
                sampleRateSet == compare.sampleRateSet;
        }
        
        return false;
    }
}

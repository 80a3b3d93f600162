package com.mibevo.MibevoClient.Stats;

/**
 * Snapshot of one received audio stream's codec and network figures, held in public mutable
 * fields.
 */
public class RemoteSpeakerStreamStats {
    /* name: String
     * The name of the stream whose stats are reported, e.g., "local AEC out"
     */
    public String name;
    /* codecName: String
     * The codec name currently being used, e.g., "G722"
     */
    public String codecName;
    /* codecQualitySetting: int
     * The quality setting of the codec currently being used, e.g., 15
     */
    public int codecQualitySetting;
    /* codecDtx: int
     * Discontinuous transmission of audio frames, i.e., send only if active (Audio Stream Only) 0 = Off 1 = On (default)
     */
    public int codecDtx;
    /* bitsPerSample: int
     * The audio bits per sample, e.g., 16 for pcm16 (Audio Stream Only)
     */
    public int bitsPerSample;
    /* sampleRate: int
     * The audio sample rate, e.g., 32000 for 32kHz (Audio Stream Only)
     */
    public int sampleRate;
    /* numberOfChannels: int
     * The audio number of channels, e.g., 1 for mono (Audio Stream Only)
     */
    public int numberOfChannels;
    /* sendNetworkBitRate: int
     * The current network bit rate in kilobits/second (send side)
     */
    public int sendNetworkBitRate;
    /* sendNetworkRtt: long
     * The current network RTT in seconds (send side)
     */
    public long sendNetworkRtt;

    /**
     * Equal only when all nine fields match. name and codecName are compared by calling equals on
     * this object's values, so those two must be non-null here. A null or other-typed argument
     * gives false.
     */
    @Override
    public boolean equals (Object object){
        boolean result = false;
        if (object instanceof RemoteSpeakerStreamStats){
            RemoteSpeakerStreamStats other = (RemoteSpeakerStreamStats)(object);
            result = (other.bitsPerSample == this.bitsPerSample &&
                    other.codecDtx == this.codecDtx &&
                    this.codecName.equals(other.codecName) &&
                    other.codecQualitySetting == this.codecQualitySetting &&
                    this.name.equals(other.name) &&
                    other.numberOfChannels == this.numberOfChannels &&
                    other.sampleRate == this.sampleRate &&
                    other.sendNetworkBitRate == this.sendNetworkBitRate &&
                    other.sendNetworkRtt == this.sendNetworkRtt);
        }
        return result;
    }}

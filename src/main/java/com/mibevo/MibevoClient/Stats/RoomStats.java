package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Per-room figures: CPU and bandwidth headroom, pixel-rate limits, bit rates, nested bandwidth and
 * rate-shaper stats, and lists of participant and transport stats.
 */
public class RoomStats {
    /* availableDecodeBwPercent: int
	 * The available decode bandwidth percentage
	 */
    public int availableDecodeBwPercent;

    /* availableDecodeCpuPercent: int
     * The available decode CPU percentage
     */
    public int availableDecodeCpuPercent;

    /* availableEncodeBwPercent: int
     * The available encode bandwidth percentage
     */
    public int availableEncodeBwPercent;

    /* availableEncodeCpuPercent: int
     * The available encode CPU percentage
     */
    public int availableEncodeCpuPercent;

    /* bandwidthApp: BandwidthSummaryStats
     * The application bandwidth statistics
     */
    public BandwidthSummaryStats bandwidthApp;

    /* bandwidthAudio: BandwidthSummaryStats
     * The audio bandwidth statistics
     */
    public BandwidthSummaryStats bandwidthAudio;

    /* bandwidthVideo: BandwidthSummaryStats
     * The video bandwidth statistics
     */
    public BandwidthSummaryStats bandwidthVideo;

    /* callId: String
     * The MibevoCallId property of the conference
     */
    public String callId;

    /* conferenceId: String
     * The conference id of the conference
     */
    public String conferenceId;

    /* cpuUsage: int
     * The cpu usage by the client
     */
    public int cpuUsage;

    /* currentBandwidthDecodePixelRate: long
     * The current decode pixel rate determined by the available decode bandwidth
     */
    public long currentBandwidthDecodePixelRate;

    /* currentBandwidthEncodePixelRate: long
     * The current encode pixel rate determined by the available encode bandwidth
     */
    public long currentBandwidthEncodePixelRate;

    /* currentCpuDecodePixelRate: long
     * The current decode pixel rate determined by the available decode CPU
     */
    public long currentCpuDecodePixelRate;

    /* currentCpuEncodePixelRate:long
     * The current encode pixel rate determined by the available encode CPU
     */
    public long currentCpuEncodePixelRate;

    /* id: String
     * The MibevoSessionId of the user
     */
    public String id;

    /* maxDecodePixelRate: long
     * The maximum decode pixel rate supported
     */
    public long maxDecodePixelRate;

    /* maxEncodePixelRate: long
     * The maximum encode pixel rate supported
     */
    public long maxEncodePixelRate;

    /* maxVideoSources: int
     * The maximum number of video sources
     */
    public int maxVideoSources;

    /* participantGenerationStats: ArrayList<ParticipantGenerationStats>
     * The participant stats on a room level
     */
    public ArrayList<ParticipantGenerationStats> participantGenerationStats;

    /* participantStats: ArrayList<ParticipantStats>
     * The participant stats on a room level
     */
    public ArrayList<ParticipantStats> participantStats;

    /* rateShaperApp: RateShaperStats
     * The rate shaping for application traffic
     */
    public RateShaperStats rateShaperApp;

    /* rateShaperAudio: RateShaperStats
     * The rate shaping for audio traffic
     */
    public RateShaperStats rateShaperAudio;

    /* rateShaperVideo: RateShaperStats
     * The rate shaping for video traffic
     */
    public RateShaperStats rateShaperVideo;

    /* receiveBitRateAvailable: long
     * The available bandwidth for the receive direction
     */
    public long receiveBitRateAvailable;

    /* receiveBitRateTotal: long
     * The total bandwidth currently used in the receive direction
     */
    public long receiveBitRateTotal;

    /* reflectorId: String
     * The unique identifier of the reflector portal
     */
    public String reflectorId;

    /* sendBitRateAvailable: long
     * The available bandwidth for the send direction
     */
    public long sendBitRateAvailable;

    /* sendBitRateTotal: long
     * The total bandwidth currently used in the send direction
     */
    public long sendBitRateTotal;

    /* staticSources: int
     * The static sources
     */
    public int staticSources;

    /* transportInformation: ArrayList<MediaConnectionTransportInfo>
     * The transport information statistics
     */
    public ArrayList<MediaConnectionTransportInfo> transportInformation;

    /**
     * Equal only when all 30 fields match. Numbers use ==. callId, conferenceId, id and
     * reflectorId use String.equals. The three bandwidth and three rate-shaper objects use their
     * own equals. The three lists use ArrayList.equals, which is order-sensitive, so the same
     * participants in reverse order compare unequal. Every reference field on this object must be
     * non-null, but since && short-circuits, a null only throws once all earlier comparisons
     * matched. A null or other-typed argument returns false.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof RoomStats) {
            RoomStats other = (RoomStats) (object);
            result = (other.availableDecodeBwPercent == this.availableDecodeBwPercent &&
                    other.availableDecodeCpuPercent == this.availableDecodeCpuPercent &&
                    other.availableEncodeBwPercent == this.availableEncodeBwPercent &&
                    other.availableEncodeCpuPercent == this.availableEncodeCpuPercent &&
                    this.bandwidthApp.equals(other.bandwidthApp) &&
                    this.bandwidthAudio.equals(other.bandwidthAudio) &&
                    this.bandwidthVideo.equals(other.bandwidthVideo) &&
                    this.callId.equals(other.callId) &&
                    this.conferenceId.equals(other.conferenceId) &&
                    other.cpuUsage == this.cpuUsage &&
                    other.currentBandwidthDecodePixelRate == this.currentBandwidthDecodePixelRate &&
                    other.currentBandwidthEncodePixelRate == this.currentBandwidthEncodePixelRate &&
                    other.currentCpuDecodePixelRate == this.currentCpuDecodePixelRate &&
                    other.currentCpuEncodePixelRate == this.currentCpuEncodePixelRate &&
                    this.id.equals(other.id) &&
                    other.maxDecodePixelRate == this.maxDecodePixelRate &&
                    other.maxEncodePixelRate == this.maxEncodePixelRate &&
                    other.maxVideoSources == this.maxVideoSources &&
                    this.participantGenerationStats.equals(other.participantGenerationStats) &&
                    this.participantStats.equals(other.participantStats) &&
                    this.rateShaperApp.equals(other.rateShaperApp) &&
                    this.rateShaperAudio.equals(other.rateShaperAudio) &&
                    this.rateShaperVideo.equals(other.rateShaperVideo) &&
                    other.receiveBitRateAvailable == this.receiveBitRateAvailable &&
                    other.receiveBitRateTotal == this.receiveBitRateTotal &&
                    this.reflectorId.equals(other.reflectorId) &&
                    other.sendBitRateAvailable == this.sendBitRateAvailable &&
                    other.sendBitRateTotal == this.sendBitRateTotal &&
                    other.staticSources == this.staticSources &&
                    this.transportInformation.equals(other.transportInformation));
        }
        return result;
    }
}

/*
 * Carries six bandwidth and bit-rate figures as public long fields and compares two snapshots by
 * value.
 */
package com.mibevo.MibevoClient.Stats;

public class BandwidthSummaryStats {
    public long actualEncoderBitRate;
    public long availableBandwidth;
    public long leakyBucketDelay;
    public long retransmitBitRate;
    public long targetEncoderBitRate;
    public long totalTransmitBitRate;

    /**
     * Any argument that is not a BandwidthSummaryStats gives false, including null, because
     * instanceof is false for null; otherwise all six longs must match exactly.
     */
    public boolean equals(Object object) {
        if (object instanceof BandwidthSummaryStats) {
            BandwidthSummaryStats compare = (BandwidthSummaryStats)object;
            return
                actualEncoderBitRate == compare.actualEncoderBitRate &&
                availableBandwidth == compare.availableBandwidth &&
                leakyBucketDelay == compare.leakyBucketDelay &&
                retransmitBitRate == compare.retransmitBitRate &&
                targetEncoderBitRate == compare.targetEncoderBitRate &&
                totalTransmitBitRate == compare.totalTransmitBitRate;
        }
        
        return false;
    }
}

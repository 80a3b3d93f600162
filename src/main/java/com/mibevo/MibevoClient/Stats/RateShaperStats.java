/*
 * Holds five rate shaper counters for normal and retransmitted traffic as ints, compared by value.
 */
package com.mibevo.MibevoClient.Stats;

public class RateShaperStats {
    public int delayNormal;
    public int delayRetransmit;
    public int dropNormal;
    public int packetsNormal;
    public int packetsRetransmit;

    /**
     * All five ints must be exactly equal, with nothing normalised or rounded first.
     */
    public boolean equals(Object object) {
        if (object instanceof RateShaperStats) {
            RateShaperStats compare = (RateShaperStats)object;
            return
                delayNormal == compare.delayNormal &&
                delayRetransmit == compare.delayRetransmit &&
                dropNormal == compare.dropNormal &&
                packetsNormal == compare.packetsNormal &&
                packetsRetransmit == compare.packetsRetransmit;
        }
        
        return false;
    }
}

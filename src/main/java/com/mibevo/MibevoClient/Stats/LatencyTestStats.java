/*
 * Compares two results by their probe lists: equal only for another LatencyTestStats whose list
 * holds equal entries in the same order, per ArrayList.equals.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Holds the latency probe results that UserStats compares deeply.
 */
public class LatencyTestStats {
    public ArrayList < LatencyTestDataStats > latencyTestDataStats;

    public boolean equals(Object object) {
        if (object instanceof LatencyTestStats) {
            LatencyTestStats compare = (LatencyTestStats)object;
            return latencyTestDataStats.equals(compare.latencyTestDataStats);
        }

        return false;
    }
}

/*
 * Groups log entry counts into an error list and a warning list of LogDataStats, held by
 * EndpointStats.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class LogStats {
    public ArrayList < LogDataStats > logErrorDataStats;
    public ArrayList < LogDataStats > logWarningDataStats;

    /**
     * Both lists must hold equal entries in the same order, and each must be non-null on this
     * object.
     */
    public boolean equals(Object object) {
        if (object instanceof LogStats) {
            LogStats compare = (LogStats)object;
            return
                logErrorDataStats.equals(compare.logErrorDataStats) &&
                logWarningDataStats.equals(compare.logWarningDataStats);
        }
        
        return false;
    }
}

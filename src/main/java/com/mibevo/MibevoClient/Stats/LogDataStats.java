/*
 * Counts how often one named log entry occurred; it is the element type of both lists in LogStats.
 */
package com.mibevo.MibevoClient.Stats;

public class LogDataStats {
    public String name;
    public int occurances;

    /**
     * Equal only when the names match and the counts are the same.
     */
    public boolean equals(Object object) {
        if (object instanceof LogDataStats) {
            LogDataStats compare = (LogDataStats)object;
            return
                name.equals(compare.name) &&
                occurances == compare.occurances;
        }
        
        return false;
    }
}

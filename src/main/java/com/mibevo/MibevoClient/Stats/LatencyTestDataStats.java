/*
 * Records one latency probe result: a named target with address and coordinates, the measured
 * delay in milliseconds, and whether a reply arrived, compared by value.
 */
package com.mibevo.MibevoClient.Stats;

public class LatencyTestDataStats {
    public String address;
    public int latencyMs;
    public double latitude;
    public double longitude;
    public String name;
    public boolean responseReceived;

    /**
     * latitude and longitude use == on double, so NaN never equals itself, while 0.0 and -0.0
     * count as equal.
     */
    public boolean equals(Object object) {
        if (object instanceof LatencyTestDataStats) {
            LatencyTestDataStats compare = (LatencyTestDataStats)object;
            return
                address.equals(compare.address) &&
                latencyMs == compare.latencyMs &&
                latitude == compare.latitude &&
                longitude == compare.longitude &&
                name.equals(compare.name) &&
                responseReceived == compare.responseReceived;
        }
        
        return false;
    }
}

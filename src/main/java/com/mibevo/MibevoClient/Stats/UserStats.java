package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Top-level stats for the client: where the join went, latency results and one RoomStats per room.
 */
public class UserStats {
    /* host: String
     * The MibevoPortalHost the join was done to
     */
    public String host;
    /* id: String
     * The MibevoClientId property of the application
     */
    public String id;
    /* latencyTestStats: LatencyTestStats
     * The latency test statistics
     */
    public LatencyTestStats latencyTestStats;
    /* port: int
     * The MibevoPortalPort the join was done to
     */
    public int port;
    /* roomStats: ArrayList<RoomStats>
     * The room statistics
     */
    public ArrayList <RoomStats> roomStats;
    /* serviceType: String
     * The account name used in the join call
     */
    public String serviceType;

    /**
     * Equal only when all six fields match. roomStats is compared in order, entry by entry through
     * RoomStats.equals. host, id, latencyTestStats, roomStats and serviceType must be non-null on
     * this object, or equals throws NullPointerException.
     */
    @Override
    public boolean equals (Object object){
        boolean result = false;
        if (object instanceof UserStats){
            UserStats other = (UserStats)(object);
            result = (this.host.equals(other.host) &&
                    this.id.equals(other.id) &&
                    this.latencyTestStats.equals(other.latencyTestStats) &&
                    other.port == this.port &&
                    this.roomStats.equals(other.roomStats) &&
                    this.serviceType.equals(other.serviceType));
        }
        return result;
    }
}

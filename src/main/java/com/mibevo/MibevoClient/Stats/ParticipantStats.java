/*
 * Gathers one participant's remote stats: identity and user id, plus lists of camera, microphone
 * and window-share stats, with equality over all of them.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class ParticipantStats {
    public String id;
    public String name;
    public ArrayList < RemoteVideoSourceStats > remoteCameraStats;
    public ArrayList < RemoteMicrophoneStats > remoteMicrophoneStats;
    public ArrayList < RemoteVideoSourceStats > remoteWindowShareStats;
    public String userId;

    /**
     * Lists must hold equal elements in the same order, each compared through its own class's
     * equals. remoteCameraStats and remoteWindowShareStats share one element type, and all String
     * fields need non-null values on this object.
     */
    public boolean equals(Object object) {
        if (object instanceof ParticipantStats) {
            ParticipantStats compare = (ParticipantStats)object;
            return
                id.equals(compare.id) &&
                name.equals(compare.name) &&
                remoteCameraStats.equals(compare.remoteCameraStats) &&
                remoteMicrophoneStats.equals(compare.remoteMicrophoneStats) &&
                remoteWindowShareStats.equals(compare.remoteWindowShareStats) &&
                userId.equals(compare.userId);
        }
        
        return false;
    }
}

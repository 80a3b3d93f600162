/*
 * Holds one remote window share: its id and name, the sharing participant and room ids, and a
 * participant name set after construction, either from a room lookup or later from a room event.
 * Only participantName can change, and toString prints all five fields for logging.
 */
package com.mibevo.neomobile.features.remoteshare;

public final class RemoteShareEntity {

    private final String id;

    final String remoteShareName;

    public final String shareParticipantId;

    public final String roomId;

    public String participantName;

    RemoteShareEntity(String id, String name, String shareParticipantId, String roomId) {
        this.id = id;
        this.remoteShareName = name;
        this.shareParticipantId = shareParticipantId;
        this.roomId = roomId;
    }

    @Override
    public final String toString() {
        return "ShareEntity{" +
                "id='" + id + '\'' +
                ", remoteShareName='" + remoteShareName + '\'' +
                ", shareParticipantId='" + shareParticipantId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", shareParticipantName='" + participantName + '\'' +
                '}';
    }
}

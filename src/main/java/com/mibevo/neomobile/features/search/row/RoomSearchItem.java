/*
 * Search result row for a room, keyed by its room ID. It holds the participant count, whether the
 * room is active, and its lobby and type details.
 */
package com.mibevo.neomobile.features.search.row;

import com.mibevo.MibevoClient.Endpoint.Room;

public final class RoomSearchItem extends SearchItem {
    public boolean muted;
    public Room.RoomType roomType;
    public boolean hasLobby;
    public int participantCount;
    public boolean active;
    public String roomName;
    public boolean canJoin;

    public RoomSearchItem(String roomName, String roomID, int participantCount, boolean active, boolean selected,
                          boolean hasPin, boolean hasLobby, Room.RoomType roomType) {
        super(SearchItemType.ROOM, roomID);
        // The selected argument is stored as canJoin, and hasPin is stored below as muted, so
        // callers must pass them in this order.
        this.canJoin = selected;
        this.muted = hasPin;
        this.hasLobby = hasLobby;
        this.participantCount = participantCount;
        this.active = active;
        this.roomName = roomName;
        this.roomType = roomType;
    }
}

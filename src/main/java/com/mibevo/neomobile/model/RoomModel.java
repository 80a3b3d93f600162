/*
 * Copies an SDK RoomInfo's id, name, type name, first owner and flags once into a plain
 * Serializable object that is not updated afterwards.
 */
package com.mibevo.neomobile.model;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import java.io.Serializable;

/** The app's room model, built from an SDK RoomInfo (null gives an empty model). */
public class RoomModel implements Serializable {
    public String roomId;
    public String name;
    public String type;
    public String ownerId;
    public boolean isFavorite;
    public boolean isLocked;
    public boolean isPublic;
    public boolean isPasswordProtected;
    public boolean active;

    public RoomModel(RoomInfo info) {
        if (info == null) {
            return;
        }
        this.roomId = info.id;
        this.name = info.name;
        this.type = info.type == null ? null : info.type.name();
        // The first listed owner becomes ownerId; a null or empty ownerList gives null.
        this.ownerId = info.ownerList == null || info.ownerList.isEmpty() ? null : info.ownerList.get(0);
        this.isFavorite = info.isFavorite;
        // isLocked comes from the SDK's members-only flag. The constructor never sets active, so
        // it stays false.
        this.isLocked = info.isMembersOnly;
        this.isPublic = info.isPublic;
        this.isPasswordProtected = info.isPasswordProtected;
    }
}

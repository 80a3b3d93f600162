/*
 * Carries the portal, room key, extra data and the isDisabledTC flag as public mutable fields, set
 * in one constructor and stored exactly as passed.
 */
package com.mibevo.neomobile.model;

public final class ConnectionInfo {

    public String portal;
    public String roomKey;
    public String extData;
    public boolean isDisabledTC;

    public ConnectionInfo(String portal,
                          String roomKey,
                          String extData,
                          boolean isDisabledTC) {
        this.portal = portal;
        this.roomKey = roomKey;
        this.extData = extData;
        this.isDisabledTC = isDisabledTC;
    }

}

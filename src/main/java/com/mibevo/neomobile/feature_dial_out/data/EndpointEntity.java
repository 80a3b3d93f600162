/*
 * Serializable value object for a dialable endpoint: id, name, extension and favorite flag, built
 * either from explicit values or from a RoomInfo.
 */
package com.mibevo.neomobile.feature_dial_out.data;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import java.io.Serializable;

public final class EndpointEntity implements Serializable {
    public String endpointId;
    public String endpointName;
    public String extension;
    public boolean favorite;

    /**
     * Both public constructors go through this one, so the three text fields are set in one place;
     * favorite stays false until the caller sets it.
     */
    private EndpointEntity(String endpointId, String endpointName, String extension) {
        this.endpointId = endpointId;
        this.endpointName = endpointName;
        this.extension = extension;
    }

    public EndpointEntity(String endpointId, String endpointName, String extension, boolean favorite) {
        this(endpointId, endpointName, extension);
        this.favorite = favorite;
    }

    /**
     * Copies id, name, extension and isFavorite from the given RoomInfo; a null roomInfo throws
     * NullPointerException.
     */
    public EndpointEntity(RoomInfo roomInfo) {
        this(roomInfo.id, roomInfo.name, roomInfo.extension);
        this.favorite = roomInfo.isFavorite;
    }

    @Override
    public String toString() {
        return "EndpointEntity{"
                + "mEndpointId='" + endpointId + '\''
                + ", mEndpointName='" + endpointName + '\''
                + ", mExtension='" + extension + '\''
                + ", mIsFavorite=" + favorite
                + '}';
    }

}

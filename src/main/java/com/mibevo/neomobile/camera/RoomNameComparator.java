/*
 * Orders RoomInfo entries by name, ignoring case. onFavoriteRoomResults sorts with it before the
 * personal-room suffix is appended, so the suffix never affects the order.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import java.util.Comparator;

final class RoomNameComparator implements Comparator {
    final UserCallbacks userCallbacks;

    RoomNameComparator(UserCallbacks userCallbacks) {
        this.userCallbacks = userCallbacks;
    }

    @Override
    public final int compare(Object first, Object second) {
        RoomInfo r1 = (RoomInfo) first;
        RoomInfo r2 = (RoomInfo) second;
        return r1.name.compareToIgnoreCase(r2.name);
    }
}

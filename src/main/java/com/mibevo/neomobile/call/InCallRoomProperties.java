/*
 * Takes a snapshot of room flags from the native room properties for use during a call. A null
 * input leaves every flag false, so mIsOk tells a filled snapshot from an empty one. Moderation
 * rights come from looking up the current session's user id in the moderator, owner and
 * administrator lists.
 */
package com.mibevo.neomobile.call;

import static com.mibevo.neomobile.util.LogUtils.debug;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;

/**
 * holds the room status within the call
 */
public final class InCallRoomProperties {
    private final static String TAG = "InCallRoomProperties";
    public boolean mIsRecording;
    public boolean mIsBroadcasting;
    public boolean mCanModerate;
    public boolean mIsOk;
    public boolean mIsSecure;

    public InCallRoomProperties(final Room.RoomProperties roomProperties) {
        if (roomProperties == null) {
            return;
        }

        // Set only when properties were given, before the other fields are copied.
        mIsOk = true;

        mIsSecure = roomProperties.isSecure;
        // Recording is read from the logging flag of the room properties.
        mIsRecording = roomProperties.isLoggingEnabled;
        mIsBroadcasting = roomProperties.isBroadcastingEnabled;
        mCanModerate = checkCanModerate(roomProperties);
    }

    /**
     * Scans moderators, then owners, then administrators, and returns true at the first entry
     * equal to the session's user id, so lists after a match are neither searched nor logged. For
     * example, a user listed only as owner logs the moderator count, every moderator, the owner
     * count and the owners up to the match. Returns false when none of the three lists holds the
     * id, including when all three are empty.
     */
    private static boolean checkCanModerate(final Room.RoomProperties roomProperties) {
        debug(TAG, ">> setCanModerate");
        final ClientSession clientSession = StateProvider.getInstance();
        debug(TAG, "setCanModerate, numModerators = " + roomProperties.moderators.size());
        for (int i = 0; i < roomProperties.moderators.size(); ++i) {
            debug(TAG, "setCanModerate, moderator(" + i + ") = " + roomProperties.moderators.get(i));
            // The user id is fetched from the session again for each comparison, and equals is
            // called on the list entry.
            if (roomProperties.moderators.get(i).equals(clientSession.getUserId())) {
                debug(TAG, "<< setCanModerate, true");
                return true;
            }
        }
        debug(TAG, "setCanModerate, numOwners = " + roomProperties.owners.size());
        for (int i = 0; i < roomProperties.owners.size(); ++i) {
            debug(TAG, "setCanModerate, owner(" + i + ") = " + roomProperties.owners.get(i));
            if (roomProperties.owners.get(i).equals(clientSession.getUserId())) {
                debug(TAG, "<< setCanModerate, true");
                return true;
            }
        }
        debug(TAG, "setCanModerate, numAdministrators = " + roomProperties.administrators.size());
        for (int i = 0; i < roomProperties.administrators.size(); ++i) {
            debug(TAG, "setCanModerate, administrator(" + i + ") = " + roomProperties.administrators.get(i));
            if (roomProperties.administrators.get(i).equals(clientSession.getUserId())) {
                debug(TAG, "<< setCanModerate, true");
                return true;
            }
        }
        debug(TAG, "<< setCanModerate, false");
        return false;
    }

    /**
     * Gives all five flags on one line for debug output.
     */
    @Override
    public final String toString() {
        return "InCallRoomProperties{" +
                "mIsSecure=" + mIsSecure +
                ", mIsRecording=" + mIsRecording +
                ", mIsBroadcasting=" + mIsBroadcasting +
                ", mCanModerate=" + mCanModerate +
                ", mIsOk=" + mIsOk +
                '}';
    }
}

/*
 * Holds one RoomCallbackManagerImpl, created eagerly when the class is initialised, and returns
 * that same instance to every getInstance caller.
 */
package com.mibevo.neomobile.managers.providers;

import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.managers.room.RoomCallbackManagerImpl;

public final class RoomManagerProvider {
    private static RoomCallbackManager instance = new RoomCallbackManagerImpl();

    public static RoomCallbackManager getInstance() {
        return instance;
    }
}

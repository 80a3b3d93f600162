/*
 * Room connection listener that also receives reconnection status states through
 * publishReconnection.
 */
package com.mibevo.neomobile.connection.listener;

import com.mibevo.neomobile.connection.RoomConnectionController;

public interface MediaStateListener extends RoomConnectionListener {

    void publishReconnection(RoomConnectionController.ReconnectionStatusState reconnectionStatusState);
}

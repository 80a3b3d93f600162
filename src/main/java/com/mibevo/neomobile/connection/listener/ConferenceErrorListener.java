/*
 * Listener that receives RoomConnectionController connection status values through
 * publishConnectionStatus.
 */
package com.mibevo.neomobile.connection.listener;

import com.mibevo.neomobile.connection.RoomConnectionController;

public interface ConferenceErrorListener extends ConnectionEventBase{

    void publishConnectionStatus(RoomConnectionController.ConnectionStatus connectionStatus);
}

/*
 * Receives the client session's connection status for ConnectionManagerImpl, on the main thread as
 * subscribed there.
 */
package com.mibevo.neomobile.features.connection;

import com.mibevo.neomobile.camera.UserCallbacks.ConnectionStatus;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ServiceStatusListener implements Consumer<ConnectionStatus> {

    private final ConnectionManagerImpl manager;

    ServiceStatusListener(ConnectionManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void accept(ConnectionStatus status) {
        LogUtils.verbose("ConnectionManagerImpl", "onNext, acmeManagerConnectionStatus " + status);
        // Only STATUS_OK counts as connected; any other status makes the manager report
        // unavailable while logged in.
        manager.serviceConnected = status == ConnectionStatus.STATUS_OK;
        boolean connectionAvailable = manager.isConnectionAvailable();
        LogUtils.verbose("ConnectionManagerImpl", "onNext, connectionAvailable " + connectionAvailable);
        // Emits directly, without the change check in notifyConnectionChanged and without updating
        // lastConnectionState, so subscribers can see the same value twice.
        manager.connectionSubject.onNext(connectionAvailable);
    }
}

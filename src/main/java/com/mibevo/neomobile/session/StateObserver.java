/*
 * Subscribed by UserCallbackManagerImpl.init to the callbacks' status stream, it pushes each
 * accepted status into the manager's package-private connectionStatusSubject, which
 * observeConnectionStatus exposes to subscribers.
 */
package com.mibevo.neomobile.session;

import com.mibevo.neomobile.camera.UserCallbacks;

import io.reactivex.functions.Consumer;

// Forwards connection status updates to the manager's own subject
final class StateObserver implements Consumer<UserCallbacks.ConnectionStatus> {
    private final UserCallbackManagerImpl manager;

    @Override
    public final void accept(final UserCallbacks.ConnectionStatus connectionStatus) {
        this.manager.connectionStatusSubject.onNext(connectionStatus);
    }

    StateObserver(final UserCallbackManagerImpl manager) {
        this.manager = manager;
    }
}

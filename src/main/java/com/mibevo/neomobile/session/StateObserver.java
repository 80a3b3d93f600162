package com.mibevo.neomobile.session;

import com.mibevo.neomobile.camera.UserCallbacks;

import io.reactivex.c.d;

// Forwards connection status updates to the manager's own subject
final class StateObserver implements d {
    private final UserCallbackManagerImpl manager;

    @Override
    public final void a(final Object o) {
        final UserCallbacks.ConnectionStatus connectionStatus = (UserCallbacks.ConnectionStatus) o;
        this.manager.connectionStatusSubject.a_(connectionStatus);
    }

    StateObserver(final UserCallbackManagerImpl manager) {
        this.manager = manager;
    }
}

/*
 * Dispatches lifecycle events to RoomsViewModel without reflection. Only ON_START does anything:
 * it calls roomsScreenCreated. When a MethodCallsLogger is given, the call is made only if the
 * logger approves it for this event.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class RoomsViewModel_LifecycleAdapter implements GeneratedAdapter {

    final RoomsViewModel viewModel;

    RoomsViewModel_LifecycleAdapter(RoomsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // The view model has no handler bound to every event, so onAny dispatches do nothing.
            return;
        }
        // roomsScreenCreated is the only annotated handler, and it is bound to ON_START.
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Record the call and skip it when it already ran for this event
                if (!logger.approveCall("roomsScreenCreated", 1)) {
                    return;
                }
            }
            viewModel.roomsScreenCreated();
        }
    }
}

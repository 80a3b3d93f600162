/*
 * Reacts to each network type emission by logging it and asking ResourceAwarenessManagerImpl to
 * re-evaluate its audio-only triggers, with the change tagged as network-sourced.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.features.connection.ConnectionManager.NetworkType;
import com.mibevo.neomobile.util.LogUtils;

final class NetworkTypeHandler implements io.reactivex.functions.Consumer<Object> {
    private final ResourceAwarenessManagerImpl manager;

    NetworkTypeHandler(ResourceAwarenessManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        ResourceAwarenessManagerImpl resourceAwarenessManager = this.manager;
        LogUtils.debug("ResourceAwarenessManagerImpl", "setupNetworkHandling[networkTypeSubscription], networkType = " + ((NetworkType) obj));
        // The type is not forwarded, because handleSystemTriggerChanged reads the current type
        // itself; the NETWORK tag only picks the reason recorded when deactivating.
        resourceAwarenessManager.handleSystemTriggerChanged(ResourceAwarenessManagerImpl.TriggerOrdinals.NETWORK);
    }
}

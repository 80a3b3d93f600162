/*
 * Reacts to each power-save state emission by logging the new Boolean value and asking
 * ResourceAwarenessManagerImpl to re-evaluate its audio-only triggers, with the change tagged as
 * battery-sourced.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.util.LogUtils;

final class BatterySaverHandler implements io.reactivex.functions.Consumer<Object> {
    private final ResourceAwarenessManagerImpl manager;

    BatterySaverHandler(ResourceAwarenessManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        ResourceAwarenessManagerImpl resourceAwarenessManager = this.manager;
        LogUtils.debug("ResourceAwarenessManagerImpl", "setupBatteryHandling[networkTypeSubscription], batterSaverActive = " + ((Boolean) obj));
        // The emitted value is not passed on, because handleSystemTriggerChanged reads the monitor
        // again itself, so only the BATTERY tag matters here.
        resourceAwarenessManager.handleSystemTriggerChanged(ResourceAwarenessManagerImpl.TriggerOrdinals.BATTERY);
    }
}

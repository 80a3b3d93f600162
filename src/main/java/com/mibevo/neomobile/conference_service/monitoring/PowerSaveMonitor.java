package com.mibevo.neomobile.conference_service.monitoring;

import io.reactivex.f_2;

/**
 * Start and stop bracket the period in which observeState emits changes.
 */
public interface PowerSaveMonitor {

    void startMonitoring();
    void stopMonitoring();
    boolean isPowerSaveMode();
    f_2<Boolean> observeState();
}

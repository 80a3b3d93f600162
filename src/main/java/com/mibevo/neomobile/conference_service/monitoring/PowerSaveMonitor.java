/*
 * Contract for watching the platform power-save mode: start and stop listening, read the current
 * value, and observe changes.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import io.reactivex.Observable;

public interface PowerSaveMonitor {

    void startMonitoring();
    void stopMonitoring();
    boolean isPowerSaveMode();
    Observable<Boolean> observeState();
}

/*
 * Turns the platform power-save broadcast into an RxJava stream. startMonitoring registers a
 * receiver, each broadcast pushes PowerManager's current mode into stateSubject, and
 * stopMonitoring unregisters the receiver.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import io.reactivex.Observable;

public final class PowerSaveMonitorImpl implements PowerSaveMonitor {

    private final Context context;
    /**
     * A null receiver means none is registered; the null checks let start and stop be called
     * repeatedly without registering or unregistering twice.
     */
    private PowerSaveReceiver receiver;

    final PowerManager powerManager;
    /**
     * A PublishSubject replays nothing, so subscribers see only changes made after they subscribe
     * and must call isPowerSaveMode for the current value. stopMonitoring never completes the
     * subject.
     */
    final io.reactivex.subjects.Subject<Boolean> stateSubject = io.reactivex.subjects.PublishSubject.create();

    public PowerSaveMonitorImpl(Context context) {
        this.context = context;
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
    }

    @Override
    public void startMonitoring() {
        if (receiver == null) {
            receiver = new PowerSaveReceiver();
            context.registerReceiver(receiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        }
    }

    @Override
    public boolean isPowerSaveMode() {
        return powerManager.isPowerSaveMode();
    }

    @Override
    public Observable<Boolean> observeState() {
        return stateSubject;
    }

    @Override
    public void stopMonitoring() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private final class PowerSaveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is read again from PowerManager rather than from the intent, so each
            // emission shows the mode at the moment the broadcast is delivered.
            stateSubject.onNext(powerManager.isPowerSaveMode());
        }
    }
}

/*
 * Supplies the handler for retryWhen and repeatWhen in the permission poll: each failure or
 * completion signal is passed on three seconds later, so the poll is resubscribed after a fixed
 * three-second pause.
 */
package com.mibevo.neomobile.features.snapshot.permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class ResponseTimeoutFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final long POLLING_TIMEOUT = 3L;
    static final Function INSTANCE = new ResponseTimeoutFunction();

    private ResponseTimeoutFunction() {
    }

// ------------------------ INTERFACE METHODS ------------------------

// --------------------- Interface Function ---------------------

    @Override
    public ObservableSource<?> apply(Observable<Throwable> objectObservable) {
        // Signals are delayed and never filtered, so the retries never stop by themselves; polling
        // ends only through takeUntil or disposal.
        return objectObservable.delay(POLLING_TIMEOUT, TimeUnit.SECONDS);
    }
}

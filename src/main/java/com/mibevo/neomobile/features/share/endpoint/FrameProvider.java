/*
 * Holds the most recent captured frame and, on a repeating RxJava timer, sends it to a listener.
 * Ticks are skipped while no frame exists. Callers change interval and then call cancelSchedule
 * followed by schedule to apply it.
 */
package com.mibevo.neomobile.features.share.endpoint;

import com.mibevo.neomobile.features.screenshare.CapturedFrame;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public final class FrameProvider {

    /**
     * 200 ms, which is five ticks per second.
     */
    private static final long DEFAULT_INTERVAL_NANOS = TimeUnit.SECONDS.toNanos(1) / 5;

    private Disposable subscription;

    FrameListener listener;
    long interval = DEFAULT_INTERVAL_NANOS;

    public CapturedFrame latestFrame;

    FrameProvider(FrameListener listener) {
        this.listener = listener;
        // The timer starts during construction, so subscription is never null when cancelSchedule
        // is called.
        schedule();
    }

    interface FrameListener {
        void onFrameReady(CapturedFrame frame);
    }

    // Periodically hands the latest captured frame to the listener, once one exists.
    final void schedule() {
        // Observable.interval emits on RxJava's computation scheduler, so the listener runs off
        // the caller's thread.
        subscription = Observable.interval(interval, TimeUnit.NANOSECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) {
                        return latestFrame != null;
                    }
                })
                .subscribe(new FrameConsumer(this));
    }

    final void cancelSchedule() {
        // Disposing twice is avoided. A later schedule call replaces subscription with a new one.
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}

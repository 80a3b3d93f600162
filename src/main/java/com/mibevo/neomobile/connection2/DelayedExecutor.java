/*
 * Runs one callback at a time after a random delay on its own HandlerThread, and the delay window
 * widens with each run that has already fired. execute() schedules a run, and the posted runnable
 * counts it and calls back. reset() cancels a pending run but keeps the count, while clear() also
 * stops the thread and zeroes the count. shouldReconnect() turns that count into a budget of three
 * runs. The destroyed flag is set from outside and makes every later execute() only log.
 */
package com.mibevo.neomobile.connection2;

import android.os.Handler;
import android.os.HandlerThread;

import com.mibevo.neomobile.util.LogUtils;

import java.util.Random;

final class DelayedExecutor {

    /**
     * Created lazily by the first execute() after construction or clear(), and handler posts to
     * this thread's looper.
     */
    private HandlerThread backgroundThread;
    private Handler handler;

    Callback callback;
    /**
     * Number of delayed runs that have fired since the last clear(). reset() leaves it unchanged.
     */
    int repetitionCount;

    /**
     * True from scheduling until the run fires or is cancelled. While it is set, further execute()
     * calls are dropped, not queued.
     */
    boolean inProgress;
    boolean destroyed;
    RuntimeException destroyCause;

    public DelayedExecutor() {

    }

    public final synchronized void execute(Callback callback) {
        LogUtils.debug("DelayedExecutor", ">> execute, mIsInProgress=" + inProgress);

        if (destroyed) {
            LogUtils.debug("DelayedExecutor", "<< execute, DelayedExecutor is already marked as destroyed");
            LogUtils.logException("DelayedExecutor",
                    new RuntimeException("Illegal access - executor already marked as destroyed", destroyCause));

            return;
        }

        LogUtils.debug("DelayedExecutor", ">> init, mBackgroundThread is null = " + (backgroundThread == null));
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("DELAYED_EXECUTOR_THREAD");
            backgroundThread.start();

            handler = new Handler(backgroundThread.getLooper());
        }

        // The earlier callback stays in place, and the one passed to this call is discarded.
        if (inProgress) {
            LogUtils.debug("DelayedExecutor", "<< execute, some callback is currently executing");
            return;
        }

        this.callback = callback;

        LogUtils.debug("DelayedExecutor", ">> executeTask");
        Random random = new Random();
        final float random01 = random.nextFloat();
        int minValue = 0;
        int range = 0;

        // The random delay window grows with each repetition
        switch (repetitionCount) {
            case 0: {
                minValue = 3000;
                range = 2000;
                break;
            }
            case 1: {
                minValue = 6000;
                range = 4000;
                break;
            }
            case 2: {
                minValue = 18000;
                range = 3000;
                break;
            }
            default: {
                break;
            }
        }

        // Example: with a count of 1 and random01 of 0.25, the delay is 6000 + 1000 = 7000 ms.
        // Count 0 gives 3000 to 5000 ms and count 2 gives 18000 to 21000 ms. Three or more leave
        // both values at zero, so the run is posted with no delay.
        final long delayMillis = minValue + (int) (random01 * range);

        LogUtils.debug("DelayedExecutor", "executeTask, delayMillis=" + delayMillis);

        inProgress = true;
        // Removing first keeps at most one pending run of the shared runnable.
        handler.removeCallbacks(executeRunnable);
        handler.postDelayed(executeRunnable, delayMillis);

        LogUtils.debug("DelayedExecutor", "<< execute");
    }

    private final Runnable executeRunnable = new Runnable() {
        @Override
        public final void run() {
            // Runs on the background thread under the executor's lock, so execute(), reset() and
            // clear() wait while a callback is running.
            synchronized (DelayedExecutor.this) {
                if (callback == null) {
                    return;
                }

                repetitionCount++;
                LogUtils.debug("DelayedExecutor", "mCurrentCountOfRepetitions = " + repetitionCount);
                // Cleared before the callback, so a callback that calls execute() again schedules
                // the next attempt instead of being dropped.
                inProgress = false;

                // The run is skipped above if reset() or clear() nulled the callback after
                // the run was already dequeued.
                callback.onDelayElapsed();
            }
        }
    };

    /**
     * Stops the remainder of execution and clears the listener, too.
     */
    public final void reset() {
        LogUtils.debug("DelayedExecutor", ">> reset, mCallback[" + callback + "]");
        synchronized (DelayedExecutor.this) {
            this.callback = null;
            inProgress = false;
        }

        LogUtils.debug("DelayedExecutor", ">> stopExecution");
        // The handler is null until the first execute() and again after clear().
        if (handler != null) {
            handler.removeCallbacks(executeRunnable);
        }

        LogUtils.debug("DelayedExecutor", "<< reset");
    }

    /**
     * Cleans up everything that was made during the execution,
     * stops the background thread and clears the listener, too.
     */
    public final void clear() {
        LogUtils.debug("DelayedExecutor", ">> clear");
        if (backgroundThread != null) {
            backgroundThread.quit();
            backgroundThread = null;
        }

        handler = null;

        synchronized (DelayedExecutor.this) {
            this.callback = null;
            // The count is zeroed only here, which gives shouldReconnect() a fresh budget.
            repetitionCount = 0;
            inProgress = false;
        }
        LogUtils.debug("DelayedExecutor", "<< clear");
    }

    public final boolean shouldReconnect() {
        // True while fewer than three runs have fired, so counts 0, 1 and 2 each allow one more
        // delayed attempt.
        final boolean result = repetitionCount < 3;

        LogUtils.debug("DelayedExecutor", ">> shouldDoReconnect[" + result + "]");
        return result;
    }

    interface Callback {
        void onDelayElapsed();
    }
}

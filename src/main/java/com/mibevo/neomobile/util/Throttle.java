/*
 * Rate-limits an action. isIntervalElapsed returns true at most once per 300 ms of
 * elapsedRealtime, and only a true result restarts the window.
 */
package com.mibevo.neomobile.util;

import android.os.SystemClock;

public final class Throttle
{
    private long intervalMillis;
    private long lastTimeMillis;

    public Throttle()
    {
        this.intervalMillis = 300;
    }

    public final boolean isIntervalElapsed()
    {
        long nowMillis = SystemClock.elapsedRealtime();
        // The check is strict, so a call exactly 300 ms after the last true result still returns
        // false.
        if (nowMillis - lastTimeMillis > intervalMillis)
        {
            lastTimeMillis = nowMillis;
            return true;
        }

        return false;
    }
}

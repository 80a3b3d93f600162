/*
 * Two fixed durations in nanoseconds that are passed with the share's bounds constraints.
 */
package com.mibevo.neomobile.features.share.endpoint;

import java.util.concurrent.TimeUnit;

final class ShareDimensionLimits {
    private static final long ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1L);

    /**
     * 100 ms and 200 ms, respectively.
     */
    public final long tenthSecondNanos = ONE_SECOND_NANOS / 10;
    public final long fifthSecondNanos = ONE_SECOND_NANOS / 5;
}

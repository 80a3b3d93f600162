/*
 * Empty marker class that AnalyticsTrackerFactory takes and stores when created.
 */
package com.mibevo.neomobile.analytics;

public final class TrackerModule {
}

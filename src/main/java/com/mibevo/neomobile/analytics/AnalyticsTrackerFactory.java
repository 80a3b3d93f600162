/*
 * Dagger-style factory that builds an AnalyticsTracker from a FirebaseTracker provider. create()
 * stores the module and provider, and each get() pulls a FirebaseTracker from the provider and
 * returns a new AnalyticsTracker, so no instance is cached here.
 */
package com.mibevo.neomobile.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
    private final TrackerModule module;

    private final Provider<FirebaseTracker> trackerProvider;

    // The asserts reject null arguments only when assertions are enabled at run time.
    private AnalyticsTrackerFactory(
            TrackerModule module, Provider<FirebaseTracker> trackerProvider) {
        assert module != null;
        this.module = module;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public AnalyticsTracker get() {
        FirebaseTracker tracker = trackerProvider.get();
        return Preconditions.checkNotNull(
            new AnalyticsTracker(tracker),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AnalyticsTracker> create(
            TrackerModule module, Provider<FirebaseTracker> trackerProvider) {
        return new AnalyticsTrackerFactory(module, trackerProvider);
    }
}

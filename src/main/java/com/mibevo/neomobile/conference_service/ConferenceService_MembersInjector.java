/*
 * Dagger members injector that sets a ConferenceService's failureReporter field to an
 * AnalyticsTracker taken from the provider on each injectMembers call; instances are made only
 * through create.
 */
package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConferenceService_MembersInjector implements MembersInjector<ConferenceService> {

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private ConferenceService_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {

        // The assert runs only when assertions are enabled; otherwise a null provider fails later,
        // in injectMembers.
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public final void injectMembers(ConferenceService instance) {
        // A null target fails at once with a NullPointerException, before the provider is asked
        // for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is called on every injection, so whether instances are shared depends on
        // the provider.
        instance.failureReporter = analyticsTrackerProvider.get();
    }

    public static MembersInjector<ConferenceService> create(
            Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new ConferenceService_MembersInjector(analyticsTrackerProvider);
    }
}

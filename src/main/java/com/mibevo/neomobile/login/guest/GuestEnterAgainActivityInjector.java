/*
 * Fills GuestEnterAgainActivity's tracker field: create wraps an AnalyticsTracker provider, and
 * injectMembers assigns from it.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills GuestEnterAgainActivity.tracker.
 */
public final class GuestEnterAgainActivityInjector implements MembersInjector<GuestEnterAgainActivity> {
    private final Provider<AnalyticsTracker> trackerProvider;

    private GuestEnterAgainActivityInjector(Provider<AnalyticsTracker> trackerProvider) {
        this.trackerProvider = trackerProvider;
    }

    @Override
    public void injectMembers(GuestEnterAgainActivity instance) {
        // A null activity fails before the provider is asked for a tracker.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() runs on every injection, so whether activities share one tracker depends on the
        // provider's scoping.
        instance.tracker = trackerProvider.get();
    }

    public static MembersInjector<GuestEnterAgainActivity> create(Provider<AnalyticsTracker> trackerProvider) {
        return new GuestEnterAgainActivityInjector(trackerProvider);
    }
}

/*
 * Sets the fragment's package-private analyticsTracker from a Provider, asking it for a value on
 * each injectMembers call. Instances come only from create, because the constructor is private.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for IncomingCallFragment: its AnalyticsTracker.
 */
public final class IncomingCallFragmentMembersInjector implements MembersInjector<IncomingCallFragment> {
    private final Provider<AnalyticsTracker> trackerProvider;

    private IncomingCallFragmentMembersInjector(Provider<AnalyticsTracker> trackerProvider) {
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<IncomingCallFragment> create(Provider<AnalyticsTracker> trackerProvider) {
        return new IncomingCallFragmentMembersInjector(trackerProvider);
    }

    @Override
    public void injectMembers(IncomingCallFragment instance) {
        // A null fragment fails at once with a NullPointerException, before the provider is asked
        // for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analyticsTracker = trackerProvider.get();
    }
}

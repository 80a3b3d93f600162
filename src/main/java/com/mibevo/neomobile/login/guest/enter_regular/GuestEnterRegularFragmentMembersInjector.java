/*
 * Dagger members injector that fills the fragment's analyticsTracker field from a provider. create
 * builds it, and injectMembers rejects a null fragment with a NullPointerException.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import javax.inject.Provider;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

public final class GuestEnterRegularFragmentMembersInjector implements MembersInjector<GuestEnterRegularFragment> {
    @Override
    public final void injectMembers(GuestEnterRegularFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Calls get() on the provider at each injection. Whether this returns a shared tracker
            // depends on the provider's binding.
            instance.analyticsTracker = this.analyticsTrackerProvider.get();
        }
    }

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private GuestEnterRegularFragmentMembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<GuestEnterRegularFragment> create(Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new GuestEnterRegularFragmentMembersInjector(analyticsTrackerProvider);
    }
}

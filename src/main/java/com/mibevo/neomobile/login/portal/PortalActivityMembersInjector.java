/*
 * A Dagger members injector that sets PortalActivity's screenTracker field from a provider;
 * instances come only from the static create method, because the constructor is private.
 */
package com.mibevo.neomobile.login.portal;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PortalActivityMembersInjector
    implements MembersInjector<PortalActivity> {
    private final Provider<AnalyticsTracker> screenTrackerProvider;

    private PortalActivityMembersInjector(Provider<AnalyticsTracker> screenTrackerProvider) {
        assert screenTrackerProvider != null;
        this.screenTrackerProvider = screenTrackerProvider;
    }

    @Override
    public final void injectMembers(PortalActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Asks the provider on each injection; whether this yields the same tracker each time
        // depends on the provider.
        instance.screenTracker = screenTrackerProvider.get();
    }

    public static MembersInjector<PortalActivity> create(Provider<AnalyticsTracker> screenTrackerProvider) {
        return new PortalActivityMembersInjector(screenTrackerProvider);
    }
}

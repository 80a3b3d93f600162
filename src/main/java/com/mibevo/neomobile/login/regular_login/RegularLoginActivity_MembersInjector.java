/*
 * Dagger members injector that fills RegularLoginActivity's screenTracker from an AnalyticsTracker
 * provider. create builds it, and injectMembers calls the provider's get on every activity it is
 * given.
 */
package com.mibevo.neomobile.login.regular_login;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegularLoginActivity_MembersInjector implements MembersInjector<RegularLoginActivity> {
    private static final boolean assertionsDisabled;
    private final Provider<AnalyticsTracker> screenTrackerProvider;

    static {
        assertionsDisabled = true;
    }

    private RegularLoginActivity_MembersInjector(Provider<AnalyticsTracker> screenTrackerProvider) {
        // assertionsDisabled is always true, so a null provider is stored instead of being
        // rejected.
        if (assertionsDisabled || screenTrackerProvider != null) {
            this.screenTrackerProvider = screenTrackerProvider;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public final void injectMembers(RegularLoginActivity regularLoginActivity) {
        // A null activity is refused with an exception before the provider is read.
        if (regularLoginActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        regularLoginActivity.screenTracker = screenTrackerProvider.get();
    }

    public static MembersInjector<RegularLoginActivity> create(Provider<AnalyticsTracker> provider) {
        return new RegularLoginActivity_MembersInjector(provider);
    }
}

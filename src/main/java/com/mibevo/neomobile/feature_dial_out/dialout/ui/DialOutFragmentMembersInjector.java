/*
 * Sets the fragment's screenTracker from the provider on each injectMembers call; the presenter is
 * not injected here and is obtained in initPresenter instead. The constructor is private, so
 * create is the only way to build an instance.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DialOutFragmentMembersInjector implements MembersInjector<DialOutFragment> {

    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final Provider<AnalyticsTracker> screenTrackerProvider;

    private DialOutFragmentMembersInjector(Provider<AnalyticsTracker> screenTrackerProvider) {
        if (!assertionsOff && screenTrackerProvider == null) {
            throw new AssertionError();
        }
        this.screenTrackerProvider = screenTrackerProvider;
    }

    @Override
    public void injectMembers(DialOutFragment instance) {
        // A null fragment fails fast with a NullPointerException before the provider is asked for
        // a tracker.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.screenTracker = screenTrackerProvider.get();
    }

    public static MembersInjector<DialOutFragment> create(Provider<AnalyticsTracker> screenTrackerProvider) {
        return new DialOutFragmentMembersInjector(screenTrackerProvider);
    }
}

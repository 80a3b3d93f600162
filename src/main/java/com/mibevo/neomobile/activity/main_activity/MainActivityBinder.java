/*
 * Injects one dependency into MainActivity: injectMembers takes an AnalyticsTracker from the
 * provider and stores it in the activity's field retryHelper.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MainActivity: the AnalyticsTracker field retryHelper (the ToastHelper
 * is set by the activity itself).
 */
public final class MainActivityBinder implements MembersInjector<MainActivity> {
    private final Provider<AnalyticsTracker> trackerProvider;

    private MainActivityBinder(Provider<AnalyticsTracker> trackerProvider) {
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<AnalyticsTracker> trackerProvider) {
        return new MainActivityBinder(trackerProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity fails at once with a NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every call; whether the same tracker comes back depends on its
        // scope.
        instance.retryHelper = trackerProvider.get();
    }
}

/*
 * Fills three fields of a ConferenceActivity from Dagger providers. create wraps the providers,
 * and injectMembers calls get on each and writes the results straight into the activity, so those
 * fields must not be private.
 */
package com.mibevo.neomobile.activity;

import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.modules.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ConferenceActivity: permissionsHelper, settings and analyticsTracker.
 */
public final class ConferenceActivityMembersInjector implements MembersInjector<ConferenceActivity> {
    /**
     * Stored as providers, not values, so nothing is resolved until injectMembers runs.
     */
    private final Provider<PermissionsHelper> permissionsHelperProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * Private, so instances come only through create.
     */
    private ConferenceActivityMembersInjector(Provider<PermissionsHelper> permissionsHelperProvider,
                                              Provider<Settings> settingsProvider,
                                              Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.permissionsHelperProvider = permissionsHelperProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<ConferenceActivity> create(Provider<PermissionsHelper> permissionsHelperProvider,
                                                             Provider<Settings> settingsProvider,
                                                             Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new ConferenceActivityMembersInjector(permissionsHelperProvider, settingsProvider, analyticsTrackerProvider);
    }

    @Override
    public void injectMembers(ConferenceActivity instance) {
        // Rejects a null target up front with a NullPointerException instead of failing halfway
        // through the assignments.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get anew, so whether activities share one instance depends on how
        // the provider is scoped.
        instance.permissionsHelper = permissionsHelperProvider.get();
        instance.settings = settingsProvider.get();
        instance.analyticsTracker = analyticsTrackerProvider.get();
    }
}

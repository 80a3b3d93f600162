/*
 * Dagger members injector that sets ContactDetailFragment's package-visible analyticsTracker
 * field, taking a new value from the provider on each injectMembers call; instances are made only
 * through create.
 */
package com.mibevo.neomobile.fragment.contact;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContactDetailFragmentMembersInjector implements MembersInjector<ContactDetailFragment> {
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    public static MembersInjector<ContactDetailFragment> create(
            Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new ContactDetailFragmentMembersInjector(analyticsTrackerProvider);
    }

    @Override
    public void injectMembers(ContactDetailFragment instance) {
        // A null fragment is rejected with NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analyticsTracker = analyticsTrackerProvider.get();
    }

    private ContactDetailFragmentMembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
        // The check is an assert, so it runs only when assertions are enabled; without them a null
        // provider fails at the first injectMembers.
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }
}

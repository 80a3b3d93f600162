package com.mibevo.neomobile.fragment.contacts;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects dependencies into ContactsFragment.
 */
public final class ContactsFragmentMembersInjector implements MembersInjector<ContactsFragment> {

    /**
     * A new tracker is pulled from the provider on every injection; whether it is shared depends
     * on the provider.
     */
    private final Provider<AnalyticsTracker> screenTrackerProvider;

    /**
     * Constructor
     *
     * @param screenTrackerProvider {@link AnalyticsTracker} provider
     */
    private ContactsFragmentMembersInjector(Provider<AnalyticsTracker> screenTrackerProvider) {
        // The check only runs when assertions are enabled, so a null provider otherwise fails
        // later, at injection time.
        assert screenTrackerProvider != null;
        this.screenTrackerProvider = screenTrackerProvider;
    }

    /**
     * Static factory method which instantiates new MembersInjector.
     *
     * @param screenTrackerProvider {@link AnalyticsTracker} provider
     * @return {@link MembersInjector} for {@link ContactsFragment}
     */
    public static MembersInjector<ContactsFragment> create(Provider<AnalyticsTracker> screenTrackerProvider) {
        return new ContactsFragmentMembersInjector(screenTrackerProvider);
    }

    @Override
    public final void injectMembers(ContactsFragment instance) {
        // Fails with a clear message instead of a bare NullPointerException when the instance is
        // null.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.screenTracker = this.screenTrackerProvider.get();
        }
    }
}

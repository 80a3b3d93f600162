/*
 * Fills the four injected fields of MainActivityPresenter from providers, using Dagger's
 * MembersInjector contract. injectMembers must run before the presenter's setup, because setup
 * copies guestLinkTracker into the router.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityPresenterFactory implements MembersInjector<MainActivityPresenter> {
    private final Provider<Settings> accountManagerProvider;
    private final Provider<TermsInteractor> tosRepositoryProvider;
    private final Provider<TosSettings> settingsRepositoryProvider;
    private final Provider<ConferenceStateManager> guestLinkTrackerProvider;

    /**
     * The asserts run only when assertions are enabled. Otherwise a null provider shows up only as
     * a failure on get() in injectMembers.
     */
    private MainActivityPresenterFactory(Provider<Settings> accountManagerProvider, Provider<TermsInteractor> tosRepositoryProvider, Provider<TosSettings> settingsRepositoryProvider, Provider<ConferenceStateManager> guestLinkTrackerProvider) {
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
        assert tosRepositoryProvider != null;
        this.tosRepositoryProvider = tosRepositoryProvider;
        assert settingsRepositoryProvider != null;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        assert guestLinkTrackerProvider != null;
        this.guestLinkTrackerProvider = guestLinkTrackerProvider;
    }

    /**
     * Each call takes a new get() from every provider; whether that yields a shared instance
     * depends on how the provider is bound.
     */
    @Override
    public void injectMembers(MainActivityPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.accountManager = this.accountManagerProvider.get();
            instance.tosRepository = this.tosRepositoryProvider.get();
            instance.settingsRepository = this.settingsRepositoryProvider.get();
            instance.guestLinkTracker = this.guestLinkTrackerProvider.get();
        }
    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static MembersInjector<MainActivityPresenter> create(Provider<Settings> accountManagerProvider, Provider<TermsInteractor> tosRepositoryProvider, Provider<TosSettings> settingsRepositoryProvider, Provider<ConferenceStateManager> guestLinkTrackerProvider) {
        return new MainActivityPresenterFactory(accountManagerProvider, tosRepositoryProvider, settingsRepositoryProvider, guestLinkTrackerProvider);
    }
}

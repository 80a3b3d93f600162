/*
 * A Dagger members injector that sets PortalPresenter's portalHistoryStore and settings fields
 * from their providers; instances come only from the static create method.
 */
package com.mibevo.neomobile.login.portal;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.tos.TermsInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PortalPresenterMembersInjector
    implements MembersInjector<PortalPresenter> {
    private final Provider<TermsInteractor> portalStoreProvider;
    private final Provider<Settings> settingsProvider;

    private PortalPresenterMembersInjector(Provider<TermsInteractor> portalStoreProvider,
                                           Provider<Settings> settingsProvider) {
        assert portalStoreProvider != null;
        this.portalStoreProvider = portalStoreProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final void injectMembers(PortalPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields must be set before setup, autoLoginIsNeeded or getPortal run, since those
        // read settings; the activity injects right after it constructs the presenter.
        instance.portalHistoryStore = portalStoreProvider.get();
        instance.settings = settingsProvider.get();
    }

    public static MembersInjector<PortalPresenter> create(Provider<TermsInteractor> portalStoreProvider,
                                                          Provider<Settings> settingsProvider) {
        return new PortalPresenterMembersInjector(portalStoreProvider, settingsProvider);
    }
}

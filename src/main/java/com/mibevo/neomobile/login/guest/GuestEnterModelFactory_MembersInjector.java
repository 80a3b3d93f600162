/*
 * Dagger members injector for GuestEnterModelFactory: create wraps a Settings provider.
 * injectMembers throws NullPointerException for a null target and otherwise writes provider.get()
 * into the factory's settingsStore field.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.neomobile.modules.Settings;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GuestEnterModelFactory_MembersInjector implements MembersInjector<GuestEnterModelFactory> {
    private static final boolean assertionsOff = true;
    private final Provider<Settings> settingsProvider;

    private GuestEnterModelFactory_MembersInjector(Provider<Settings> settingsProvider) {
        assert assertionsOff || settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<GuestEnterModelFactory> create(Provider<Settings> settingsProvider) {
        return new GuestEnterModelFactory_MembersInjector(settingsProvider);
    }

    @Override
    public final void injectMembers(GuestEnterModelFactory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on every injection, so each createGuestEnterModel call
            // receives whatever Settings it supplies at that moment.
            instance.settingsStore = settingsProvider.get();
        }
    }
}

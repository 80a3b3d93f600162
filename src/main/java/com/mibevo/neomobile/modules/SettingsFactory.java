/*
 * Dagger factory that builds a new SharedPreferencesSettings from the injected Context on every
 * get call. Its constructor is private, so create is the only way to obtain one.
 */
package com.mibevo.neomobile.modules;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsFactory implements Factory<SharedPreferencesSettings> {
    private final Provider<Context> contextProvider;

    private SettingsFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<SharedPreferencesSettings> create(Provider<Context> contextProvider) {
        return new SettingsFactory(contextProvider);
    }

    @Override
    public final SharedPreferencesSettings get() {
        return new SharedPreferencesSettings(this.contextProvider.get());
    }
}

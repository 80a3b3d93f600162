/*
 * Wraps a SharedPreferencesSettings provider behind a factory whose get returns that provider's
 * result after a null check, creating no object of its own.
 */
package com.mibevo.neomobile.injection.modules;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes SharedPreferencesSettings as the Settings interface.
 */
public final class ServiceModuleProvideFactory implements Factory<Settings> {
    private static final boolean $assertionsOff;

    private final ServiceModule module;

    /**
     * Source of every Settings this factory returns. The object is returned as is, neither copied
     * nor wrapped.
     */
    private final Provider<SharedPreferencesSettings> clientProvider;

    static {

        $assertionsOff = true;
    }

    private ServiceModuleProvideFactory(ServiceModule module, Provider<SharedPreferencesSettings> clientProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && clientProvider == null) {
            throw new AssertionError();
        }
        this.clientProvider = clientProvider;
    }

    public static Factory<Settings> create(ServiceModule module, Provider<SharedPreferencesSettings> clientProvider) {
        return new ServiceModuleProvideFactory(module, clientProvider);
    }

    @Override
    public final Settings get() {
        // A null from the provider throws NullPointerException here, so a Settings consumer fed by
        // this factory never receives null from it.
        return (Settings) Preconditions.checkNotNull(clientProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

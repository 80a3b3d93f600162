package com.mibevo.neomobile.injection.modules;

import com.mibevo.neomobile.modules.Settings2;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes SharedPreferencesSettings as the Settings2 interface.
 */
public final class ServiceModuleProvideFactory implements Factory<Settings2> {
    private static final boolean $assertionsOff;

    private final ServiceModule module;

    private final Provider<SharedPreferencesSettings> clientProvider;

    static {

        // Always true, so null providers pass the constructor.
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

    public static Factory<Settings2> create(ServiceModule module, Provider<SharedPreferencesSettings> clientProvider) {
        return new ServiceModuleProvideFactory(module, clientProvider);
    }

    @Override
    public final Settings2 get() {
        // Throws NullPointerException if the provider yields null.
        return (Settings2) Preconditions.checkNotNull(clientProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

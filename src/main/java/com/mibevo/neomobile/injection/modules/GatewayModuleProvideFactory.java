/*
 * Exposes whatever a TosSettingsImpl provider yields under the TosSettings type, without
 * constructing anything itself.
 */
package com.mibevo.neomobile.injection.modules;

import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.tos.TosSettingsImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GatewayModuleProvideFactory implements Factory<TosSettings> {
    private static final boolean $assertionsOff;

    private final GatewayModule module;

    /**
     * Yields the TosSettingsImpl that get hands back unchanged.
     */
    private final Provider<TosSettingsImpl> clientProvider;

    static {

        $assertionsOff = true;
    }

    private GatewayModuleProvideFactory(GatewayModule module, Provider<TosSettingsImpl> clientProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && clientProvider == null) {
            throw new AssertionError();
        }
        this.clientProvider = clientProvider;
    }

    public static Factory<TosSettings> create(GatewayModule module, Provider<TosSettingsImpl> clientProvider) {
        return new GatewayModuleProvideFactory(module, clientProvider);
    }

    @Override
    public final TosSettings get() {
        // Returns the provider's object itself, so two gets share an instance only if the provider
        // does. A null from the provider becomes a NullPointerException.
        return (TosSettings) Preconditions.checkNotNull(clientProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

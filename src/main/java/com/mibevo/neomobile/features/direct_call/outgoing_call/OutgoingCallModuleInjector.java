/*
 * Supplies an OutgoingCallFragment with its dependencies: create wraps two providers, and each
 * injectMembers call assigns the fragment's outgoingCallModel and settings fields from them.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call;

import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.modules.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for OutgoingCallFragment: its OutgoingCallModel and Settings.
 */
public final class OutgoingCallModuleInjector implements MembersInjector<OutgoingCallFragment> {
    private final Provider<OutgoingCallModel> modelProvider;
    private final Provider<Settings> settingsProvider;

    private OutgoingCallModuleInjector(Provider<OutgoingCallModel> modelProvider, Provider<Settings> settingsProvider) {
        this.modelProvider = modelProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * The constructor is private, so instances come only from this static factory.
     */
    public static MembersInjector<OutgoingCallFragment> create(Provider<OutgoingCallModel> modelProvider,
                                                             Provider<Settings> settingsProvider) {
        return new OutgoingCallModuleInjector(modelProvider, settingsProvider);
    }

    @Override
    public void injectMembers(OutgoingCallFragment instance) {
        // A null target fails before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get() on both providers, so whether fragments share an instance
        // depends on the providers' own scoping.
        instance.outgoingCallModel = modelProvider.get();
        instance.settings = settingsProvider.get();
    }
}

/*
 * Builds an IncomingCallModel from five providers. The constructor, reachable only through create,
 * stores them, and every get pulls one value from each and calls the model's constructor. The
 * field names do not follow the types they hold, so match providers by their generic type when
 * wiring or reordering.
 */
package com.mibevo.neomobile.injection.modules;

import android.content.Context;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IncomingCallModuleProvideFactory implements Factory<IncomingCallModel> {
    private static final boolean $assertionsOff;

    private final IncomingCallModule module;

    private final Provider<Context> contextProvider;

    /**
     * Holds the ConferenceStateManager, the model's second constructor argument.
     */
    private final Provider<ConferenceStateManager> settingsProvider;

    /**
     * Holds the ConnectionManager, the third argument.
     */
    private final Provider<ConnectionManager> sessionProvider;

    /**
     * Holds the TermsInteractor, the fourth argument.
     */
    private final Provider<TermsInteractor> repositoryProvider;

    /**
     * Holds the Settings, the fifth argument.
     */
    private final Provider<Settings> serviceProvider;

    static {

        $assertionsOff = true;
    }

    private IncomingCallModuleProvideFactory(IncomingCallModule module, Provider<Context> contextProvider, Provider<ConferenceStateManager> settingsProvider, Provider<ConnectionManager> sessionProvider, Provider<TermsInteractor> repositoryProvider, Provider<Settings> serviceProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!$assertionsOff && settingsProvider == null) {
            throw new AssertionError();
        }
        this.settingsProvider = settingsProvider;
        if (!$assertionsOff && sessionProvider == null) {
            throw new AssertionError();
        }
        this.sessionProvider = sessionProvider;
        if (!$assertionsOff && repositoryProvider == null) {
            throw new AssertionError();
        }
        this.repositoryProvider = repositoryProvider;
        if (!$assertionsOff && serviceProvider == null) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider;
    }

    /**
     * Takes the providers in the same order in which the model's constructor consumes their
     * values.
     */
    public static Factory<IncomingCallModel> create(IncomingCallModule module, Provider<Context> contextProvider, Provider<ConferenceStateManager> settingsProvider, Provider<ConnectionManager> sessionProvider, Provider<TermsInteractor> repositoryProvider, Provider<Settings> serviceProvider) {
        return new IncomingCallModuleProvideFactory(module, contextProvider, settingsProvider, sessionProvider, repositoryProvider, serviceProvider);
    }

    @Override
    public final IncomingCallModel get() {
        // A new IncomingCallModel is made on each get, with providers called left to right in
        // argument order. If one throws, the earlier ones have already run and no model is made.
        // Callers that need one shared model must cache it above this factory.
        return (IncomingCallModel) Preconditions.checkNotNull(new IncomingCallModel(contextProvider.get(), settingsProvider.get(), sessionProvider.get(), repositoryProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Builds an OutgoingCallModel from four providers, one of which yields an IncomingCallModel.
 * create is the only way in, since the constructor is private. get reads each provider once and
 * makes a new model per call.
 */
package com.mibevo.neomobile.injection.modules;

import android.content.Context;

import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OutgoingCallModuleProvideFactory implements Factory<OutgoingCallModel> {

    private static final boolean $assertionsOff;

    private final OutgoingCallModule module;

    private final Provider<Context> contextProvider;

    /**
     * Holds the ConferenceStateManager, which is passed last to the model.
     */
    private final Provider<ConferenceStateManager> settingsProvider;

    /**
     * Holds the ConnectionManager, which is passed second to the model.
     */
    private final Provider<ConnectionManager> featureProvider;

    /**
     * When this is backed directly by IncomingCallModuleProvideFactory, each get here also builds
     * a new IncomingCallModel.
     */
    private final Provider<IncomingCallModel> incomingCallProvider;

    static {
        $assertionsOff = true;
    }

    private OutgoingCallModuleProvideFactory(OutgoingCallModule module, Provider<Context> contextProvider, Provider<ConferenceStateManager> settingsProvider, Provider<ConnectionManager> featureProvider, Provider<IncomingCallModel> incomingCallProvider) {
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
        if (!$assertionsOff && featureProvider == null) {
            throw new AssertionError();
        }
        this.featureProvider = featureProvider;
        if (!$assertionsOff && incomingCallProvider == null) {
            throw new AssertionError();
        }
        this.incomingCallProvider = incomingCallProvider;
    }

    public static Factory<OutgoingCallModel> create(OutgoingCallModule module, Provider<Context> contextProvider, Provider<ConferenceStateManager> settingsProvider, Provider<ConnectionManager> featureProvider, Provider<IncomingCallModel> incomingCallProvider) {
        return new OutgoingCallModuleProvideFactory(module, contextProvider, settingsProvider, featureProvider, incomingCallProvider);
    }

    @Override
    public final OutgoingCallModel get() {
        // Providers are read into locals in field order (context, ConferenceStateManager,
        // ConnectionManager, IncomingCallModel), so the calls run in that order even though the
        // constructor's order differs. An exception from a later provider leaves the earlier
        // values unused.
        final Context context = contextProvider.get();
        final ConferenceStateManager settings = settingsProvider.get();
        final ConnectionManager feature = featureProvider.get();
        final IncomingCallModel incomingCall = incomingCallProvider.get();
        // Argument order is context, ConnectionManager, IncomingCallModel, ConferenceStateManager,
        // unlike the order of create's parameters.
        return (OutgoingCallModel) Preconditions.checkNotNull(new OutgoingCallModel(context, feature, incomingCall, settings), "Cannot return null from a non-@Nullable @Provides method");
    }
}

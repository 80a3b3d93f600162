/*
 * Injects the five collaborators MainActivityRouter2 needs before it can build the view model.
 * create keeps one provider per dependency, and injectMembers resolves each provider and assigns
 * the result to the matching package-private field of the factory. The factory then passes those
 * fields to the MainActivityViewModel constructor, so injection has to finish before the factory's
 * create is called, or the view model receives nulls.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.modules.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MainActivityRouter2: the five objects its view model is built from.
 */
public final class MainActivityMediator implements MembersInjector<MainActivityRouter2> {
    /**
     * Held as providers so the dependencies are resolved at injection time, not at construction.
     */
    private final Provider<Settings> settingsProvider;
    private final Provider<IncomingCallModel> incomingCallModelProvider;
    private final Provider<OutgoingCallModel> outgoingCallModelProvider;
    private final Provider<ConnectionManager> connectionManagerProvider;
    private final Provider<ConferenceStateManager> conferenceStateManagerProvider;

    /**
     * Private; callers go through the static create, which only forwards the five providers in the
     * same order.
     */
    private MainActivityMediator(Provider<Settings> settingsProvider,
                                 Provider<IncomingCallModel> incomingCallModelProvider,
                                 Provider<OutgoingCallModel> outgoingCallModelProvider,
                                 Provider<ConnectionManager> connectionManagerProvider,
                                 Provider<ConferenceStateManager> conferenceStateManagerProvider) {
        this.settingsProvider = settingsProvider;
        this.incomingCallModelProvider = incomingCallModelProvider;
        this.outgoingCallModelProvider = outgoingCallModelProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.conferenceStateManagerProvider = conferenceStateManagerProvider;
    }

    public static MembersInjector<MainActivityRouter2> create(Provider<Settings> settingsProvider,
                                                              Provider<IncomingCallModel> incomingCallModelProvider,
                                                              Provider<OutgoingCallModel> outgoingCallModelProvider,
                                                              Provider<ConnectionManager> connectionManagerProvider,
                                                              Provider<ConferenceStateManager> conferenceStateManagerProvider) {
        return new MainActivityMediator(settingsProvider, incomingCallModelProvider, outgoingCallModelProvider,
                connectionManagerProvider, conferenceStateManagerProvider);
    }

    @Override
    public void injectMembers(MainActivityRouter2 instance) {
        // A null target fails here with a NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are resolved one by one in this order, so if one get throws, the fields before
        // it are already set and the rest stay as they were.
        instance.settings = settingsProvider.get();
        instance.incomingCallModel = incomingCallModelProvider.get();
        instance.outgoingCallModel = outgoingCallModelProvider.get();
        instance.connectionManager = connectionManagerProvider.get();
        instance.conferenceStateManager = conferenceStateManagerProvider.get();
    }
}

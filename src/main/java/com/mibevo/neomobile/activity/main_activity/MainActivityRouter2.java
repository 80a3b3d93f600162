/*
 * Supplies the main screen's view model to ViewModelProvider, constructing it from five fields
 * that must already hold their dependencies.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.modules.Settings;

/**
 * Factory of MainActivityViewModel; its five fields are injected (MainActivityMediator) before
 * the view model is requested.
 */
public final class MainActivityRouter2 implements ViewModelProvider.Factory {
    Settings settings;
    IncomingCallModel incomingCallModel;
    OutgoingCallModel outgoingCallModel;
    ConnectionManager connectionManager;
    ConferenceStateManager conferenceStateManager;

    /**
     * Ignores modelClass and always builds a MainActivityViewModel. The unchecked cast lets this
     * compile, and asking for another class fails with ClassCastException where the caller uses
     * the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new MainActivityViewModel(settings, incomingCallModel, outgoingCallModel, connectionManager,
                conferenceStateManager);
    }
}

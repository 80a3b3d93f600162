/*
 * Builds the guest-entry view model for a ViewModelProvider: five collaborators arrive by field
 * injection, the GuestURIModel comes through the constructor, and create hands all six to the
 * GuestEnterRegularViewModel constructor. The fields must be filled, through the matching members
 * injector, before create runs.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.repository.AbstractRepository;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.model.GuestURIModel;

import javax.inject.Inject;

/**
 * {@link android.arch.lifecycle.ViewModelProvider.Factory} that creates {@link GuestEnterRegularViewModel}
 * instances and provides it dependencies.
 */
public final class GuestEnterRegularViewModelFactory extends AbstractRepository implements ViewModelProvider.Factory {

    /**
     * Injected dependencies
     */
    @Inject
    TosSettings repository;
    @Inject
    TermsInteractor guestUseCase;
    @Inject
    Settings keyboardHelper;
    @Inject
    ConnectionManager connectionMonitor;
    @Inject
    PermissionsHelper permissionsManager;

    /**
     * Supplied once at construction and passed unchanged into every view model this factory
     * creates.
     */
    private GuestURIModel appConfig;

    GuestEnterRegularViewModelFactory(final GuestURIModel appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted, so the unchecked cast to T holds only when
        // GuestEnterRegularViewModel is the class requested.
        return (T) new GuestEnterRegularViewModel(
                repository,
                guestUseCase,
                keyboardHelper,
                connectionMonitor,
                appConfig,
                permissionsManager
        );
    }
}

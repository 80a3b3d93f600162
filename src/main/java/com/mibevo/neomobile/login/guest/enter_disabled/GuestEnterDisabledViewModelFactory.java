/*
 * Builds the GuestEnterDisabledViewModel from two sources: the guest URI model given at
 * construction and the two fields injected afterwards.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.repository.AbstractRepository;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.model.GuestURIModel;

public final class GuestEnterDisabledViewModelFactory extends AbstractRepository implements ViewModelProvider.Factory {

    private GuestURIModel guestUriModel;

    /**
     * Package-visible so GuestEnterDisabledFragmentInjector can set them.
     */
    TermsInteractor tosInteractor;
    Settings sessionRepository;

    GuestEnterDisabledViewModelFactory(GuestURIModel model) {
        this.guestUriModel = model;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Whatever class is requested, this returns a GuestEnterDisabledViewModel through an
        // unchecked cast. Fields not yet injected are passed as null.
        return (T) new GuestEnterDisabledViewModel(tosInteractor, sessionRepository, guestUriModel);
    }

}

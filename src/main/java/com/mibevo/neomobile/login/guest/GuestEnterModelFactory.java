/*
 * Creates GuestEnterModel instances: each call has the shared application component inject
 * settingsStore into this factory, then passes that Settings and the caller's callbacks to the
 * model.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.repository.AbstractRepository;

public final class GuestEnterModelFactory extends AbstractRepository {

    Settings settingsStore;

    public GuestEnterModel createGuestEnterModel(GuestEnterModel.GuestEnterCallbacks callbacks) {
        MibevoApplication.getSharedComponent().inject(this);
        return new GuestEnterModel(settingsStore, callbacks);
    }
}

/*
 * Fills EULAPresenter's mModel settings field from a Provider of Settings; create builds the
 * injector and injectMembers throws NullPointerException for a null presenter. The assert on the
 * provider takes effect only when assertions are enabled.
 */
package com.mibevo.neomobile.login.eula;

import com.mibevo.neomobile.modules.Settings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EULAPresenter_MembersInjector implements MembersInjector<EULAPresenter> {
    private final Provider<Settings> modelProvider;

    public static MembersInjector<EULAPresenter> create(Provider<Settings> modelProvider) {
        return new EULAPresenter_MembersInjector(modelProvider);
    }

    @Override
    public void injectMembers(EULAPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mModel = modelProvider.get();
        }
    }

    private EULAPresenter_MembersInjector(Provider<Settings> modelProvider) {
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }
}

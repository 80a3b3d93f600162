package com.mibevo.neomobile.login.eula;

import com.mibevo.neomobile.modules.Settings;

/**
 * Sets the presenter's mModel from the provider; a null instance throws instead of being skipped.
 */
public final class EULAPresenter_MembersInjector implements a.a_2<EULAPresenter> {
    private final javax.a.a_2<Settings> modelProvider;

    public static a.a_2<EULAPresenter> create(javax.a.a_2<Settings> modelProvider) {
        return new EULAPresenter_MembersInjector(modelProvider);
    }

    @Override
    public void a(EULAPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mModel = modelProvider.a();
        }
    }

    private EULAPresenter_MembersInjector(javax.a.a_2<Settings> modelProvider) {
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }
}

/*
 * Creates a RedBannerPresenterDelegate and passes it to the shared application component's inject
 * before returning it; attach reads connectionManager, so this step must come first.
 */
package com.mibevo.neomobile.features.connection;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.managers.repository.AbstractRepository;

public final class RedBannerPresenterModule extends AbstractRepository {

    public static RedBannerPresenterDelegate provideRedBannerPresenter() {
        // Prepare the injected delegate
        RedBannerPresenterDelegate delegate = new RedBannerPresenterDelegate();
        MibevoApplication.getSharedComponent().inject(delegate);
        return delegate;
    }
}

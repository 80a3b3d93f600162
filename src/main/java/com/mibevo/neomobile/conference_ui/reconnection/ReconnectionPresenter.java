/*
 * Connects a ReconnectionView to the connectivity monitor: setup stores the view and attaches it,
 * and teardown detaches it; the fragment calls setup in onStart and detaches in onStop.
 */
package com.mibevo.neomobile.conference_ui.reconnection;

import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.modules.ModuleLifecycle;

public final class ReconnectionPresenter implements ModuleLifecycle<ReconnectionView> {

    private ReconnectionView view;

    RedBannerPresenterDelegate connectivityMonitor = RedBannerPresenterModule.provideRedBannerPresenter();

    @Override
    public void setup(ReconnectionView view) {
        this.view = view;
        this.connectivityMonitor.attach(this.view);
    }

    @Override
    public void teardown() {
        this.connectivityMonitor.detach();
    }
}

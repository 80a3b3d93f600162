/*
 * Applies each connection value from ConnectionManager's stream to a RedBannerPresenterDelegate,
 * reading and writing its package-private flags and view directly.
 */
package com.mibevo.neomobile.features.connection;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ConnectionStateObserver implements Consumer<Boolean> {

    private final RedBannerPresenterDelegate delegate;

    ConnectionStateObserver(RedBannerPresenterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(Boolean isConnected) {
        LogUtils.debug("RedBannerPresenterDelegate",
                "onNext, enable[" + isConnected + "], mConnectionBannerShowing[" + delegate.bannerShowing + "]");

        // When connected, it hides whichever of banner and dialog is flagged as showing and clears
        // that flag. When disconnected, it shows the banner if not already shown and leaves an
        // open dialog as it is.
        if (isConnected) {
            if (delegate.bannerShowing) {
                delegate.bannerShowing = false;
                delegate.view.hideConnectionBanner();
            }
            if (delegate.dialogShowing) {
                LogUtils.verbose("RedBannerPresenterDelegate", "connectionDialogClosed");
                delegate.dialogShowing = false;
                delegate.view.hideConnectionDialog();
            }
        } else {
            if (!delegate.bannerShowing) {
                delegate.showBanner();
            }
        }
        LogUtils.verbose("RedBannerPresenterDelegate", "onNext, isConnected " + isConnected);
        // Forwarded for every value, including repeated ones.
        delegate.view.onConnectionChanged(isConnected);
    }
}

/*
 * Keeps a view's banner and dialog in step with ConnectionManager's connection status. attach must
 * come first: it sets the view and applies the current state at once, because the stream only
 * carries later changes. It then subscribes with ConnectionStateObserver on the main thread.
 * detach disposes that subscription and hides what is showing but keeps the flags, so a later
 * attach while still offline re-shows the dialog.
 */
package com.mibevo.neomobile.features.connection;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shows and hides the connection banner and dialog of a view as the connection changes.
 */
public final class RedBannerPresenterDelegate {

    /**
     * Package-private and set by RedBannerPresenterDelegate_MembersInjector; it must be set before
     * attach.
     */
    ConnectionManager connectionManager;
    boolean bannerShowing;
    boolean dialogShowing;
    RedBannerView view;
    private Disposable subscription;

    RedBannerPresenterDelegate() {
    }

    public void attach(RedBannerView view) {
        LogUtils.debug("RedBannerPresenterDelegate",
                ">> attach, mConnectionBannerShowing[" + bannerShowing + "], mConnectionBannerDialogShowing["
                + dialogShowing + "]");
        this.view = view;

        boolean connectionAvailable = connectionManager.isConnectionAvailable();
        LogUtils.verbose("RedBannerPresenterDelegate",
                "attach, isConnectionAvailable " + connectionAvailable);

        // Being online at attach time clears both flags, so a dialog that was open before detach
        // is not restored.
        if (connectionAvailable) {
            bannerShowing = false;
            dialogShowing = false;
        } else {
            showBanner();
            if (dialogShowing) {
                view.showConnectionDialog();
            }
        }
        view.onConnectionChanged(connectionAvailable);
        subscription = connectionManager.connectionStatusStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionStateObserver(this));
    }

    void showBanner() {
        bannerShowing = true;
        view.showConnectionBanner();
    }

    public void detach() {
        LogUtils.verbose("RedBannerPresenterDelegate", "detach");
        subscription.dispose();
        if (bannerShowing) {
            view.hideConnectionBanner();
        }
        if (dialogShowing) {
            view.hideConnectionDialog();
        }
    }

    public void onRedBannerClicked() {
        LogUtils.verbose("RedBannerPresenterDelegate", "redBannerClicked");
        LogUtils.verbose("RedBannerPresenterDelegate", "redBannerClicked");
        dialogShowing = true;
        view.showConnectionDialog();
    }

    public void onConnectionDialogClosed() {
        LogUtils.verbose("RedBannerPresenterDelegate", "connectionDialogClosed");
        // Only the flag is cleared; the view is not asked to hide anything.
        dialogShowing = false;
    }
}

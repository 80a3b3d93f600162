/*
 * Sits between a RegularLoginView and the login model. It builds and injects the model, subscribes
 * the model to connection status, and implements the navigator callbacks by forwarding them to the
 * view. setup attaches a view, wires the red-banner delegate so connectivity also drives the
 * sign-in button, and asks the model to show its state again. teardown detaches the delegate and
 * installs PlaceholderLoginView. view is null until setup runs, so callbacks that use it must come
 * after setup.
 */
package com.mibevo.neomobile.login.regular_login;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.util.LogUtils;

public final class RegularLoginPresenter2 implements ModuleLifecycle<RegularLoginView>, RegularLoginNavigator {
  RegularLoginPresenter model;
  RegularLoginView view;
  RedBannerPresenterDelegate connectionMonitor = RedBannerPresenterModule.provideRedBannerPresenter();
  boolean credentialsEmpty;
  boolean connected;

  public RegularLoginPresenter2() {
    RegularLoginModel model2 = new RegularLoginModel(this);
    // Injection must come before the subscription below, which reads model2.connectionManager.
    MibevoApplication.getSharedComponent().inject(model2);
    LogUtils.verbose("RegularLoginModel", "init");
    // This subscription lasts until the model's onViewDestroyed, across any number of setup and
    // teardown cycles.
    model2.connectionSubscription =
        model2.connectionManager.connectionStatusStream()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ConnectionAvailableConsumer(model2));
    model = model2;
  }

  @Override
  public final void setup(RegularLoginView view2) {
    LogUtils.debug("RegularLoginPresenter", "attach");
    view = view2;
    // The sign-in button is enabled only when connected and both credentials are filled in.
    connectionMonitor.attach(new RedBannerView() {
      @Override
      public final void showConnectionBanner() {
        view.showConnectionBanner();
      }

      @Override
      public final void hideConnectionBanner() {
        view.hideConnectionBanner();
      }

      @Override
      public final void showConnectionDialog() {
        view.showConnectionDialog();
      }

      @Override
      public final void hideConnectionDialog() {
        view.hideConnectionDialog();
      }

      @Override
      public final void onConnectionChanged(boolean isConnectionAvailable) {
        view.onConnectionChanged(isConnectionAvailable);

        connected = isConnectionAvailable;
        if (connected && !credentialsEmpty) {
          view.enableSignInButton();
        } else {
          view.disableSignInButton();
        }
      }
    });
    // The model's state is shown after the delegate is attached and before the user name is filled
    // in.
    model.onViewAttached();
    view.setUserName();
  }

  @Override
  public final void teardown() {
    LogUtils.debug("RegularLoginPresenter", "detach");
    // A login in progress has its spinner hidden on the outgoing view; the model keeps
    // LOGIN_IN_PROGRESS, so the next setup shows progress again.
    if (model.hasSavedCredentials()) {
      view.hideProgress();
    }
    connectionMonitor.detach();
    // A no-op view takes the callbacks until a real one is attached again.
    view = new PlaceholderLoginView();
  }

  @Override
  public final void prepareView() {
    LogUtils.debug("RegularLoginPresenter", "onLoginStarted");
    view.showProgress();
  }

  @Override
  public final void onConnectionBannerClicked() {
    LogUtils.debug("RegularLoginPresenter", "onLoggedIn");
    view.hideProgress();
    view.onLoginCompleted();
  }

  @Override
  public final void showErrorMessage(int errorMessage) {
    LogUtils.debug("RegularLoginPresenter", "onError [" + errorMessage + "]");
    // 0 means no pending error and shows nothing.
    if (errorMessage != 0) {
      view.showErrorResource(errorMessage);
    }
  }

  @Override
  public final void onRetryClicked() {
    LogUtils.debug("RegularLoginPresenter", "onLoginFailed");
    view.hideProgress();
  }

  @Override
  public final void onAddPortalClicked() {
    LogUtils.debug("RegularLoginPresenter", "onLoggedOut");
    view.hideProgress();
  }

  @Override
  public final void setConnectionBannerVisible(boolean isConnectionAvailable) {
    // Called by ConnectionAvailableConsumer and the model's onViewAttached; it only forwards the
    // flag and does not show or hide the banner itself.
    view.onConnectionChanged(isConnectionAvailable);
  }

  @Override
  public final void onBackClicked() {
    // Called when the model's onPasswordChanged drops a pending error; null is passed as the
    // message.
    view.showError(null);
  }
}

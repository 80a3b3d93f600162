/*
 * Takes each value from a connection-availability stream, casts it to Boolean and passes it to the
 * model's navigator, which updates the view's connection state.
 */
package com.mibevo.neomobile.login.regular_login;

import com.mibevo.neomobile.util.LogUtils;

final class ConnectionAvailableConsumer implements io.reactivex.functions.Consumer {
  private final RegularLoginModel model;

  @Override
  public final void accept(Object isConnectionAvailableValue) {
    Boolean isConnectionAvailable = (Boolean) isConnectionAvailableValue;
    LogUtils.verbose("RegularLoginModel", "onNext, isConnectionAvailable " + isConnectionAvailable);
    // A null emission would throw when it is unboxed here.
    model.presenter.setConnectionBannerVisible(isConnectionAvailable.booleanValue());
  }

  ConnectionAvailableConsumer(RegularLoginModel model2) {
    model = model2;
  }
}

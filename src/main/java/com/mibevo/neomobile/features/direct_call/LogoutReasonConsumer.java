/*
 * Receives each logout reason from the session stream, logs it and fires the view model's logout
 * event. The reason itself is not passed on, so every reason closes the call screen the same way.
 */
package com.mibevo.neomobile.features.direct_call;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class LogoutReasonConsumer
        implements Consumer<User.UserLogoutReason> {
  private final DirectCallViewModel viewModel;

  @Override
  public final void accept(User.UserLogoutReason userLogoutReason) {
    LogUtils.debug("DirectCallViewModel", "accept, userLogoutReason[" + userLogoutReason + "]");
    viewModel.logoutResult.call();
  }

  LogoutReasonConsumer(DirectCallViewModel viewModel) {
    this.viewModel = viewModel;
  }
}

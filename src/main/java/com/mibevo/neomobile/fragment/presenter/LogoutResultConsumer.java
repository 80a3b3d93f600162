/*
 * Handles the logout result for SelfDetailsPresenter: it switches the screen to its loading state,
 * then starts the activity shown after logout. The reason value is only logged.
 */
package com.mibevo.neomobile.fragment.presenter;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class LogoutResultConsumer implements Consumer {
   private final SelfDetailsPresenter presenter;

   public final void accept(Object mibevoUserLogoutReason) {
      SelfDetailsPresenter selfPresenter = presenter;
      LogUtils.debug("SelfDetailsPresenter", "logout end, mibevoUserLoginResult" + (User.UserLogoutReason)mibevoUserLogoutReason);
      // Reads presenter.view at call time, so the view must still be attached when the result
      // arrives.
      selfPresenter.view.showLoadingState();
      selfPresenter.view.startActivityAfterLogout();
   }

   LogoutResultConsumer(SelfDetailsPresenter presenter) {
      this.presenter = presenter;
   }
}

/*
 * Turns logout notifications from the shared session into a one-shot event for the activity. The
 * constructor subscribes at once and delivers on the main thread, so the event fires on the UI
 * thread. onCleared disposes the subscription when the view model is discarded.
 */
package com.mibevo.neomobile.features.direct_call;

import android.arch.lifecycle.ViewModel;

import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DirectCallViewModel
    extends ViewModel {
  private final ClientSession repository;
  private Disposable logoutSubscription;

  /**
   * Fired once per logout notification; the Boolean carries no value, since LogoutReasonConsumer
   * calls call() without one.
   */
  final SingleLiveEvent<Boolean> logoutResult = new SingleLiveEvent<>();

  DirectCallViewModel() {
    repository = StateProvider.getInstance();

    LogUtils.debug("DirectCallViewModel", "initSubscriptions");

    // Notify observers when the user gets logged out.
    logoutSubscription =
        repository.observeLogout()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new LogoutReasonConsumer(this));
  }

  @Override
  protected final void onCleared() {
    super.onCleared();

    LogUtils.debug("DirectCallViewModel", "stopObservingLogoutResult");
    if (logoutSubscription != null) {
      logoutSubscription.dispose();
      logoutSubscription = null;
    }
  }

}

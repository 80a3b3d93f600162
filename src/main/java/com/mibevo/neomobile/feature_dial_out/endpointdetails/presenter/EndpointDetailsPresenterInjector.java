/*
 * Injector for EndpointDetailsPresenter that sets its analytics tracker from a provider; instances
 * come only from create, because the constructor is private.
 */
package com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EndpointDetailsPresenterInjector
        implements MembersInjector<EndpointDetailsPresenter> {
  private final Provider<AnalyticsTracker> callSessionManagerProvider;

  private EndpointDetailsPresenterInjector(
      Provider<AnalyticsTracker> callSessionManagerProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert callSessionManagerProvider != null;
    this.callSessionManagerProvider = callSessionManagerProvider;
  }

  @Override
  public void injectMembers(EndpointDetailsPresenter instance) {
    // A null target is rejected explicitly with NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider's get on every injection.
    instance.callSessionManager = callSessionManagerProvider.get();
  }

  public static MembersInjector<EndpointDetailsPresenter> create(
      Provider<AnalyticsTracker> callSessionManagerProvider) {
    return new EndpointDetailsPresenterInjector(callSessionManagerProvider);
  }
}

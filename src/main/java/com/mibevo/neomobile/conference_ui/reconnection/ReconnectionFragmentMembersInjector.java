/*
 * Fills ReconnectionFragment's analytics tracker for Dagger: create wraps a Provider of
 * AnalyticsTracker, and injectMembers stores the provider's value in the fragment's callController
 * field.
 */
package com.mibevo.neomobile.conference_ui.reconnection;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReconnectionFragmentMembersInjector implements MembersInjector<ReconnectionFragment> {
  private static final boolean assertionsDisabled;

  static {
    assertionsDisabled = true;
  }

  private final Provider<AnalyticsTracker> callManagerProvider;

  private ReconnectionFragmentMembersInjector(Provider<AnalyticsTracker> callManagerProvider) {
    if (!assertionsDisabled && callManagerProvider == null) {
      throw new AssertionError();
    }
    this.callManagerProvider = callManagerProvider;
  }

  public static MembersInjector<ReconnectionFragment> create(Provider<AnalyticsTracker> callManagerProvider) {
    return new ReconnectionFragmentMembersInjector(callManagerProvider);
  }

  @Override
  public void injectMembers(ReconnectionFragment instance) {
    // A null fragment fails here with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new tracker is taken from the provider on every injection; onAttach triggers this through
    // MibevoApplication.
    instance.callController = callManagerProvider.get();
  }
}

/*
 * Sets the presenter's analytics tracker from a Dagger provider; the presenter's constructor
 * injects itself, so the tracker is in place before any call button press.
 */
package com.mibevo.neomobile.feature_dial_out.presenter;

import com.mibevo.neomobile.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DialOutPresenterImpl_MembersInjector
    implements MembersInjector<DialOutPresenterImpl> {
  private final Provider<AnalyticsTracker> callSourceTrackerProvider;

  private DialOutPresenterImpl_MembersInjector(
      Provider<AnalyticsTracker> callSourceTrackerProvider) {
    assert callSourceTrackerProvider != null;
    this.callSourceTrackerProvider = callSourceTrackerProvider;
  }

  public static MembersInjector<DialOutPresenterImpl> create(
      Provider<AnalyticsTracker> callSourceTrackerProvider) {
    return new DialOutPresenterImpl_MembersInjector(callSourceTrackerProvider);
  }

  @Override
  public void injectMembers(DialOutPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a fresh value from the provider on each injection.
    instance.callSourceTracker = callSourceTrackerProvider.get();
  }
}

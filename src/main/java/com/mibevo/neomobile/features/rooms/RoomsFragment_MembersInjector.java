/*
 * Fills a RoomsFragment's analytics field from a provider, asking the provider again on each
 * injectMembers call. Instances come only from create, because the constructor is private.
 */
package com.mibevo.neomobile.features.rooms;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

public final class RoomsFragment_MembersInjector implements MembersInjector<RoomsFragment> {
  private final Provider<AnalyticsTracker> analyticsProvider;

  private RoomsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, on
    // injection.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<RoomsFragment> create(Provider<AnalyticsTracker> analyticsProvider) {
    return new RoomsFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(RoomsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written directly, which is why the fragment's analytics field is package-private.
    instance.analytics = analyticsProvider.get();
  }
}

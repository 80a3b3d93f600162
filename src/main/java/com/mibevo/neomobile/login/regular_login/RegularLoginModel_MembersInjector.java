/*
 * Dagger members injector that fills RegularLoginModel's connectionManager and loginTracker from
 * two providers, reading each provider once per injectMembers call. create wraps the providers.
 * injectMembers rejects a null instance with NullPointerException and must run before the model
 * uses either field.
 */
package com.mibevo.neomobile.login.regular_login;

import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.analytics.AnalyticsTracker;

public final class RegularLoginModel_MembersInjector implements dagger.MembersInjector<RegularLoginModel> {
  /**
   * Always true, so the null-provider checks in the constructor never fire and null providers are
   * stored as given.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final javax.inject.Provider<ConnectionManager> connectionManagerProvider;

  private final javax.inject.Provider<AnalyticsTracker> loginTrackerProvider;

  private RegularLoginModel_MembersInjector(javax.inject.Provider<ConnectionManager> connectionManagerProvider,
      javax.inject.Provider<AnalyticsTracker> loginTrackerProvider) {
    if (!assertionsOff && connectionManagerProvider == null) {
      throw new AssertionError();
    }
    this.connectionManagerProvider = connectionManagerProvider;
    if (!assertionsOff && loginTrackerProvider == null) {
      throw new AssertionError();
    }
    this.loginTrackerProvider = loginTrackerProvider;
  }

  public static dagger.MembersInjector<RegularLoginModel> create(
      javax.inject.Provider<ConnectionManager> connectionManagerProvider,
      javax.inject.Provider<AnalyticsTracker> loginTrackerProvider) {
    return new RegularLoginModel_MembersInjector(connectionManagerProvider, loginTrackerProvider);
  }

  @Override
  public final void injectMembers(RegularLoginModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call returns a new instance depends on how the provider is bound.
    instance.connectionManager = connectionManagerProvider.get();
    instance.loginTracker = loginTrackerProvider.get();
  }
}

/*
 * Dagger members injector that sets RedBannerPresenterDelegate.connectionManager from a
 * ConnectionManager provider on each injectMembers call; a null instance raises
 * NullPointerException.
 */
package com.mibevo.neomobile.features.connection;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RedBannerPresenterDelegate_MembersInjector implements MembersInjector<RedBannerPresenterDelegate> {
  private static final boolean assertionsOff;
  private final Provider<ConnectionManager> connectionManagerProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public final void injectMembers(RedBannerPresenterDelegate instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get runs per injection, so whether delegates share one manager depends on the
    // provider passed to create.
    instance.connectionManager = connectionManagerProvider.get();
  }

  private RedBannerPresenterDelegate_MembersInjector(Provider<ConnectionManager> connectionManagerProvider) {
    // assertionsOff is true, so the provider is stored without being checked.
    assert assertionsOff || connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<RedBannerPresenterDelegate> create(Provider<ConnectionManager> connectionManagerProvider) {
    return new RedBannerPresenterDelegate_MembersInjector(connectionManagerProvider);
  }
}

/*
 * Fills the two injected fields of a BaseDialOutModel from Dagger providers. injectMembers rejects
 * a null instance and sets both fields, taking a fresh value from each provider at that moment.
 * The two static helpers set one field each and do no null check.
 */
package com.mibevo.neomobile.feature_dial_out.model;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseDialOutModel_MembersInjector implements MembersInjector<BaseDialOutModel> {
  private final Provider<Settings> settingsProvider;

  private final Provider<ConnectionManager> networkStatusProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider is accepted
   * and fails later at get().
   */
  private BaseDialOutModel_MembersInjector(
      Provider<Settings> settingsProvider, Provider<ConnectionManager> networkStatusProvider) {
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert networkStatusProvider != null;
    this.networkStatusProvider = networkStatusProvider;
  }

  public static MembersInjector<BaseDialOutModel> create(
      Provider<Settings> settingsProvider, Provider<ConnectionManager> networkStatusProvider) {
    return new BaseDialOutModel_MembersInjector(settingsProvider, networkStatusProvider);
  }

  @Override
  public void injectMembers(BaseDialOutModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, which needs them package-private in the same package.
    instance.settings = settingsProvider.get();
    instance.networkStatusProvider = networkStatusProvider.get();
  }

  public static void injectSettings(BaseDialOutModel instance, Provider<Settings> settingsProvider) {
    instance.settings = settingsProvider.get();
  }

  public static void injectNetworkStatusProvider(
      BaseDialOutModel instance, Provider<ConnectionManager> networkStatusProvider) {
    instance.networkStatusProvider = networkStatusProvider.get();
  }
}

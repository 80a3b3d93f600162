/*
 * Dependency injector for EndpointDetailsModel. It holds providers for Settings and
 * ConnectionManager. On injection it passes them to the base-class injector helpers and then sets
 * the model's session field. Instances come only from create, because the constructor is private.
 */
package com.mibevo.neomobile.feature_dial_out.endpointdetails.model;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.feature_dial_out.model.BaseDialOutModel_MembersInjector;
import com.mibevo.neomobile.features.connection.ConnectionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EndpointDetailsModelInjector
        implements MembersInjector<EndpointDetailsModel> {
  private final Provider<Settings> settingsProvider;
  private final Provider<ConnectionManager> sessionProvider;

  private EndpointDetailsModelInjector(
      Provider<Settings> settingsProvider,
      Provider<ConnectionManager> sessionProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later, at injection.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void injectMembers(EndpointDetailsModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseDialOutModel_MembersInjector.injectSettings(
        instance, settingsProvider);
    // The same ConnectionManager provider feeds both the base model's network status and the
    // session field.
    BaseDialOutModel_MembersInjector.injectNetworkStatusProvider(
        instance, sessionProvider);
    // Each injectMembers call invokes get on this provider again for this field.
    instance.session = sessionProvider.get();
  }

  public static MembersInjector<EndpointDetailsModel> create(
      Provider<Settings> settingsProvider,
      Provider<ConnectionManager> sessionProvider) {
    return new EndpointDetailsModelInjector(
        settingsProvider, sessionProvider);
  }
}

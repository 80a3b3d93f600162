/*
 * Fills the five injected fields of a GuestEnterRegularViewModelFactory from javax.inject
 * providers. An injector is obtained through the static create method, which stores one provider
 * per field. Each injectMembers call then pulls a value from every provider and writes it straight
 * into the factory's package-visible fields. The factory must therefore be constructed first and
 * injected before its create method is used.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class GuestEnterRegularViewModelFactory_MembersInjector implements MembersInjector<GuestEnterRegularViewModelFactory> {
  private final Provider<TosSettings> repositoryProvider;

  private final Provider<TermsInteractor> guestUseCaseProvider;

  private final Provider<Settings> keyboardHelperProvider;

  private final Provider<ConnectionManager> connectionMonitorProvider;

  private final Provider<PermissionsHelper> permissionsManagerProvider;

  private GuestEnterRegularViewModelFactory_MembersInjector(
      Provider<TosSettings> repositoryProvider,
      Provider<TermsInteractor> guestUseCaseProvider,
      Provider<Settings> keyboardHelperProvider,
      Provider<ConnectionManager> connectionMonitorProvider,
      Provider<PermissionsHelper> permissionsManagerProvider) {  
    // These assert statements check for null providers only when the JVM runs with assertions
    // enabled; otherwise a null provider surfaces later as a NullPointerException inside
    // injectMembers.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert guestUseCaseProvider != null;
    this.guestUseCaseProvider = guestUseCaseProvider;
    assert keyboardHelperProvider != null;
    this.keyboardHelperProvider = keyboardHelperProvider;
    assert connectionMonitorProvider != null;
    this.connectionMonitorProvider = connectionMonitorProvider;
    assert permissionsManagerProvider != null;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<GuestEnterRegularViewModelFactory> create(
      Provider<TosSettings> repositoryProvider,
      Provider<TermsInteractor> guestUseCaseProvider,
      Provider<Settings> keyboardHelperProvider,
      Provider<ConnectionManager> connectionMonitorProvider,
      Provider<PermissionsHelper> permissionsManagerProvider) {  
      return new GuestEnterRegularViewModelFactory_MembersInjector(repositoryProvider, guestUseCaseProvider, keyboardHelperProvider, connectionMonitorProvider, permissionsManagerProvider);
  }

  /**
   * Calls get once per field on every invocation, so whether two factories share an instance
   * depends on how each provider is bound.
   */
  @Override
  public void injectMembers(GuestEnterRegularViewModelFactory instance) {  
    // Fails fast with a message instead of a bare NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
    instance.guestUseCase = guestUseCaseProvider.get();
    instance.keyboardHelper = keyboardHelperProvider.get();
    instance.connectionMonitor = connectionMonitorProvider.get();
    instance.permissionsManager = permissionsManagerProvider.get();
  }
}

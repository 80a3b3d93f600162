/*
 * Fills a RoomsViewModelFactory's dependencies field with a ConnectionManager from the provider.
 * RoomsFragment injects the factory right after constructing it, because create passes that field
 * to the view model constructor. Instances come only from create, since the constructor is
 * private.
 */
package com.mibevo.neomobile.features.rooms.jetpack;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class RoomsViewModelFactory_MembersInjector implements MembersInjector<RoomsViewModelFactory> {
  private final Provider<ConnectionManager> dependencyProvider;

  private RoomsViewModelFactory_MembersInjector(Provider<ConnectionManager> dependencyProvider) {
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<RoomsViewModelFactory> create(Provider<ConnectionManager> dependencyProvider) {
    return new RoomsViewModelFactory_MembersInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(RoomsViewModelFactory instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, so the injector in the same package can assign it directly.
    instance.dependencies = dependencyProvider.get();
  }
}

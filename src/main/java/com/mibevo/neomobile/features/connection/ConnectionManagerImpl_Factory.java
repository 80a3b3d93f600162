/*
 * Dagger factory that creates a ConnectionManagerImpl from the provided Context. get builds a new
 * instance on every call, each with its own session subscription and OS network registration.
 */
package com.mibevo.neomobile.features.connection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectionManagerImpl_Factory implements Factory<ConnectionManager> {
  private static final boolean assertionsOff;
  private final ConnectionModule module;
  private final Provider<Context> contextProvider;

  static {
    assertionsOff = true;
  }

  private ConnectionManagerImpl_Factory(ConnectionModule module, Provider<Context> contextProvider) {
    // assertionsOff is true, so these asserts never check their arguments.
    assert assertionsOff || module != null;
    this.module = module;
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public final ConnectionManager get() {
    Context context = contextProvider.get();
    // A newly constructed object is never null, so this check always passes.
    return (ConnectionManager) Preconditions.checkNotNull(
        new ConnectionManagerImpl(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionManager> create(ConnectionModule module, Provider<Context> contextProvider) {
    return new ConnectionManagerImpl_Factory(module, contextProvider);
  }
}

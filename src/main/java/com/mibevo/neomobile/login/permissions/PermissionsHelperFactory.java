/*
 * Dagger factory whose get builds a new PermissionsHelper from the Context supplied by the wrapped
 * provider.
 */
package com.mibevo.neomobile.login.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsHelperFactory implements Factory {
  private static final boolean assertionsOff;
  private final Provider<Context> contextProvider;

  static {
    assertionsOff = true;
  }

  private PermissionsHelperFactory(Provider<Context> provider) {
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.contextProvider = provider;
  }

  public static Factory<PermissionsHelper> create(Provider<Context> provider) {
    return new PermissionsHelperFactory(provider);
  }

  @Override
  public final Object get() {
    // Creates a fresh helper and reads the context provider on every call, with no caching here.
    return new PermissionsHelper(contextProvider.get());
  }
}

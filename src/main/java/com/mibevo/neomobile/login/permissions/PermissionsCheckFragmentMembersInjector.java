/*
 * Dagger members injector that fills PermissionsCheckFragment's permissionsHelper field from a
 * Provider of PermissionsHelper. create wraps the provider, and injectMembers casts the target and
 * assigns the field.
 */
package com.mibevo.neomobile.login.permissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionsCheckFragmentMembersInjector implements MembersInjector {
  private static final boolean assertionsOff;
  private final Provider<PermissionsHelper> helperProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public final void injectMembers(Object instance) {
    // Passing anything other than the fragment throws ClassCastException; a null reference gets a
    // NullPointerException with a message.
    PermissionsCheckFragment permissionsCheckFragment = (PermissionsCheckFragment) instance;
    if (permissionsCheckFragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on every injection, so what each fragment receives depends on how the
    // provider is bound.
    permissionsCheckFragment.permissionsHelper = helperProvider.get();
  }

  private PermissionsCheckFragmentMembersInjector(Provider<PermissionsHelper> provider) {
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.helperProvider = provider;
  }

  public static MembersInjector<PermissionsCheckFragment> create(Provider<PermissionsHelper> provider) {
    return new PermissionsCheckFragmentMembersInjector(provider);
  }
}

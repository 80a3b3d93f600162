/*
 * Sets a holder's context from a provider on each injection call and throws on a null holder. The
 * constructor's null check is skipped because the flag is set to true.
 */
package com.mibevo.neomobile.storage;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextHolderMembersInjector implements MembersInjector<ContextHolder> {
  private static final boolean assertionsDisabled;
  private final Provider<Context> contextProvider;

  static {
    assertionsDisabled = true;
  }

  @Override
  public void injectMembers(ContextHolder instance) {   if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.context = contextProvider.get();
  }

  private ContextHolderMembersInjector (Provider<Context> contextProvider) {
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
  }

  /**
   * The only way to build this injector, since the constructor is private.
   */
  public static MembersInjector<ContextHolder> create(Provider<Context> contextProvider) {
      return new ContextHolderMembersInjector(contextProvider);
  }
}

/*
 * Dagger members injector that fills CalendarEventProvider's package-private context field from a
 * Context provider each time injectMembers runs.
 */
package com.mibevo.neomobile.features.calendar;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CalendarEventProvider_MembersInjector
        implements MembersInjector<CalendarEventProvider> {
  private static final boolean assertionsOff;
  private final Provider<Context> contextProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public final void injectMembers(CalendarEventProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, so each instance gets whatever Context it returns
    // at that moment.
    instance.context = contextProvider.get();
  }

  private CalendarEventProvider_MembersInjector(Provider<Context> contextProvider) {
    // assertionsOff is true, so the assert short-circuits and the provider is stored without a
    // null check.
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CalendarEventProvider> create(Provider<Context> contextProvider) {
    return new CalendarEventProvider_MembersInjector(contextProvider);
  }
}

/*
 * Assigns a provider-supplied AnalyticsTracker to a ChatFragment's package-visible analytics
 * field; create builds the injector and each injectMembers call takes a new get() from the
 * provider.
 */
package com.mibevo.neomobile.fragment.chat;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatFragmentMembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<AnalyticsTracker> analyticsProvider;

  private ChatFragmentMembersInjector(Provider<AnalyticsTracker> analyticsProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<ChatFragment> create(
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ChatFragmentMembersInjector(analyticsProvider);
  }
}

/*
 * Injects four provider-supplied dependencies into a SettingsTabFragment's package-visible fields.
 * The static create factory builds the injector, and each injectMembers call takes a fresh get()
 * from every provider, so the provider's own scoping decides whether instances are shared.
 */
package com.mibevo.neomobile.fragment;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentMembersInjector implements MembersInjector<SettingsTabFragment> {
  private final Provider<Settings> repositoryProvider;
  private final Provider<TosSettings> sessionProvider;
  private final Provider<TermsInteractor> presenterProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;

  private FragmentMembersInjector(
      Provider<Settings> repositoryProvider,
      Provider<TosSettings> sessionProvider,
      Provider<TermsInteractor> presenterProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException at get().
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(SettingsTabFragment instance) {
    // Rejecting null up front gives a clear message instead of a failure at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider names do not match the target fields: the Settings provider fills
    // domainProvider, TosSettings fills sessionInfo and TermsInteractor fills tosStore.
    instance.domainProvider = repositoryProvider.get();
    instance.sessionInfo = sessionProvider.get();
    instance.tosStore = presenterProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<SettingsTabFragment> create(
      Provider<Settings> repositoryProvider,
      Provider<TosSettings> sessionProvider,
      Provider<TermsInteractor> presenterProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new FragmentMembersInjector(
        repositoryProvider, sessionProvider, presenterProvider, analyticsProvider);
  }
}

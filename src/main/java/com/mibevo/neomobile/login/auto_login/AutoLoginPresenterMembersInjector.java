/*
 * Fills the presenter's package-private settings, terms and analytics fields, calling each of the
 * three providers' get once per injection. Instances are made only through the static create
 * factory.
 */
package com.mibevo.neomobile.login.auto_login;

import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoLoginPresenterMembersInjector implements MembersInjector<AutoLoginPresenter> {
  /**
   * Set to true in the static block, so the constructor's null checks never throw and a null
   * provider is stored as given.
   */
  private static final boolean assertionsDisabled;
  private final Provider<Settings> settingsProvider;

  private final Provider<TermsInteractor> featuresProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  static {
    assertionsDisabled = true;
  }

  @Override
  public void injectMembers(AutoLoginPresenter instance) {   if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
    instance.settings = settingsProvider.get();
    instance.loginFeatures = featuresProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  private AutoLoginPresenterMembersInjector(Provider<Settings> settingsProvider,  Provider<TermsInteractor> featuresProvider,  Provider<AnalyticsTracker> analyticsProvider) {
    if (!assertionsDisabled && settingsProvider == null) {
      throw new AssertionError();
    }
    this.settingsProvider = settingsProvider;
    if (!assertionsDisabled && featuresProvider == null) {
      throw new AssertionError();
    }
    this.featuresProvider = featuresProvider;
    if (!assertionsDisabled && analyticsProvider == null) {
      throw new AssertionError();
    }
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AutoLoginPresenter> create(Provider<Settings> settingsProvider,  Provider<TermsInteractor> featuresProvider,  Provider<AnalyticsTracker> analyticsProvider) {
      return new AutoLoginPresenterMembersInjector(settingsProvider, featuresProvider, analyticsProvider);
  }
}

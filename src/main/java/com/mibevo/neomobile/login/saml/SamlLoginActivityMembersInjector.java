/*
 * Fills the activity's sessionChecker field by calling get on a ConferenceStateManager provider
 * each time injectMembers runs. The static create method wraps that provider, and the constructor
 * is private. Injecting into a null activity throws NullPointerException. The activity calls this
 * injection in onCreate, before onResume reads sessionChecker.
 */
package com.mibevo.neomobile.login.saml;

import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SamlLoginActivityMembersInjector implements MembersInjector<SamlLoginActivity> {
  private static final boolean $assertionsOff = true;

  @Override
  public final void injectMembers(final SamlLoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionChecker = sessionCheckerProvider.get();
  }

  private final Provider<ConferenceStateManager> sessionCheckerProvider;

  private SamlLoginActivityMembersInjector(final Provider<ConferenceStateManager> sessionCheckerProvider) {
    if (!$assertionsOff && sessionCheckerProvider == null) {
      throw new AssertionError();
    }
    this.sessionCheckerProvider = sessionCheckerProvider;
  }

  public static MembersInjector<SamlLoginActivity> create(final Provider<ConferenceStateManager> sessionChecker){
    return new SamlLoginActivityMembersInjector(sessionChecker);
  }
}

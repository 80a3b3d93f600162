/*
 * Injects an AnalyticsTracker from a Provider into the analyticsTracker field of a
 * SelfInfoFragment, under Dagger's MembersInjector contract. The constructor is private, so
 * instances come only from create.
 */
package com.mibevo.neomobile.fragment.contact;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactDetailsMembersInjector
      implements MembersInjector<SelfInfoFragment> {
   /**
    * Set to true once in the static block, so the constructor's null check on the provider never
    * runs.
    */
   private static final boolean $assertionsOff;
   private final Provider<AnalyticsTracker> repositoryProvider;

   static {
      $assertionsOff = true;
   }

   @Override
   public final void injectMembers(SelfInfoFragment instance) {
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // get is called on every injection, so whether fragments share one tracker depends on the
         // provider.
         instance.analyticsTracker = repositoryProvider.get();
      }
   }

   private ContactDetailsMembersInjector(Provider<AnalyticsTracker> repositoryProvider) {
      if (!$assertionsOff && repositoryProvider == null) {
         throw new AssertionError();
      } else {
         this.repositoryProvider = repositoryProvider;
      }
   }

   public static MembersInjector<SelfInfoFragment> create(Provider<AnalyticsTracker> repositoryProvider) {
      return new ContactDetailsMembersInjector(repositoryProvider);
   }
}

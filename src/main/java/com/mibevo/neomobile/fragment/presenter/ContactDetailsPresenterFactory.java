/*
 * Dagger MembersInjector that fills four package-private dependency fields of a
 * ContactDetailsPresenter, whose own constructor takes only the contact and entrance reason. It
 * must run before setup, which uses connectivityChecker, and before init, which reads preferences.
 * The private constructor leaves create as the way to build it.
 */
package com.mibevo.neomobile.fragment.presenter;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactDetailsPresenterFactory implements
      MembersInjector<ContactDetailsPresenter> {
   private static final boolean $assertionsOff;
   private final Provider<Settings> settingsProvider;
   private final Provider<ConnectionManager> connectivityProvider;
   private final Provider<ConferenceStateManager> callManagerProvider;
   private final Provider<OutgoingCallModel> callControllerProvider;

   static {
      // Always true, so none of the nested null checks in the constructor runs and each provider
      // is stored as given.
      $assertionsOff = true;
   }

   @Override
   public final void injectMembers(ContactDetailsPresenter instance) {
      // A null instance throws NullPointerException. Otherwise each field gets a fresh get call,
      // so whether presenters share a dependency depends on how its provider is bound.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.preferences = this.settingsProvider.get();
         instance.connectivityChecker = this.connectivityProvider.get();
         instance.callManager = this.callManagerProvider.get();
         // Runs again on a second injection, overwriting the four fields with new provider
         // results.
         instance.outgoingCallController = this.callControllerProvider.get();
      }
   }

   private ContactDetailsPresenterFactory(
         Provider<Settings> settingsProvider,
         Provider<ConnectionManager> connectivityProvider,
         Provider<ConferenceStateManager> callManagerProvider,
         Provider<OutgoingCallModel> callControllerProvider) {
      // The nesting only orders the checks; with the flag set, this stores the four providers one
      // after another.
      if (!$assertionsOff && settingsProvider == null) {
         throw new AssertionError();
      } else {
         this.settingsProvider = settingsProvider;
         if (!$assertionsOff && connectivityProvider == null) {
            throw new AssertionError();
         } else {
            this.connectivityProvider = connectivityProvider;
            if (!$assertionsOff && callManagerProvider == null) {
               throw new AssertionError();
            } else {
               this.callManagerProvider = callManagerProvider;
               if (!$assertionsOff && callControllerProvider == null) {
                  throw new AssertionError();
               } else {
                  this.callControllerProvider = callControllerProvider;
               }
            }
         }
      }
   }

   public static MembersInjector<ContactDetailsPresenter> create(
         Provider<Settings> settingsProvider,
         Provider<ConnectionManager> connectivityProvider,
         Provider<ConferenceStateManager> callManagerProvider,
         Provider<OutgoingCallModel> callControllerProvider) {
      // Arguments pass in the same order as the constructor parameters.
      return new ContactDetailsPresenterFactory(settingsProvider, connectivityProvider, callManagerProvider, callControllerProvider);
   }
}

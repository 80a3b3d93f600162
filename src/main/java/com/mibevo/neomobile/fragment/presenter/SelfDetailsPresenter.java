/*
 * setup fills the views from a saved or restored contact if there is one. Otherwise it subscribes
 * to the session's self stream, and SelfContactConsumer stores and shows each emission.
 * onLogoutClicked subscribes for one logout result before calling logout. teardown drops the view
 * and disposes both subscriptions.
 */
package com.mibevo.neomobile.fragment.presenter;

import android.os.Bundle;

import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.fragment.contract.ContactsScreen;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Presenter for the signed-in user's own contact details.
 */
public final class SelfDetailsPresenter extends ContactPresenterBase implements
      SelfDetailsContract {
   ContactsScreen view;
   Contact2 contactDetails;
   private ClientSession contactRepository;
   private Disposable contactSubscription;
   private Disposable logoutSubscription;

   public SelfDetailsPresenter() {
      contactRepository = StateProvider.getInstance();
   }

   public final void teardown() {
      LogUtils.debug("SelfDetailsPresenter", "detach");
      view = null;
      LogUtils.debug("SelfDetailsPresenter", "disposeSubscription");
      // Disposing here keeps later self or logout events away from the consumers, which both use
      // view.
      if (contactSubscription != null && !contactSubscription.isDisposed()) {
         contactSubscription.dispose();
      }
      if (logoutSubscription != null && !logoutSubscription.isDisposed()) {
         logoutSubscription.dispose();
      }
   }

   public final void saveState(String prefix, Bundle bundle) {
      LogUtils.debug("SelfDetailsPresenter", "onSaveInstanceState");
      bundle.putSerializable(prefix + "_CONTACT_INFO", contactDetails);
   }

   public final void restoreState(String prefix, Bundle bundle) {
      LogUtils.debug("SelfDetailsPresenter", "onRestoreInstanceState");
      // A restored contact makes the next setup skip the self subscription.
      contactDetails = (Contact2) bundle.getSerializable(prefix + "_CONTACT_INFO");
   }

   /**
    * Takes the contact as an argument so SelfContactConsumer can pass the one it just built; needs
    * an attached view.
    */
   final void fillViews(Contact2 contactDetails) {
      LogUtils.debug("SelfDetailsPresenter", "fillSelfFragmentsViews");
      bindPrimaryNumbers(contactDetails, view);
      bindSecondaryNumbers(contactDetails, view);
      view.showContact(contactDetails);
      view.editContact(contactDetails.displayName);
   }

   public final void onLogoutClicked() {
      LogUtils.debug("SelfDetailsPresenter", "logoutButtonPressed(), logout start");
      // Calls the view first, so the presenter must be attached.
      view.reload();

      // The subscription exists before logout runs, so a result emitted during that call can still
      // arrive; take(1) ends it after the first result.
      logoutSubscription = contactRepository.observeLogout()
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe(new LogoutResultConsumer(this));

      contactRepository.logout();
   }

   public final void setup(ContactsScreen proxy) {
      LogUtils.debug("SelfDetailsPresenter", "attach");

      view = proxy;
      // contactDetails survives teardown, so a reattach refills from it without subscribing again.
      if (contactDetails != null) {
         fillViews(contactDetails);
      } else {
         LogUtils.debug("SelfDetailsPresenter", "subscribeToSelfDetails");
         contactSubscription = contactRepository.observeSelf()
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new SelfContactConsumer(this));
      }
   }
}

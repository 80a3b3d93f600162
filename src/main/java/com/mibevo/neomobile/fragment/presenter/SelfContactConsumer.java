package com.mibevo.neomobile.fragment.presenter;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.neomobile.model.Contact2;

import io.reactivex.functions.Consumer;

/**
 * Wraps each self-contact event in a new Contact2, stores it, fills the views and then shows
 * the loading state; needs an attached view.
 */
final class SelfContactConsumer implements Consumer {
   private final SelfDetailsPresenter presenter;

   @Override
   public final void accept(Object contact) {
      SelfDetailsPresenter selfPresenter = presenter;
      selfPresenter.contactDetails = new Contact2((Contact) contact);
      selfPresenter.fillViews(selfPresenter.contactDetails);
      selfPresenter.view.showLoadingState();
   }

   SelfContactConsumer(SelfDetailsPresenter presenter) {
      this.presenter = presenter;
   }
}

/*
 * Scheduled by ContactDetailsPresenter.startPeriodicRefresh; it asks the session to fetch the
 * presenter's contact by id.
 */
package com.mibevo.neomobile.fragment.presenter;

import com.mibevo.neomobile.util.LogUtils;

final class ContactDetailsRefreshTask implements Runnable {
   private final ContactDetailsPresenter presenter;

   public final void run() {
      ContactDetailsPresenter detailsPresenter = this.presenter;
      LogUtils.debug("ContactDetailsPresenter", "invokeContactDetailsPeriodically, run()");
      // Reads contactDetails on each run; the result comes back through the presenter's contact
      // subscription.
      detailsPresenter.contactRepository.requestContact(detailsPresenter.contactDetails.id);
   }

   ContactDetailsRefreshTask(ContactDetailsPresenter presenter) {
      this.presenter = presenter;
   }
}

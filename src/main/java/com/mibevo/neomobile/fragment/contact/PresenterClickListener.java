/*
 * Forwards every click to the fragment's presenter as a logout request, reading the presenter
 * field at click time.
 */
package com.mibevo.neomobile.fragment.contact;

import android.view.View;

final class PresenterClickListener implements View.OnClickListener {

   private final SelfInfoFragment fragment;

   PresenterClickListener(SelfInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      fragment.presenter.onLogoutClicked();
   }
}

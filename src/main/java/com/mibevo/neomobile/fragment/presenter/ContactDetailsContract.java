/*
 * Operations a contact-details presenter offers its ContactsView: save and restore under a key
 * prefix, resume and pause, button and menu handlers, audio and video flags, and a hook for when
 * the view is removed, on top of ModuleLifecycle.
 */
package com.mibevo.neomobile.fragment.presenter;

import android.os.Bundle;
import android.view.MenuItem;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.fragment.contract.ContactsView;

public interface ContactDetailsContract extends ModuleLifecycle<ContactsView> {

   void init();

   void saveState(String prefix, Bundle bundle);

   void restoreState(String prefix, Bundle bundle);

   void onResume();

   void onPause();

   void onInfoBubbleClicked();

   void onCallButtonClicked();

   void fillViews();

   void onFavoriteButtonClicked();

   void bindFavoriteMenuItem(MenuItem item);

   void setVideoEnabled(boolean enabled);

   void setAudioEnabled(boolean enabled);

   void onViewRemoved();
}

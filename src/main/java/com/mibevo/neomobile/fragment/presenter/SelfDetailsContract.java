/*
 * Presenter operations for the user's own details screen: save and restore under a key prefix, and
 * logout, on top of ModuleLifecycle for ContactsScreen.
 */
package com.mibevo.neomobile.fragment.presenter;

import android.os.Bundle;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.fragment.contract.ContactsScreen;

public interface SelfDetailsContract extends ModuleLifecycle<ContactsScreen> {

   void saveState(String prefix, Bundle bundle);

   void restoreState(String prefix, Bundle bundle);

   void onLogoutClicked();
}

/*
 * Moves to the regular login screen with the published logout message ID, then finishes
 * MainActivity so it is not left beneath that screen.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.util.LogUtils;

final class RegularLoginObserver implements Observer<Integer> {

    private final MainActivity activity;

    RegularLoginObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer logoutMessageID) {
        LogUtils.debug("MainActivity", "onChanged, startRegularLoginActivity, logoutMessageID = " + logoutMessageID);
        activity.startActivity(RegularLoginActivity.createIntent(activity, logoutMessageID));
        activity.finish();
    }

}

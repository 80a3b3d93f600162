/*
 * Sends the user to the portal screen with the published logout message ID, then finishes
 * MainActivity.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.util.LogUtils;

final class PortalObserver implements Observer<Integer> {

    private final MainActivity activity;

    PortalObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer logoutMessageID) {
        LogUtils.debug("MainActivity", "onChanged, startPortalActivity, logoutMessageID = " + logoutMessageID);
        activity.startActivity(PortalActivity.createLogoutIntent(activity, logoutMessageID));
        // Finishing after the start removes MainActivity, so going back does not return to it.
        activity.finish();
    }

}

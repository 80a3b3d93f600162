/*
 * Switches MainActivity to the guest entry flow when guest URI data arrives, starting the clean
 * guest flow with that data and then finishing the activity.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.util.LogUtils;

final class GuestEnterObserver implements Observer<GuestURIModel> {

    private final MainActivity activity;

    GuestEnterObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(GuestURIModel guestURIModel) {
        LogUtils.debug("MainActivity", "onChanged, getStartGuestActivityLiveData, logoutMessageID = " + guestURIModel);
        GuestEnterActivity.startCleanGuestFlow(activity, guestURIModel);
        // Finishing after starting the guest flow removes MainActivity, so the guest screen
        // replaces it rather than sitting above it.
        activity.finish();
    }

}

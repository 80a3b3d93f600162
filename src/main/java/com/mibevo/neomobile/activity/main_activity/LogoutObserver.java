/*
 * Shows a toast for each logout message resource ID delivered to MainActivity.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.util.LogUtils;

final class LogoutObserver implements Observer<Integer> {

    private final MainActivity activity;

    LogoutObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer logoutMessageID) {
        LogUtils.debug("MainActivity", "onChanged, logoutMessageID = " + logoutMessageID);
        // The value must be non-null, since it is unboxed before being passed to the toaster.
        activity.toaster.showToast(logoutMessageID.intValue());
    }

}

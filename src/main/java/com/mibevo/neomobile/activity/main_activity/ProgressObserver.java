/*
 * Shows or dismisses MainActivity's progress dialog to match each Boolean published.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.util.LogUtils;

final class ProgressObserver implements Observer<Boolean> {

    private final MainActivity activity;

    ProgressObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Boolean showProgress) {
        LogUtils.debug("MainActivity", "onChanged, showProgress = " + showProgress);
        // The Boolean is unboxed here, so the published value must not be null.
        if (showProgress) {
            activity.showProgressDialog();
        } else {
            activity.dismissProgressDialog();
        }

    }

}

/*
 * Opens the direct call screen in incoming mode when call data is published to MainActivity.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.util.LogUtils;

final class IncomingCallObserver implements Observer<IncomingCallData> {

    private final MainActivity activity;

    IncomingCallObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(IncomingCallData incomingCallData) {
        LogUtils.debug("MainActivity", "getStartIncomingCallScreenLiveData, incomingCallData " + incomingCallData);
        // A null value means the incoming call was cancelled, so no screen is opened; any non-null
        // value starts the call screen, and its contents are used only in the log line above.
        if (incomingCallData == null) {
            LogUtils.debug("MainActivity", "getStartIncomingCallScreenLiveData, do not show the incoming call because it was cancelled");
            return;
        }
        LogUtils.debug("MainActivity", "startIncomingCallActivity");
        activity.startActivity(DirectCallActivity.createIncomingCallIntent(activity));
    }

}

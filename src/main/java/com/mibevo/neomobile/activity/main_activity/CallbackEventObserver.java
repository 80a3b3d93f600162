/*
 * Reacts to each callback event by logging it and opening the direct call screen in outgoing mode
 * from the MainActivity it holds.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.util.LogUtils;

final class CallbackEventObserver implements Observer<Void> {

    private final MainActivity activity;

    CallbackEventObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Void voidValue) {
        LogUtils.debug("MainActivity", "onCallBackEvent received");
        // The Void value carries no data; only the arrival of the event matters here.
        activity.startActivity(DirectCallActivity.createOutgoingCallIntent(activity));
    }

}

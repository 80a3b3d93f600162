/*
 * Shows a missed call dialog in MainActivity for each missed call published, replacing any dialog
 * already shown under the same tag.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.Observer;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog;
import com.mibevo.neomobile.util.LogUtils;

final class MissedCallObserver implements Observer<IncomingCallData> {

    private final MainActivity activity;

    MissedCallObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(IncomingCallData missedCall) {
        LogUtils.debug("MainActivity", "getMissedCallLiveData, missedCall " + missedCall);

        LogUtils.debug("MainActivity", "showMissedCallDialog");
        MissedCallDialog fragment = (MissedCallDialog) activity.getSupportFragmentManager()
            .findFragmentByTag("MISSED_CALL_FRAGMENT_TAG");
        // An earlier dialog is found by its fixed tag and dismissed first, so at most one stays
        // visible under this tag.
        if (fragment != null) {
            fragment.dismiss();
            LogUtils.debug("MainActivity", "showMissedCallDialog, shouldHideMissedCall " + missedCall.isAnswerable());
        }
        // A new dialog is shown only for a call that is not answerable; for an answerable call the
        // old dialog is just dismissed.
        if (!missedCall.isAnswerable()) {
            MissedCallDialog.newInstance(missedCall).show(activity.getSupportFragmentManager(), "MISSED_CALL_FRAGMENT_TAG");
        }
    }

}

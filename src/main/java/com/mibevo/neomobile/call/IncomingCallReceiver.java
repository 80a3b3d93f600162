/*
 * Turns phone state broadcasts into commands for ConferenceService. Ringing and off-hook both send
 * the start regular call action, idle sends the end action, and any other state is ignored. The
 * state string is also handed to getCallStateIntent, so the service receives it along with the
 * action.
 */
package com.mibevo.neomobile.call;

import static com.mibevo.neomobile.util.LogUtils.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.mibevo.neomobile.conference_service.ConferenceService;

/**
 * broadcast receiver - listening to local phone events
 */
public final class IncomingCallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        debug(IncomingCallReceiver.class.getSimpleName(), "onReceive, phoneState[" + phoneState + "]");

        // The host's android-all jar doesn't make EXTRA_STATE_* compile-time constants, so the labels
        // are their values.
        switch (phoneState) {

            case "RINGING":
            case "OFFHOOK":
                // RINGING and OFFHOOK share this branch, so a call that rings and is then answered
                // sends the start action twice, each time carrying its own state.
                final Intent intentStartRegularCall = ConferenceService.getCallStateIntent(context, phoneState);
                intentStartRegularCall.setAction("ACTION_START_REGULAR_CALL");
                // Each event starts the service with a new intent; the receiver keeps no state
                // between broadcasts.
                context.startService(intentStartRegularCall);
                break;
            case "IDLE":
                final Intent intentEndRegularCall = ConferenceService.getCallStateIntent(context, phoneState);
                intentEndRegularCall.setAction("ACTION_END_REGULAR_CALL");
                context.startService(intentEndRegularCall);
                break;
            default:
                //do nothing
        }
    }
}

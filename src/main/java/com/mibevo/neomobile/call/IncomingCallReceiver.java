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
    /**
     * Maps phone states onto service actions: ringing and off-hook both start the regular-call
     * handling, idle ends it.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        debug(IncomingCallReceiver.class.getSimpleName(), "onReceive, phoneState[" + phoneState + "]");

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                final Intent intentStartRegularCall = ConferenceService.getCallStateIntent(context, phoneState);
                intentStartRegularCall.setAction("ACTION_START_REGULAR_CALL");
                context.startService(intentStartRegularCall);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                final Intent intentEndRegularCall = ConferenceService.getCallStateIntent(context, phoneState);
                intentEndRegularCall.setAction("ACTION_END_REGULAR_CALL");
                context.startService(intentEndRegularCall);
        }
        // Any other state string is ignored and no service is started.
    }
}

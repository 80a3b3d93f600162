/*
 * Passes the join parameters from joinedEvent to the host activity's startConference. The callback
 * is null after onDetach, and then the event is dropped, not held for later.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.util.LogUtils;

final class StartConferenceObserver implements Observer<GuestEnterIntentParameters> {

    private final GuestEnterDisabledFragment fragment;

    StartConferenceObserver(GuestEnterDisabledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(GuestEnterIntentParameters intentParams) {
        LogUtils.debug(GuestEnterDisabledFragment.TAG, "startConferenceLiveData, params = " + intentParams);
        if (fragment.callback != null) {
            fragment.callback.startConference(intentParams);
        }
    }

}

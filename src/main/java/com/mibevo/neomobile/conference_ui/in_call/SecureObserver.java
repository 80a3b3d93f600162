/*
 * Inverts its Boolean: true hides the insecure icon with GONE and false shows it; the fragment
 * registers it on the view model's cameraMuted data.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.Observer;
import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class SecureObserver implements Observer {
    private final ConferenceFragment fragment;

    @Override
    public final void onChanged(Object value) {
        LogUtils.debug("ConferenceFragment", "isSecure[" + value + ']');
        fragment.insecureIcon.setVisibility(((Boolean) value).booleanValue() ? View.GONE : View.VISIBLE);
    }

    SecureObserver(ConferenceFragment fragment) {
        this.fragment = fragment;
    }
}

package com.mibevo.neomobile.login.guest;

import android.support.v4.app.Fragment;

/**
 * Base of the two guest entry screens (the regular form and the auto-join screen). The host
 * activity implements Callbacks.
 */
public abstract class GuestEnterFragment extends Fragment {

    /**
     * Navigation requests from a guest entry screen to its host.
     */
    public interface Callbacks {
        /** The guest is logged in and the room is known: enter the conference. */
        void startConference(GuestEnterIntentParameters params);

        /** The guest left the entry screen (cancel / close / sign in). */
        void startPortal();
    }
}

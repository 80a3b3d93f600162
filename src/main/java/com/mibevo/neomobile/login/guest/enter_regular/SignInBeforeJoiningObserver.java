package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Observer that subscribes to the 'Sign in Before Joining' LiveData
 * and opens the portal screen for the link's portal, where the user signs in and then joins the
 * link's room.
 * This class is a custom implementation of the {@link Observer} that contains a reference to the main fragment.
 */
@SuppressWarnings("ConstantConditions")
final class SignInBeforeJoiningObserver implements Observer<GuestEnterIntentParameters> {

    private final GuestEnterRegularFragment fragment;

    SignInBeforeJoiningObserver(final GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable final GuestEnterIntentParameters params) {
        LogUtils.debug("GuestEnterRegularFragment", "signInBeforeJoiningLiveData, params = " + params);
        LogUtils.debug("GuestEnterRegularFragment", "signInBeforeJoining");
        fragment.startActivity(PortalActivity.createJoiningFlowIntent(fragment.getActivity(), new JoinConfModel(params.portal,
                params.roomKey, params.isMicMuted, params.isCameraMuted, params.extData, null, params.displayName, false, null)));
    }
}

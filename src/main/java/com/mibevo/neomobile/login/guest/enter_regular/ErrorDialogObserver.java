/*
 * Turns each DialogInfo posted to the view model's alertDialogEvent into a dialog. DialogFactory
 * builds it from the info's title and message resource ids, and it is shown in the fragment's
 * child fragment manager.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.mibevo.neomobile.model.DialogInfo;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.dialog.factory.DialogFactory;

final class ErrorDialogObserver implements Observer<DialogInfo> {
    private final GuestEnterRegularFragment fragment;

    ErrorDialogObserver(GuestEnterRegularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable DialogInfo dialogInfo) {
        LogUtils.debug("GuestEnterRegularFragment", "showErrorDialogLiveData, dialogInfo = " + dialogInfo);
        int titleId = dialogInfo.title;
        int messageId = dialogInfo.message;
        LogUtils.debug("GuestEnterRegularFragment", "showErrorDialog");
        // A new dialog instance is created and added under ERROR_DIALOG_TAG for every event,
        // including repeated events.
        new DialogFactory().createResourceDialog(Integer.valueOf(titleId), messageId).show(fragment.getChildFragmentManager(), "ERROR_DIALOG_TAG");
    }
}

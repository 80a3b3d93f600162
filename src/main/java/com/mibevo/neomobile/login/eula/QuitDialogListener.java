/*
 * Finishes the EULA activity when the quit button of the rooted-device dialog is pressed,
 * whichever button is reported.
 */
package com.mibevo.neomobile.login.eula;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {

    private final EULAActivity activity;

    QuitDialogListener(final EULAActivity eulaActivity) {
        activity = eulaActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}

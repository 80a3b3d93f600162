/*
 * A stateless, shared click listener that closes the dialog it is attached to, whichever button
 * was pressed.
 */
package com.mibevo.neomobile.features.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener listener = new DismissListener();

    private DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InfoDialogFragment.dismissDialog(dialog);
    }
}

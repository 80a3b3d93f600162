package com.mibevo.neomobile.ui.dialog;

/**
 * Callback for simple dialog.
 */

public interface DialogListener {
    // Dialog dismissed.
    /**
     * Callback for simple dialog dismiss.
     *
     * @param tag Dialogs tag
     */
    void onDialogDismissed(String tag);

}

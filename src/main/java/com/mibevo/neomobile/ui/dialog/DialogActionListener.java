package com.mibevo.neomobile.ui.dialog;

/**
 * Adds a positive-button callback for dialogs that have two buttons.
 */
public interface DialogActionListener extends DialogListener {
    /**
     * Callback for the positive button.
     *
     * @param tag Dialogs tag
     */
    void onDialogPositive(String tag);
}

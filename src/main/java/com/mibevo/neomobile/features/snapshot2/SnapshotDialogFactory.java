package com.mibevo.neomobile.features.snapshot2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Factory used for creating snapshot dialogs.
 */
public interface SnapshotDialogFactory {

    /**
     * Creates a simple alert dialog to be shown when snapshot is failed
     * @param positiveButtonClickListener click listener for the positive button of the dialog
     * @return snapshot failed dialog instance
     */
    AlertDialog createSnapshotFailedDialog(DialogInterface.OnClickListener positiveButtonClickListener);

    /**
     * Creates a dialog with the given texts and click listeners
     * @param title title for the dialog
     * @param message message to be shown as the description of the dialog
     * @param negativeButtonText text of the button for the negative button
     * @param positiveButtonText text of the button for the positive button
     * @param negativeButtonClickListener click listener for the negative button
     * @param positiveButtonClickListener click listener for the positive button
     * @return the created dialog
     */
    AlertDialog createDialog(int title, int message, Integer negativeButtonText, int positiveButtonText, DialogInterface.OnClickListener negativeButtonClickListener, DialogInterface.OnClickListener positiveButtonClickListener);

}

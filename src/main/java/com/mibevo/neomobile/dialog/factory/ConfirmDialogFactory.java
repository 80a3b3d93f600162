/*
 * Builds InfoClickDialogFragment confirm dialogs by reusing the base class's argument bundles and
 * adding optional positive and negative button titles. Because createDialog is overridden, the
 * inherited single-message builders also produce this fragment type.
 */
package com.mibevo.neomobile.dialog.factory;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mibevo.neomobile.ui.dialog.InfoClickDialogFragment;

public final class ConfirmDialogFactory extends DialogFactory {

    /**
     * Titles are stored as strings under the same keys that the resource variant stores as ints. A
     * null title leaves its key absent from the bundle.
     */
    public final DialogFragment createConfirmMessageDialog(String message, String positiveTitle,
                                                     String negativeTitle) {
        Bundle args = buildMessageArgs(message);
        if (positiveTitle != null) {
            args.putString("ARGS_DIALOG_POS_TITLE_KEY", positiveTitle);
        }
        if (negativeTitle != null) {
            args.putString("ARGS_DIALOG_NEG_TITLE_KEY", negativeTitle);
        }
        return createDialog(args);
    }

    /**
     * Unlike the string variant, this path also carries a dialog title. message must be non-null,
     * because the base builder unboxes it into an int.
     */
    public final DialogFragment createConfirmResourceDialog(Integer title, Integer message,
                                                   Integer positiveTitle, Integer negativeTitle) {
        Bundle args = buildResourceArgs(title, message);
        if (positiveTitle != null) {
            args.putInt("ARGS_DIALOG_POS_TITLE_KEY", positiveTitle);
        }
        if (negativeTitle != null) {
            args.putInt("ARGS_DIALOG_NEG_TITLE_KEY", negativeTitle);
        }
        return createDialog(args);
    }

    @Override
    protected final DialogFragment createDialog(final Bundle args) {
        InfoClickDialogFragment infoDialogFragment = new InfoClickDialogFragment();
        infoDialogFragment.setArguments(args);
        return infoDialogFragment;
    }

}

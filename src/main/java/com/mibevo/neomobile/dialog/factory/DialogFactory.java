/*
 * Creates info dialog fragments from a Bundle whose boolean flag tells the fragment whether the
 * title and message are resource ids or a literal string. The public builders are final and all
 * route through createDialog, so a subclass can change only the fragment type.
 */
package com.mibevo.neomobile.dialog.factory;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mibevo.neomobile.ui.dialog.InfoDialogFragment;

public class DialogFactory {

	public final DialogFragment createMessageDialog(String message) {
        Bundle args = buildMessageArgs(message);
        return createDialog(args);
    }

    public final DialogFragment createResourceDialog(Integer title, int message) {
        Bundle args = buildResourceArgs(title, message);
        return createDialog(args);
    }

	protected DialogFragment createDialog(final Bundle args) {
        InfoDialogFragment infoDialogFragment = new InfoDialogFragment<>();
        infoDialogFragment.setArguments(args);
        return infoDialogFragment;
    }

    /**
     * Sets the flag to true. The title key is written only when a title is given, and message must
     * be non-null because it is unboxed.
     */
    static Bundle buildResourceArgs(Integer title, Integer message) {
        Bundle args = new Bundle();
        args.putBoolean("ARGS_DIALOG_INT_RES_KEY", true);
        if (title != null) {
            args.putInt("ARGS_DIALOG_TITLE_KEY", title);
        }
        args.putInt("ARGS_DIALOG_MSG_KEY", message);
        return args;
    }

    /**
     * Sets the flag to false and stores no title.
     */
    static Bundle buildMessageArgs(String message) {
        Bundle args = new Bundle();
        args.putBoolean("ARGS_DIALOG_INT_RES_KEY", false);
        args.putString("ARGS_DIALOG_MSG_KEY", message);
        return args;
    }


}

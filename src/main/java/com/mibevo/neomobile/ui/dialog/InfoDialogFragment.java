/*
 * Shows an alert dialog whose title and message come from the fragment arguments, as string
 * resource ids or literal strings, with an OK button that dismisses it and reports the close to
 * the host. onAttach takes the host as listener. onCreateDialog reads the arguments and calls the
 * overridable createDialogBuilder, and notifyDialogDismissed passes the fragment tag to the
 * listener.
 */
package com.mibevo.neomobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

public class InfoDialogFragment<T extends DialogListener> extends DialogFragment {
    /**
     * Stays null when the host does not implement DialogListener; the callbacks are then skipped.
     */
    protected T listener;

    @Override
    public final void onAttach(final Context context) {
        LogUtils.debug("InfoDialogFragment", "onAttach");
        super.onAttach(context);
        if (context instanceof DialogListener) {
            listener = (T) context;
        } else {
            LogUtils.debug(
                "InfoDialogFragment",
                "You didn't specify listeners for InfoDialogFragment. If you want get dialog's callback make sure your activity implements InfoDialogFragment.OnDialogAction"
            );
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LogUtils.debug("InfoDialogFragment", "onCreateDialog");

        String title;
        String message;

        // Arguments must be set before the dialog is created; the boolean flag says whether the
        // keys hold resource ids or strings.
        final Bundle args = getArguments();

        if (args.getBoolean("ARGS_DIALOG_INT_RES_KEY")) {
            title = getString(args.getInt("ARGS_DIALOG_TITLE_KEY"));
            message = getString(args.getInt("ARGS_DIALOG_MSG_KEY"));
        } else {
            title = args.getString("ARGS_DIALOG_TITLE_KEY");
            message = args.getString("ARGS_DIALOG_MSG_KEY");
        }

        // Subclasses override this to add buttons and reach the base version through super.
        final AlertDialog.Builder dialogBuilder = createDialogBuilder(title,
            message);

        // Create dialog
        final Dialog dialog = dialogBuilder.create();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug("InfoDialogFragment", "onDestroyView");
        super.onDestroyView();
    }

    protected AlertDialog.Builder createDialogBuilder(final String title, final String message) {
        final AlertDialog.Builder dialogBuilder;

        dialogBuilder = new AlertDialog.Builder(getContext(), R.style.GeneralDialogStyle);
        // Without a title, setTitle is not called and the dialog shows only the message.
        if (title != null) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(message);

        dialogBuilder.setPositiveButton(R.string.GENERIC__ok, new OkClickListener(this));

        return dialogBuilder;
    }

    final void onOkClick() {
        dismiss();
        notifyDialogDismissed();
    }

    /**
     * Passes getTag(), the tag the dialog was shown with, so one host can tell its dialogs apart.
     */
    protected final void notifyDialogDismissed() {
        LogUtils.debug("InfoDialogFragment", "onDialogDismissed");
        if (listener != null) {
            listener.onDialogDismissed(getTag());
        }
    }

}

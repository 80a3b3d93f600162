/*
 * Shows a non-cancelable alert whose title and message are string resource ids stored in the
 * fragment arguments. newInstance packs those ids so onCreateDialog can read them back. The OK
 * button closes the dialog through DismissListener, and onStart recolours that button once the
 * dialog is showing.
 */
package com.mibevo.neomobile.features.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

public final class InfoDialogFragment extends DialogFragment {
    private Button positiveButton;

    public static InfoDialogFragment newInstance(int title, int message) {
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_KEY", title);
        bundle.putInt("MESSAGE_KEY", message);
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), com.etisatlat.cloudtalk.meeting.R.style.GenericInfoDialogStyle);
        // The arguments are read without a null check, so the fragment must be built through
        // newInstance. setCancelable(false) leaves the OK button as the way to close it.
        builder.setTitle(this.getArguments().getInt("TITLE_KEY")).setMessage(this.getArguments().getInt("MESSAGE_KEY")).setCancelable(false).setPositiveButton(com.etisatlat.cloudtalk.meeting.R.string.GENERIC__ok, DismissListener.listener);
        return builder.create();
    }

    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) this.getDialog();
        if (dialog != null) {
            // -1 is DialogInterface.BUTTON_POSITIVE. The buttons exist only after super.onStart
            // has shown the dialog, which is why this lookup happens here rather than in
            // onCreateDialog.
            this.positiveButton = dialog.getButton(-1);
            this.positiveButton.setTextColor(this.getResources().getColor(com.etisatlat.cloudtalk.meeting.R.color.colorDialogDismissGeneric));
        }
    }
}

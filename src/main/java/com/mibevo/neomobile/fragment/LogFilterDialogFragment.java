/*
 * Lets the user edit the log filter stored in Settings. onCreate gets the store and the checker,
 * and onCreateDialog pre-fills the input with the stored value and registers this class as text
 * watcher. onShow replaces the save button's click handling, so the dialog stays open when the
 * text is rejected. Any edit clears the error shown on the input.
 */
package com.mibevo.neomobile.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;

/**
 * Dialog for editing the log filter. The value is only stored when it is accepted by the validator.
 */
public final class LogFilterDialogFragment extends DialogFragment implements DialogInterface.OnShowListener,
        TextWatcher {

    private TextInputLayout filterInputLayout;
    private TextView filterInput;

    /**
     * Both are set in onCreate, before onCreateDialog reads the stored filter.
     */
    private Settings preferenceStore;
    private ConferenceController filterValidator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.preferenceStore = new SharedPreferencesSettings();
        this.filterValidator = ClientProvider.getInstance();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses do not close the dialog; only its buttons do.
        setCancelable(false);

        @SuppressLint("InflateParams")
        View view = getActivity().getLayoutInflater().inflate(R.layout.log_filter_dialog, null);

        // Create custom view
        filterInput = (TextView) view.findViewById(R.id.log_filter_dialog_input);

        filterInputLayout = (TextInputLayout) view.findViewById(R.id.log_filter_dialog_input_layout);

        final String filter = this.preferenceStore.getLogFilterConfig();
        this.filterInput.setText(filter);
        // The watcher is added after setText, so the pre-fill does not fire onTextChanged.
        this.filterInput.addTextChangedListener(this);

        // Create alert dialog
        AlertDialog alertDialog = new AlertDialog
                .Builder(getActivity())
                .setTitle(R.string.LOG__filter_dialog_title)
                .setView(view)
                .setNegativeButton(R.string.GENERIC__cancel, null)
                .setPositiveButton(R.string.GENERIC__action_save, null)
                .create();

        // Make sure keyboard will be shown when dialog is shown
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The buttons only exist once the dialog is shown, so the save handler is installed from
        // onShow.
        alertDialog.setOnShowListener(this);

        return alertDialog;
    }

    // Subscribe to button click events
    @Override
    public final void onShow(DialogInterface dialog) {
        // We can override the standard behaviour by assigning the click listener
        AlertDialog alertDialog = (AlertDialog) dialog;
        // A listener set directly on the button replaces the dialog's own handling, which would
        // dismiss the dialog on every tap.
        Button saveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CharSequence text = filterInput.getText();
                // Null text is treated as an empty string before it is checked.
                String userName = text == null ? "" : text.toString();

                // If the text is rejected, the error is shown and the dialog stays open; if it is
                // accepted, the value is stored and then the dialog is dismissed.
                boolean validUserName = filterValidator.isUserPresent(userName);

                if (validUserName) {
                    preferenceStore.setLogFilterConfig(userName);
                } else {
                    showFilterError(true);
                }

                if (validUserName) {
                    dismiss();
                }
            }
        });
    }

    // Ignored interface methods not used for handling changes in the input field
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* do nothing */
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit removes a stale error, which stays cleared until the next rejected save.
        this.showFilterError(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        /* do nothing */
    }

    // Utilities
    private void showFilterError(boolean show) {
        if (show) {
            filterInputLayout.setError(getString(R.string.LOG__filter_input_error));
        } else {
            filterInputLayout.setError(null);
        }
    }
}

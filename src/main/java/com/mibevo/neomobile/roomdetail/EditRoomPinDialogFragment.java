/*
 * Dialog for editing or removing a room's PIN, whose buttons follow both the typed PIN length and
 * the internet connection. The length limits, initial PIN, removal flag and Callbacks are package
 * fields that must be set before onCreateDialog and onStart read them. onCreateDialog builds the
 * view; onStart wires the buttons, installs a length filter and a text watcher, and subscribes to
 * connection changes. Every user action goes out through Callbacks instead of being handled here.
 * The removal confirmation dialog is held in confirmationDialog, is dismissed on pause, and has
 * its confirm button tied to connectivity.
 */
package com.mibevo.neomobile.roomdetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.GuardedClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class EditRoomPinDialogFragment extends DialogFragment {

  static final String TAG = "EditRoomPinDialogFragment";

  @Inject ConnectionManager roomConnectionState;

  /**
   * Inclusive PIN length bounds: save needs at least minPinLength characters and the input filter
   * cuts text at maxPinLength. Both are also formatted into the message label.
   */
  int minPinLength;
  int maxPinLength;
  /**
   * Written into the field only on the first start, so text the user typed survives a later stop
   * and restart.
   */
  CharSequence initialPin;
  boolean canRemovePin;

  Callbacks callbacks;
  /**
   * Removal confirmation dialog created by ShowRemovePinConfirmationRunnable and cleared by
   * hideRemovePinConfirmationDialog.
   */
  AlertDialog confirmationDialog;
  Button positiveButton;
  private Button removeButton;
  private View contentView;
  private EditText pinEditText;
  private Disposable connectionSubscription;
  /**
   * Bound to the thread that creates the fragment; all its pending callbacks and messages are
   * dropped in onStop.
   */
  final Handler handler = new Handler();

  /**
   * Receives every user action from this dialog and its removal confirmation; the fragment itself
   * changes no PIN state.
   */
  public interface Callbacks {

    void onPinChanged(CharSequence text);

    void onSave();

    void onRemove();

    void onRemoveConfirmed();

    void onRemoveCancelled();

    void onCancel();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtils.debug(TAG, "onCreate");
    super.onCreate(savedInstanceState);
    MibevoApplication.getSharedComponent().inject(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LogUtils.verbose(TAG, ">> onCreateDialog");
    AlertDialog.Builder builder =
        new AlertDialog.Builder(getActivity());
    contentView =
        getActivity().getLayoutInflater().inflate(R.layout.edit_room_pin_dialog, null);

    TextView label = (TextView) contentView.findViewById(R.id.room_pin_message);
    // When the layout has this label, its message is formatted with the min and max lengths.
    if (label != null) {
      label.setText(getResources().getString(R.string.CALLINITIATION__notification_description_changeAccessCode,
          minPinLength, maxPinLength));
    }

    // Save and remove get null listeners here and View click listeners in onStart. AlertDialog's
    // own button listeners always dismiss the dialog, while replacing the button's listener keeps
    // it open.
    builder.setView(contentView)
        .setPositiveButton(R.string.GENERIC__action_save, null)
        .setNeutralButton(R.string.GENERIC__remove, null)
        .setNegativeButton(R.string.GENERIC__cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            LogUtils.verbose(TAG, "onClick, NegativeButton");
            callbacks.onCancel();
          }
        });
    LogUtils.verbose(TAG, "<< onCreateDialog");
    return builder.create();
  }

  @Override
  public void onStart() {
    LogUtils.debug(TAG, ">> onStart");
    super.onStart();

    LogUtils.debug(TAG, "registerConnectionListener");
    // Save/update button needs to respect internet connection status
    connectionSubscription = roomConnectionState.connectionStatusStream()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new EditRoomPinConnectionListener(this));

    LogUtils.debug(TAG, ">> initDialogButtons");
    AlertDialog dialog = (AlertDialog) getDialog();
    if (dialog != null) {
      positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      positiveButton.setTextColor(ContextCompat.getColorStateList(
          getContext(), R.color.access_code_dialog_positive_btn_selector));
      // A first start is found by the EditText instance changing. On a restart the content view is
      // the same, so the lookup returns the same view and the initial PIN and watcher are not
      // applied a second time.
      EditText previousPinEditText = pinEditText;
      pinEditText = (EditText) contentView.findViewById(R.id.room_pin_password);
      boolean firstStart = pinEditText != previousPinEditText;
      if (firstStart) {
        pinEditText.setText(initialPin);
      }

      // Reapplied every start; for example with maxPinLength 6, a seventh typed or pasted
      // character is dropped.
      InputFilter[] filterArray = new InputFilter[1];
      filterArray[0] = new InputFilter.LengthFilter(maxPinLength);
      pinEditText.setFilters(filterArray);

      // Added only once; otherwise each restart would stack another watcher and report every edit
      // several times.
      if (firstStart) {
      pinEditText.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        // Reports the new text and recomputes whether save is allowed after each edit.
        @Override
        public void afterTextChanged(Editable text) {
          LogUtils.debug(TAG, "Text changed. New length[" + text.toString().length() + "]");
          callbacks.onPinChanged(text);

          positiveButton.setEnabled(isSaveEnabled());
        }
      });
      }

      positiveButton.setEnabled(isSaveEnabled());
      // Replacing the button's own listener means a save click does not dismiss the dialog, so
      // closing it is up to the callback.
      positiveButton.setOnClickListener(new GuardedClickListener() {
        @Override
        public void onGuardedClick(View v) {
          LogUtils.verbose(TAG, ">> onClick");
          callbacks.onSave();
        }
      });
      positiveButton.setEnabled(isSaveEnabled());
      removeButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
      removeButton.setTextColor(ContextCompat.getColorStateList(
          getContext(), R.color.access_code_dialog_neutral_btn_selector));
      // Remove starts enabled only when canRemovePin is set; the connection update below may
      // disable it again.
      removeButton.setEnabled(canRemovePin);

      removeButton.setOnClickListener(new RemovePinClickListener(this));

      Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      negativeButton.setTextColor(getResources().getColor(R.color.colorRoomDetailDialogsCancel));
    }
    LogUtils.debug(TAG, "<< initDialogButtons");
    // Runs after the button fields are assigned, because the update writes to them; it applies the
    // current connectivity before any stream value arrives.
    updateViewsDueToInternetConnection(roomConnectionState.isConnectionAvailable());
    LogUtils.debug(TAG, "<< onStart");
  }

  /**
   * Save needs both a connection and enough characters: with minPinLength 4, three characters give
   * false and four give true while connected.
   */
  boolean isSaveEnabled() {
    return roomConnectionState.isConnectionAvailable()
        && pinEditText.getText().length() >= minPinLength;
  }

  /**
   * Closes and forgets the confirmation dialog if one is held; a second call then does nothing.
   */
  public void hideRemovePinConfirmationDialog() {
    LogUtils.debug(TAG, "hideDeletePasswordConfirmationDialog");
    if (confirmationDialog != null) {
      confirmationDialog.dismiss();
      confirmationDialog = null;
    }
  }

  @Override
  public void onPause() {
    LogUtils.debug(TAG, "onPause");
    super.onPause();
    // Closing the confirmation on pause means the user must ask for removal again after returning.
    hideRemovePinConfirmationDialog();
  }

  @Override
  public void onStop() {
    LogUtils.debug(TAG, "onStop");
    super.onStop();
    // Drops every pending callback and message on the handler, so nothing queued runs while
    // stopped.
    handler.removeCallbacksAndMessages(null);

    LogUtils.debug(TAG, "unregisterConnectionListener");
    connectionSubscription.dispose();
    connectionSubscription = null;
  }

  /**
   * When online, each button goes back to its own rule: save by isSaveEnabled, remove by
   * canRemovePin, confirm always on. When offline, all three are disabled.
   */
  void updateViewsDueToInternetConnection(boolean isConnected) {
    LogUtils.debug(TAG, "updateViewsDueToInternetConnection");
    if (isConnected) {
      LogUtils.debug(TAG, "enableButtons");
      positiveButton.setEnabled(isSaveEnabled());
      removeButton.setEnabled(canRemovePin);
      if (confirmationDialog != null) {
        confirmationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
      }
    } else {
      LogUtils.debug(TAG, "disableButtons");
      positiveButton.setEnabled(false);
      removeButton.setEnabled(false);
      if (confirmationDialog != null) {
        confirmationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
      }
    }
  }
}

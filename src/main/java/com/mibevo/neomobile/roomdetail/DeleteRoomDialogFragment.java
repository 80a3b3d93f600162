/*
 * Confirmation dialog for deleting a room, whose delete button is enabled only while an internet
 * connection is available. onCreate injects the connection manager. onCreateDialog builds the
 * alert from a layout and the two click listeners held in fields. onStart colours the buttons and
 * subscribes to the connection stream, and each status is delivered on the main thread to
 * updateViewsDueToInternetConnection. onStop disposes the subscription, so updates arrive only
 * while the dialog is started.
 */
package com.mibevo.neomobile.roomdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.Button;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class DeleteRoomDialogFragment extends DialogFragment {

  static final String TAG = "DeleteRoomDialogFragment";

  @Inject ConnectionManager roomConnectionState;

  /**
   * Must be assigned before onCreateDialog runs, because the builder reads both listeners once;
   * later changes do not reach the shown buttons.
   */
  DialogInterface.OnClickListener positiveClickListener;

  DialogInterface.OnClickListener negativeClickListener;

  private Disposable connectionSubscription;

  private Button deleteButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtils.debug(TAG, "onCreate");
    super.onCreate(savedInstanceState);
    MibevoApplication.getSharedComponent().inject(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LogUtils.debug(TAG, ">> onCreateDialog");
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    builder
        .setView(inflater.inflate(R.layout.dialog_delete_room, null))
        .setPositiveButton(R.string.DELETEROOM__button_title, positiveClickListener)
        .setNegativeButton(R.string.GENERIC__cancel, negativeClickListener);

    return builder.create();
  }

  @Override
  public void onStart() {
    LogUtils.debug(TAG, ">> onStart");
    super.onStart();

    // Delete button follows the internet connection status
    LogUtils.debug(TAG, "registerConnectionListener");
    // Observed on the main thread because the listener changes a Button; a new subscription is
    // made on every start and disposed in onStop.
    connectionSubscription = roomConnectionState.connectionStatusStream()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DeleteRoomConnectionListener(this));

    LogUtils.debug(TAG, "initDialogButtons");
    AlertDialog dialog = (AlertDialog) getDialog();
    LogUtils.debug(TAG, "onStart, dialog[" + dialog + "]");
    // getDialog() returns a dialog only after onCreateDialog, and DialogFragment.onStart has
    // already shown it by now, so the buttons can be looked up.
    if (dialog != null) {
      deleteButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
      deleteButton.setTextColor(getResources().getColor(R.color.colorRoomDetailDialogsRemoveEnabled));
      Button cancelButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
      cancelButton.setTextColor(getResources().getColor(R.color.colorRoomDetailDialogsCancel));
    }
    // Applies the current state right away so the button is correct even before the stream
    // delivers a value.
    updateViewsDueToInternetConnection(roomConnectionState.isConnectionAvailable());
    LogUtils.debug(TAG, "<< onStart");
  }

  @Override
  public void onStop() {
    LogUtils.debug(TAG, "onStop");
    super.onStop();

    LogUtils.debug(TAG, "unregisterConnectionListener");
    connectionSubscription.dispose();
    connectionSubscription = null;
  }

  /**
   * Copies the connection flag onto the delete button: true enables it, false disables it.
   */
  void updateViewsDueToInternetConnection(boolean isConnected) {
    LogUtils.debug(TAG, "updateViewsDueToInternetConnection");
    if (isConnected) {
      deleteButton.setEnabled(true);
    } else {
      deleteButton.setEnabled(false);
    }
  }

}

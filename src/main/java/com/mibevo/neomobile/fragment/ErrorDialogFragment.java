/*
 * Shows a non-cancelable connection error dialog whose title, message and button labels are string
 * resource ids read from its arguments, which createArguments builds. The positive button passes
 * the stored Intent to a PositiveButtonCallback, looked up first on the parent fragment and then
 * on the activity; the negative button dismisses. Between onStart and onStop, the positive
 * button's enabled state follows the connection status stream. onStop disposes the subscription
 * that onStart created.
 */
package com.mibevo.neomobile.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Dialog fragment showing a connection error. The positive button is handed to the parent fragment or,
 * failing that, to the activity, which must implement PositiveButtonCallback.
 */
public final class ErrorDialogFragment extends DialogFragment {
    private static String TAG = "ErrorDialogFragment";
    /**
     * These Bundle keys are written by createArguments and read back by onCreateDialog.
     */
    private static String titleResKey = "BUNDLE_TITLE_RES";
    private static String messageResKey = "BUNDLE_MESSAGE_RES";
    private static String positiveButtonResKey = "BUNDLE_POSITIVE_BUTTON_RES";
    private static String negativeButtonResKey = "BUNDLE_NEGATIVE_BUTTON_RES";
    private static String dataKey = "BUNDLE_DATA";

    /**
     * Created in onStart when a dialog exists, and disposed and cleared in onStop.
     */
    private Disposable subscription;

    /**
     * @param fragmentManager This must be a getSupportFragmentManager.
     * @param tag A tag, can be null.
     */
    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // Adds this fragment under the given tag in a new transaction on the given manager; the
        // base class show is not called.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commit();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.debug(TAG, ">> onCreateDialog, fragment[" + this + "]");

        // The resources to use
        Bundle args = getArguments();

        // A missing key reads as 0, which is never a valid resource id, so the arguments should
        // come from createArguments.
        titleRes = args.getInt(titleResKey);
        messageRes = args.getInt(messageResKey);
        positiveButtonRes = args.getInt(positiveButtonResKey);
        negativeButtonRes = args.getInt(negativeButtonResKey);
        // The Intent may be null and is handed back to the callback as it is.
        data = (Intent) args.getParcelable(dataKey);

        // Set-up layout
        android.support.v7.app.AlertDialog.Builder dialogBuilder =  new android.support.v7.app.AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View view = getActivity().getLayoutInflater().inflate(R.layout.error_dialog_fragment_layout, null);

        titleView = (TextView) view.findViewById(R.id.retained_dialog_title);
        messageView = (TextView) view.findViewById(R.id.retained_dialog_message);

        // Set-up dialog builder
        LogUtils.debug(TAG, "fillBuilder");

        dialogBuilder.setView(view)
                .setPositiveButton(positiveButtonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The parent fragment takes precedence over the activity. Each helper
                        // returns null when the cast fails, and the click throws if neither host
                        // implements the interface.
                        PositiveButtonCallback callback = getParentFragmentCallback();

                        if (callback == null)
                            callback = getActivityCallback();

                        if (callback == null) {
                            throw  new RuntimeException("Developer error. The parent of ErrorDialogFragment should implement PositiveButtonCallback");
                        } else {
                            callback.onPositiveClick(data);
                        }
                    }
                })
                .setNegativeButton(negativeButtonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        ErrorDialogFragment.this.getDialog().dismiss();
                    }
                })
                .setCancelable(false);

        titleView.setText(titleRes);
        messageView.setText(messageRes);

        LogUtils.debug(TAG, "<< onCreateDialog, view[" + view + "]");

        return dialogBuilder.create();
    }

    /**
     * Filled from the arguments each time onCreateDialog runs.
     */
    private int titleRes, messageRes, positiveButtonRes, negativeButtonRes;
    Intent data;

    @Nullable
    final PositiveButtonCallback getActivityCallback() {
        PositiveButtonCallback listener = null;

        // Casting a null activity yields null, and a ClassCastException is caught and logged, so
        // the result is either the host or null.
        try {
            listener = (PositiveButtonCallback) getActivity();
        } catch (ClassCastException e) {
            LogUtils.debug(TAG, "getCallback, ex[" + e.getMessage() + "]");
        } catch (NullPointerException e) {
            LogUtils.debug(TAG, "getCallback, ex[" + e.getMessage() + "]");
        }

        return listener;
    }

    @Nullable
    final PositiveButtonCallback getParentFragmentCallback() {
        PositiveButtonCallback listener = null;

        try {
            listener = (PositiveButtonCallback) getParentFragment();
        } catch (ClassCastException e) {
            LogUtils.debug(TAG, "getCallback, ex[" + e.getMessage() + "]");
        } catch (NullPointerException e) {
            LogUtils.debug(TAG, "getCallback, ex[" + e.getMessage() + "]");
        }

        return listener;
    }

    /**
     * Returns ServiceProvider's isNoNetwork result; callers negate it, so the button is enabled
     * when that result is false.
     */
    static boolean isNetworkAvailable() {
        return ServiceProvider.getInstance().isNoNetwork();
    }

    /**
     * Kept so the connection subscription can toggle it; it is fetched again in every onStart.
     */
    Button positiveButton;

    private TextView titleView;
    private TextView messageView;

    @Override
    public final void onStart() {
        LogUtils.debug(TAG, ">> onStart");

        super.onStart();

        // Resume (restart) the current dialog
        android.support.v7.app.AlertDialog newDialog = (android.support.v7.app.AlertDialog) getDialog();

        // getDialog is null when the fragment is not shown as a dialog; no button setup or
        // subscription happens then.
        if (newDialog != null) {
            // Since they will be recreated they need to be retrieved
            positiveButton = newDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColorStateList(R.color.error_dialog_positive_button_color));
            // Retry is enabled only while a network is available, and is kept in sync
            // by the subscription below.
            boolean isButtonEnabled = !isNetworkAvailable();
            positiveButton.setEnabled(isButtonEnabled);
            LogUtils.debug(TAG, positiveButton.isEnabled() + " isEnabled");

            newDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorRoomDetailDialogsCancel));

            // React to internet connectivity change
            subscription = StateProvider.getInstance().observeConnectionStatus()
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object reachabilityMode) {
                            LogUtils.debug(TAG, "internet connection changed, network status");
                            // The emitted value is ignored, and the state is read again from
                            // ServiceProvider on each change.
                            boolean isButtonEnabled = !isNetworkAvailable();
                            positiveButton.setEnabled(isButtonEnabled);
                        }
                    });

            // Set on the dialog itself, so neither the back key nor a tap outside closes it.
            newDialog.setCancelable(false);
            newDialog.setCanceledOnTouchOutside(false);
        }

        LogUtils.debug(TAG, "<< onStart");
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Stops updates to the button once the dialog is no longer started, and clears the field
        // so the next onStart builds a new subscription.
        subscription.dispose();
        subscription = null;
    }

    /**
     * Implemented by the host that handles the retry; it receives the Intent passed to
     * createArguments.
     */
    public interface PositiveButtonCallback extends Serializable {
        void onPositiveClick(Intent data);
    }

    /**
     * Builds the arguments of the connection-lost error dialog.
     * @return The arguments
     */
    public static Bundle createArguments(Intent dataToBeReturned) {
        // The texts are fixed to the connection-lost case, and only the Intent varies between
        // callers.
        Bundle args = new Bundle();
        args.putInt(titleResKey, R.string.ERRORS__unable_to_establish_connection);
        args.putInt(messageResKey, R.string.ERRORS__connection_lost);
        args.putInt(negativeButtonResKey, R.string.GENERIC__dismiss);
        args.putInt(positiveButtonResKey, R.string.ROOMDETAIL__reconnect_failed_try_again);
        args.putParcelable(dataKey, dataToBeReturned);

        return args;
    }
}

/*
 * Non-cancelable dialog that shows a missed call with the caller's name and the current time, plus
 * dismiss and call-back buttons. The caller data reaches it as a Serializable argument set by
 * newInstance. The hosting Context must implement CallBackListener and is held from attach until
 * detach. The call-back button is hidden unless the caller data's autoAnswer flag is set, and it
 * is enabled only while the connection stream reports connectivity. onStart sets the window width
 * to 85% of the screen, capped by a dimension resource.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class MissedCallDialog extends DialogFragment {

    private static final String TAG = "MissedCallDialog";
    private static final String CALLER_DATA_KEY = "CALLER_DATA";

    ConnectionManager callRepository;
    private View callBackButton;
    private View dismissButton;
    private IncomingCallData callerData;
    private Disposable internetSubscription;

    /**
     * Implemented by the host; it receives the missed caller's data when the user taps call back.
     */
    public interface CallBackListener {
        void onCallBackRequested(IncomingCallData callerData);
    }

    private CallBackListener listener;

    public static MissedCallDialog newInstance(IncomingCallData callerData) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(CALLER_DATA_KEY, callerData);
        MissedCallDialog fragment = new MissedCallDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement CallBackListener.
        listener = (CallBackListener) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injects callRepository, which is used a few lines below, so this must run before any
        // access to it.
        MibevoApplication.getSharedComponent().inject(this);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // Reads the data stored by newInstance. A dialog created without those arguments fails
        // here.
        callerData = (IncomingCallData) getArguments().getSerializable(CALLER_DATA_KEY);
        View view = inflater.inflate(R.layout.missed_call_dialog, container, false);

        ((TextView) view.findViewById(R.id.caller_name)).setText(callerData.contactName);
        ((TextView) view.findViewById(R.id.timestamp)).setText(DateUtils.formatDateTime(
                getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        callBackButton = view.findViewById(R.id.call_back);
        dismissButton = view.findViewById(R.id.dismiss);

        boolean isConnected = callRepository.isConnectionAvailable();
        // Visibility and enabled state are set separately, so a hidden button stays hidden even
        // when the connection stream enables it later.
        if (!callerData.autoAnswer) {
            callBackButton.setVisibility(View.GONE);
        }
        if (!isConnected) {
            callBackButton.setEnabled(false);
        }

        callBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LogUtils.verbose(TAG, "accept, mCallBackButton");
                // Dismisses before notifying the listener, which is set only while the dialog is
                // attached.
                dismiss();
                listener.onCallBackRequested(callerData);
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LogUtils.verbose(TAG, "accept, mDismissMissedCallButton");
                dismiss();
            }
        });

        // Keeps the button's enabled state in step with connectivity. Values are delivered on the
        // main thread because the consumer changes a view.
        internetSubscription = callRepository.connectionStatusStream()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        Boolean isInternetAvailable = (Boolean) o;
                        LogUtils.verbose(TAG, "accept, isInternetAvailable " + isInternetAvailable);
                        callBackButton.setEnabled(isInternetAvailable);
                    }
                });

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposed together with the view because its consumer holds the button; a new
        // subscription is made if the view is created again.
        internetSubscription.dispose();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so there is no window
        // to size.
        if (getDialog() == null) return;
        Point size = new Point();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        float maxSize = getContext().getResources().getDimension(R.dimen.missed_call_dialog_max_size);
        // A 1080 px wide screen gives 918 px, which is used unless the max-size dimension is
        // smaller; the height wraps the content.
        float windowSize = size.x * 0.85f;
        getDialog().getWindow().setLayout((int) Math.min(maxSize, windowSize), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

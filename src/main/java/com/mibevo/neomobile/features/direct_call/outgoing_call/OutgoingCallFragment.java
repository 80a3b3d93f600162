/*
 * Shows one outgoing contact call from OutgoingCallModel. The screen reads the model's call data
 * and mute flags, writes switch changes back, and re-renders on each state the model's
 * stateSubject emits, on the main thread. render maps the connection status to status text, an
 * error message and loading dots; status 3 opens the conference in the room carried by the state's
 * label. Hanging up and joining both stop the model and then ask the host activity to finish the
 * direct call; the subscription is disposed with the view.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.feature_dial_out.data.DialOutState;
import com.mibevo.neomobile.features.direct_call.BaseCallFragment;
import com.mibevo.neomobile.features.direct_call.DirectCallScreenListener;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Outgoing contact call screen over OutgoingCallModel: ringing, hang-up, failure and no-internet
 * messages; once the contact joins, the conference opens in the call's room.
 */
public final class OutgoingCallFragment extends BaseCallFragment {

    private static final String TAG = "OutgoingCallFragment";

    OutgoingCallModel outgoingCallModel;
    Settings settings;
    private TextView callStatus;
    private Disposable stateSubscription;

    public static OutgoingCallFragment newInstance(Bundle arguments) {
        OutgoingCallFragment fragment = new OutgoingCallFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs before onViewCreated reads outgoingCallModel.
        MibevoApplication.getComponent(context).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_outgoing_call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callStatus = view.findViewById(R.id.call_status);
        view.findViewById(R.id.end_call).setOnClickListener(v -> hangUp());
        OutgoingCallData data = outgoingCallModel.callData;
        if (data == null) {
            // The call already ended (or never started): nothing to show.
            close();
            return;
        }
        contactName.setText(data.contactName);
        showContactAvatar(data.contactName != null ? data.contactName : "", data.contactPhoto);
        // A checked switch means muted. The switches start from the model's flags, which the
        // listeners below keep up to date.
        micSwitch.setChecked(outgoingCallModel.audioMuted);
        cameraSwitch.setChecked(outgoingCallModel.videoMuted);
        // The listeners are attached after the initial setChecked calls, so those initial values
        // are not written back.
        micSwitch.setOnCheckedChangeListener((button, checked) -> outgoingCallModel.audioMuted = checked);
        cameraSwitch.setOnCheckedChangeListener((button, checked) -> outgoingCallModel.videoMuted = checked);
        // The current state is rendered at once, then every state the subject emits after
        // subscribing.
        render(outgoingCallModel.callState);
        stateSubscription = outgoingCallModel.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is null when onViewCreated closed early without subscribing.
        if (stateSubscription != null) {
            stateSubscription.dispose();
        }
    }

    final void render(DialOutState state) {
        LogUtils.debug(TAG, "render " + state.getConnectionStatus());
        // Each render starts with the error and dots hidden, so only the branch for the current
        // status shows them.
        errorMessage.setVisibility(View.GONE);
        loadingDots.setVisibility(View.GONE);
        switch (state.getConnectionStatus()) {
            // Status 1 is ringing, 2 means the contact is unavailable, 3 joins, and 4 and 5 share
            // the no-internet message. Any other status leaves both views hidden and the status
            // text unchanged.
            case 1:
                callStatus.setText(R.string.DIRECT_CALL__calling);
                loadingDots.setVisibility(View.VISIBLE);
                break;
            case 2:
                callStatus.setText(R.string.DIRECT_CALL__call_failed);
                errorMessage.setText(R.string.DIRECT_CALL__contact_unavailable);
                errorMessage.setVisibility(View.VISIBLE);
                break;
            case 3:
                // For status 3, the state's label carries the room id to join.
                joinConference(state.label);
                break;
            case 4:
            case 5:
                callStatus.setText(R.string.DIRECT_CALL__call_failed);
                errorMessage.setText(R.string.DIRECT_CALL__no_internet);
                errorMessage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void joinConference(String roomId) {
        OutgoingCallData data = outgoingCallModel.callData;
        // When the fragment is detached or the call data is gone, nothing is started and the model
        // is not stopped.
        if (getActivity() == null || data == null) {
            return;
        }
        // The mute flags are read from the model at this moment, so switch changes made while
        // ringing carry into the conference.
        startActivity(ConferenceActivity.createDirectCallIntent(getActivity(), outgoingCallModel.videoMuted,
                outgoingCallModel.audioMuted, roomId, data.contactUri, data.entranceReason));
        // The answered call is the call screen's now: the outgoing call is over, as after hangUp().
        outgoingCallModel.stop();
        close();
    }

    private void hangUp() {
        LogUtils.debug(TAG, "hangUp");
        // The model is asked to hang up only when call data exists and the status is still 1
        // (ringing). In every other state, only stop() runs before closing.
        if (outgoingCallModel.callData != null && outgoingCallModel.callState.getConnectionStatus() == 1) {
            outgoingCallModel.hangUp();
        }
        outgoingCallModel.stop();
        close();
    }

    private void close() {
        // A host that does not implement DirectCallScreenListener is left open.
        if (getActivity() instanceof DirectCallScreenListener) {
            ((DirectCallScreenListener) getActivity()).finishDirectCall();
        }
    }
}

/*
 * Builds the incoming-call screen on BaseCallFragment's shared views and an IncomingCallViewModel
 * that carries the call manager, a handler and its runnables. onViewCreated wires the answer and
 * decline buttons and marks the call manager active. It then observes the caller details,
 * connectivity, auto-answer start and fire, timeout, error exit and notices. Both answering and
 * declining end in close(), which asks the host activity to finish the direct call.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.features.direct_call.BaseCallFragment;
import com.mibevo.neomobile.features.direct_call.DirectCallScreenListener;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.infobubble.IntValues;

/**
 * Incoming call screen: shows the caller, answers (by hand or by the auto-answer countdown) into
 * the conference, declines, and closes when the call is missed, cancelled or the connection is
 * lost.
 */
public final class IncomingCallFragment extends BaseCallFragment {

    private static final String TAG = "IncomingCallFragment";

    /**
     * Package-private so the members injector can set it during onAttach.
     */
    AnalyticsTracker analyticsTracker;
    IncomingCallViewModel viewModel;
    private TextView noticeView;
    private ImageView countdownView;

    public static IncomingCallFragment newInstance() {
        return new IncomingCallFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MibevoApplication.getComponent(context).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_incoming_call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeView = view.findViewById(R.id.voice_only_notice);
        countdownView = view.findViewById(R.id.auto_answer_countdown);
        view.findViewById(R.id.answer_call).setOnClickListener(v -> answer());
        view.findViewById(R.id.decline_call).setOnClickListener(v -> {
            LogUtils.debug(TAG, "decline");
            // The decline goes to the call manager first, then the screen closes; no conference is
            // started.
            viewModel.callManager.declineCall();
            close();
        });

        // The factory gets its dependencies injected before ViewModelProviders uses it. The
        // provider returns the view model already kept for this fragment if there is one.
        IncomingCallViewModelFactory factory = new IncomingCallViewModelFactory();
        MibevoApplication.getComponent(getContext()).inject(factory);
        viewModel = ViewModelProviders.of(this, factory).get(IncomingCallViewModel.class);
        viewModel.callManager.setActive(true);

        viewModel.callData.observe(this, data -> {
            if (data != null) {
                contactName.setText(data.contactName);
                // A null name is passed as an empty string, so showContactAvatar never receives
                // null for it.
                showContactAvatar(data.contactName != null ? data.contactName : "", data.contactPhoto);
            }
        });
        viewModel.connected.observe(this, connected -> {
            // A null value counts as online, so the error stays hidden until the view model
            // reports false.
            boolean online = connected == null || connected;
            errorMessage.setVisibility(online ? View.GONE : View.VISIBLE);
            // Removing the pending exit first means a drop, a reconnect and a second drop restart
            // the full errorExitTimeoutMs wait, and coming back online cancels it.
            viewModel.handler.removeCallbacks(viewModel.errorExitRunnable);
            if (!online) {
                viewModel.handler.postDelayed(viewModel.errorExitRunnable, IncomingCallViewModel.errorExitTimeoutMs);
            }
        });
        // This only shows the countdown; answering waits for autoAnswerEvent to carry true.
        viewModel.autoAnswerStarted.observe(this, ignored -> startCountdown());
        viewModel.autoAnswerEvent.observe(this, autoAnswer -> {
            // Boolean.TRUE.equals treats both null and false as "do not answer".
            if (Boolean.TRUE.equals(autoAnswer)) {
                answer();
            }
        });
        // The cast fixes the lambda's parameter type for observe.
        viewModel.timeoutEvent.observe(this, (Observer<IncomingCallData>) data -> close());
        viewModel.errorExitEvent.observe(this, ignored -> close());
        viewModel.snackbarMessage.observe(this, message -> showNotice(message));
    }

    private void startCountdown() {
        CountdownDrawable drawable = new CountdownDrawable(3000,
                getResources().getDimension(R.dimen.countdown_text_size), getResources().getDimension(R.dimen.countdown_ring_width));
        // The animated value runs from 3000 down to 0 over 3000 ms, reaching 0 when the run ends.
        drawable.animator = ValueAnimator.ofInt(3000, 0).setDuration(3000L);
        drawable.animator.addUpdateListener(new CountdownRedrawListener(drawable));
        countdownView.setImageDrawable(drawable);
        countdownView.setVisibility(View.VISIBLE);
        drawable.animator.start();
    }

    private void showNotice(IntValues message) {
        // A null message hides the notice rather than showing empty text.
        if (message == null) {
            noticeView.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        // Each resource id is resolved and joined with single spaces. For example, two ids give
        // "first second", with no leading space.
        for (int resId : message.values) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(getString(resId));
        }
        noticeView.setText(text);
        noticeView.setVisibility(View.VISIBLE);
    }

    final void answer() {
        IncomingCallData data = viewModel.callData.getValue();
        LogUtils.debug(TAG, "answer " + data);
        // Without call data or an attached activity, nothing is started and the call stays
        // offered.
        if (data == null || getActivity() == null) {
            return;
        }
        // Removing the pending auto-answer runnable keeps it from firing again after this answer.
        viewModel.handler.removeCallbacks(viewModel.autoAnswerRunnable);
        viewModel.callManager.acceptCall();
        // The switch states go straight into the intent as the camera and mic arguments, together
        // with the room and contact ids from the call data.
        startActivity(ConferenceActivity.createIncomingCallIntent(getActivity(),
                cameraSwitch.isChecked(), micSwitch.isChecked(), data.roomId, data.contactId));
        close();
    }

    private void close() {
        // A host that does not implement DirectCallScreenListener is left open.
        if (getActivity() instanceof DirectCallScreenListener) {
            ((DirectCallScreenListener) getActivity()).finishDirectCall();
        }
    }
}

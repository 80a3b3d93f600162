package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Keeps the one incoming call being offered. A call not answered within the ring time, or
 * cancelled by the caller, is published as missed; a call arriving while a conference runs is
 * missed at once. A declined, rung-out or busy call is rejected on the portal.
 */
public final class IncomingCallModel {

    static final String TAG = "IncomingCallModel";
    /**
     * Ring time of 30 s before an unanswered call counts as missed.
     */
    static final long RING_TIMEOUT_MS = 30000L;

    /**
     * Publish subjects: a subscriber sees only calls that arrive after it subscribes.
     */
    public final Subject<IncomingCallData> incomingCallSubject = PublishSubject.create();
    public final Subject<IncomingCallData> missedCallSubject = PublishSubject.create();
    public final Subject<IncomingCallData> canceledCallSubject = PublishSubject.create();
    public final Subject<IncomingCallData> dismissedSubject = PublishSubject.create();

    /**
     * Null when no call is offered. The one-call rule rests on it.
     */
    public IncomingCallData incomingCall;

    final Context context;
    final ConferenceStateManager stateManager;
    final ConnectionManager connectionManager;
    final TermsInteractor termsInteractor;
    final Settings settings;
    private final ClientSession session = StateProvider.getInstance();
    private final RoomCallbackManager rooms = RoomManagerProvider.getInstance();
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Main looper, so the ring timeout runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ringTimeout = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug(TAG, "ring timeout");
            // incomingCall is the ringing call here: every path that clears it also removes this
            // timeout first.
            rooms.rejectIncoming(incomingCall.roomId);
            missCall();
        }
    };

    public IncomingCallModel(Context context, ConferenceStateManager stateManager, ConnectionManager connectionManager,
                             TermsInteractor termsInteractor, Settings settings) {
        this.context = context;
        this.stateManager = stateManager;
        this.connectionManager = connectionManager;
        this.termsInteractor = termsInteractor;
        this.settings = settings;
        subscriptions.add(session.observeIncomingCalls().subscribe(this::onIncomingCall));
        subscriptions.add(session.observeInviteCancels().subscribe(new CallCancelConsumer(this)));
        subscriptions.add(session.observeContactResults().subscribe(new ContactLookupConsumer(this)));
    }

    final void onIncomingCall(IncomingCallData call) {
        LogUtils.debug(TAG, "onIncomingCall " + call);
        // The offered call, if any, is left untouched. The new one gets no timeout.
        if (incomingCall != null || stateManager.isConferenceServiceRunning()) {
            // Busy: the new call cannot be offered and counts as missed.
            rooms.rejectIncoming(call.roomId);
            missedCallSubject.onNext(call);
            return;
        }
        incomingCall = call;
        // Posted before publishing, so an accept or decline made inside a subscriber still removes
        // it.
        handler.postDelayed(ringTimeout, RING_TIMEOUT_MS);
        incomingCallSubject.onNext(call);
        // Contact details are requested only when the caller's id is known.
        if (call.contactId != null) {
            session.requestContact(call.contactId);
        }
    }

    private void missCall() {
        handler.removeCallbacks(ringTimeout);
        // Captured before clearing, so the missed notice carries the call while the model already
        // shows none.
        IncomingCallData call = incomingCall;
        incomingCall = null;
        setActive(false);
        if (call != null) {
            missedCallSubject.onNext(call);
        }
    }

    /** The call was answered: it is no longer offered and will not time out. */
    public final void acceptCall() {
        LogUtils.debug(TAG, "acceptCall " + incomingCall);
        handler.removeCallbacks(ringTimeout);
        // Neither rejected nor reported as missed.
        incomingCall = null;
        setActive(false);
    }

    /** The user declined: the call is rejected without a missed-call notice. */
    public final void declineCall() {
        LogUtils.debug(TAG, "declineCall " + incomingCall);
        // With no offered call, the method only clears the state.
        if (incomingCall != null) {
            rooms.rejectIncoming(incomingCall.roomId);
        }
        handler.removeCallbacks(ringTimeout);
        incomingCall = null;
        setActive(false);
    }

    /** The caller cancelled the invite. */
    public final void handleCanceledCall() {
        LogUtils.debug(TAG, "handleCanceledCall " + incomingCall);
        IncomingCallData call = incomingCall;
        // A cancel for a call that is no longer offered (already answered or declined) is ignored.
        if (call == null) {
            return;
        }
        // Published before the missed notice, so subscribers to both subjects see the cancel
        // first.
        canceledCallSubject.onNext(call);
        missCall();
    }

    /** Whether the incoming call screen is showing and can be brought back. */
    public final void setActive(boolean active) {
        stateManager.incomingCallScreenResumable = active;
    }

    public final void dispose() {
        handler.removeCallbacks(ringTimeout);
        // Ends the subscriptions. The subjects are not completed, so their subscribers are not
        // told.
        subscriptions.clear();
    }
}

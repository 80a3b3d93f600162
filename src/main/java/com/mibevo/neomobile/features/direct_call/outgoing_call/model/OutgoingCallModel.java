/*
 * Runs one outgoing direct call as an integer state machine held in callState, and publishes each
 * change on stateSubject. init stores the call data, builds a fresh inviter and subscribes to
 * connection status, contact presence and incoming calls. startCall invites the contact and plays
 * a tone, and the inviter reports back through ParticipantListener, which moves to state 3 and
 * watches the room for the participant leaving. Lost connection, presence changes and inviter
 * failures go through cleanupOnFailure. stop disposes every subscription and clears the per-call
 * data, so init must run before startCall or hangUp.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call.model;

import android.content.Context;

import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.feature_dial_out.data.DialOutState;
import com.mibevo.neomobile.feature_dial_out.model.ModelCallback;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.BaseDirectCallModel;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallData;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Model class for Outgoing Call Module.
 * <p/>
 * Implements the business logic of the Outgoing Call Component.
 *
 * @see OutgoingCallData
 */
public final class OutgoingCallModel extends BaseDirectCallModel {

    /**
     * stop clears its outgoingCallScreenResumable flag.
     */
    private final ConferenceStateManager conferenceState;
    private final IncomingCallModel incomingCall;
    /**
     * This and the next two subscriptions are created in init and disposed in stop.
     */
    private Disposable incomingCallSubscription;
    private Disposable internetSubscription;
    private Disposable contactSubscription;

    /**
     * Input data for Outgoing Call Presenter.
     */
    public OutgoingCallData callData;
    /**
     * Copied from callData in init and reset to false in stop.
     */
    public boolean audioMuted;
    public boolean videoMuted;

    public final ConnectionManager internetChecker;
    /**
     * A single mutable instance. setCallState changes it in place and emits the same object, so
     * subscribers receive the same reference on every update.
     */
    public DialOutState callState = new DialOutState();
    /**
     * Session singleton that supplies the connection-status and contact-result streams subscribed
     * to in init.
     */
    private ClientSession contactRepository = StateProvider.getInstance();
    /**
     * Room manager used to watch for the participant leaving and to leave the room by id.
     */
    RoomCallbackManager callService = RoomManagerProvider.getInstance();
    /**
     * A PublishSubject replays nothing, so a subscriber sees only states emitted after it
     * subscribes.
     */
    public io.reactivex.subjects.PublishSubject<DialOutState> stateSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Created in init and set to null in stop. startCall, hangUp and cleanupOnFailure dereference
     * it, so they must run between init and stop.
     */
    OutgoingParticipantInviterFactory inviter;
    private final Context context;
    /**
     * One listener instance is reused across repeated init calls, and it is wired as each new
     * inviter's callback.
     */
    private ParticipantListener listener = new ParticipantListener();
    /**
     * Set once the invited participant is added. It is disposed by cleanupOnFailure or stop, or it
     * completes after its first matching event.
     */
    Disposable participantLeftSubscription;

    public OutgoingCallModel(final Context context,
                             final ConnectionManager connectionManager,
                             final IncomingCallModel incomingCall,
                             final ConferenceStateManager conferenceState) {
        LogUtils.debug("OutgoingCallModel", "OutgoingCallModel, constructor called");
        this.context = context;
        this.internetChecker = connectionManager;
        this.incomingCall = incomingCall;
        this.conferenceState = conferenceState;
    }

    /**
     * Initializes the model with the outgoing call data.
     * <p/>
     * The next things are performed in this method:
     * <ul>
     * <li>Register for internet connection status changes.</li>
     * <li>Register for contact presence changes.</li>
     * <li>Register for incoming calls.</li>
     * </ul>
     */
    public final void init(final OutgoingCallData outgoingCallData) {
        LogUtils.debug("OutgoingCallModel", ">> init");
        // Fails fast with NullPointerException before any subscription or tone player is set up.
        java.util.Objects.requireNonNull(outgoingCallData);

        initializeTonePlayer(context.getAssets());

        // A new inviter is made per init, and its callback is set before startCall can send an
        // invite, so results reach ParticipantListener.
        inviter = new OutgoingParticipantInviterFactory();
        inviter.callback = listener;

        callData = outgoingCallData;
        audioMuted = callData.audioMuted;
        videoMuted = callData.videoMuted;

        LogUtils.debug("OutgoingCallModel", "registerInternetListener");
        // The work is subscribed on the io scheduler and delivered on the main thread, so handlers
        // change callState on the same thread as the other paths.
        internetSubscription = contactRepository.observeConnectionStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCallbacks.ConnectionStatus>() {
                    @Override
                    public final void accept(final UserCallbacks.ConnectionStatus status) {

                        LogUtils.debug("OutgoingCallModel", "handleInternetConnectionResult, status[" + status + "]");

                        // Only ERROR changes anything. Any other status is only logged.
                        switch (status) {
                            case STATUS_OK:
                                LogUtils.debug("OutgoingCallModel", "accept, internet status changed to STATUS_OK");
                                break;
                            case ERROR:
                                LogUtils.debug("OutgoingCallModel", "accept, internet status changed to ERROR");
                                handleNoInternetConnection();
                                break;
                        }
                    }
                });

        LogUtils.debug("OutgoingCallModel", "registerContactChanges");
        contactSubscription = contactRepository.observeContactResults()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContactPresenceListener(this));

        // Reacts to incoming calls; with no subscribeOn, the subject's own thread does the
        // upstream work, and delivery is moved to the main thread.
        incomingCallSubscription = incomingCall.incomingCallSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(final Object incomingCallData) {
                        LogUtils.debug("OutgoingCallModel", "accept, incomingCallData, getConnectionStatus "
                                + callState.getConnectionStatus());
                        // An incoming call resets the model only in states 2, 4 or 5. In states 0,
                        // 1 and 3 the outgoing call is left alone. For example, after a failed
                        // attempt (state 2), an incoming call runs stop and then publishes 0.
                        switch (callState.getConnectionStatus()) {
                            case 2:
                            case 4:
                            case 5:
                                // stop also disposes this subscription from inside its own
                                // callback, so later incoming calls are not seen until init runs
                                // again.
                                stop();
                                // stop writes status 0 without emitting, so this call is what
                                // publishes the reset to subscribers.
                                setCallState(0);
                        }
                    }
                });
        LogUtils.debug("OutgoingCallModel", "<< init");
    }

    /**
     * Releases all subscriptions and resets the call state.
     */
    public final void stop() {
        // The null checks let stop run before init, or twice in a row.
        if (incomingCallSubscription != null && !incomingCallSubscription.isDisposed()) {
            incomingCallSubscription.dispose();
        }

        if (internetSubscription != null && !internetSubscription.isDisposed()) {
            internetSubscription.dispose();
        }

        if (contactSubscription != null && !contactSubscription.isDisposed()) {
            contactSubscription.dispose();
        }

        disposeParticipantLeftSubscription();

        releaseTonePlayer();

        conferenceState.outgoingCallScreenResumable = false;

        // Cleared here, so any path that reads callData, such as startCall or a contact event,
        // needs a new init first.
        callData = null;

        inviter = null;

        audioMuted = false;
        videoMuted = false;

        // These fields are written directly, so nothing is emitted on stateSubject.
        callState.label = null;
        callState.connectionStatus = 0;
    }

    /**
     * Starts inviting the contact when internet is available, otherwise reports the call as unavailable.
     */
    public final void startCall() {
        LogUtils.debug("OutgoingCallModel", "startCall");

        // A call already in state 1 or 3 cannot be restarted. States 0, 2, 4 and 5 allow another
        // attempt.
        if (callState.getConnectionStatus() == 1
                || callState.getConnectionStatus() == 3) {
            throw new IllegalStateException("Call can't be started, state = " + callState.getConnectionStatus());
        }

        // With the connection up, the contact is invited, the state goes to 1 and the tone starts.
        // With it down, nothing is sent and the state goes to 4.
        if (isInternetAvailable()) {
            inviter.onParticipantAdded(callData.contactUri);
            setCallState(1);

            startPlayTone();
        } else {
            setCallState(4);
        }
    }

    /**
     * Cancels the invitation while waiting for an answer and resets the call state.
     */
    public final void hangUp() {
        // hangUp notifies the inviter, publishes 0 and stops the tone, but keeps every
        // subscription, so startCall can run again without a new init.
        inviter.onConnectionInProgress();

        setCallState(0);

        stopPlayTone();
    }

    /**
     * Check internet connection.
     *
     * @return {@code true} if the connection is available.
     */
    public final boolean isInternetAvailable() {
        LogUtils.debug("OutgoingCallModel", "isInternetAvailable");
        return internetChecker.isConnectionAvailable();
    }

    /**
     * Callback target of the inviter. It turns the inviter's results into state changes on the
     * enclosing model.
     */
    private final class ParticipantListener implements ModelCallback {

        @Override
        public final void onParticipantAdded(final String participantId) {
            LogUtils.debug("OutgoingCallModel", "participantAdded");

            // The room watch is keyed by participantId. The same id is stored in callState.label,
            // which handleParticipantLeftEvent later uses to leave the room.
            OutgoingCallModel.this.registerParticipantLeft(participantId);

            callState.label = participantId;
            setCallState(3);
            inviter.onConnectionFailed();
            stopPlayTone();
        }

        @Override
        public final void onConnectionFailed() {
            LogUtils.debug("OutgoingCallModel", "connectionFailed, isInternetAvailable [" + isInternetAvailable() + "]");
            // Publishes 2 first and then cleans up. ContactPresenceListener does the two steps in
            // the opposite order.
            setCallState(2);
            cleanupOnFailure();
        }
    }

    private void registerParticipantLeft(final String participantId) {
        LogUtils.debug("OutgoingCallModel", "registerParticipantLeft");
        // Only room events with messageType 1 pass the filter, and take(1) handles the first one
        // and then completes the subscription.
        participantLeftSubscription = callService.observeRoomEvents(participantId).filter(e -> e.messageType == 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(final Object event) {
                        handleParticipantLeftEvent();
                    }
                });
    }

    private void handleParticipantLeftEvent() {
        LogUtils.debug("OutgoingCallModel", "handleParticipantLeftEvent");
        // label holds the participant id stored in onParticipantAdded.
        callService.leaveTheRoom(callState.label);
        setCallState(0);
        // setCallState(0) comes before stop, so subscribers see 0 published before stop clears the
        // fields without emitting.
        stop();
    }

    /**
     * Tears down only the invite, the participant-left watch and the tone. The internet, contact
     * and incoming-call subscriptions stay active, so later events still reach the model.
     */
    final void cleanupOnFailure() {
        LogUtils.debug("OutgoingCallModel", "cleanupOnFailure");
        inviter.onConnectionFailed();

        disposeParticipantLeftSubscription();

        stopPlayTone();
    }

    private void disposeParticipantLeftSubscription() {
        LogUtils.debug("OutgoingCallModel", "disposeParticipantLeftSubscription");
        if (participantLeftSubscription != null && !participantLeftSubscription.isDisposed()) {
            participantLeftSubscription.dispose();
        }
    }

    /**
     * Called only from the internet-status subscription when the status is ERROR.
     */
    private void handleNoInternetConnection() {
        LogUtils.debug("OutgoingCallModel", "handleNoInternetConnection, connection state = ["
                + callState.getConnectionStatus() + "]");
        // Mid-call states 1 and 3 get cleanup and become 5; any other state simply becomes 4.
        switch (callState.getConnectionStatus()) {
            case 1:
            case 3:
                cleanupOnFailure();
                setCallState(5);
                break;
            default:
                setCallState(4);
                break;
        }
    }

    /**
     * Updates the connection status and publishes the new state.
     */
    final void setCallState(final int status) {
        // The status is updated before emitting, so subscribers read the new value from the shared
        // callState.
        callState.setConnectionStatus(status);
        stateSubject.onNext(callState);
    }
}

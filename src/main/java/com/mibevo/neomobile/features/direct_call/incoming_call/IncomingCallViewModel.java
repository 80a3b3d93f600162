/*
 * Holds the state of the incoming-call screen as LiveData and one-shot events, fed from Rx streams
 * and Handler timers. The constructor does all the setup: it reads settings, publishes the current
 * call, and subscribes to connection status, to the first missed or canceled call, and to updated
 * call data, all delivered on the main thread. It may also start a 3-second auto-answer timer. The
 * consumer and runnable classes in this package write back into its package-private fields.
 * onCleared removes pending timers, detaches the info bubble and disposes the subscriptions.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;
import com.mibevo.neomobile.view.infobubble.InfoBubbleController;
import com.mibevo.neomobile.view.infobubble.IntValues;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class IncomingCallViewModel extends ViewModel {

    static final String TAG = "IncomingCallViewModel";

    /**
     * Timeout before exiting after an error
     */
    static final long errorExitTimeoutMs = TimeUnit.SECONDS.toMillis(2);

    /**
     * These fields are package-private because the consumer and runnable classes of this package
     * write them directly.
     */
    final MutableLiveData<Boolean> connected = new MutableLiveData<>();
    final MutableLiveData<IncomingCallData> callData = new MutableLiveData<>();
    final MutableLiveData<Boolean> accepted = new MutableLiveData<>();
    final MutableLiveData<Boolean> declined = new MutableLiveData<>();
    final MutableLiveData<Void> autoAnswerStarted = new MutableLiveData<>();
    final SingleLiveEvent<Boolean> acceptEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<Boolean> dismissEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<Boolean> errorExitEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<Boolean> autoAnswerEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<IncomingCallData> timeoutEvent = new SingleLiveEvent<>();
    final MutableLiveData<Void> voiceOnlyEvent = new MutableLiveData<>();
    final MutableLiveData<IntValues> snackbarMessage = new MutableLiveData<>();
    /**
     * The no-argument Handler binds to the constructing thread's Looper and throws if that thread
     * has none. So the view model must be built on the main thread, which LiveData setValue also
     * requires.
     */
    final Handler handler = new Handler();

    /**
     * The runnables are kept as fields so that the same instances can be removed from the handler
     * later.
     */
    Runnable errorExitRunnable = new ErrorExitRunnable(this);
    Runnable autoAnswerRunnable = new AutoAnswerRunnable(this);
    final InfoBubbleController permissionHelper;

    IncomingCallModel callManager;
    boolean autoAnswerEnabled;
    boolean audioOnly;
    /**
     * Wall-clock time in milliseconds at which the auto-answer timer was started.
     */
    long autoAnswerStartTime;
    private final ConnectionManager callRepository;
    private Disposable subscription;
    private Disposable connectionSubscription;
    private Disposable cancelSubscription;
    private Disposable callStateSubscription;

    IncomingCallViewModel(Settings appComponent, IncomingCallModel callManager, ConnectionManager callRepository) {
        // The auto-answer decision below reads the same setting again rather than this field.
        autoAnswerEnabled = appComponent.getUserSettings().getAutoAnswerDefaultState();
        audioOnly = false;

        this.callManager = callManager;
        this.callRepository = callRepository;
        this.permissionHelper = new InfoBubbleController(new VoiceNoticeListener());

        if (appComponent.getUserSettings().isVoiceContentOnlyAlwaysActive()) {
            // In voice-only mode this signals observers and shows the info bubble, whose listener
            // then posts the snackbar message.
            voiceOnlyEvent.setValue((Void) null);
            permissionHelper.show();
        }

        // Publishes the call the model already holds before any stream emits, so the screen has
        // data at once.
        callData.setValue(callManager.incomingCall);
        LogUtils.debug(TAG, "initSubscriptions");
        // distinctUntilChanged passes on only real status changes, so repeated equal values do not
        // notify observers again.
        connectionSubscription = this.callRepository.connectionStatusStream()
                .distinctUntilChanged()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ConnectedConsumer(this));

        // Throws NullPointerException before the merge if the canceled-call subject is null.
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(this.callManager.canceledCallSubject, "other is null");
        // take(1) means only the first missed or canceled call is handled, after which the stream
        // ends; TimeoutConsumer then cancels the auto-answer timer.
        callStateSubscription = Observable.merge(this.callManager.missedCallSubject, this.callManager.canceledCallSubject)
                .take(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TimeoutConsumer(this));

        // Receives call data that the model re-emits, for example after a contact lookup updates
        // the photo and the autoAnswer flag.
        cancelSubscription = this.callManager.dismissedSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallDataConsumer(this));

        LogUtils.debug(TAG, "setupAutoAnswer");
        // start auto answer timer
        if (appComponent.getUserSettings().getAutoAnswerDefaultState()) {
            autoAnswerStartTime = System.currentTimeMillis();
            this.autoAnswerStarted.setValue((Void) null);
            LogUtils.debug(TAG, "startAutoAnswerTimeout");
            // Removing any earlier post first keeps at most one auto-answer task pending.
            handler.removeCallbacks(autoAnswerRunnable);
            // After 3000 ms AutoAnswerRunnable accepts the call, unless TimeoutConsumer or
            // onCleared removes it first.
            handler.postDelayed(autoAnswerRunnable, 3000L);
        }
    }

    @Override
    protected final void onCleared() {
        LogUtils.debug(TAG, "onCleared");
        super.onCleared();
        // Pending timers are removed so that they cannot fire on a cleared view model.
        handler.removeCallbacks(errorExitRunnable);
        handler.removeCallbacks(autoAnswerRunnable);
        this.permissionHelper.onDetached();
        LogUtils.debug(TAG, "disposeSubscriptions");

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (connectionSubscription != null) {
            connectionSubscription.dispose();
            connectionSubscription = null;
        }
        if (cancelSubscription != null) {
            cancelSubscription.dispose();
            cancelSubscription = null;
        }
        // The isDisposed check skips dispose when callStateSubscription is already disposed.
        if (callStateSubscription != null && !callStateSubscription.isDisposed()) {
            callStateSubscription.dispose();
            callStateSubscription = null;
        }
    }

    /**
     * Links the info bubble to snackbarMessage: on show it posts the two voice-only message
     * resources, and on hide it sets the value to null.
     */
    private final class VoiceNoticeListener implements InfoBubbleController.Listener {
        @Override
        public final void onShow() {
            snackbarMessage.setValue(new IntValues(R.string.MESSAGE__voice_content_only_enabled,R.string.MESSAGE__go_to_prefs_to_change_it));
        }

        @Override
        public final void onHide() {
            snackbarMessage.setValue((IntValues) null);
        }
    }
}

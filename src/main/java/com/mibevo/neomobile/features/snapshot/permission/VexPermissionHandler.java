/*
 * Requests snapshot permission through the Vex messaging API in two stages: it sends one message
 * tagged with a fresh random request id, then, once the send succeeds, polls the interaction every
 * three seconds until a reply carrying that id arrives or 30 seconds pass. Results go out through
 * setState, so requestState subscribers see IN_PROGRESS and then GRANTED, DENIED, TIMEOUT,
 * GENERIC_ERROR or RELEASED. The send and poll subscriptions share one CompositeDisposable,
 * cleared by a matching reply, by a timeout seen on a failed poll, or by release. A handler serves
 * one request only.
 */
package com.mibevo.neomobile.features.snapshot.permission;

import android.os.SystemClock;

import com.mibevo.neomobile.features.snapshot.SnapshotOption;
import com.mibevo.neomobile.features.vex.messaging.CheckInteractionResponse;
import com.mibevo.neomobile.features.vex.messaging.SendMessageRequest;
import com.mibevo.neomobile.features.vex.messaging.VexMessagingApi;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Response;

/**
 * Callbacks run on RxJava worker threads, so states are published from background threads.
 */
final class VexPermissionHandler extends PermissionHandler {
    private final static String TAG = "VexPermissionHandler";
    private static final long SNAPSHOT_PERMISSION_EXPIRATION = 30000L;

    //add the canceable request here
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null when the strategy could not build its client; performPermissionRequest then reports
     * GENERIC_ERROR.
     */
    private VexMessagingApi api;
    private GuestUriPayload settings;
    /**
     * Set once per request and compared with each reply's requestId, so replies meant for other
     * requests in the same interaction are ignored.
     */
    private String requestId;
    private long pollingStartTime;

    VexPermissionHandler(final VexMessagingApi api, final GuestUriPayload settings) {
        this.api = api;
        this.settings = settings;
    }

    private void performPermissionRequest(final SnapshotOption snapshotOption) {
        // With no API the state goes from IN_PROGRESS straight to GENERIC_ERROR inside the
        // requestPermission call, before it returns.
        if (api == null) {
            setState(PermissionState.GENERIC_ERROR);
        } else {
            LogUtils.debug(TAG, ">> " + "performPermissionRequest, option = " + snapshotOption);
            requestId = UUID.randomUUID().toString();
            LogUtils.debug(TAG, "performPermissionRequest, mRequestId = " + requestId);

            final SendMessageRequest messageRequest = new SendMessageRequest(requestId, snapshotOption.type);
            final List<SendMessageRequest> messages = new ArrayList<>();
            messages.add(messageRequest);

            final Disposable disposable = api
                    .sendMessage(
                            settings.getParam("tenant"),
                            settings.getParam("agentCode"),
                            settings.getParam("interaction"),
                            snapshotOption.participant.id,
                            settings.getParam("apiKey"),
                            messages)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Response<Void>>() {
                        @Override
                        public void accept(Response<Void> voidResponse) {
                            LogUtils.debug(TAG, ">> " + "performPermissionRequest[onNext]");
                            // isSuccessful() is true only for 2xx codes; only then does polling
                            // start, so a rejected send never reaches the poll.
                            if (voidResponse.raw().isSuccessful()) {
                                listenForResult();
                            } else {
                                LogUtils.debug(TAG, "performPermissionRequest[onNext] response is unsuccessful");
                                setState(PermissionState.GENERIC_ERROR);
                            }
                            LogUtils.debug(TAG, "<< " + "performPermissionRequest[onNext]");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.debug(TAG, "performPermissionRequest[onError], error = " + throwable);
                            setState(PermissionState.GENERIC_ERROR);
                        }
                    });
            disposables.add(disposable);
            LogUtils.debug(TAG, "<< " + "performPermissionRequest");
        }
        LogUtils.debug(TAG, "<< " + "requestPermission");
    }

    private void listenForResult() {
        LogUtils.debug(TAG, ">> " + "listenForResult");

        // The timeout window starts when the send has succeeded, not when permission was
        // requested.
        pollingStartTime = SystemClock.elapsedRealtime();
        LogUtils.debug(TAG, "listenForResult, mPollingStartTimestamp = " + pollingStartTime);
        // A Retrofit Response observable emits one response and completes, so repeatWhen polls
        // again after every answer, including non-2xx ones, and retryWhen after network errors,
        // each after three seconds. The participant here is the fixed string "agent", where the
        // send used the option's participant id.
        Observable<Response<CheckInteractionResponse>> snapshotResult = api.checkInteraction(
                settings.getParam("tenant"),
                settings.getParam("agentCode"),
                settings.getParam("interaction"),
                "agent",
                settings.getParam("apiKey")
        ).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors never pass through takeUntil, so the timeout is checked here; hasTimedOut
                // has already published TIMEOUT, and clearing disposes the poll to end the
                // retries.
                if (hasTimedOut()) {
                    disposables.clear();
                }
            }
        }).retryWhen(ResponseTimeoutFunction.INSTANCE).repeatWhen(ResponseTimeoutFunction.INSTANCE);

        // takeUntil checks after each emitted response; a failed poll checks the timeout in
        // doOnError instead.
        final Disposable disposable = snapshotResult
                .takeUntil(new TimeoutPredicate(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<CheckInteractionResponse>>() {
                    @Override
                    public void accept(Response<CheckInteractionResponse> response) {
                        LogUtils.debug(TAG, ">> " + "listenForResult[onNext]");
                        // takeUntil hands each response on before testing it, so the response that
                        // reaches the time limit is still processed.
                        processPollingResponse(response);
                        LogUtils.debug(TAG, "<< " + "listenForResult[onNext]");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.debug(TAG, "listenForResult[onError], error = " + throwable);
                        setState(PermissionState.GENERIC_ERROR);
                    }
                });

        disposables.add(disposable);
        LogUtils.debug(TAG, "<< " + "listenForResult");
    }

    /**
     * Helper method for polling message
     *
     * @return true once the polling interval has expired, false otherwise
     */
    boolean hasTimedOut() {
        boolean timeOut = false;
        LogUtils.debug(TAG, ">> " + "listenForResult[takeUntil]");
        // elapsedRealtime counts milliseconds since boot and does not jump with wall-clock
        // changes, so the difference is a true elapsed time.
        long curTime = SystemClock.elapsedRealtime();
        long timePassed = curTime - pollingStartTime;
        LogUtils.debug(TAG, "listenForResult[takeUntil], timePassed = " + timePassed);
        // Inclusive limit: with polling started at 100000 ms, a check at 129999 ms gives 29999 and
        // returns false, while one at 130000 ms gives 30000, publishes TIMEOUT and returns true;
        // later checks also return true, but setState publishes TIMEOUT only once.
        if (timePassed >= SNAPSHOT_PERMISSION_EXPIRATION) {
            setState(PermissionState.TIMEOUT);
            timeOut = true;
            LogUtils.debug(TAG, "<< " + "listenForResult[takeUntil], timeOut, configured interval = " + SNAPSHOT_PERMISSION_EXPIRATION);
        } else {
            LogUtils.debug(TAG, "<< " + "listenForResult[takeUntil]");
        }
        return timeOut;
    }

    /**
     * Helper method for checking poll message
     *
     * @param response list of messages from agent
     */
    private void processPollingResponse(final Response<CheckInteractionResponse> response) {
        LogUtils.debug(TAG, ">> " + "processPollingResponse");

        // A non-2xx poll is logged and ignored; repeatWhen polls again after the delay.
        if (!response.raw().isSuccessful()) {
            LogUtils.debug(TAG, "<< " + "processPollingResponse, response is unsuccessful");
        } else {
            final CheckInteractionResponse interactionResponse = response.body();
            final List<CheckInteractionResponse.MessageReply> list = interactionResponse.messages;
            // A null message list counts as no reply yet, not as an error.
            if (list == null) {
                LogUtils.debug(TAG, "<< " + "processPollingResponse, message is empty");
            } else {
                CheckInteractionResponse.CheckResult cr;
                String resultId;
                // Only the first message whose body carries this handler's requestId decides the
                // result; null bodies and other ids are skipped.
                for (CheckInteractionResponse.MessageReply mp : list) {
                    cr = mp.body;
                    if (cr == null) {
                        // do not process NULL items
                        continue;
                    }
                    resultId = cr.requestId;
                    if (Objects.equals(resultId, requestId)) {
                        setState(cr.allow ? PermissionState.GRANTED : PermissionState.DENIED);
                        LogUtils.debug(TAG, "processPollingResponse, found snapshot response: responseRequestId = " + resultId + ", mRequestId = " + requestId + ", allow = " + cr.allow);
                        // Clearing ends the polling and its repeats once a decision has been
                        // published.
                        disposables.clear();

                        break; //stop checking messages
                    }
                }

                LogUtils.debug(TAG, "<< " + "processPollingResponse");
            }
        }
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public void release() {
        LogUtils.debug(TAG, "release");
        // Subscriptions are disposed before RELEASED is published; afterwards the RELEASED state
        // makes requestPermission throw.
        disposables.clear();
        setState(PermissionState.RELEASED);
    }

    @Override
    public void requestPermission(final SnapshotOption snapshotOption) {
        LogUtils.debug(TAG, ">> " + "requestPermission, option = " + snapshotOption);
        // Any state other than IDLE, RELEASED included, means the handler was already used; a new
        // one must come from the strategy.
        if (state != PermissionState.IDLE) {
            throw new IllegalStateException("Handler already used");
        }
        // IN_PROGRESS is published before the request starts, so subscribers see it ahead of any
        // result or error.
        setState(PermissionState.IN_PROGRESS);
        performPermissionRequest(snapshotOption);
    }

}

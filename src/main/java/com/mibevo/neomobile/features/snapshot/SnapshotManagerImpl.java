/*
 * Drives the snapshot of a remote participant's camera or window share as a state machine.
 * requestSnapshot picks an option and may route through a consent and permission request before
 * pinning the tile. takeSnapshot then grabs the tile's texture bitmap, and save writes it on an io
 * thread. Every transition goes through setState, which pushes the new state to the attached
 * interactor if there is one, and a non-null selectedOption marks the flow as active.
 * setPermissionStrategy must run first: it wires the conference event streams, and several methods
 * dereference the strategy it stores.
 */
package com.mibevo.neomobile.features.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;
import com.mibevo.neomobile.features.snapshot.permission.PermissionHandler;
import com.mibevo.neomobile.features.snapshot.permission.PermissionStrategy;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.message.snapshot.SnapshotMessage;
import com.mibevo.neomobile.message.snapshot.SnapshotMessageFactory;
import com.mibevo.neomobile.storage.ContextHolder;
import com.mibevo.neomobile.storage.ImageSaveTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public final class SnapshotManagerImpl implements ParticipantActionProvider, SnapshotManager {
    private static final String TAG = "SnapshotManagerImpl";
    private static final String FILE_DATETIME_MACRO = "yyyyMMdd_HH_mm_ss";
    /**
     * The first %s is the participant name and the second is the timestamp formatted with
     * FILE_DATETIME_MACRO.
     */
    private static final String FILE_NAME_TEMPLATE = "VIDYOSNAPSHOT_%s_%s";
    private final ConferenceController conferenceState;
    private final ClientSession layoutManager;
    private final ConferenceTilesManager tilesManager;
    /**
     * Filled in by SnapshotManagerImpl_MembersInjector rather than the constructor.
     */
    Context context;
    /**
     * SimpleDateFormat keeps internal state; within this class it is only used in
     * onStoragePermissionGranted.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(FILE_DATETIME_MACRO);
    private PermissionStrategy permissionStrategy;
    /**
     * Starts at IDLE and changes only through setState.
     */
    private SnapshotManager.SnapshotState state = SnapshotManager.SnapshotState.IDLE;
    /**
     * Set by onOptionBecomeUnavailable and cleared by stop and by each fresh permission request;
     * start replays it to a newly attached interactor.
     */
    private boolean optionUnavailable = false;
    private Bitmap snapshotBitmap;
    /**
     * Package-private so PermissionResultConsumer can log it. It is null before start and after
     * unregisterListeners; setState and onOptionBecomeUnavailable check for null, but save and
     * onStoragePermissionDenied call it directly.
     */
    SnapshotManager.SnapshotCallback interactor;
    private PermissionHandler permissionHandler;
    /**
     * Subscription to the current permission handler's requestState; disposed together with the
     * handler in releasePermissionHandler.
     */
    private Disposable permissionStateSubscription;
    /**
     * Holds the four conference event subscriptions created by setPermissionStrategy so release
     * can dispose them in one call.
     */
    private CompositeDisposable subscriptions;
    /**
     * Kept so the save consumers can dispose it once the image save ends.
     */
    private Disposable saveSubscription;
    /**
     * A PublishSubject, so observers of observeInfo only receive events emitted after they
     * subscribe; the event consumers write to it directly.
     */
    Subject<ParticipantActionProvider.ParticipantInfo> stateSubject = PublishSubject.create();
    /**
     * While true, getActions leaves out the camera action.
     */
    private boolean audioOnlyModeEnabled;
    /**
     * Non-null exactly while a snapshot flow is active; requestSnapshot sets it and stop clears
     * it.
     */
    private SnapshotOption selectedOption;

    public SnapshotManagerImpl(
            ConferenceController conferenceController,
            ClientSession clientSessionManager,
            ConferenceTilesManager conferenceTilesManager) {
        LogUtils.verbose(TAG, "SnapshotManagerImpl constructor, this " + this);

        this.conferenceState = conferenceController;
        this.layoutManager = clientSessionManager;
        this.tilesManager = conferenceTilesManager;

    }

    @Override
    public final boolean isLocalOnly() {
        // Returns the strategy's availability flag, which requestSnapshot also uses to decide
        // whether the consent step is needed. It throws NullPointerException if
        // setPermissionStrategy has not run.
        return permissionStrategy.isAvailable();
    }

    @Override
    public final void setPermissionStrategy(PermissionStrategy strategy) {
        LogUtils.debug(TAG, "initPermissionStrategy");
        // Refused during a flow because the running flow may hold a handler created by the current
        // strategy.
        if (isActive()) {
            throw new IllegalStateException("Permission strategy can't be changed while snapshot is active");
        }

        permissionStrategy = strategy;

        // All four streams are observed on the main thread, so the consumers change manager state
        // on the same thread as the public calls made from the UI.
        Disposable cameraStatusDisposable = conferenceState.observeRemoteCameraStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareStateConsumer(this));
        Disposable cameraRemoveDisposable = conferenceState.observeRemoteCameraRemoved()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CameraStateConsumer(this));
        Disposable previewParticipantShareDisposable = conferenceState.observeRemoteCameraStatusChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareSelectedConsumer(this));
        Disposable previewParticipantCameraDisposable = conferenceState.observeRemoteCameraRemovedEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CameraSelectedConsumer(this));

        subscriptions = new CompositeDisposable(cameraStatusDisposable,
                cameraRemoveDisposable,
                previewParticipantShareDisposable,
                previewParticipantCameraDisposable);
    }

    /**
     * Dispose event subscriptions and destroy the permission strategy
     */
    @Override
    public final void release() {
        LogUtils.debug(TAG, "destroy");

        // Null and disposed checks let release run more than once without failing on the
        // subscriptions. permissionStrategy.destroy is still called on every run.
        if (subscriptions != null && !subscriptions.isDisposed()) {
            subscriptions.dispose();
            subscriptions = null;
        }

        permissionStrategy.destroy();
    }

    /**
     * Attach interactor to manager, required for delivering state on future changes
     *
     * @param snapshotInteractor snapshot click interactor
     */
    @Override
    public final void start(SnapshotCallback snapshotInteractor) {
        LogUtils.debug(TAG, ">> attachInteractor, snapshotInteractor = " + snapshotInteractor);

        interactor = snapshotInteractor;
        // State is replayed only during an active flow, so an interactor that reattaches mid-flow
        // resumes at the current step. With no selected option, nothing is sent.
        if (isActive()) {
            LogUtils.debug(TAG,
                    "attachInteractor, notifyCurrentState: mIsOptionUnavailableError = " + optionUnavailable + ", current state = " + state);
            interactor.onStateChanged(state);
            if (optionUnavailable) {
                interactor.onOptionBecomeUnavailable();
            }
        }

        LogUtils.debug(TAG, "<< attachInteractor");
    }

    /**
     * Detach interactor, callback won't be called after this
     */
    @Override
    public final void unregisterListeners() {
        interactor = null;
    }

    /**
     * Start snapshot process
     */
    @Override
    public final void requestSnapshot(SnapshotOption option) {
        // Only one flow at a time; stop must end the previous one first.
        if (isActive()) {
            throw new IllegalStateException("startSnapshot called while it's already active");
        }

        LogUtils.debug(TAG, ">> startSnapshot, option = " + option);

        // A null option throws NullPointerException here, before any state change.
        selectedOption = Objects.requireNonNull(option);

        // STARTED is published first, so the interactor sees the flow begin even when the option
        // turns out to be gone.
        setState(SnapshotState.STARTED);

        // There are three outcomes. If the target is gone, the option is flagged unavailable and
        // the state stays STARTED. If the strategy is available, the flow waits in PENDING_CONSENT
        // for onConsentContinue. Otherwise the permission step is skipped and the tile is pinned
        // in INITIAL.
        if (!isOptionValid(selectedOption)) {
            onOptionBecomeUnavailable();
        } else if (permissionStrategy.isAvailable()) {
            LogUtils.debug(TAG, "startSnapshot, requesting permission");
            setState(SnapshotState.SNAPSHOT_PERMISSION_PENDING_CONSENT);
        } else {
            setState(SnapshotState.INITIAL);
            // pinTile pins only when the state field is INITIAL, which the previous line
            // guarantees.
            pinTile(state);
        }

        LogUtils.debug(TAG, "<< startSnapshot");
    }

    /**
     * Retry snapshot request if it was timed out
     */
    @Override
    public final void retryOnPermissionTimeout() {
        // Only a timed-out request may be retried; any other state throws.
        if (state != SnapshotState.SNAPSHOT_PERMISSION_TIMEOUT) {
            throw new IllegalStateException("Retry is available only in case if permission was timed out, state = " + state);
        }

        LogUtils.debug(TAG, "retrySnapshotOnPermissionTimeout");
        // Runs the full request again, which re-checks the option and creates a fresh handler.
        requestSnapshotPermission();
    }

    /**
     * Activate snapshot once permission was granted
     */
    @Override
    public final void activate() {
        // Reached after PermissionResultConsumer has set GRANTED; any other state throws.
        if (state != SnapshotState.SNAPSHOT_PERMISSION_GRANTED) {
            throw new IllegalStateException("You can manually activate snapshot only if snapshot permission was granted");
        }

        setState(SnapshotState.INITIAL);
        pinTile(state);
    }

    private boolean isOptionValid(SnapshotOption option) {
        boolean isOptionAvailable = false;

        // Asks the conference controller whether the participant still has a camera or window
        // share. Any other option type stays unavailable.
        switch (option.type) {
            case CAMERA:
                isOptionAvailable = conferenceState.getRemoteCamera(option.participant.participantId) != null;
                break;
            case SHARE:
                isOptionAvailable = conferenceState.getRemoteWindowShare(option.participant.participantId) != null;
                break;
            default:
                break;
        }

        LogUtils.debug(TAG, "checkOptionIsValid, isOptionAvailable = " + isOptionAvailable);
        return isOptionAvailable;
    }

    /**
     * Confirm snapshot permission consent, callback from interactor
     */
    @Override
    public final void onConsentContinue() {
        // Consent is accepted only while it is pending, that is, after requestSnapshot took the
        // strategy-available branch.
        if (state != SnapshotState.SNAPSHOT_PERMISSION_PENDING_CONSENT) {
            throw new IllegalStateException("Invalid state for accepting permission consent, state = " + state);
        }

        LogUtils.debug(TAG, "onSnapshotPermissionConsentAgree, mState = " + state);

        requestSnapshotPermission();
    }

    private void requestSnapshotPermission() {
        LogUtils.debug(TAG, "startSnapshotPermissionRequest");

        // IN_PROGRESS is set before the validity check, so a vanished option leaves the flow in
        // IN_PROGRESS with the unavailable flag set.
        setState(SnapshotState.SNAPSHOT_PERMISSION_IN_PROGRESS);

        if (isOptionValid(selectedOption)) {
            // A new request clears the flag, so onParticipantUnavailable can react again if the
            // source later disappears.
            optionUnavailable = false;
            permissionHandler = permissionStrategy.createHandler();
            // Subscribing before requestPermission means the result stream is already watched when
            // the request begins.
            registerSnapshotPermissionStateSubscription(permissionHandler);
            permissionHandler.requestPermission(selectedOption);
        } else {
            onOptionBecomeUnavailable();
        }
    }

    /**
     * Stop snapshot because of error occurred or normal completion
     */
    @Override
    public final void stop() {
        LogUtils.debug(TAG, ">> stopSnapshot");

        // IDLE is published first, so the interactor learns of the stop even if a later step
        // throws.
        setState(SnapshotState.IDLE);

        // Needs a selected option; calling stop with no active flow throws NullPointerException on
        // selectedOption.
        boolean pinnedToCamera = tilesManager.isPinned(selectedOption.participant);
        boolean shareSelected = tilesManager.sharePinned;

        // Unpins when the tile manager reports this participant pinned or a share pinned;
        // unpinCameraOrShare then acts by the option type.
        if (pinnedToCamera || shareSelected) {
            unpinCameraOrShare();
        }

        // Drops any pending permission request, so a late result can no longer change the state.
        releasePermissionHandler();

        // Clearing the option ends the active flow, and clearing the flag makes the next flow
        // start clean.
        selectedOption = null;
        optionUnavailable = false;

        LogUtils.debug(TAG, "<< stopSnapshot");
    }

    private void unpinCameraOrShare() {
        LogUtils.debug(TAG, ">> unpinCameraOrShare");

        // Mirrors pinTile: a CAMERA option unpins that participant's camera and a SHARE option
        // unpins the share. It needs selectedOption to be non-null.
        switch (selectedOption.type) {
            case CAMERA:
                tilesManager.unpinParticipantCameraForSnapshot(selectedOption.participant);
                break;
            case SHARE:
                tilesManager.unpinParticipantShareForSnapshot();
                break;
            default:
                break;
        }

        LogUtils.debug(TAG, "<< unpinCameraOrShare");
    }

    /**
     * Get state of current snapshot process
     *
     * @return current state
     */
    @Override
    public final SnapshotManager.SnapshotState getState() {
        return state;
    }

    /**
     * Check if current snapshot state in application
     *
     * @return true if snapshot active
     */
    @Override
    public final boolean isActive() {
        // Tied to selectedOption rather than the state, so a stopped flow (IDLE) is inactive but a
        // STARTED flow with an unavailable option is still active.
        return selectedOption != null;
    }

    /**
     * Callback on tile click, we can start save snapshot after this callback
     *
     * @param tile clicked tile, should contain Mibevo Texture view
     */
    @Override
    public final Bitmap takeSnapshot(final ViewGroup tile) {
        LogUtils.debug(TAG, "takeSnapshot, viewGroup " + tile.getClass());

        // Does not check the state; the returned bitmap is stored as the preview, as is, and then
        // the state moves to SNAPSHOT_TAKEN.
        Bitmap bitmap = SnapshotHelper.findTextureBitmap(tile);
        snapshotBitmap = bitmap;

        setState(SnapshotManager.SnapshotState.SNAPSHOT_TAKEN);

        return snapshotBitmap;
    }

    /**
     * Return bitmap of taken snapshot
     *
     * @return bitmap taken tile's Texture
     */
    @Override
    public final Bitmap getPreview() {
        return snapshotBitmap;
    }

    /**
     * Process first step of snapshot save - if storage permission is granted
     */
    @Override
    public final void save() {
        LogUtils.debug(TAG, "saveSnapshot");

        // Saving is allowed only from the open preview.
        if (state != SnapshotState.SNAPSHOT_TAKEN) {
            throw new IllegalStateException("saveSnapshot, inappropriate state for saving snapshot , mState " + state);
        }

        // If the interactor reports the media permission, saving starts at once. Otherwise the UI
        // is told to request it and later calls onStoragePermissionGranted or
        // onStoragePermissionDenied.
        boolean mediaPermissionsAvailable = interactor.canSave();
        LogUtils.debug(TAG, "saveSnapshot, hasMediaPermissions " + mediaPermissionsAvailable);
        if (mediaPermissionsAvailable) {
            onStoragePermissionGranted();
        } else {
            LogUtils.debug(TAG, "saveSnapshot, requestMediaPermissions");
            setState(SnapshotState.REQUESTING_STORAGE_PERMISSION);
        }

        // Unpins in both branches, after the save has already started or been deferred, so the
        // pinned tile is released once saving begins.
        unpinCameraOrShare();
    }

    /**
     * Hide bitmap preview and, based on state it can download image or request permissions from user
     */
    @Override
    public final void saveTryAgain() {
        LogUtils.debug(TAG, "saveSnapshotTryAgain, mState " + state);

        // A permission denial goes back to requesting the permission, and a failed write retries
        // the write. Any other state throws.
        switch (state) {
            case FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED:
                setState(SnapshotState.REQUESTING_STORAGE_PERMISSION);
                break;
            case FAILED_SAVE_SNAPSHOT:
                onStoragePermissionGranted();
                break;
            default:
                throw new IllegalStateException("saveSnapshotTryAgain, can't handle this state, mState " + state);
        }
    }

    /**
     * Process second part of snapshot save - permissions are granted, so it's time for storage
     */
    @Override
    public final void onStoragePermissionGranted() {
        LogUtils.debug(TAG, "onStoragePermissionGranted");
        // Reached from save, saveTryAgain and setRecording. It needs selectedOption and
        // snapshotBitmap to be set.
        setState(SnapshotState.SAVING_SNAPSHOT);

        // The current local time is formatted with FILE_DATETIME_MACRO; the resulting name is the
        // participant name followed by that timestamp.
        String dateString = dateFormat.format(Calendar.getInstance().getTime());
        String fileName = String.format(FILE_NAME_TEMPLATE, selectedOption.participant.name, dateString);

        ContextHolder contextHolder = new ContextHolder();
        // The holder is filled from the application's shared component before the save task
        // receives it.
        MibevoApplication.getSharedComponent().inject(contextHolder);

        Bitmap bitmap = snapshotBitmap;

        // Fall back to a timestamped name if the file name is empty
        final String finalFileName = TextUtils.isEmpty(fileName) ? "picture_" + System.currentTimeMillis() : fileName;

        // ImageSaveTask runs on the io scheduler, and its outcome arrives on the main thread.
        // SnapshotSavedConsumer sets SNAPSHOT_SAVED and SnapshotSaveFailedConsumer sets
        // FAILED_SAVE_SNAPSHOT, and each then disposes this subscription.
        saveSubscription = Observable.fromCallable(new ImageSaveTask(contextHolder, bitmap, finalFileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SnapshotSavedConsumer(this),
                        new SnapshotSaveFailedConsumer(this));
    }

    /**
     * Clean saver subscription
     */
    final void releaseSaveSubscription() {
        // Both save consumers call this; the checks make a second call do nothing.
        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            saveSubscription.dispose();
            saveSubscription = null;
        }
    }

    /**
     * Process user denial of storage permission
     */
    @Override
    public final void onStoragePermissionDenied() {
        LogUtils.debug(TAG, "onStoragePermissionDenied");

        boolean shouldShowMediaPermissionRationale = interactor.shouldShowMediaPermissionRationale();
        LogUtils.debug(TAG, "onStoragePermissionDenied, shouldShowMediaPermissionRationale " + shouldShowMediaPermissionRationale);

        // When a rationale can still be shown, the denial is retryable through saveTryAgain.
        // Otherwise the only way forward is the system settings, entered through goToSettings.
        if (shouldShowMediaPermissionRationale) {
            LogUtils.debug(TAG, "onStoragePermissionDenied, user denied permissions");
            setState(SnapshotManager.SnapshotState.FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED);
        } else {
            LogUtils.debug(TAG, "onStoragePermissionDenied, user denied permissions asked not to show it again");
            setState(SnapshotManager.SnapshotState.PENDING_GO_TO_SETTINGS_FOR_STORAGE_PERMISSIONS);
        }
    }

    /**
     * Invoked from UI on resume, when user returns from app settings with MediaPermissions check whether they were granted.
     */
    @Override
    public final void setRecording(boolean hasMediaPermissions) {
        LogUtils.debug(TAG, "returnedFromSettingsAfterPermissions, hasMediaPermissions " + hasMediaPermissions);
        // Back from settings: with the permission granted, saving starts; without it, the flow
        // lands in the retryable denied state.
        if (hasMediaPermissions) {
            onStoragePermissionGranted();
        } else {
            setState(SnapshotState.FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED);
        }
    }

    /**
     * User went to app settings to grant storage permissions
     */
    @Override
    public final void goToSettings() {
        LogUtils.debug(TAG, "goToSettingsClicked");
        // The flow waits here until setRecording reports the result.
        setState(SnapshotState.PENDING_RETURN_FROM_SETTINGS);
    }

    /**
     * Request cancelling of current picture preview
     */
    @Override
    public final void requestCancelPreview() {
        LogUtils.debug(TAG, "requestCancelPreview");

        // Cancelling is allowed only from the open preview; onPreviewShown reverts it.
        if (state != SnapshotState.SNAPSHOT_TAKEN) {
            throw new IllegalStateException("requestCancelPreview, inappropriate state for requesting snapshot cancel, mState = " + state);
        }

        setState(SnapshotState.CANCEL_PREVIEW_REQUESTED);
    }

    /**
     * Exit preview canceling process
     */
    @Override
    public final void onPreviewShown() {
        LogUtils.debug(TAG, "discardPreviewCancelRequest");

        // Undoes requestCancelPreview, returning the flow to the open preview.
        if (state != SnapshotState.CANCEL_PREVIEW_REQUESTED) {
            throw new IllegalStateException("discardPreviewCancelRequest, inappropriate state for requesting snapshot cancel, mState = " + state);
        }

        setState(SnapshotState.SNAPSHOT_TAKEN);
    }

    /**
     * Reset completed snapshot process
     */
    @Override
    public final void retake() {
        LogUtils.debug(TAG, "resetToInitial");
        // Drops the preview bitmap and returns to INITIAL without a state check and without
        // pinning the tile again.
        setState(SnapshotState.INITIAL);
        snapshotBitmap = null;
    }

    /**
     * Check if option unavailable
     *
     * @return true if option becomes unavailable
     */
    @Override
    public final boolean isPermissionGranted() {
        // Returns the unavailable flag, which is true from onOptionBecomeUnavailable until stop or
        // a new permission request.
        LogUtils.debug(TAG, "isSnapshotOptionBecomeUnavailable, available = " + optionUnavailable);
        return optionUnavailable;
    }

    /**
     * Check if the preview of a taken snapshot is open, waiting for save, retake or cancel
     *
     * @return true while the taken snapshot is previewed
     */
    @Override
    public final boolean isPreviewOpen() {
        return state == SnapshotState.SNAPSHOT_TAKEN;
    }

    /**
     * Create special system message snapshot status
     * @param localParticipantName String, name of local participant
     * @return created snapshot message
     */
    @Override
    public final SnapshotMessage createSnapshotMessage(String localParticipantName) {
        LogUtils.debug(TAG, "createSnapshotSavedSpecialMessage mSelectedOption " + selectedOption);

        int imageSourceType;
        // The factory receives SHARE as 2, CAMERA as 1 and any other type as 0. An active option
        // is needed, or this throws NullPointerException.
        switch (selectedOption.type) {
            case SHARE:
                imageSourceType = 2;
                break;
            case CAMERA:
                imageSourceType = 1;
                break;
            default:
                imageSourceType = 0;
                break;
        }

        return SnapshotMessageFactory.create(imageSourceType, localParticipantName, selectedOption.participant.participantId);
    }

    @Override
    public final List<ParticipantAction> getActions(final Participant2 participant) {
        LogUtils.debug(TAG, ">> getActions");
        // Returns up to two actions, each carrying its source id. The camera action is added only
        // when audio-only mode is off and the participant has a remote camera. The share action is
        // added whenever a window share exists, and the list is empty if neither applies.
        List<ParticipantAction> actions = new ArrayList<>();

        if (!audioOnlyModeEnabled) {
            RemoteCamera remoteCamera = conferenceState.getRemoteCamera(participant.participantId);
            if (remoteCamera != null) {
                SnapshotOption snapshotOption = new SnapshotOption(participant,
                        SnapshotOption.OptionType.CAMERA,
                        remoteCamera.getId());

                ParticipantSnapshotAction snapshotAction = new ParticipantSnapshotAction(
                        ParticipantAction.ActionType.SNAPSHOT_CAMERA,
                        ParticipantAction.ActionStatus.ACTIVE,
                        snapshotOption);

                actions.add(snapshotAction);

                LogUtils.debug(TAG, "getActions, option = " + snapshotOption);
            }
        }

        RemoteWindowShare remoteWindowShare = conferenceState.getRemoteWindowShare(participant.participantId);
        if (remoteWindowShare != null) {
            SnapshotOption shareOption = new SnapshotOption(participant,
                    SnapshotOption.OptionType.SHARE,
                    remoteWindowShare.getId());
            ParticipantSnapshotAction shareAction = new ParticipantSnapshotAction(
                    ParticipantAction.ActionType.SNAPSHOT_SHARE,
                    ParticipantAction.ActionStatus.ACTIVE,
                    shareOption);

            actions.add(shareAction);

            LogUtils.debug(TAG, "getActions, option = " + shareOption);
        }

        LogUtils.debug(TAG, "<< getActions");
        return actions;
    }

    @Override
    public final Observable<ParticipantActionProvider.ParticipantInfo> observeInfo() {
        // Callers get the subject itself as an Observable, fed by the four event consumers.
        return stateSubject;
    }

    @Override
    public final void onAudioOnlyModeEnabled() {
        LogUtils.debug(TAG, "onAudioOnlyModeEnabled");
        audioOnlyModeEnabled = true;

        // Any non-IDLE state, including one after a finished save, marks the selected option
        // unavailable when the mode changes.
        if (state != SnapshotState.IDLE) {
            onOptionBecomeUnavailable();
        }
    }

    @Override
    public final void onAudioOnlyModeDisabled() {
        LogUtils.debug(TAG, "onAudioOnlyModeDisabled");
        audioOnlyModeEnabled = false;

        if (state != SnapshotState.IDLE) {
            onOptionBecomeUnavailable();
        }
    }

    final void onParticipantUnavailable(SnapshotOption.OptionType type, String cameraId) {
        // Events for participants are ignored when no flow is active.
        if (!isActive()) {
            return;
        }

        // All three must hold: not already flagged, same option type, and same participant id. For
        // example, with an active CAMERA option for participant p1, a share event for p1 fails the
        // type test and is ignored. A camera event for p1 flags the option once, and later events
        // are skipped until the flag is cleared.
        if (!isPermissionGranted() && type == selectedOption.type && Objects.equals(cameraId, selectedOption.participant.participantId)) {
            onOptionBecomeUnavailable();
        }
    }

    private void onOptionBecomeUnavailable() {
        LogUtils.debug(TAG, "onOptionBecomeUnavailable");
        // The state is left as it is; only the flag changes, and the interactor decides how to
        // react.
        optionUnavailable = true;

        // Releasing the handler means a permission result for the vanished source can no longer
        // move the state.
        releasePermissionHandler();

        if (interactor != null) {
            interactor.onOptionBecomeUnavailable();
        }
    }

    private void registerSnapshotPermissionStateSubscription(PermissionHandler snapshotPermissionHandler) {
        LogUtils.debug(TAG, "registerSnapshotPermissionStateSubscription");
        // Results are delivered on the main thread to PermissionResultConsumer. The disposable is
        // kept so releasePermissionHandler can cut the stream off.
        permissionStateSubscription = snapshotPermissionHandler.requestState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PermissionResultConsumer(this));
    }

    /**
     * Dispose all permissionHandler - related stuff
     */
    final void releasePermissionHandler() {
        LogUtils.debug(TAG, "releasePermissionHandler, mSnapshotPermissionHandler = " + permissionHandler);

        // Both steps skip what is already cleared, so stop, onOptionBecomeUnavailable and
        // PermissionResultConsumer can each call this in any order.
        if (permissionHandler != null) {
            permissionHandler.release();
            permissionHandler = null;
        }

        disposeSnapshotPermissionStateSubscription();
    }

    /**
     * Clean state subscription, related to snapshot permission
     */
    private void disposeSnapshotPermissionStateSubscription() {
        LogUtils.debug(TAG, ">> disposeSnapshotPermissionStateSubscription");
        if (permissionStateSubscription != null && !permissionStateSubscription.isDisposed()) {
            LogUtils.debug(TAG, "disposeSnapshotPermissionStateSubscription, disposed");
            permissionStateSubscription.dispose();
            permissionStateSubscription = null;
        }

        LogUtils.debug(TAG, "<< disposeSnapshotPermissionStateSubscription");
    }

    /**
     * Put snapshot state
     *
     * @param newState updated state
     */
    final void setState(SnapshotManager.SnapshotState newState) {
        LogUtils.debug(TAG, ">> setState, old state = " + state + ", new state = " + newState);

        // No equality check is made, so setting the same state again still notifies the
        // interactor.
        state = newState;

        if (interactor != null) {
            LogUtils.debug(TAG, "setState, delivered new state");
            interactor.onStateChanged(state);
        }

        LogUtils.debug(TAG, "<< setState");
    }

    /**
     * Pin selected participant to see preview of selected camera / share
     */
    private void pinTile(SnapshotState state) {
        LogUtils.debug(TAG, "pinTile, state " + state + ", source " + selectedOption.type);

        // The state parameter is only logged; the decision reads the field, so pinning happens
        // only in INITIAL. That holds for both callers, which set INITIAL just before.
        if (this.state == SnapshotState.INITIAL) {
            switch (selectedOption.type) {
                case CAMERA:
                    tilesManager.pinParticipantCameraForSnapshot(selectedOption.participant);
                    break;
                case SHARE:
                    tilesManager.pinParticipantShareForSnapshot();
                    break;
                default:
                    break;
            }
        }
    }
}

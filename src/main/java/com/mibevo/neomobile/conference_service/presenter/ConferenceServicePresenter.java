/*
 * Connects the conference service to whichever call screen is currently attached. Service events
 * arrive through the ConferenceCallbacks methods and become view and jump-bar updates. User
 * actions arrive through the ConferencePresenter methods and go to the service and its managers:
 * call manager, screen share, snapshot, tiles and participant actions. Call progress lives in the
 * service's CallState, which this class reads and writes directly, so joinConference can rebuild a
 * newly attached screen from it. detachView puts a DummyConferenceView in place so callbacks still
 * have a target when no screen is attached. Delayed UI work shares one main-thread Handler, and
 * that queue is emptied before each delayed hint update.
 */
package com.mibevo.neomobile.conference_service.presenter;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.neomobile.call.CallManager;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantAddedRemoved;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantCameraUpdate;
import com.mibevo.neomobile.chat.callbacks.MessagesLoadedCallback;
import com.mibevo.neomobile.conference_service.CallState;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.ConferenceServiceView;
import com.mibevo.neomobile.conference_service.ConferenceServiceLogoutTask;
import com.mibevo.neomobile.conference_service.RoomReceivedConsumer;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessManager;
import com.mibevo.neomobile.conference_ui.DummyConferenceView;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarViewController;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.features.notification.NotificationAction;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.features.participants.action.ParticipantActionsManager;
import com.mibevo.neomobile.features.participants.pinning.BoundParticipantAction;
import com.mibevo.neomobile.features.screenshare.ScreenShareManager;
import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.features.remoteshare.RemoteShareEntity;
import com.mibevo.neomobile.features.snapshot.ParticipantSnapshotAction;
import com.mibevo.neomobile.features.snapshot.SnapshotManager;
import com.mibevo.neomobile.features.snapshot.permission.NoOpPermissionStrategy;
import com.mibevo.neomobile.features.snapshot.permission.PermissionStrategy;
import com.mibevo.neomobile.features.snapshot.permission.VexPermissionStrategy;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.messages.SpecialMessageCommandExecutor;
import com.mibevo.neomobile.message.snapshot.SnapshotMessage;
import com.mibevo.neomobile.parsing.ConfigParser;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.UUID;

public final class ConferenceServicePresenter implements ConferenceCallbacks, ConferencePresenter {
    private static final String TAG = "ConferenceServicePresenter";

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * presenter must be built on a thread that has one. Every posted or delayed UI step in this
     * class goes through this handler, and clearMainHandler empties all of them at once.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Room cache shared across the process. The state hint, the guest pin check and the
     * local-sender lookup read participant lists and room flags from it by room id.
     */
    private final RoomCallbackManager roomRepository = RoomManagerProvider.getInstance();
    /**
     * Used only to compare the signed-in user id with the room owner when deciding whether a guest
     * conference needs a pin.
     */
    private final ClientSession userSession = StateProvider.getInstance();
    /**
     * One listener instance for the presenter's whole life, handed to the snapshot manager in
     * attachService. Its callbacks read the view field at call time, so they reach whichever
     * screen is attached then.
     */
    private final SnapshotStateListener snapshotStateListener = new SnapshotStateListener();

    /**
     * Null until attachView runs. After that it holds either a real screen or the
     * DummyConferenceView that detachView installs.
     */
    ConferenceServiceView view;
    /**
     * Set from the service in attachService; every share method and the stop-share checks
     * dereference it, so they need attachService to have run.
     */
    ScreenShareManager screenShareManager;
    Settings feccHintSettings;
    SnapshotManager snapshotManager;
    /**
     * Assigned only in attachService from the service. The remote-share callbacks and participant
     * pinning read it.
     */
    ConferenceTilesManager tilesManager;

    /**
     * Cached from the service in attachService; getParticipantActions asks it which actions apply
     * to a participant.
     */
    private ParticipantActionsManager participantActions;
    /**
     * Shared jump bar controller. It keeps mute indicators, counters and the voice-only state, and
     * is handed to each attached view.
     */
    JumpBarControls jumpBar;
    /**
     * Set by the screen through setFeccMode. While it is true, secure, recording and broadcasting
     * status changes are not forwarded to the view.
     */
    private boolean feccMode;
    /**
     * The service's call manager, cached in attachService. It handles notification mute and unmute
     * actions and activate/deactivate.
     */
    private CallManager config;
    /**
     * The service's resource awareness manager, cached in attachService. updateVoiceOnlyState and
     * the audio-only toggles use it.
     */
    private ResourceAwarenessManager voiceOnlyState;
    ConferenceService conferenceService;

    /**
     * True from onReconnectingStateAttained until onConnectedStateAttained. While it is set,
     * updateConferenceStateHint returns without touching the view.
     */
    private boolean reconnecting;

    /**
     * The jump bar controller is created once here, before any view exists. Each view receives the
     * same instance in attachView, so its counters and mute indicators outlive any single screen.
     */
    ConferenceServicePresenter() {
        LogUtils.debug(TAG, ">> ConferenceServicePresenter");
        jumpBar = new JumpBarViewController();
    }

    /**
     * Camera changes of participants go straight to the view; the jump bar is not involved.
     */
    @Override
    public void onParticipantChanged(ParticipantCameraUpdate event) {
        LogUtils.debug(TAG, ">> onParticipantChanged");
        view.onParticipantChanged(event);
        LogUtils.debug(TAG, "<< onParticipantChanged");
    }

    @Override
    public void onParticipantsAddedRemoved(ParticipantAddedRemoved event) {
        LogUtils.debug(TAG, "onParticipantsAddedRemoved");
        view.onParticipantsAddedRemoved(event);
    }

    /**
     * The new message id goes only to the jump bar. The unread counter itself is updated
     * separately through onUnreadMessageCountChanged.
     */
    @Override
    public void onInChatMessageReceived(int messageId) {
        LogUtils.debug(TAG, ">> onInChatMessageReceived");
        jumpBar.onInChatMessageReceived(messageId);
        LogUtils.debug(TAG, "<< onInChatMessageReceived");
    }

    /**
     * The waiting spinner is dismissed before the view is told the conference started. The hint
     * update is deferred 500 ms through runWithDelay, which also cancels anything still queued on
     * mainHandler.
     */
    @Override
    public void onConferenceStarted() {
        LogUtils.debug(TAG, ">> onConferenceStarted");
        view.dismissWaitingProgress();
        view.onConferenceStarted();
        runWithDelay(new Runnable() {
            @Override
            public void run() {
                updateConferenceStateHint();
            }
        });
        LogUtils.debug(TAG, "<< onConferenceStarted");
    }

    /**
     * The keyboard is raised 200 ms after the dialog through mainHandler. A runWithDelay or
     * clearMainHandler in that window removes this step, and the dialog then opens without the
     * keyboard.
     */
    private void showPinDialog(String existingPin) {
        LogUtils.debug(TAG, ">> showPinDialog");
        view.showPinDialog(existingPin);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showKeyboard();
            }
        }, 200);
        LogUtils.debug(TAG, "<< showPinDialog");
    }

    @Override
    public void onShowErrorDialog(int title, int message) {
        LogUtils.debug(TAG, ">> onShowErrorDialog");
        view.onShowErrorDialog(title, message);
        LogUtils.debug(TAG, "<< onShowErrorDialog");
    }

    @Override
    public void onInternetConnectionFailed() {
        LogUtils.debug(TAG, ">> onInternetConnectionFailed");
        view.onInternetConnectionFailed();
        LogUtils.debug(TAG, "<< onInternetConnectionFailed");
    }

    /**
     * A logout error is shown through the view's onUserLogOut with the given title and message
     * resources; joinConference reuses this path for a stored logout error.
     */
    @Override
    public void onUserLogOutError(int title, int message) {
        LogUtils.debug(TAG, ">> onUserLogOutError");
        view.onUserLogOut(title, message);
        LogUtils.debug(TAG, "<< onUserLogOutError");
    }

    /**
     * The view reacts to the logout first; only then is any waiting spinner dismissed.
     */
    @Override
    public void onUserLoggedOut() {
        LogUtils.debug(TAG, ">> onUserLoggedOut");
        view.onUserLoggedOut();
        view.dismissWaitingProgress();
        LogUtils.debug(TAG, "<< onUserLoggedOut");
    }

    @Override
    public void onGuestUserLoggedOutDueToReconnectionFailure() {
        LogUtils.debug(TAG, "onGuestUserLoggedOutDueToReconnectionFailure");
        view.onGuestUserLoggedOutDueToReconnectionFailure();
    }

    /**
     * The oldState value picks the mic indicator. 0 shows the mic unmuted and 1 soft-muted. 2
     * shows soft-muted when isSelfState is true and moderator-muted otherwise. Any other value
     * leaves the jump bar as it is. Example: (2, false) calls muteMicByModerator, and (2, true)
     * calls softMuteMic.
     */
    @Override
    public void onUpdateMicrophoneState(int oldState, boolean isSelfState) {
        LogUtils.debug(TAG, ">> onUpdateMicrophoneState");
        switch (oldState) {
            case 0:
                jumpBar.unmuteMicByModerator();
                break;
            case 1:
                jumpBar.softMuteMic();
                break;
            case 2:
                if (isSelfState) {
                    jumpBar.softMuteMic();
                } else {
                    jumpBar.muteMicByModerator();
                }
                break;
            default:
                break;
        }
        LogUtils.debug(TAG, "<< onUpdateMicrophoneState");
    }

    /**
     * Voice-only mode is checked before the switch: any state other than DEACTIVATED forces the
     * moderator-muted look and returns, ignoring cameraState. Otherwise the values map as for the
     * mic: 0 unmuted, 1 soft-muted, 2 soft-muted or moderator-muted depending on isSelfState.
     * Example: (2, false) with voice-only off calls muteCameraByModerator.
     */
    @Override
    public void onUpdateCameraState(int cameraState, boolean isSelfState) {
        LogUtils.debug(TAG, ">> onUpdateCameraState");
        if (conferenceService.resourceAwarenessManager.getState() != ResourceAwarenessManager.ActivationState.DEACTIVATED) {
            jumpBar.muteCameraByModerator();    // while voice only mode is on, the camera is always shown as muted
            return;
        }
        switch (cameraState) {
            case 0:
                jumpBar.unmuteCameraByModerator();
                break;
            case 1:
                jumpBar.softMuteCamera();
                break;
            case 2:
                if (isSelfState) {
                    jumpBar.softMuteCamera();
                } else {
                    jumpBar.muteCameraByModerator();
                }
                break;
            default:
                break;
        }
        LogUtils.debug(TAG, "<< onUpdateCameraState");
    }

    /**
     * The jump bar and the one-time voice-only bubble are refreshed first. Then the hint is
     * refreshed, because its voice-only flag reads the same resource awareness state.
     */
    @Override
    public void onUpdateVoiceContentOnlyState() {
        LogUtils.debug(TAG, "onUpdateVoiceContentOnlyState");
        updateVoiceOnlyState();
        updateConferenceStateHint();
    }

    /**
     * Marks the call as reconnecting, so hint updates are suppressed until the connection returns.
     * Any running local screen capture is stopped, as it is when the display turns off or the call
     * activity is removed.
     */
    @Override
    public void onReconnectingStateAttained(List<Participant2> reconnectedP2Ps) {
        LogUtils.debug(TAG, ">> onReconnectingStateAttained");
        view.onReconnectingStateAttained(reconnectedP2Ps);
        reconnecting = true;
        stopShareIfSharing();
    }

    /**
     * The hint update is queued before reconnecting is cleared, but it only runs 500 ms later,
     * when the flag is already false. Queuing it through runWithDelay also drops other pending
     * mainHandler work, such as a delayed keyboard request.
     */
    @Override
    public void onConnectedStateAttained() {
        LogUtils.debug(TAG, ">> onConnectedStateAttained");
        runWithDelay(new Runnable() {
            @Override
            public void run() {
                updateConferenceStateHint();
            }
        });
        reconnecting = false;
        view.onConnectedStateAttained();
    }

    @Override
    public void onConnectedStateFailed() {
        LogUtils.debug(TAG, ">> onConnectedStateFailed");
        view.onConnectedStateFailed();
    }

    @Override
    public void onCloseConferenceActivity() {
        LogUtils.debug(TAG, "onCloseConferenceActivity");
        view.onCloseConferenceActivity();
    }

    /**
     * Toasts appear only while in conference; otherwise the method returns silently. State 2 shows
     * the soft-mute text to a user who can moderate and the hard-mute text to others. 1 shows the
     * soft-mute text. Any other value, including 0, shows the unmuted text.
     */
    @Override
    public void showMessageOnUpdateCameraState(int cameraState) {
        LogUtils.debug(TAG, ">> showMessageOnUpdateCameraState");
        if (!conferenceService.isInConference()) {
            LogUtils.debug(TAG, "<< showMessageOnUpdateCameraState, no notification was shown");
            return;
        }
        if (cameraState == 2) {
            if (conferenceService.getCallState().isCanModerate()) {
                conferenceService.showToast(R.string.CONFERENCE__camera_muted_soft);
            } else {
                conferenceService.showToast(R.string.CONFERENCE__camera_muted_hard);
            }
        } else if (cameraState == 1) {
            conferenceService.showToast(R.string.CONFERENCE__camera_muted_soft);
        } else {
            conferenceService.showToast(R.string.CONFERENCE__camera_unmuted);
        }
    }

    /**
     * The spinner is dismissed first in both cases. A non-null room key means the call was joined
     * by key, so the user gets an empty pin dialog to try again. Without a key, the wrong-password
     * path shows its error and the service exits.
     */
    @Override
    public void onRoomAccessDenied() {
        CallState callState = conferenceService.getCallState();
        view.dismissWaitingProgress();
        if (callState.getRoomKey() != null) {
            showPinDialog("");
        } else {
            handleWrongPinNotGuest();
        }
    }

    /**
     * Used when a pin is missing or rejected and there is no room key to retry with. The error is
     * shown on the view before cleanupAndExit tears the call down, so the view still exists when
     * it is shown.
     */
    private void handleWrongPinNotGuest() {
        LogUtils.debug(TAG, "handleWrongPinNotGuest");
        LogUtils.debug(TAG, ">> onInvalidPasswordError");
        view.onInvalidPasswordError();
        LogUtils.debug(TAG, "<< onInvalidPasswordError");
        conferenceService.cleanupAndExit();
    }

    /**
     * Same mapping as the camera toasts. Outside a conference nothing is shown. 2 picks the soft
     * or hard text by moderation rights, 1 the soft text, and anything else the unmuted text.
     */
    @Override
    public void showMessageOnUpdateMicState(int micState) {
        LogUtils.debug(TAG, ">> showMessageOnUpdateMicState");
        if (!conferenceService.isInConference()) {
            LogUtils.debug(TAG, "<< showMessageOnUpdateMicState, no notification was shown");
            return;
        }

        if (micState == 2) {
            if (conferenceService.getCallState().isCanModerate()) {
                conferenceService.showToast(R.string.CONFERENCE__mic_muted_soft);
            } else {
                conferenceService.showToast(R.string.CONFERENCE__mic_muted_hard);
            }
        } else if (micState == 1) {
            conferenceService.showToast(R.string.CONFERENCE__mic_muted_soft);
        } else {
            conferenceService.showToast(R.string.CONFERENCE__mic_unmuted);
        }
    }

    /**
     * Camera availability only changes the jump bar; the view and CallState are not touched.
     */
    @Override
    public void onCallAvailabilityChanged(EndpointEventHandler.CallAvailability newState) {
        jumpBar.onCameraConditionChanged(newState);
    }

    /**
     * Replays a mic state recorded while no screen was attached. 0 produces no toast. Any other
     * value goes through showMessageOnUpdateMicState, which also stays silent outside a
     * conference. Example: pending state 2 for a non-moderator shows the hard-mute toast.
     */
    void notifyAboutMicState(int oldState) {
        LogUtils.debug(TAG, "notifyAboutMicState");
        if (oldState != 0) {
            showMessageOnUpdateMicState(oldState);
        }
    }

    /**
     * Camera counterpart of notifyAboutMicState. Pending state 0 is skipped, and 1 or 2 reach the
     * camera toast logic.
     */
    void notifyAboutCameraState(int oldState) {
        LogUtils.debug(TAG, "notifyAboutCameraState");
        if (oldState != 0) {
            showMessageOnUpdateCameraState(oldState);
        }
    }

    /**
     * Clears every pending mainHandler callback before posting, so at most one runnable from this
     * method is pending at a time. Example: onConferenceStarted followed within 500 ms by
     * onConnectedStateAttained gives a single hint update, 500 ms after the second call. The
     * clearing also cancels a pending keyboard request from showPinDialog and the posts made in
     * attachService if they have not run yet.
     */
    private void runWithDelay(Runnable runnable) {
        LogUtils.debug(TAG, "runWithDelay");
        clearMainHandler();
        mainHandler.postDelayed(runnable, 500L);
    }

    /**
     * removeCallbacksAndMessages(null) removes every callback and message of this handler, not
     * only those posted by runWithDelay.
     */
    private void clearMainHandler() {
        LogUtils.debug(TAG, "clearMainHandler");
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The unread count goes only to the jump bar; clearNewMessagesCounter is the reverse path from
     * the screen.
     */
    @Override
    public void onUnreadMessageCountChanged(int count) {
        jumpBar.onMessagesCounterUpdated(count);
    }

    /**
     * Both the counter and the hint change here, because the hint's alone-in-room flag depends on
     * how many participants the room has.
     */
    @Override
    public void onParticipantsCountChanged(int size) {
        jumpBar.onParticipantsCounterUpdated(size);
        updateConferenceStateHint();
    }

    /** The room the call has started in: the participant counter and the hint follow its list. */
    @Override
    public void setRoomDetails(RoomCallback room) {
        LogUtils.debug(TAG, "setRoomDetails");
        onParticipantListUpdated(room);
    }

    /**
     * The counter value comes from the room's own participantList size. The hint then re-reads the
     * list from the room repository by id.
     */
    @Override
    public void onParticipantListUpdated(RoomCallback room) {
        LogUtils.debug(TAG, "onParticipantListUpdated");
        onParticipantsCountChanged(room.participantList.size());
    }

    /**
     * Wires the presenter into the service. It stores the service and registers itself as
     * conferenceUi so service events arrive here. It caches the managers other methods use and
     * installs the share listener. It then syncs the view with the service: share state, any
     * pending notification action, voice-only state, snapshot, tiles and loudest speaker. The hint
     * is refreshed last. It writes to the view field, so a view must already be set when this
     * runs.
     */
    @Override
    public void attachService(ConferenceService service) {
        LogUtils.debug(TAG, "attachService");
        conferenceService = service;
        ConferenceService listenerOwner = conferenceService;
        LogUtils.debug("ConferenceService", ">> setConferenceServiceListener");
        listenerOwner.conferenceUi = this;
        LogUtils.debug("ConferenceService", "<< setConferenceServiceListener");
        participantActions = conferenceService.participantActionsManager;
        config = conferenceService.callManager;
        voiceOnlyState = conferenceService.resourceAwarenessManager;

        screenShareManager = service.screenShareManager;
        // The share listener is replaced on every attach. Its callbacks read the view,
        // tilesManager and screenShareManager fields when they run, so they always address the
        // current screen.
        screenShareManager.shareListener = new ScreenShareManager.ShareListener() {
            // Asks the screen to request screen-capture permission, using the capture intent from
            // the manager's MediaProjectionManager. Reached from requestShare when no whiteboard
            // share is active.
            @Override
            public void onShareRequestAccepted() {
                LogUtils.debug(TAG, "onShareRequestAccepted");
                ConferenceServiceView captureView = view;
                ScreenShareManager manager = screenShareManager;
                LogUtils.debug("ScreenShareManager", "getProjectionIntent");
                captureView.requestSharePermission(manager.captureProvider.projectionManager.createScreenCaptureIntent());
            }

            @Override
            public void onWhiteBoardShareIsOn(RemoteShareEntity entity) {
                LogUtils.debug(TAG, "onWhiteBoardShareIsOn: " + entity);
                view.showCanNotStartShareDialog(entity.participantName);
            }

            @Override
            public void onAnotherShareIsPlaced(RemoteShareEntity entity) {
                LogUtils.debug(TAG, "onAnotherShareIsPlaced: " + entity);
                view.showOverrideShareDialog(entity.participantName);
            }

            @Override
            public void onShareStarted() {
                LogUtils.debug(TAG, "shareStarted");
                conferenceService.updateConferenceNotification();
                jumpBar.onShareStarted();
                view.setShareEnabled();
                view.displayShareToast();
                view.minimizeAppIfNotInSplitView();
            }

            @Override
            public void onShareStopped() {
                LogUtils.debug(TAG, "shareStopped");
                jumpBar.onShareStopped();
                conferenceService.updateConferenceNotification();
                view.setShareDisabled();
            }

            @Override
            public void onRemoteShareStarted() {
                LogUtils.debug(TAG, "onRemoteShareStarted");
                ConferenceTilesManager tiles = tilesManager;
                LogUtils.debug("ConferenceTilesManager", "onRemoteShareStarted");
                tiles.remoteShareActive = true;
                if (tiles.attached) {
                    tiles.showShareLayout();
                }
                updateConferenceStateHint();
            }

            @Override
            public void onRemoteShareStopped() {
                LogUtils.debug(TAG, "onRemoteShareStopped");
                ConferenceTilesManager tiles = tilesManager;
                LogUtils.debug("ConferenceTilesManager", "onRemoteShareStopped");
                tiles.remoteShareActive = false;
                if (tiles.attached) {
                    tiles.hideShareLayout();
                }
                updateConferenceStateHint();
            }
        };

        LogUtils.debug(TAG, "updateViewState");
        LogUtils.debug(TAG, "updateShareViewState");

        // If capture is running, the floating stop-share button is removed while the screen shows
        // the share state itself. This pairs with detachView, which adds that button when the
        // screen goes away during capture.
        if (screenShareManager.isCapturing()) {
            view.setShareEnabled();
            screenShareManager.removeShareButton();
        } else {
            view.setShareDisabled();
        }

        // handle Conference Notification action (Mute, Unmute, StopShare, EndCall)
        LogUtils.debug(TAG, "updateConferenceActionState");
        // A notification action (mute, unmute, stop share, end call) that arrived while no screen
        // was attached is carried out once. It is then cleared, so a later attach does not repeat
        // it.
        if (conferenceService.conferenceAction != null) {
            handleConferenceAction(conferenceService.conferenceAction);
            conferenceService.conferenceAction = null;
        }
        updateVoiceOnlyState();

        LogUtils.debug(TAG, ">> connectSnapshot");
        // snapshotManager and tilesManager are only assigned here. The snapshot methods, pinning
        // and the remote-share callbacks all need attachService to have run first.
        snapshotManager = conferenceService.snapshotManager;
        tilesManager = conferenceService.tilesManager;
        snapshotManager.start(snapshotStateListener);
        // These two are posted rather than run directly, so they execute after the current
        // main-thread work. A runWithDelay or clearMainHandler before they run would cancel them.
        mainHandler.post(new CheckSettingsReturnRunnable(this));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onTilesReady();
            }
        });
        LogUtils.debug(TAG, "<< connectSnapshot");

        LogUtils.debug(TAG, ">> updateLoudestParticipantInfo");
        // The visibility is updated on the service. The loudest participant's name, or null when
        // there is none, is then pushed to the view at once rather than waiting for the next
        // change.
        conferenceService.updateLoudestParticipantViewVisibility();
        Participant2 participant = conferenceService.loudestParticipantManager.getLoudestParticipant();
        onLoudestParticipantChanged(participant != null ? participant.name : null);
        LogUtils.debug(TAG, "<< updateLoudestParticipantInfo");

        LogUtils.debug(TAG, "updateConferenceStateHintIfNeed");
        updateConferenceStateHint();
    }

    /**
     * Skipped while reconnecting, and when the room is not in the cache. Otherwise three flags go
     * to the view. Alone is true only with exactly one participant in the list: 1 gives true, 0 or
     * 2 give false. Voice-only is true for any resource state except DEACTIVATED. Share comes from
     * screenShareManager.sharing.
     */
    void updateConferenceStateHint() {
        LogUtils.debug(TAG, ">> updateConferenceStateHint");
        LogUtils.debug(TAG, "isReconnecting[" + reconnecting + "]");
        // We don't update this UI in case of reconnecting
        if (reconnecting) {
            LogUtils.debug(TAG, "<< updateConferenceStateHint, don't update in case of reconnect, return");
            return;
        }

        // Guards the participant-list read below against a room id the cache does not hold.
        if (!roomRepository.hasRoomWithId(getConferenceState().getRoomId())) {
            LogUtils.debug(TAG, "<< updateConferenceStateHint, no such room in cache, return");
            return;
        }
        // check if user alone in the room
        int participants = roomRepository.getParticipantsList(conferenceService.getCallState().getRoomId()).size();
        boolean isAloneInTheRoom = participants == 1;

        // check if audio only mode is enabled
        boolean isVoiceContentOnly = conferenceService.resourceAwarenessManager.getState()
            != ResourceAwarenessManager.ActivationState.DEACTIVATED;

        boolean isRemoteShareActive = screenShareManager.sharing;

        view.onUpdateConferenceStateHint(isAloneInTheRoom, isVoiceContentOnly, isRemoteShareActive);
        LogUtils.debug(TAG, "<< updateConferenceStateHint");
    }

    /**
     * The jump bar is updated on every call, but the explanatory bubble appears at most once per
     * service. That is tracked by voiceOnlyMessageShown on the service, so it survives view
     * changes, and the dummy view is excluded so the chance is not spent without a screen. When
     * ACTIVATED, the reason picks the bubble. In any other state, only battery and network reasons
     * show one, though the flag is set first for every reason.
     */
    private void updateVoiceOnlyState() {
        if (voiceOnlyState.getState() == ResourceAwarenessManager.ActivationState.ACTIVATED) {
            jumpBar.activateVoiceContentOnly();
            if (!conferenceService.voiceOnlyMessageShown && (!(view instanceof DummyConferenceView))) {
                conferenceService.voiceOnlyMessageShown = true;
                switch (voiceOnlyState.getReason()) {
                    case BATTERY_ACTION:
                        view.displayVoiceOnlyBubble(JumpBarMessage.VOICE_ONLY_BATTERY_ACTIVATED);
                        break;
                    case NETWORK_ACTION:
                        view.displayVoiceOnlyBubble(JumpBarMessage.VOICE_ONLY_NETWORK_ACTIVATED);
                        break;
                    case INITIAL_USER_ACTION:
                        view.displayVoiceOnlyBubble(JumpBarMessage.VOICE_ONLY_GENERIC_ACTIVATED);
                        break;
                    default:
                        break;
                }
            }
        } else {
            jumpBar.deactivateVoiceContentOnly();
            if (!conferenceService.voiceOnlyMessageShown && (!(view instanceof DummyConferenceView))) {
                conferenceService.voiceOnlyMessageShown = true;
                switch (voiceOnlyState.getReason()) {
                    case BATTERY_ACTION:
                    case NETWORK_ACTION:
                        view.displayVoiceOnlyBubble(JumpBarMessage.VOICE_ONLY_DEACTIVATED);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Scans the call's participant list for the local participant. If several are marked local,
     * the last one's id is used; if none is, the initial empty string is returned. The
     * snapshot-saved handler uses the result as the message sender.
     */
    String getSendById() {
        String sendById = "";
        List<Participant2> participants = roomRepository.getParticipantsList(conferenceService.getCallState().getRoomId());
        for (Participant2 participant : participants) {
            if (participant.participant.isLocal()) {
                sendById = participant.id;
            }
        }
        LogUtils.debug(TAG, "getSendById sendById[" + sendById + "]");
        return sendById;
    }

    /**
     * Leaves the main layout in place while a preview is open. Save, cancel, exit and the
     * taken-state teardown share this check.
     */
    private void closeSnapshotMainLayoutSafe() {
        LogUtils.debug(TAG, ">> closeSnapshotMainLayoutSafe");
        if (!snapshotManager.isPreviewOpen()) {
            LogUtils.debug(TAG, "closeSnapshotMainLayoutSafe, closed");
            view.closeSnapshotMainLayout();
        }
        LogUtils.debug(TAG, "<< closeSnapshotMainLayoutSafe");
    }

    /**
     * The switch has no default, so other actions do nothing. END_CALL brings the call activity
     * forward before asking the screen to end the call. STOP_SHARE goes through the confirmation
     * flow rather than stopping directly.
     */
    private void handleConferenceAction(NotificationAction action) {
        LogUtils.debug(TAG, "handleConferenceAction");
        switch (action) {
            case MUTE:
                LogUtils.debug(TAG, "muteAllLocalMicrophones");
                config.muteAllLocalMicrophones();
                break;
            case UN_MUTE:
                LogUtils.debug(TAG, "unmuteAllLocalMicrophones");
                config.unmuteAllLocalMicrophones();
                break;
            case STOP_SHARE:
                onStopShareRequested();
                break;
            case END_CALL:
                LogUtils.debug(TAG, "onEndCallRequested");
                conferenceService.resumeConferenceActivity();
                view.requestEndCall();
                break;
        }
    }

    /**
     * When capturing, the activity is resumed and a confirmation dialog is shown; the pending
     * conferenceAction is left for cancelStopShareRequest to clear. When not capturing there is
     * nothing to stop, so the action is cleared at once.
     */
    void onStopShareRequested() {
        LogUtils.debug(TAG, "onStopShareRequested");
        if (screenShareManager.isCapturing()) {
            conferenceService.resumeConferenceActivity();
            view.showStopShareDialog();
        } else {
            LogUtils.debug(TAG, "onStopShareRequested, sharing is off, clear conferenceAction");
            conferenceService.conferenceAction = null;
        }
    }

    /* ---------------------- Conference Actions -------------------- */

    @Override
    public void initRoomProperties(InitialCallState initial) {
        // Copies the launch parameters into the service's CallState, refreshes the notification,
        // selects the snapshot permission strategy and initialises participant actions.
        LogUtils.debug(TAG, ">> initRoomProperties");
        // For calls joined by room key, a pin the guest already entered in this call replaces the
        // launch password. The resulting password must be non-null, as the log line below reads
        // its length.
        String pin = conferenceService.getCallState().getPassword();
        LogUtils.debug(TAG, "initRoomProperties, callState.getRoomKey() " + initial.getRoomKey());
        if (initial.getRoomKey() != null && pin != null) {
            LogUtils.debug("BaseCallState", "replaceInitialPasswordWithGuestEnteredOne");
            initial.setPassword(pin);
        }
        ConferenceService service = conferenceService;
        LogUtils.debug("ConferenceService",
                ">> initRoomProperties, roomId[" + initial.getRoomId() + "], password length [" + initial.getPassword().length()
                + "], isGuestConference " + initial.isGuestConference() + ", roomKey[" + initial.getRoomKey() + "]");
        LogUtils.debug("ConferenceService", "initRoomProperties, isCameraMuted [" + initial.getLocalCameraState() + "]");
        // Every field is copied individually. A CallState field not listed here keeps whatever
        // value it already had.
        service.callState.setRoomId(initial.getRoomId());
        service.callState.setPassword(initial.getPassword());
        service.callState.setIsGuestConference(initial.isGuestConference());
        service.callState.setRoomKey(initial.getRoomKey());
        service.callState.setLocalCameraState(initial.getLocalCameraState());
        service.callState.micState = initial.micState;
        service.callState.setInitialAudioOnlyState(initial.initialAudioOnly);
        service.callState.setRoomOwner(initial.getRoomOwner());
        service.callState.setConferenceType(initial.getConferenceType());
        service.callState.setGuestPortal(initial.getGuestPortal());
        service.callState.displayName = initial.getDisplayName();
        service.callState.extData = initial.getExtData();
        service.callState.extDataType = initial.getExtDataType();
        service.callState.disabledTC = initial.isDisabledTC();
        service.callState.setCalleeId(initial.getCalleeId());
        service.callState.setLegacyId(initial.getLegacyId());
        service.callState.fragmentState = initial.fragmentState;
        service.callState.participantInfo = initial.participantInfo;
        service.callState.audioOnly = initial.audioOnly;
        service.callState.guestFlag = initial.guestFlag;
        service.callState.recordingFlag = initial.recordingFlag;
        service.callState.subscribeAllEvents = initial.subscribeAllEvents;
        LogUtils.debug("ConferenceService", "resumeConference(initRoomProperties), mCallState[" + service.callState + "]");
        // The notification is refreshed only after all fields are copied, so it reflects the new
        // call state.
        service.updateConferenceNotification();
        SnapshotManager serviceSnapshotManager = service.snapshotManager;
        GuestUriPayload uriPayload = initial.participantInfo;
        LogUtils.debug("SnapshotPermissionStrategyFactory", "create, uriPayload = " + uriPayload);
        PermissionStrategy strategy;
        // A participant payload whose payloadType equals "VEX" gets the VEX strategy. No payload,
        // or any other type, gets the no-op strategy. When a payload is present, its payloadType
        // must be non-null for the equals call.
        if (uriPayload == null) {
            strategy = new NoOpPermissionStrategy();
        } else {
            String payloadType = uriPayload.payloadType;
            strategy = payloadType.equals("VEX") ? new VexPermissionStrategy(uriPayload)
                    : new NoOpPermissionStrategy();
        }
        serviceSnapshotManager.setPermissionStrategy(strategy);
        service.participantActionsManager.initialize();
        LogUtils.debug("ConferenceService", "<< initRoomProperties");
        LogUtils.debug(TAG, "<< initRoomProperties");
    }

    @Override
    public void detachService() {
        LogUtils.debug(TAG, "detachService");
        throw new RuntimeException("Debug exception to understand when it can be called");
    }

    /**
     * Stores the screen and hands it the shared jump bar controller. From here on, callbacks and
     * attachService reach this screen.
     */
    @Override
    public void attachView(ConferenceServiceView conferenceView) {
        LogUtils.debug(TAG, ">> attachView");
        this.view = conferenceView;
        view.attachToJumpBarViewController(jumpBar);
        LogUtils.debug(TAG, "<< attachView");
    }

    /**
     * Winds the screen down while the outgoing view is still set. First it resolves call-state
     * dialogs: waiting spinner, pin dialog and FECC hint. Then it dismisses whatever the snapshot
     * state has on screen. Only after that is the DummyConferenceView swapped in. If local capture
     * is still running, a floating stop-share button is added last.
     */
    @Override
    public void detachView() {
        LogUtils.debug(TAG, ">> detachView");

        LogUtils.debug(TAG, ">> updateViewAccordingCallState");
        // Without a service, none of the call-state dialogs can be resolved, so only the snapshot
        // and share steps below run.
        if (conferenceService == null) {
            LogUtils.debug(TAG, "<< updateViewAccordingCallState, service is null");
        } else {
            CallState callState = conferenceService.getCallState();
            LogUtils.debug(TAG, "updateViewAccordingCallState, isInConference " + callState.isInConference()
                    + ", isInErrorState " + callState.isInErrorState() + ", isWaitingForUserToEnterPinCode " + callState
                    .isWaitingForUserToEnterPinCode());
            boolean noConnectionStatus = callState.getConnectionStatus() == null;

            // && binds tighter than ||. The test therefore reads: not in conference, not leaving,
            // not in error, not waiting for a pin, and a connection status exists — or the room is
            // being entered. Only in those cases can a waiting spinner be showing.
            if (!callState.isInConference() && !callState.isConferenceIsInLeavingState() && !callState.isInErrorState()
                    && !callState.isWaitingForUserToEnterPinCode() && !noConnectionStatus || callState.isInEnteringRoomState()) {
                LogUtils.debug(TAG, "updateViewAccordingCallState isDirectCall " + callState.isDirectCall()
                        + ", isLegacyEndpointCall " + callState.isLegacyEndpointCall()
                        + ", isInEnteringRoomState " + callState.isInEnteringRoomState());
                // Direct, legacy endpoint and logged-out cases have no spinner to dismiss, so the
                // view is left alone.
                if (callState.isDirectCall() || callState.isLegacyEndpointCall() || !isLoggedIn()) {
                    LogUtils.debug(TAG, "updateViewAccordingCallState, user is in Direct Dial or Legacy call or not "
                        + "logged in. There is no dialog to dismiss. Do nothing");
                } else {
                    LogUtils.debug(TAG, "updateViewAccordingCallState, dismissWaitingProgress");
                    view.dismissWaitingProgress();
                }
            }

            LogUtils.debug(TAG, "updateViewAccordingCallState, isWaitingForUserToEnterPinCode " + callState.isWaitingForUserToEnterPinCode());
            // A pin typed into an open dialog is saved in CallState before the dialog goes.
            // joinConference then prefills the dialog with it when the next screen attaches.
            if (callState.isWaitingForUserToEnterPinCode() && callState.getRoomKey() != null) {
                String pin = view.dismissEnterPinDialog();
                ConferenceService service = conferenceService;
                LogUtils.debug("ConferenceService", "saveNewPin");
                service.callState.setPassword(pin);
                view.hideKeyboard();
            }

            // Only the view is hidden; feccHintIsShowing stays true. That lets joinConference or
            // handleFeccHintOnConfigChange show the hint again on the next screen.
            boolean feccHintIsShowing = getConferenceState().feccHintIsShowing;
            LogUtils.debug(TAG, "updateViewAccordingCallState, feccHintIsShowing " + feccHintIsShowing);
            if(feccHintIsShowing) {
                view.hideFeccHint();
            }

            LogUtils.debug(TAG, "<< updateViewAccordingCallState");
        }

        DummyConferenceView dummyView = new DummyConferenceView();
        LogUtils.debug(TAG, "detachView, set dummy view to avoid null check");

        // disconnect snapshot.
        LogUtils.debug(TAG, ">> disconnectSnapshot mSnapshotSession " + snapshotManager);
        if (snapshotManager == null) {
            LogUtils.debug(TAG, "disconnectSnapshot, mSnapshotManager is null - return");
        } else {
            LogUtils.debug(TAG, "disconnectSnapshot, SnapshotManager unregister listeners");
            // Listeners are unregistered but the manager's state is left as is. attachService's
            // start call and the replay in onStateChanged can then pick it up.
            snapshotManager.unregisterListeners();
            // Each state that has a dialog or preview on screen gets its matching dismissal.
            // States with nothing to dismiss are logged and skipped.
            switch (snapshotManager.getState()) {
                case SNAPSHOT_PERMISSION_PENDING_CONSENT:
                    view.dismissSnapshotPermissionConsent();
                    break;
                case SNAPSHOT_PERMISSION_ERROR:
                    view.dismissSnapshotPermissionError();
                    break;
                case SNAPSHOT_PERMISSION_TIMEOUT:
                    view.dismissSnapshotPermissionTimeout();
                    break;
                case INITIAL:
                    // In INITIAL an open preview is dismissed; otherwise the main snapshot layout
                    // is closed.
                    if (snapshotManager.isPreviewOpen()) {
                        view.dismissSnapshotPreview();
                    } else {
                        view.closeSnapshotMainLayout();
                    }
                    break;
                case SAVING_SNAPSHOT:
                case SNAPSHOT_SAVED:
                case REQUESTING_STORAGE_PERMISSION:
                case PENDING_RETURN_FROM_SETTINGS:
                    LogUtils.debug(TAG, "disconnectSnapshot, no action for this state = " + snapshotManager.getState());
                    break;
                // The taken snapshot's preview is dismissed, the layout is closed unless a preview
                // is open, and the take button is re-enabled.
                case SNAPSHOT_TAKEN:
                    view.dismissSnapshotPreview();
                    closeSnapshotMainLayoutSafe();
                    view.enableTakeSnapshot();
                    break;
                case FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED:
                case FAILED_SAVE_SNAPSHOT:
                    view.dismissFailedToSaveSnapshot();
                    break;
                case PENDING_GO_TO_SETTINGS_FOR_STORAGE_PERMISSIONS:
                    view.dismissFailedToSaveSnapshotGoToSettings();
                    break;
                case CANCEL_PREVIEW_REQUESTED:
                    view.dismissSnapshotPreviewCancelConsent();
                    break;
                default:
                    break;
            }
            LogUtils.debug(TAG, "<< disconnectSnapshot");
        }

        // The dummy view is swapped in only after the dismissals above, which need the real
        // screen.
        view = dummyView;

        // With capture still running and no screen, a floating stop-share button is added; its
        // handler holds this presenter. updateShareBounds is then given null crop parameters.
        if (screenShareManager != null) {
            if (screenShareManager.isCapturing()) {
                ScreenShareManager manager = screenShareManager;
                BubbleStopShareListener shareButtonHandler = new BubbleStopShareListener(this);
                LogUtils.debug("ScreenShareManager", ">> addShareButton");
                manager.shareButton.addButton(shareButtonHandler);
                LogUtils.debug("ScreenShareManager", "<< addShareButton");
                screenShareManager.updateShareBounds(null);
            }
        }

        LogUtils.debug(TAG, "<< detachView");
    }

    /**
     * All pending handler work is cancelled first, so no delayed hint update runs against a
     * stopped service.
     */
    @Override
    public void stopService() {
        LogUtils.debug(TAG, "stopService");
        clearMainHandler();
        conferenceService.stopService();
    }

    /**
     * Brings a newly attached screen in line with CallState, checking cases in this order. Logged
     * out. Error state. Direct, legacy or dial-out call. An incoming call already leaving. Then
     * the room flow, which tries a pending pin, a stored connection status, a needed guest pin, an
     * active conference, error or leaving state, and finally entering the room. The first case
     * that matches decides what happens.
     */
    @Override
    public void joinConference() {
        LogUtils.debug(TAG, ">> joinConference");
        if (!conferenceService.isLoggedIn()) {
            // When logged out, the conference state is set to 2 unless the service is already
            // leaving, and the screen closes.
            if (!conferenceService.isLeavingState()) {
                conferenceService.callState.setConferenceState(2);
            }
            view.onCloseConferenceActivity();
            LogUtils.debug(TAG, "<< joinConference, User is logged out");
        } else {
            CallState callState = conferenceService.getCallState();
            LogUtils.debug(TAG, "joinConference, callState " + callState);
            // In error state, a logout error takes precedence over a conference error when both
            // exist. If neither is present, a RuntimeException is thrown.
            if (callState.isInErrorState()) {
                if (callState.getLogoutError() != null) {
                    onUserLogOutError(callState.getLogoutError().getErrorTitle(), callState.getLogoutError().getErrorMessage());
                } else if (callState.getConferenceError() != null) {
                    onShowErrorDialog(callState.getConferenceError().getErrorTitle(), callState.getConferenceError().getErrorMessage());
                } else {
                    throw new RuntimeException("Developer Error. Conference in error state and there is no error. " +
                        "LogoutError[" + callState.getLogoutError() + "], ConferenceError[" + callState.getConferenceError() + "]");
                }
            } else {
                LogUtils.debug(TAG, "joinConference, isLegacyEndpointCall [" + callState.isLegacyEndpointCall() + "],"
                        + " isDirectCall [" + callState.isDirectCall() + "],"
                        + " isDialOutCall [" + callState.isDialOutCall() + "]");
                // Direct, legacy endpoint and dial-out calls skip the room, pin and entering steps
                // below.
                if (callState.isLegacyEndpointCall() || callState.isDirectCall() || callState.isDialOutCall()) {
                    LogUtils.debug(TAG, "joinConference");
                    if (conferenceService.conferenceController.isMicMuted()) {
                        handleFeccHintDialog();
                    }
                    // A direct or legacy call that already ended closes the screen straight away.
                    if (conferenceService.isDirectLegacyCallFinished()) {
                        view.onCloseConferenceActivity();
                        LogUtils.debug(TAG, "<< isDirectLegacyCallFinished, isDirectLegacyCallFinished [" + conferenceService
                                .isDirectLegacyCallFinished() + "]");
                    } else if (conferenceService.isInConference()) {
                        notifyAboutCameraState(callState.pendingCameraState);
                        notifyAboutMicState(callState.pendingMicState);
                    } else {
                        // First attach of a direct call. The state is set to 0 and the
                        // notification refreshed. It subscribes to participant, camera,
                        // room-property and media-disable events, adding participant-list and
                        // special-message events only when subscribeAllEvents is set. It primes
                        // both counters, starts loading messages, posts the logout task and starts
                        // loudest-speaker tracking. Pending mute states are replayed last.
                        view.onDirectCallStarted();
                        ConferenceService service = conferenceService;
                        LogUtils.debug("ConferenceService", "directCallStarted");
                        service.callState.setConferenceState(0);
                        service.updateConferenceNotification();
                        LogUtils.debug("ConferenceService", ">> subscribeDialCallEvents");
                        service.registerParticipantsChangedSubscription();
                        service.registerParticipantAddedSubscription();
                        service.registerParticipantRemovedSubscription();
                        service.registerLocalCameraConditionSubscription();
                        if (service.callState.subscribeAllEvents) {
                            service.registerParticipantListSubscription();
                            service.registerSpecialMessageSubscription();
                        }
                        service.registerRoomPropertiesDisposable();
                        service.registerMediaDisableSubscription();
                        service.conferenceUi.onParticipantsCountChanged(service.repository.getParticipantsList(service.callState.getRoomId()).size());
                        service.conferenceUi.onUnreadMessageCountChanged(service.repository.getNewMessagesCount(service.callState.getRoomId()));
                        service.repository.loadMessages(service.callState.getRoomId(), new MessagesLoadedCallback());
                        service.handler.post(new ConferenceServiceLogoutTask(service));
                        service.loudestParticipantManager.onCallStarted(service.callState.getRoomId());
                        service.onDirectCallStarted();
                        notifyAboutCameraState(callState.pendingCameraState);
                        notifyAboutMicState(callState.pendingMicState);
                    }
                } else if (callState.isIncomingCall() && callState.isConferenceIsInLeavingState()) {
                    LogUtils.debug(TAG, "<< joinConference, we are in leaving state after incoming call");
                    view.onCloseConferenceActivity();
                } else {
                    // A FECC hint that was open on the previous screen is shown again before the
                    // branches below, whichever of them runs.
                    boolean feccHintIsShowing = callState.feccHintIsShowing;
                    LogUtils.debug(TAG, "joinConference, feccHintIsShowing " + feccHintIsShowing);
                    if(feccHintIsShowing) {
                        view.showFeccHint();
                    }
                    // Waiting for a pin: with a room key the dialog reopens prefilled with the
                    // saved pin, or empty when there is none. Without a key the wrong-password
                    // path exits the call.
                    if (callState.isWaitingForUserToEnterPinCode()) {
                        if (callState.getRoomKey() != null) {
                            showPinDialog(callState.getPassword() == null ? "" : callState.getPassword());
                        } else {
                            handleWrongPinNotGuest();
                        }
                        LogUtils.debug(TAG, "<< joinConference, we are waiting for user to enter pin to the room");
                    } else if (callState.getConnectionStatus() != null) {
                        conferenceService.updateConnectionState(callState.getConnectionStatus());
                        LogUtils.debug(TAG, "<< joinConference, connectionStatus" + callState.getConnectionStatus());
                    } else {
                        boolean pinDialogNeeded = false;
                        // A pin is needed only for guest conferences, when the room is password
                        // protected, the user does not own it and no password is stored. Example:
                        // protected room, another owner and a null password show the dialog. Any
                        // stored password skips it.
                        if (callState.isGuestConference()) {
                            LogUtils.debug(TAG, ">> isPinDialogNeeded, callState " + callState);
                            boolean isRoomPasswordProtected = roomRepository.isRoomPasswordProtected(callState.getRoomId());
                            LogUtils.debug(TAG, "isPinDialogNeeded, isRoomPasswordProtected, " + isRoomPasswordProtected);
                            boolean notOwner = !userSession.getUserId().equals(callState.getRoomOwner());
                            LogUtils.debug(TAG, "isPinDialogNeeded, notOwner, " + notOwner);
                            boolean dontHavePassword = callState.getPassword() == null;
                            LogUtils.debug(TAG, "isPinDialogNeeded, dontHavePassword, " + dontHavePassword);
                            if (isRoomPasswordProtected && notOwner && dontHavePassword) {
                                pinDialogNeeded = true;
                            }
                            LogUtils.debug(TAG, "<< isPinDialogNeeded, " + pinDialogNeeded);
                        }
                        if (pinDialogNeeded) {
                            showPinDialog(callState.getPassword() == null ? "" : callState.getPassword());
                            LogUtils.debug(TAG, "<< joinConference, isRoomPasswordProtected true");
                        } else {
                            // Already in conference: both counters and the hint are refreshed from
                            // the repository for the new screen.
                            if (conferenceService.isInConference()) {
                                jumpBar.onParticipantsCounterUpdated(roomRepository.getParticipantsList(callState.getRoomId()).size());
                                jumpBar.onMessagesCounterUpdated(roomRepository.getNewMessagesCount(callState.getRoomId()));
                                updateConferenceStateHint();
                                LogUtils.debug(TAG, "<< joinConference, already in conference. Do nothing");
                            } else if (callState.isInErrorState()) {
                                LogUtils.debug(TAG, "<< joinConference, Conference in error state. Probably an error happened :)");
                            } else if (callState.isConferenceIsInLeavingState()) {
                                LogUtils.debug(TAG, "<< joinConference, Conference in leaving state");
                            } else {
                                // The spinner is shown both when entry is already under way and
                                // when it starts now.
                                view.showWaitingProgress();
                                if (callState.isInEnteringRoomState()) {
                                    LogUtils.debug(TAG, "<< joinConference, already entering. Do nothing, just show the waiting spinner");
                                } else {
                                    // start entering to the room
                                    ConferenceService service = conferenceService;
                                    LogUtils.debug("ConferenceService", ">> enterRoom, isInConference " + service.isInConference()
                                            + ", isInEnteringRoomState " + service.callState.isInEnteringRoomState());
                                    // The conference state is set to 3 before any room request is
                                    // made.
                                    service.callState.setConferenceState(3);
                                    // A cached room is entered directly. Otherwise it is fetched
                                    // by room key with the token "JOIN_ROOM", or by id with a
                                    // fresh random UUID token. The reply is handled by
                                    // RoomReceivedConsumer on the Android main thread.
                                    if (service.repository.hasRoomWithId(service.callState.getRoomId())) {
                                        service.enterAlreadyCreatedRoom();
                                    } else {
                                        LogUtils.debug("ConferenceService", ">> requestNotCreatedRoom");
                                        LogUtils.debug("ConferenceService", "requestNotCreatedRoom, token[JOIN_ROOM]");
                                        LogUtils.debug("ConferenceService", "requestNotCreatedRoom, mRoomId[" + service.callState.getRoomId() + "]");
                                        if (service.callState.getRoomKey() != null) {
                                            // On the key path the password must be non-null,
                                            // because the log reads its length.
                                            LogUtils.debug("ConferenceService", "requestNotCreatedRoom, mRoomKey[" + service.callState.getRoomKey()
                                                    + "], mPassword.length[" + service.callState.getPassword().length() + "]");
                                            service.endpointManager.requestGetRoomByKey(service.callState.getRoomKey(), "JOIN_ROOM");
                                        } else {
                                            LogUtils.debug("ConferenceService", "requestNotCreatedRoom, GetExistingRoom() by id");
                                            service.endpointManager.requestGetExistingRoom(service.callState.getRoomId(), UUID.randomUUID().toString());
                                        }
                                        LogUtils.debug("ConferenceService", "registerRoomReceivedDisposable");
                                        // The subscription is kept in the service's
                                        // roomDisposable, taking the place of any earlier
                                        // reference held there.
                                        service.roomDisposable = service.endpointManager.observeRoomCreated()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new RoomReceivedConsumer(service));
                                        LogUtils.debug("ConferenceService", ">> requestNotCreatedRoom");
                                    }
                                    LogUtils.debug("ConferenceService", "<< enterRoom");
                                    LogUtils.debug(TAG, "<< joinConference");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The switch goes through the service's conference controller; nothing on the view changes
     * here.
     */
    @Override
    public void cycleLocalCamera() {
        LogUtils.debug(TAG, "cycleLocalCamera");
        ConferenceService service = conferenceService;
        LogUtils.debug("ConferenceService", ">> cycleLocalCamera");
        service.conferenceController.switchCamera();
        LogUtils.debug("ConferenceService", "<< cycleLocalCamera");
    }

    /**
     * Ordinary text goes straight to the repository. A command message starts with "VC::" and
     * splits on ':' into at least three parts. It is parsed and run locally, then its own text is
     * sent through sendTextMessageCommandVisible with any error text. Example: "VC::generateLogs"
     * splits into "VC", "" and "generateLogs", three parts, so it runs as a command. "VC:x" gives
     * two parts and is sent as chat.
     */
    @Override
    public void sendMessage(String roomId, String message) {
        LogUtils.debug(TAG, "sendMessage");
        ConferenceService service = conferenceService;
        LogUtils.debug("ConferenceService", ">> sendMessage");
        // messages prefixed with "VC::" carry a debug command instead of chat text
        if (message.startsWith("VC::") && message.split(":").length >= 3) {
            // The executor is built around service.conferenceUi, which attachService set to this
            // presenter. Its errorMessage stays unset unless a check below fails.
            SpecialMessageCommandExecutor executor = new SpecialMessageCommandExecutor(service.conferenceUi);
            ConfigParser parser = new ConfigParser(message);
            String task = parser.result.name;
            List params = parser.result.values;
            LogUtils.debug("SpecialMessageCommandExecutor", "initTask, message[" + message + "], task[" + task + "], params" + params);
            try {
                LogUtils.debug("SpecialMessageCommandExecutor", ">> runTask, task[" + task + "]");
                switch (task) {
                    case "enableRemoteDebugging": {
                        LogUtils.debug("SpecialMessageCommandExecutor", "enableRemoteDebugging, params" + params);
                        // Each parameterised command needs at least one value, and the first is
                        // read as an int. A non-numeric value throws NumberFormatException, caught
                        // below as wrong parameters.
                        if (params.size() == 0) {
                            executor.errorMessage = "You forgot parameters!";
                            break;
                        }
                        boolean enabled = ConfigParser.intToBoolean(Integer.parseInt((String) params.get(0)));
                        executor.debugSettings.setVideoEnabled(enabled);
                        break;
                    }
                    case "enableTilesDebugStats": {
                        LogUtils.debug("SpecialMessageCommandExecutor", "enableTilesDebugStats, params" + params);
                        if (params.size() == 0) {
                            executor.errorMessage = "You forgot parameters!";
                            break;
                        }
                        boolean enabled = ConfigParser.intToBoolean(Integer.parseInt((String) params.get(0)));
                        executor.debugSettings.setMicMuted(enabled);
                        break;
                    }
                    case "enableRecording": {
                        LogUtils.debug("SpecialMessageCommandExecutor", "enableRecording, params" + params);
                        if (params.size() == 0) {
                            executor.errorMessage = "You forgot parameters!";
                            break;
                        }
                        boolean enabled = ConfigParser.intToBoolean(Integer.parseInt((String) params.get(0)));
                        executor.debugSettings.setCameraMuted(enabled);
                        break;
                    }
                    case "enableAudioMeters": {
                        LogUtils.debug("SpecialMessageCommandExecutor", "enableAudioMeters, params" + params);
                        if (params.size() == 0) {
                            executor.errorMessage = "You forgot parameters!";
                            break;
                        }
                        boolean enabled = ConfigParser.intToBoolean(Integer.parseInt((String) params.get(0)));
                        executor.debugSettings.setSpeakerMuted(enabled);
                        break;
                    }
                    case "setLoggingLevel": {
                        LogUtils.debug("SpecialMessageCommandExecutor", "getNewLoggingFilter, params" + params);
                        if (params.size() == 0) {
                            executor.errorMessage = "You forgot parameters!";
                            break;
                        }
                        int level = Integer.parseInt((String) params.get(0));
                        // Levels 0 to 5 inclusive are accepted. Example: 3 is applied, while 7 or
                        // -1 sets the wrong-level message and changes nothing.
                        if (level <= 5 && level >= 0) {
                            executor.debugSettings.selectRemoteCamera(executor.loggingFilters.buildConfig(level));
                            break;
                        }
                        executor.errorMessage = "Wrong parameter of log level";
                        break;
                    }
                    case "generateLogs": {
                        LogUtils.debug("SpecialMessageCommandExecutor", "generateLogs");
                        executor.logCollector.generateLogs();
                        break;
                    }
                    default: {
                        LogUtils.error("SpecialMessageCommandExecutor", "Incorrect message command! Command: " + task);
                        executor.errorMessage = "Incorrect message command!";
                        break;
                    }
                }
                LogUtils.debug("SpecialMessageCommandExecutor", "<< runTask");
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                LogUtils.error("SpecialMessageCommandExecutor", "Wrong task command!");
                executor.errorMessage = "Wrong task parameters!";
                e.printStackTrace();
            }
            LogUtils.debug("SpecialMessageCommandExecutor", "getErrorMessage[" + executor.errorMessage + "]");
            String errorMessage = executor.errorMessage;
            service.repository.sendTextMessageCommandVisible(roomId, message, errorMessage);
        } else {
            service.repository.sendMessage(roomId, message);
        }
        LogUtils.debug("ConferenceService", "<< sendMessage");
    }

    /**
     * The unread count is cleared in the repository for the current room and on the jump bar
     * together.
     */
    @Override
    public void clearNewMessagesCounter() {
        LogUtils.debug(TAG, "sendMessage");
        ConferenceService service = conferenceService;
        LogUtils.debug("ConferenceService", ">> clearNewMessagesCounter");
        service.repository.clearNewMessagesCounter(service.callState.getRoomId());
        LogUtils.debug("ConferenceService", "<< clearNewMessagesCounter");
        jumpBar.clearNewMessageCounter();
    }

    @Override
    public boolean isInConference() {
        // Delegates to the service; needs attachService to have run, as do the other service
        // getters below.
        return conferenceService.isInConference();
    }

    @Override
    public boolean isLoggedIn() {
        LogUtils.debug(TAG, ">> isLoggedIn");
        return conferenceService.isLoggedIn();
    }

    @Override
    public CallState getConferenceState() {
        LogUtils.debug(TAG, ">> getCallState, mConferenceService[" + conferenceService + "]");
        return conferenceService.getCallState();
    }

    /**
     * Stores the entered pin and sets the conference state to 1. It does not itself start entering
     * the room.
     */
    @Override
    public void enterPassword(String pinCode) {
        LogUtils.debug(TAG, "enterPassword");
        ConferenceService service = conferenceService;
        LogUtils.debug("ConferenceService", "newPinEntered");
        service.callState.setPassword(pinCode);
        service.callState.setConferenceState(1);
    }

    /**
     * Records the mute choice in CallState as 1 for muted and 0 for unmuted. 0 is also the value
     * notifyAboutMicState treats as needing no toast.
     */
    @Override
    public void setMicrophoneState(boolean isMicMuted) {
        conferenceService.callState.micState = isMicMuted ? 1 : 0;
    }

    /**
     * Same encoding as the mic: 1 muted, 0 unmuted, written through setLocalCameraState.
     */
    @Override
    public void setCameraState(boolean isCameraMuted) {
        conferenceService.callState.setLocalCameraState(isCameraMuted ? 1 : 0);
    }

    /**
     * cleanup exits through the service's cleanupAndExit, while hangUp below ends the call through
     * endCall.
     */
    @Override
    public void cleanup() {
        conferenceService.cleanupAndExit();
    }

    @Override
    public void hangUp() {
        conferenceService.endCall();
    }

    @Override
    public void showControlsNow() {
        view.showControlsNow();
    }

    /**
     * Only a controllable far-end camera can lead to the FECC hint.
     */
    @Override
    public void onRemoteCameraStateUpdated(RemoteCamera remoteCamera) {
        LogUtils.debug(TAG, ">> onRemoteCameraStateUpdatedObservable, remoteCamera isControllable [" + remoteCamera.isControllable() + "]");
        // check is camera controllable?
        if (!remoteCamera.isControllable()) {
            LogUtils.debug(TAG, "<< onRemoteCameraStateUpdatedObservable. Camera is not controllable");
            return;
        }
        handleFeccHintDialog();
        LogUtils.debug(TAG, "<< onRemoteCameraStateUpdatedObservable");
    }

    /**
     * Two checks gate the hint: the persisted never-show setting, then the per-call
     * shouldShowFeccHint flag. When the hint is shown, feccHintIsShowing is set in CallState, so
     * detachView, joinConference and handleFeccHintOnConfigChange can hide or restore it.
     */
    private void handleFeccHintDialog() {
        LogUtils.debug(TAG, ">> handleFeccHintDialog, "
                + "isNeverShowFeccHintDialog " + feccHintSettings.isNeverShowFeccHintDialog());
        if (feccHintSettings.isNeverShowFeccHintDialog()) {
            LogUtils.debug(TAG, "<< handleFeccHintDialog, we should never show FECC hint");
        } else {
            boolean shouldShowForThisCall = getConferenceState().shouldShowFeccHint;
            LogUtils.debug(TAG, "handleFeccHintDialog, shouldShowForThisCall " + shouldShowForThisCall);
            if (!shouldShowForThisCall) {
                LogUtils.debug(TAG, "<< handleFeccHintDialog. Already shown for this call");
            } else {
                conferenceService.callState.feccHintIsShowing = true;
                view.showFeccHint();
                LogUtils.debug(TAG, "<< handleFeccHintDialog");
            }
        }
    }

    @Override
    public boolean isFeccEnabled() {
        LogUtils.debug(TAG, "isFECCMode, mFECCMode [" + feccMode + "]");
        return feccMode;
    }

    /**
     * Only remembers the checkbox in CallState. onFeccDialogClosed writes it to the persistent
     * setting when the user chooses not to see the hint again this call.
     */
    @Override
    public void setNeverShowFeccHintChecked(boolean neverShowChecked) {
        conferenceService.callState.neverShowFeccHintChecked = neverShowChecked;
    }

    /**
     * The hint is hidden and the showing flag cleared in every case. When showAgainForThisCall is
     * false, the per-call flag is cleared and the remembered checkbox is written to the setting.
     * Example: closing with the box checked stops the hint in later calls as well.
     */
    @Override
    public void onFeccDialogClosed(boolean showAgainForThisCall) {
        LogUtils.debug(TAG, "feccDialogUserClosed, showAgainForThisCall " + showAgainForThisCall);
        view.hideFeccHint();
        conferenceService.callState.feccHintIsShowing = false;
        if (!showAgainForThisCall) {
            CallState callState = conferenceService.callState;
            LogUtils.debug("CallState", "showFeccHintForThisCall, shouldShow false");
            callState.shouldShowFeccHint = false;
            feccHintSettings.setNeverShowFeccHintDialog(getConferenceState().neverShowFeccHintChecked);
        }
    }

    /**
     * After a configuration change the new screen shows the hint again if it was open. With no
     * service yet there is no CallState to read, so nothing is restored.
     */
    @Override
    public void handleFeccHintOnConfigChange() {
        LogUtils.debug(TAG, ">> handleFeccHintOnConfigChange");
        if (conferenceService == null) {
            LogUtils.debug(TAG, "<< handleFeccHintOnConfigChange, service is null");
        } else {
            if (getConferenceState().feccHintIsShowing) {
                view.showFeccHint();
            }
            LogUtils.debug(TAG, "<< handleFeccHintOnConfigChange");
        }
    }

    @Override
    public List<ParticipantAction> getParticipantActions(Participant2 p2p) {
        LogUtils.debug(TAG, "getParticipantActions, participant = " + p2p);
        return participantActions.getAvailableActions(p2p);
    }

    @Override
    public void onParticipantActionClicked(ParticipantAction action) {
        LogUtils.debug(TAG, "onParticipantActionItemClicked, action = " + action);
        switch (action.actionType) {
            // Pinning is dropped when the participant's remote camera is no longer known to the
            // conference. Otherwise the renderer is pinned before pinnedParticipant is recorded.
            // This case returns, while the others break.
            case ParticipantAction.ActionType.PIN_PARTICIPANT: {
                BoundParticipantAction boundAction = (BoundParticipantAction) action;
                ConferenceTilesManager tiles = tilesManager;
                Participant2 toPin = boundAction.participant;
                LogUtils.info("ConferenceTilesManager", "pinParticipant");
                RemoteCamera camera = tiles.conference.getRemoteCamera(toPin.id);
                LogUtils.info("ConferenceTilesManager", "pinParticipant, remoteParticipantCamera " + camera);
                if (camera == null) {
                    LogUtils.info("ConferenceTilesManager", "pinParticipant, pin cannot be done because camera was removed");
                    return;
                }
                tiles.pinOnLocalRenderer(toPin);
                tiles.pinnedParticipant = toPin;
                return;
            }
            case ParticipantAction.ActionType.UNPIN_PARTICIPANT:
                tilesManager.unpinParticipant(((BoundParticipantAction) action).participant);
                break;
            case ParticipantAction.ActionType.SNAPSHOT_CAMERA:
            case ParticipantAction.ActionType.SNAPSHOT_SHARE: {
                ParticipantSnapshotAction snapshotAction = (ParticipantSnapshotAction) action;
                LogUtils.debug(TAG, ">> startSnapshot, action = " + snapshotAction);
                // A running snapshot session is handled by its state. While still saving, the new
                // request is ignored. A permission request in progress is stopped and replaced.
                // Any other state goes straight to the new request.
                if (snapshotManager.isActive()) {
                    switch (snapshotManager.getState()) {
                        case SAVING_SNAPSHOT:
                            LogUtils.debug(TAG, "<< startSnapshot, snapshot still saving skip");
                            return;
                        case SNAPSHOT_PERMISSION_IN_PROGRESS:
                            LogUtils.debug(TAG, "startSnapshot, stopping current snapshot permission request");
                            snapshotManager.stop();
                            break;
                        default:
                            break;
                    }
                }
                snapshotManager.requestSnapshot(snapshotAction.option);
                LogUtils.debug(TAG, "<< startSnapshot");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The manager continues first; then the screen confirms that the permission request was sent.
     */
    @Override
    public void onSnapshotConsentContinue() {
        LogUtils.debug(TAG, "onSnapshotConsentContinue");
        snapshotManager.onConsentContinue();
        view.displaySnapshotPermissionSentMessage();
    }

    @Override
    public void retrySnapshotOnPermissionTimeout() {
        LogUtils.debug(TAG, "retrySnapshotOnPermissionTimeout");
        snapshotManager.retryOnPermissionTimeout();
        view.displaySnapshotPermissionSentMessage();
    }

    @Override
    public void activateSnapshot() {
        LogUtils.debug(TAG, "activateSnapshot");
        snapshotManager.activate();
    }

    /**
     * The take button is disabled before capture starts, so a second tap cannot start another
     * capture. Retake, cancel and save turn it back on.
     */
    @Override
    public void takeSnapshot(ViewGroup viewGroup) {
        LogUtils.debug(TAG, "takeSnapshot");
        view.disableTakeSnapshot();
        snapshotManager.takeSnapshot(viewGroup);
    }

    /**
     * The layout is closed and the take button re-enabled before the manager retakes.
     */
    @Override
    public void retakeSnapshot() {
        LogUtils.debug(TAG, "retakeSnapshot");
        view.closeSnapshotMainLayout();
        view.enableTakeSnapshot();
        snapshotManager.retake();
    }

    /**
     * Closes the layout unless a preview is open and re-enables taking. The manager then moves to
     * its cancel-preview state, which onStateChanged shows as a consent dialog.
     */
    @Override
    public void requestCancelSnapshotPreview() {
        LogUtils.debug(TAG, "requestCancelSnapshotPreview");
        closeSnapshotMainLayoutSafe();
        view.enableTakeSnapshot();
        snapshotManager.requestCancelPreview();
    }

    @Override
    public void onSnapshotPreviewShown() {
        snapshotManager.onPreviewShown();
    }

    /**
     * The layout is closed before the session stops; an open preview keeps its layout.
     */
    @Override
    public void exitSnapshot() {
        LogUtils.debug(TAG, "exitSnapshot, mSnapshotSession " + snapshotManager);
        closeSnapshotMainLayoutSafe();
        snapshotManager.stop();
    }

    @Override
    public void onStoragePermissionGranted() {
        LogUtils.debug(TAG, "onStoragePermissionGranted");
        snapshotManager.onStoragePermissionGranted();
    }

    @Override
    public void onStoragePermissionDenied() {
        LogUtils.debug(TAG, "onStoragePermissionDenied");
        snapshotManager.onStoragePermissionDenied();
    }

    /**
     * The layout is closed unless a preview is open, and taking is re-enabled. Saving proceeds in
     * the manager, and its states come back through onStateChanged.
     */
    @Override
    public void saveSnapshot() {
        LogUtils.debug(TAG, "saveSnapshot");
        closeSnapshotMainLayoutSafe();
        view.enableTakeSnapshot();
        snapshotManager.save();
    }

    @Override
    public void saveSnapshotTryAgain() {
        LogUtils.debug(TAG, "saveSnapshotTryAgain");
        snapshotManager.saveTryAgain();
    }

    /**
     * The manager records the trip to settings before the screen opens the app settings.
     */
    @Override
    public void goToSettingsClicked() {
        LogUtils.debug(TAG, "goToSettingsClicked");
        snapshotManager.goToSettings();
        view.goToAppSettings();
    }

    @Override
    public void setFeccMode(boolean isFecc) {
        this.feccMode = isFecc;
    }

    /**
     * The call screen calls this as the far-end camera hint closes (its button, back, a reconnect);
     * true keeps the hint for later in this call.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        onFeccDialogClosed(visible);
    }

    @Override
    public boolean isSecureStatusOn() {
        return conferenceService.getCallState().isSecure();
    }

    @Override
    public boolean isRecording() {
        return conferenceService.getCallState().isRecording();
    }

    @Override
    public boolean isBroadcasting() {
        return conferenceService.getCallState().isBroadcasting();
    }

    /**
     * A whiteboard share blocks local capture, so the cannot-start dialog is shown. Otherwise the
     * share listener asks the screen for capture permission. Both paths go through the listener
     * installed in attachService.
     */
    @Override
    public void requestShare() {
        LogUtils.debug(TAG, ">> requestShare");
        ScreenShareManager manager = this.screenShareManager;
        LogUtils.debug("ScreenShareManager", ">> requestCapture");
        if (manager.remoteShare.isWhiteboardShareActive()) {
            LogUtils.debug("ScreenShareManager", "requestCapture: share is whiteboard");
            RemoteShareEntity whiteboard = manager.remoteShare.remoteShare;
            manager.shareListener.onWhiteBoardShareIsOn(whiteboard);
        } else {
            LogUtils.debug("ScreenShareManager", "requestCapture: share request accepted");
            manager.shareListener.onShareRequestAccepted();
        }
        LogUtils.debug("ScreenShareManager", "<< requestCapture");
        LogUtils.debug(TAG, "<< requestShare");
    }

    /**
     * The capture intent is stored on the manager first, whatever happens next. With no remote
     * share, capture starts at once. An active whiteboard share shows the cannot-start dialog, and
     * any other remote share shows the override dialog; capture then needs a separate startShare
     * call.
     */
    @Override
    public void setShareData(Intent captureData, CropParameters cropParameters) {
        LogUtils.debug(TAG, "setShareData");
        ScreenShareManager manager = this.screenShareManager;
        LogUtils.debug("ScreenShareManager", ">> setCaptureData");
        manager.projectionIntent = captureData;
        if (manager.remoteShare.remoteShare == null) {
            manager.startCapture(cropParameters);
        } else {
            RemoteShareEntity activeShare = manager.remoteShare.remoteShare;
            if (manager.remoteShare.isWhiteboardShareActive()) {
                manager.shareListener.onWhiteBoardShareIsOn(activeShare);
            } else {
                manager.shareListener.onAnotherShareIsPlaced(activeShare);
            }
        }
        LogUtils.debug("ScreenShareManager", ">> setCaptureData");
    }

    /**
     * Starts capture with the given crop parameters, without checking for a remote share.
     */
    @Override
    public void startShare(CropParameters cropParameters) {
        LogUtils.debug(TAG, "startShare");
        screenShareManager.startCapture(cropParameters);
    }

    /**
     * Bounds updates that arrive while not capturing are ignored.
     */
    @Override
    public void onScreenShareBoundsUpdated(CropParameters cropParameters) {
        LogUtils.debug(TAG, ">> onScreenShareBoundsUpdated");

        if (screenShareManager.isCapturing()) {
            screenShareManager.updateShareBounds(cropParameters);
        }

        LogUtils.debug(TAG, "<< onScreenShareBoundsUpdated");
    }

    /**
     * Unlike onStopShareRequested, this shows the confirmation without checking capture or
     * bringing the activity forward.
     */
    @Override
    public void requestStopShare() {
        LogUtils.debug(TAG, ">> requestStopShare");
        view.showStopShareDialog();
        LogUtils.debug(TAG, "<< requestStopShare");
    }

    /**
     * Clears a pending notification action, for example a STOP_SHARE left set by
     * onStopShareRequested when the user declines the dialog.
     */
    @Override
    public void cancelStopShareRequest() {
        LogUtils.debug(TAG, ">> cancelStopShareRequest");
        conferenceService.conferenceAction = null;
        LogUtils.debug(TAG, "<< cancelStopShareRequest");
    }

    @Override
    public void stopShare() {
        LogUtils.debug(TAG, "stopShare");
        screenShareManager.requestStopCapture();
    }

    /**
     * Both switches act on the call manager cached in attachService.
     */
    @Override
    public void activateCallManager() {
        config.activate();
    }

    @Override
    public void deactivateCallManager() {
        config.deactivate();
    }

    /**
     * Notification actions arriving while a screen is attached are handled at once. Without a
     * screen, attachService replays the action stored on the service.
     */
    @Override
    public void onConferenceActionRequested(NotificationAction action) {
        handleConferenceAction(action);
    }

    @Override
    public void onDisplayTurnedOff() {
        LogUtils.debug(TAG, "onDisplayTurnedOff");
        stopShareIfSharing();
    }

    /**
     * When capturing, the share is stopped and the call activity brought forward; otherwise
     * nothing happens.
     */
    @Override
    public void onBooted() {
        LogUtils.debug(TAG, "onBooted, isCapturing " + screenShareManager.isCapturing());
        if (screenShareManager.isCapturing()) {
            stopShare();
            conferenceService.resumeConferenceActivity();
        }
    }

    @Override
    public void onConferenceActivityRemoved() {
        LogUtils.debug(TAG, "onConferenceActivityRemoved");
        stopShareIfSharing();
    }

    /**
     * Shared by reconnect, display-off and activity-removed events. Stopping is only requested
     * when capture is running.
     */
    private void stopShareIfSharing() {
        LogUtils.debug(TAG, "stopShareIfSharing");
        if (screenShareManager.isCapturing()) {
            stopShare();
        }
    }

    /**
     * While FECC mode is on, secure, recording and broadcasting changes are not shown. The same
     * check applies in the two methods below.
     */
    @Override
    public void onUpdateSecureStatus(boolean isSecure) {
        LogUtils.debug(TAG, "onUpdateSecureStatus");
        if (!isFeccEnabled()) {
            view.onUpdateSecureStatus(isSecure);
        }
    }

    @Override
    public void onUpdateRecordingStatus(boolean isRecording) {
        LogUtils.debug(TAG, "onUpdateRecordingStatus");
        if (!isFeccEnabled()) {
            view.onUpdateRecordingStatus(isRecording);
        }
    }

    @Override
    public void onUpdateBroadcastingStatus(boolean isBroadcasting) {
        LogUtils.debug(TAG, "onUpdateBroadcastingStatus");
        if (!isFeccEnabled()) {
            view.onUpdateBroadcastingStatus(isBroadcasting);
        }
    }

    @Override
    public CallManager getCallConfig() {
        return config;
    }

    /**
     * Pending handler work is dropped, so no delayed hint update runs while the call is suspended.
     */
    @Override
    public void onSuspensionStateAttained() {
        LogUtils.debug(TAG, "onSuspensionStateAttained");
        clearMainHandler();
    }

    /** The chat's generateLogs command: the call screen collects the logs and sends them. */
    @Override
    public void generateLogs() {
        LogUtils.debug(TAG, "generateLogs");
        view.onGenerateLogs();
    }

    /**
     * Posted from attachService through mainHandler, so it can be cancelled by a runWithDelay
     * before it runs.
     */
    @Override
    public void onTilesReady() {
        LogUtils.debug(TAG, "onTilesReady");
        view.onTilesReady();
    }

    @Override
    public void onLoudestParticipantChanged(String participantDisplayName) {
        LogUtils.debug(TAG, "onLoudestParticipantChanged");
        view.onLoudestParticipantChanged(participantDisplayName);
    }

    @Override
    public void onLoudestParticipantVisibilityChanged(boolean isVisible) {
        LogUtils.debug(TAG, "onLoudestParticipantVisibilityChanged");
        view.onLoudestParticipantVisibilityChanged(isVisible);
    }

    /**
     * Enabling audio-only mode from the screen maps to the battery saver of the resource awareness
     * manager; disabling maps to its deactivation.
     */
    @Override
    public void onAudioOnlyModeEnabled() {
        LogUtils.debug(TAG, "onAudioOnlyModeEnabled");
        voiceOnlyState.activateBatterySaver();
    }

    @Override
    public void onAudioOnlyModeDisabled() {
        LogUtils.debug(TAG, "onAudioOnlyModeDisabled");
        voiceOnlyState.deactivateBatterySaver();
    }

    /**
     * Turns snapshot manager callbacks into view calls. Every method reads the presenter's current
     * view and snapshotManager, so after detachView they reach the dummy view.
     */
    private final class SnapshotStateListener implements SnapshotManager.SnapshotCallback {
        @Override
        public void onOptionBecomeUnavailable() {
            LogUtils.debug(TAG, "onOptionBecomeUnavailable");
            switch (snapshotManager.getState()) {
                case SNAPSHOT_PERMISSION_PENDING_CONSENT:
                case SNAPSHOT_PERMISSION_ERROR:
                case SNAPSHOT_PERMISSION_TIMEOUT:
                case SAVING_SNAPSHOT:
                case SNAPSHOT_SAVED:
                case FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED:
                case FAILED_SAVE_SNAPSHOT:
                case REQUESTING_STORAGE_PERMISSION:
                case PENDING_GO_TO_SETTINGS_FOR_STORAGE_PERMISSIONS:
                case PENDING_RETURN_FROM_SETTINGS:
                case IDLE:
                    return;
                case SNAPSHOT_PERMISSION_GRANTED:
                case SNAPSHOT_PERMISSION_DENIED:
                case SNAPSHOT_PERMISSION_IN_PROGRESS:
                case STARTED:
                    view.displaySnapshotPermissionError();
                    return;
                case INITIAL:
                    view.closeSnapshotMainLayout();
                    view.onSnapshotMainLayoutClosed();
                    return;
                case SNAPSHOT_TAKEN:
                    view.closeSnapshotMainLayout();
                    view.disableSnapshotRetake();
                    break;
                case CANCEL_PREVIEW_REQUESTED:
                    break;
                default:
                    throw new IllegalStateException("Handling of this state is not supported yet, state = " + snapshotManager.getState());
            }
            view.closeSnapshotMainLayout();
        }

        /**
         * Maps each state to one view update. SNAPSHOT_SAVED, SNAPSHOT_TAKEN and
         * CANCEL_PREVIEW_REQUESTED also consult the manager. States not listed cause no view
         * change.
         */
        @Override
        public void onStateChanged(SnapshotManager.SnapshotState state) {
            LogUtils.debug(TAG, ">> handleSnapshotState, state = " + state);
            switch (state) {
                case SNAPSHOT_PERMISSION_PENDING_CONSENT:
                    view.displaySnapshotPermissionConsent();
                    break;
                case SNAPSHOT_PERMISSION_GRANTED:
                    view.snapshotPermissionGranted();
                    break;
                case SNAPSHOT_PERMISSION_DENIED:
                    view.snapshotPermissionDenied();
                    break;
                case SNAPSHOT_PERMISSION_ERROR:
                    view.displaySnapshotPermissionError();
                    break;
                case SNAPSHOT_PERMISSION_TIMEOUT:
                    view.displaySnapshotPermissionTimeout();
                    break;
                // INITIAL starts a fresh session: any old preview is dismissed and the main layout
                // is opened.
                case INITIAL:
                    view.dismissSnapshotPreview();
                    view.openMainSnapshotLayout();
                    break;
                case SAVING_SNAPSHOT:
                    view.snapshotSavingInProgress();
                    break;
                // Unless the snapshot is local-only, it is announced as a message from the local
                // participant, whose id comes from getSendById. The message goes through the
                // service's special message handler before the view reports it saved.
                case SNAPSHOT_SAVED:
                    if (!snapshotManager.isLocalOnly()) {
                        String sendById = getSendById();
                        SnapshotMessage msg = snapshotManager.createSnapshotMessage(sendById);
                        conferenceService.specialMessageHandler.handle(msg);
                    }
                    view.snapshotSaved();
                    break;
                // The preview is always passed to the view first. If the manager reports no open
                // preview, it is dismissed again and taking stays disabled.
                case SNAPSHOT_TAKEN:
                    view.displaySnapshotPreview(snapshotManager.getPreview());
                    if (!snapshotManager.isPreviewOpen()) {
                        view.dismissSnapshotPreview();
                        view.disableTakeSnapshot();
                    } else if (snapshotManager.isPermissionGranted()) {
                        // (isPermissionGranted: the participant's video or share is gone, nothing to retake.)
                        view.disableSnapshotRetake();
                    }
                    break;
                // The two failure states show different title and message resources: a
                // storage-permission denial, or a save failure.
                case FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED:
                    view.showFailedToSaveSnapshot(R.string.SNAPSHOT__snapshot_save_failed, R.string.SNAPSHOT__snapshot_failed_storage_permission_denied);
                    break;
                case FAILED_SAVE_SNAPSHOT:
                    view.showFailedToSaveSnapshot(R.string.SNAPSHOT__snapshot_failed_title, R.string.SNAPSHOT__snapshot_failed_no_space_message);
                    break;
                case REQUESTING_STORAGE_PERMISSION:
                    view.requestStoragePermission();
                    break;
                case PENDING_GO_TO_SETTINGS_FOR_STORAGE_PERMISSIONS:
                    view.showFailedToSaveSnapshotGoToSettings();
                    break;
                // With no open preview, any preview is dismissed and taking is disabled before the
                // cancel consent is shown.
                case CANCEL_PREVIEW_REQUESTED:
                    if (!snapshotManager.isPreviewOpen()) {
                        view.dismissSnapshotPreview();
                        view.disableTakeSnapshot();
                    }
                    view.displaySnapshotPreviewCancelConsent();
                    break;
                default:
                    // do nothing
                    break;
            }
            LogUtils.debug(TAG, "<< handleSnapshotState, state = " + state);
        }

        /**
         * The manager asks these before starting or saving. The answers come from the attached
         * screen's snapshot layout and active state.
         */
        @Override
        public boolean canStart() {
            return view.isSnapshotMainLayoutVisible();
        }

        @Override
        public boolean canSave() {
            return view.isSnapshotActive();
        }

        @Override
        public boolean shouldShowMediaPermissionRationale() {
            return view.shouldShowMediaPermissionRationale();
        }
    }
}

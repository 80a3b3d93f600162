/*
 * Drives the room detail screen by sitting between a CallControlsView and a model object built in
 * the constructor. The model object receives this presenter and reports back through the
 * RoomDetailView methods below. User taps pass a shared throttle and a view check, usually show a
 * spinner, and then ask the model to act. The model's result callbacks update the view and mostly
 * end with roomModel.onNotified(). setup must run before any tap has an effect, and teardown
 * clears the view so that later callbacks return early. menuReady records whether the options menu
 * exists, and the connectivity handlers consult it.
 */
package com.mibevo.neomobile.roomdetail.presenter2;

import android.content.Intent;
import android.text.TextUtils;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.di.AppComponent;
import com.mibevo.neomobile.ui.room.detail.model.RoomDetailModel;
import com.mibevo.neomobile.callui.CallControlsView;
import com.mibevo.neomobile.ui.room.detail.view.RoomDetailView;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.Throttle;
import com.mibevo.neomobile.view.infobubble.InfoBubbleController;
import com.mibevo.neomobile.view.infobubble.IntValues;

public final class RoomDetailPresenterImpl implements RoomDetailPresenter, RoomDetailView {

    private static final String TAG = "RoomDetailPresenter";

    /**
     * Assigned in setup and set to null in teardown. Handlers that test it for null do nothing
     * while no view is attached.
     */
    private CallControlsView view;
    /**
     * True from onMenuLoaded until onViewDestroyed. Only while it is set do the connectivity
     * handlers apply their extra menu-related view calls.
     */
    private boolean menuReady = false;

    /**
     * Created once in the constructor and never replaced. Its results arrive as calls to this
     * object's RoomDetailView methods.
     */
    private RoomDetailModel roomModel;

    /**
     * Remembered toggle states. They start from the model's defaults, change through
     * onMuteCameraChanged and onMuteMicChanged, and are reapplied on each setup unless a join is
     * pending.
     */
    private boolean cameraMuted = false, micMuted = false;

    // this will be true only when we joined the room. Only when we join the room do we need to reset the toggles.
    private boolean pendingJoin = false;

    /**
     * Handles the internal dialog hints and their listeners
     */
    private final InfoBubbleController dialogHelper;
    /**
     * A single instance consulted by every user-action handler. When isIntervalElapsed returns
     * false, the tap is dropped, not queued.
     */
    private final Throttle actionThrottle = new Throttle();

    public RoomDetailPresenterImpl(final RoomModel room, final AppComponent component) {
        LogUtils.debug(TAG, "RoomDetailPresenter, room [" + room.name + "]");
        // The model is constructed with this presenter, so the model can call back into the
        // RoomDetailView methods of this class.
        final com.mibevo.neomobile.roomdetail.presenter.RoomDetailPresenter model = new com.mibevo.neomobile.roomdetail.presenter.RoomDetailPresenter(room, this);
        // Injection happens before any model getter is used, including the default mute states
        // read below.
        component.inject(model);
        this.roomModel = model;
        // ViewListener reads the outer view field at the moment the bubble shows or hides, not
        // when it is constructed.
        this.dialogHelper = new InfoBubbleController(new ViewListener());

        // Seeds the remembered toggles so that the first setup without a pending join shows the
        // model's defaults.
        this.cameraMuted = this.roomModel.getCameraMuteDefaultState();
        this.micMuted = this.roomModel.getMicrophoneMuteDefaultState();
    }

    @Override
    public void setup(final Object view) {
        // Any argument that is not a CallControlsView fails here with a ClassCastException.
        final CallControlsView controlsView = (CallControlsView) view;
        LogUtils.debug(TAG, "attach");
        this.view = controlsView;
        // Toggles are applied before the model is initialised and before the login check, so they
        // are set even when the rest of setup is skipped.
        initializeToggles();
        this.roomModel.init();

        // When logged out, the view stays attached but is left unpopulated.
        if (!this.roomModel.isLoggedIn()) {
            LogUtils.debug(TAG, "The user was logged out. Do not init views because we don't have all the data. Screen is in closing state.");
            return;
        }

        initializeViews();
        // restoreState runs only after the views have been populated, and the share state is
        // applied after it.
        this.roomModel.restoreState();
        initializeShareState();
        // Attaches the info bubble and shows the keypad only when voice-content-only is enabled.
        // teardown detaches the bubble under the same condition.
        if (this.roomModel.isVoiceContentOnlyEnabled()) {
            this.dialogHelper.onAttached();
            controlsView.showKeypad2();
        }
    }

    @Override
    public void teardown() {
        LogUtils.debug(TAG, "detach");
        if (this.roomModel.isVoiceContentOnlyEnabled()) {
            this.dialogHelper.onDetached();
        }
        this.roomModel.deInit();
        this.view = null;
    }

    @Override
    public void onEditOrRemovePasswordPressed() {
        LogUtils.debug(TAG, ">> onEditOrRemovePasswordPressed");
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onEditOrRemovePasswordPressed, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        final int minLength = this.roomModel.getMinPasswordLength();
        final int maxLength = this.roomModel.getMaxPasswordLength();
        this.view.showMessage(minLength, maxLength, this.roomModel.getLastSavedPassword(), this.roomModel.isJoinRoomPasswordRequired());
        // The model is moved into its edit-password state only after the editor has been shown.
        this.roomModel.prepareEditPasswordState();
        LogUtils.debug(TAG, "<< onEditOrRemovePasswordPressed");
    }

    @Override
    public void onLockRoomPressed() {
        LogUtils.debug(TAG, ">> onLockRoomPressed, isLocked[" + this.roomModel.isRoomLocked() + "]");
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onLockRoomPressed, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        this.view.showProgressSpinner();
        this.roomModel.toggleLockState();
        LogUtils.debug(TAG, "<< onLockRoomPressed");
    }

    @Override
    public void onDeleteRoomPressed() {
        LogUtils.debug(TAG, ">> onDeleteRoomPressed");
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onDeleteRoomPressed, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        this.view.onChatOpened();
        this.roomModel.prepareDeletionState();
        LogUtils.debug(TAG, "<< onDeleteRoomPressed");
    }

    @Override
    public void onJoinRoomPressed() {
        LogUtils.debug(TAG, ">> onJoinRoomPressed");
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onJoinRoomPressed, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        // Set before joinRoom so that the next setup resets the toggles to the model's defaults
        // instead of the remembered states.
        this.pendingJoin = true;
        this.roomModel.joinRoom();
        LogUtils.debug(TAG, "<< onJoinRoomPressed");
    }

    @Override
    public void onFavoriteRoomClicked() {
        LogUtils.debug(TAG, ">> onFavoriteRoomClicked, isFavorite ? " + this.roomModel.isFavorite());
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onFavoriteRoomClicked, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        final boolean isFavorite = this.roomModel.isFavorite();
        this.roomModel.setFavorite(!isFavorite);
        if (isFavorite) {
            this.view.showPreview();
        } else {
            this.view.hideBanner();
        }
        LogUtils.debug(TAG, "<< onFavoriteRoomClicked");
    }

    @Override
    public void onShareClicked() {
        LogUtils.debug(TAG, ">> onShareClicked");
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onShareClicked, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        this.view.showProgressSpinner();
        this.roomModel.prepareInvite();
        LogUtils.debug(TAG, "<< onShareClicked");
    }

    @Override
    public void onMenuLoaded() {
        LogUtils.debug(TAG, ">> onMenuLoaded");

        // Set before the view check, so menu readiness is recorded even when no view is attached.
        // The connectivity handlers honour it later.
        this.menuReady = true;

        if (this.view == null) {
            return;
        }

        // A favourite room calls hideBanner, and any other room calls showPreview.
        if (this.roomModel.isFavorite()) {
            this.view.hideBanner();
        } else {
            this.view.showPreview();
        }
        if (this.roomModel.isCurrentUserRoomOwner()) {
            this.view.showNetworkStatus();
        } else {
            this.view.hideNetworkStatus();
        }

        // Offline calls hideCamera here, and the later check calls onRecordingStarted.
        // onInternetDisabled applies that same pair when menuReady is set. Online calls hideError
        // and showReconnecting.
        if (!this.roomModel.isConnectedToInternet()) {
            this.view.hideCamera();
        } else {
            this.view.hideError();
        }

        // Personal rooms call hideBattery; onInternetEnabled likewise skips hideError for them.
        if (this.roomModel.isRoomPersonal()) {
            this.view.hideBattery();
        } else {
            this.view.showBattery();
        }

        if (!this.roomModel.isConnectedToInternet()) {
            this.view.onRecordingStarted();
        } else {
            this.view.showReconnecting();
        }

        LogUtils.debug(TAG, "<< onMenuLoaded");
    }

    @Override
    public void onInvalidPinDuringConferenceEntrance() {
        LogUtils.debug(TAG, "onInvalidPinDuringConferenceEntrance");
        // Touches only the model, so it runs without a view check.
        this.roomModel.updateRoomPropertiesDueToIncorrectPin();
    }

    @Override
    public void onViewRemoved() {
        LogUtils.debug(TAG, "viewRemoved");
        // Clears the model's state. onViewDestroyed, by contrast, only resets menuReady.
        this.roomModel.clear();
    }

    @Override
    public void onViewDestroyed() {
        LogUtils.debug(TAG, "viewDestroyed");
        this.menuReady = false;
    }

    @Override
    public void onMuteCameraChanged(final boolean muted) {
        LogUtils.debug(TAG, "onMuteCameraChanged, muted " + muted);
        // Only remembered here. The value reaches the screen on the next setup through
        // initializeToggles, unless a join is pending.
        this.cameraMuted = muted;
    }

    @Override
    public void onResume() {
        // Reattaches the bubble under the same condition that setup uses.
        if (this.roomModel.isVoiceContentOnlyEnabled()) {
            this.dialogHelper.onAttached();
        }
    }

    @Override
    public void onMuteMicChanged(final boolean muted) {
        LogUtils.debug(TAG, "onMuteMicChanged, muted " + muted);
        this.micMuted = muted;
    }

    @Override
    public void onScheduleMeetingClicked() {
        LogUtils.debug(TAG, ">> onScheduleMeetingClicked");
        if (!this.actionThrottle.isIntervalElapsed()) {
            LogUtils.debug(TAG, "<< onScheduleMeetingClicked, skipped to much actions in a row");
            return;
        }
        if (this.view == null) {
            return;
        }
        this.view.showProgressSpinner();
        this.roomModel.scheduleMeeting();
        LogUtils.debug(TAG, "<< onScheduleMeetingClicked");
    }

    @Override
    public boolean isCalendarPermissionDenied() {
        // The flag lives in the model's call settings, so it outlasts this presenter. Once
        // onCalendarPermissionRequested sets it, nothing in this class clears it.
        return this.roomModel.getCallSettings().isNeverShowCalendarPermission();
    }

    @Override
    public void onCalendarPermissionRequested() {
        this.roomModel.getCallSettings().setNeverShowCalendarPermission(true);
    }

    /**
     * A tap on the info bubble hides it.
     */
    @Override
    public void onSaveClicked() {
        this.dialogHelper.hide();
    }

    @Override
    public void hideLoading() {
        this.dialogHelper.show();
    }

    @Override
    public void onCancelClickedOnEditScreen() {
        // Abandons the edit. It restores the screen, drops the unsaved password from the model and
        // closes the flow with onNotified.
        LogUtils.debug(TAG, "onCancelClickedOnEditScreen");
        if (this.view == null) {
            return;
        }
        this.view.refresh();
        this.roomModel.clearTemporaryPassword();
        this.roomModel.onNotified();
    }

    @Override
    public void onSaveClickedOnEditScreen() {
        // Shows a spinner and asks the model to apply the new password. onRoomPasswordSetSuccess
        // or onChangePasswordFailed reports the outcome.
        LogUtils.debug(TAG, "onSaveClickedOnEditScreen");
        if (this.view == null) {
            return;
        }
        this.view.showProgressSpinner();
        this.roomModel.applyNewPassword();
    }

    @Override
    public void onRemoveClickedOnEditScreen() {
        // The first step of removal. It shows the confirmation frame and moves the model to
        // confirmation. Nothing is removed until onRemoveClickedOnRemoveScreen runs.
        LogUtils.debug(TAG, "onRemoveClickedOnEditScreen");
        if (this.view == null) {
            return;
        }
        this.view.showFrame();
        this.roomModel.confirmPinDeletion();
    }

    @Override
    public void onCancelClickedOnRemoveScreen() {
        // Returns from confirmation to the edit state and hides the frame that
        // onRemoveClickedOnEditScreen showed.
        LogUtils.debug(TAG, "onCancelClickedOnRemoveScreen");
        if (this.view == null) {
            return;
        }
        this.roomModel.prepareEditPasswordState();
        this.view.hideFrame();
    }

    @Override
    public void onRemoveClickedOnRemoveScreen() {
        // The confirming step. On success, onRoomPasswordRemoveSuccess calls onParticipantsClosed,
        // the same call initializeViews makes when no password is required.
        LogUtils.debug(TAG, "onRemoveClickedOnRemoveScreen");
        this.view.showProgressSpinner();
        this.roomModel.removePassword();
    }

    @Override
    public void onPasswordChangedInEdit(final CharSequence newValue) {
        LogUtils.debug(TAG, "onPasswordChangedInEdit");
        if (this.view == null) {
            return;
        }
        // Forwards the edited text to the model without changing the view.
        this.roomModel.onPasswordEditChanged(newValue);
    }

    @Override
    public void onPasswordValueChangedInInput(final CharSequence value) {
        // value must be non-null, since its length is logged before anything else. Only the length
        // is logged, never the text.
        LogUtils.debug(TAG, ">> onPasswordValueChangedInInput, value length[" + value.length() + "]");
        if (this.view == null) {
            return;
        }
        this.roomModel.onPasswordEditChanged(value);
        // TextUtils.isEmpty treats both null and "" as empty. Typing a first character switches
        // the view from hideGrid to showContacts, and clearing the field switches it back.
        if (TextUtils.isEmpty(value)) {
            this.view.hideGrid();
        } else {
            this.view.showContacts();
        }
        LogUtils.debug(TAG, "<< onPasswordValueChangedInInput");
    }

    /**
     * Requires view to be set, which setup does just before calling it.
     */
    private void initializeToggles() {
        LogUtils.debug(TAG, "initializeToggles");
        if (this.pendingJoin) {
            this.view.hideRoster(this.roomModel.getCameraMuteDefaultState());
            this.view.lockScreen(this.roomModel.getMicrophoneMuteDefaultState());
            // Cleared after one use, so only the first setup after a join uses the defaults. Later
            // setups use cameraMuted and micMuted again.
            this.pendingJoin = false;
        } else {
            this.view.hideRoster(this.cameraMuted);
            this.view.lockScreen(this.micMuted);
        }
    }

    /**
     * Requires an attached view. It is called from setup and onRoomPropertiesReinitialized after
     * their login checks.
     */
    private void initializeViews() {
        LogUtils.debug(TAG, ">> initializeViews");
        this.view.setStatusText(this.roomModel.getRoomName());

        final boolean isRoomOwner = this.roomModel.isCurrentUserRoomOwner();
        final boolean isLocked = this.roomModel.isRoomLocked();
        final boolean isPasswordRequired = this.roomModel.isJoinRoomPasswordRequired();

        LogUtils.debug(TAG, "initializeViews, isRoomOwner: " + isRoomOwner
                + ", isRoomLocked: " + isLocked
                + ", isJoinRoomPasswordRequired: " + isPasswordRequired);

        // The lock icon is chosen the same way onRoomLocked and onRoomUnlocked choose it:
        // onSpeakerToggled when locked, onCameraToggled when unlocked.
        if (isLocked) {
            this.view.onSpeakerToggled();
        } else {
            this.view.onCameraToggled();
        }

        // A locked room seen by a non-owner gets only hideToolbar. The banner, timer, password and
        // role-specific calls are skipped.
        if (isLocked && !isRoomOwner) {
            this.view.hideToolbar();
            LogUtils.debug(TAG, "<< initializeViews");
            return;
        }

        this.view.showBanner();
        this.view.showTimer();

        // Matches the success callbacks. onRoomPasswordSetSuccess calls onParticipantsOpened, and
        // onRoomPasswordRemoveSuccess calls onParticipantsClosed.
        if (isPasswordRequired) {
            this.view.onParticipantsOpened();
        } else {
            this.view.onParticipantsClosed();
        }

        if (isRoomOwner) {
            initializeViewForRoomOwner();
        } else {
            initializeViewForNotOwner();
        }
        LogUtils.debug(TAG, "<< initializeViews");
    }

    /**
     * Owner layout. Help follows the lock state, using the same showHelp and hideHelp calls as
     * onRoomUnlocked and onRoomLocked. Video is enabled from isPersonalRoom.
     */
    private void initializeViewForRoomOwner() {
        LogUtils.debug(TAG, ">> initializeViewForRoomOwner");
        this.view.showChatBadge();

        if (this.roomModel.isRoomLocked()) {
            this.view.hideHelp();
        } else {
            this.view.showHelp();
        }

        this.view.hideChatBadge();
        this.view.setVideoEnabled(this.roomModel.isPersonalRoom());
        this.view.hideContacts();
        this.view.onShareStarted();
        this.view.hidePasswordEdit();
        LogUtils.debug(TAG, "<< initializeViewForRoomOwner");
    }

    /**
     * Non-owner layout, reached only when the room is unlocked or the user owns it; owners never
     * get here. A required password shows the password field.
     */
    private void initializeViewForNotOwner() {
        LogUtils.debug(TAG, ">> initializeViewForNotOwner");
        final boolean passwordRequired = this.roomModel.isJoinRoomPasswordRequired();
        LogUtils.debug(TAG, "initializeViewForNotOwner, isJoinRoomPasswordRequired: " + passwordRequired);
        this.view.showToolbar();
        if (passwordRequired) {
            this.view.showPasswordEdit();
            this.view.showGrid();
            this.view.hideGrid();
        } else {
            this.view.hidePasswordEdit();
            this.view.showContacts();
        }
        LogUtils.debug(TAG, "<< initializeViewForNotOwner");
    }

    /**
     * Reuses the public connectivity handlers, so the initial screen matches what a later
     * connectivity change would produce.
     */
    private void initializeShareState() {
        if (this.roomModel.isConnectedToInternet()) {
            onInternetEnabled();
        } else {
            onInternetDisabled();
        }
    }

    /**
     * Has no null check on view. The bubble is attached in setup and onResume, and it is detached
     * in teardown before view is cleared.
     */
    private final class ViewListener implements InfoBubbleController.Listener {

        @Override
        public void onShow() {
            // Passes two string resource ids together as one IntValues.
            view.showParticipant(new IntValues(R.string.MESSAGE__voice_content_only_enabled, R.string.MESSAGE__go_to_prefs_to_change_it));
        }

        @Override
        public void onHide() {
            view.showSettings();
        }
    }

    @Override
    public void onRequestShareDataFailed() {
        LogUtils.debug(TAG, "onRequestShareDataFailed");
        if (this.view == null) {
            return;
        }

        this.view.setProgress(R.string.ERRORS__miscError);
        this.view.onMuteToggled();
        this.roomModel.onNotified();
    }

    @Override
    public void onShareDataReady(final String password, final String link) {
        LogUtils.debug(TAG, "onShareDataReady");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.showAlert(password, link);
        this.roomModel.onNotified();
    }

    @Override
    public void onShareInProgress() {
        LogUtils.debug(TAG, "inProgress");
        if (this.view == null) {
            return;
        }

        this.view.showProgressSpinner();
    }

    @Override
    public void onRoomUnlocked() {
        LogUtils.debug(TAG, "onRoomUnlocked");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.showHelp();
        this.view.onCameraToggled();
        this.view.setProgress(R.string.ROOMDETAIL__owner_unlock_success_message);
        this.roomModel.onNotified();
    }

    @Override
    public void onRoomLocked() {
        LogUtils.debug(TAG, "onRoomLocked");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.onSpeakerToggled();
        this.view.hideHelp();
        this.view.setProgress(R.string.ROOMDETAIL__owner_lock_success_message);
        this.roomModel.onNotified();
    }

    @Override
    public void onUnlockRoomFailed() {
        LogUtils.debug(TAG, "onUnlockRoomFailed");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.setProgress(R.string.ROOMDETAIL__owner_unlock_failed_message);
        this.roomModel.onNotified();
    }

    @Override
    public void onLockRoomFailed() {
        LogUtils.debug(TAG, "onLockRoomFailed");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.setProgress(R.string.ROOMDETAIL__owner_lock_failed_message);
        this.roomModel.onNotified();
    }

    @Override
    public void onMediaDisabled() {
        LogUtils.debug(TAG, "onMediaDisabled");
        if (this.view == null) {
            return;
        }

        this.view.setProgress(R.string.ERRORS__room_leavingDescription);
    }

    @Override
    public void onStartConference(final String roomName) {
        LogUtils.debug(TAG, "onStartConference");
        if (this.view == null) {
            return;
        }

        this.view.showTitle(roomName);
        this.roomModel.onNotified();
    }

    @Override
    public void onPositiveClicked() {
        LogUtils.debug(TAG, "onDeleteRoomPositiveButtonPressed");
        if (this.view == null) {
            return;
        }

        this.view.showProgressSpinner();
        this.roomModel.deleteRoom();
    }

    @Override
    public void onNegativeClicked() {
        LogUtils.debug(TAG, "onDeleteRoomNegativeButtonPressed");
        if (this.view == null) {
            return;
        }

        this.view.onChatClosed();
        this.roomModel.onNotified();
    }

    @Override
    public void onRoomDeleted() {
        LogUtils.debug(TAG, "onRoomDeleted");
        if (this.view == null) {
            return;
        }

        this.view.hideTimer();
        this.roomModel.onNotified();
    }

    @Override
    public void notifyRoomDeleted(final int error) {
        LogUtils.debug(TAG, "notifyRoomDeleted");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.setSelectedTab(error);
        this.roomModel.onNotified();
    }

    @Override
    public void onChangePasswordFailed() {
        LogUtils.debug(TAG, "onChangePasswordFailed");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.setVolume(R.string.ERRORS__error);
        this.roomModel.onNotified();
    }

    @Override
    public void onRoomPasswordSetSuccess() {
        LogUtils.debug(TAG, "onPasswordChangedSuccessfully");
        if (this.view == null) {
            return;
        }

        this.view.onParticipantsOpened();
        this.view.setVolume(R.string.GENERIC__done);
        this.view.onMuteToggled();
        this.view.refresh();
        this.roomModel.onNotified();
    }

    @Override
    public void onRoomPasswordRemoveSuccess() {
        LogUtils.debug(TAG, "onPasswordChangedSuccessfully");
        if (this.view == null) {
            return;
        }

        this.view.onParticipantsClosed();
        this.view.setVolume(R.string.GENERIC__done);
        this.view.onMuteToggled();
        this.view.refresh();
        this.roomModel.onNotified();
    }

    @Override
    public void onPasswordDeletionInProgress() {
        LogUtils.debug(TAG, "passwordDeletionInProgress");
        if (this.view == null) {
            return;
        }

        this.view.showProgressSpinner();
        this.view.showMessage(this.roomModel.getMinPasswordLength(), this.roomModel.getMaxPasswordLength(), this.roomModel.getLastSavedPassword(), this.roomModel.isJoinRoomPasswordRequired());
        this.view.showFrame();
    }

    @Override
    public void onPasswordChangeExecutionInProgress() {
        LogUtils.debug(TAG, "onPasswordChangeExecutionInProgress");
        this.view.showMessage(this.roomModel.getMinPasswordLength(), this.roomModel.getMaxPasswordLength(), this.roomModel.getLastSavedPassword(), this.roomModel.isJoinRoomPasswordRequired());
        this.view.hideCallControls();
    }

    @Override
    public void onPasswordChangeInProgress() {
        LogUtils.debug(TAG, "onPasswordChangeInProgress");
        this.view.showMessage(this.roomModel.getMinPasswordLength(), this.roomModel.getMaxPasswordLength(), this.roomModel.getLastSavedPassword(), this.roomModel.isJoinRoomPasswordRequired());
    }

    @Override
    public void onRoomDeletionInProgress() {
        LogUtils.debug(TAG, "onRoomDeletionInProgress");
        if (this.view == null) {
            return;
        }

        this.view.onChatOpened();
        this.view.showProgressSpinner();
    }

    @Override
    public void onRoomPreDeletionInProgress() {
        LogUtils.debug(TAG, "onRoomPreDeletionInProgress");
        if (this.view == null) {
            return;
        }

        this.view.onChatOpened();
    }

    @Override
    public void onRoomDeletionConfirmedInProgress() {
        LogUtils.debug(TAG, "onRoomDeletionInProgress");
        if (this.view == null) {
            return;
        }

        this.view.showMessage(this.roomModel.getMinPasswordLength(), this.roomModel.getMaxPasswordLength(), this.roomModel.getLastSavedPassword(), this.roomModel.isJoinRoomPasswordRequired());
        this.view.showFrame();
    }

    @Override
    public void onRoomPropertiesReinitialized() {
        LogUtils.debug(TAG, "onRoomPropertiesReinitialized");
        if (this.view == null) {
            return;
        }

        if (!this.roomModel.isLoggedIn()) {
            LogUtils.debug(TAG, "The user was logged out. Do not init views because we don't have all the data. Screen is in closing state.");
            return;
        }

        initializeViews();
        initializeShareState();
    }

    @Override
    public void onInternetDisabled() {
        LogUtils.debug(TAG, "onInternetDisabled");
        if (this.view == null) {
            return;
        }

        this.view.onMuteToggled();
        this.view.hideGrid();
        this.view.showProgress();
        this.view.hideProgress();
        this.view.showCamera();
        this.view.onRecordingStopped();
        this.view.unlockScreen();

        if (this.menuReady) {
            this.view.onRecordingStarted();
            this.view.hideCamera();
        }
    }

    @Override
    public void onRoomStatusChanged() {
        if (this.view == null) {
            return;
        }
    }

    @Override
    public void onMeetingScheduleSuccess(final Intent intent) {
        LogUtils.debug(TAG, ">> onMeetingScheduleSuccess");
        if (this.view == null) {
            LogUtils.debug(TAG, "<< onMeetingScheduleSuccess, view is empty");
            return;
        }

        this.view.onMuteToggled();
        this.view.handleIntent(intent);
        this.roomModel.onNotified();
        LogUtils.debug(TAG, "<< onMeetingScheduleSuccess");
    }

    @Override
    public void onMeetingScheduleFail() {
        LogUtils.debug(TAG, ">> onMeetingScheduleFail");
        if (this.view == null) {
            LogUtils.debug(TAG, "<< onMeetingScheduleFail, view is empty");
            return;
        }

        this.view.onMuteToggled();
        this.view.hideKeypad();
        this.roomModel.onNotified();
        LogUtils.debug(TAG, "<< onMeetingScheduleFail");
    }

    @Override
    public void onInternetEnabled() {
        LogUtils.debug(TAG, "onInternetEnabled");
        if (this.view == null) {
            return;
        }

        // Example: a non-owner, a password is required, and no password is saved, so hideGrid
        // runs. Being the owner, needing no password or having a saved password gives
        // showContacts. This is the same pair of calls that onPasswordValueChangedInInput picks
        // from typed text.
        if (this.roomModel.isCurrentUserRoomOwner() || !this.roomModel.isJoinRoomPasswordRequired()
                || !TextUtils.isEmpty(this.roomModel.getLastSavedPassword())) {
            this.view.showContacts();
        } else {
            this.view.hideGrid();
        }

        this.view.showLoading();
        this.view.hideLoading();
        this.view.showError();
        this.view.hideReconnecting();
        this.view.showKeypad();
        if (this.menuReady) {
            this.view.showReconnecting();
            if (!this.roomModel.isRoomPersonal()) {
                this.view.hideError();
            }
        }
    }
}

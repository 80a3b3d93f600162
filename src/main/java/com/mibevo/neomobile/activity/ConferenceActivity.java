/*
 * Runs the in-call screen. It reads the call parameters from its start intent, starts and binds a
 * foreground ConferenceService, and sends user actions to a ConferenceUiPresenter, while the
 * service calls back through the ConferenceUiView methods to update fragments, dialogs and video
 * tiles. onStart binds the service and attaches this view. onServiceConnected either resumes a
 * running call or seeds a new one from an InitialCallState, then subscribes to split-screen crop
 * changes, and onStop undoes all of this. Side panels (chat, participant list, DTMF keypad,
 * reconnection screen) are fragments found by tag or container id, and whether they exist decides
 * which touches and clicks are handled. Separate flows cover screen sharing, the FECC tutorial,
 * PIN entry and snapshots, and closeConferenceActivityAfterCall chooses where the user lands when
 * the call ends.
 */
package com.mibevo.neomobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.main_activity.MainActivityRouter;
import com.mibevo.neomobile.call.ChatFragmentListener;
import com.mibevo.neomobile.camera.CameraStateProvider;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantAddedRemoved;
import com.mibevo.neomobile.camera.RoomCallback.ParticipantCameraUpdate;
import com.mibevo.neomobile.conference_service.CallState;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.conference_service.presenter.ConferenceUiPresenter;
import com.mibevo.neomobile.conference_ui.ConferenceUiView;
import com.mibevo.neomobile.conference_ui.SensitiveConferenceView;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceFragment;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceModel;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceViewModel;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarContent;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.conference_ui.reconnection.ReconnectionFragment;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.core.settings.MediaSettings;
import com.mibevo.neomobile.feature_dial_out.dtmf.view.DtmfFragment;
import com.mibevo.neomobile.features.participants.MenuPopupController;
import com.mibevo.neomobile.features.participants.ParticipantsListFragment;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.features.sharecrop.ActivityCropObserver;
import com.mibevo.neomobile.features.snapshot2.DefaultSnapshotDialogFactory;
import com.mibevo.neomobile.features.snapshot2.SnapshotDialogFactory;
import com.mibevo.neomobile.features.snapshot2.SnapshotPreviewDialog;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.fragment.chat.ChatFragment;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ScreenUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ErrorTypes;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.ui.dialog.DialogActionListener;
import com.mibevo.neomobile.dialog.factory.ConfirmDialogFactory;
import com.mibevo.neomobile.dialog.factory.DialogFactory;
import com.mibevo.neomobile.logs.LogSender;
import com.mibevo.neomobile.view.GuardedClickListener;
import com.mibevo.neomobile.view.SingleDialogClickListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Implements many host interfaces so that fragments, dialogs and the bound service can all call
 * back into this one object. Many callbacks log, then forward to presenter.service,
 * presenter.stateModel or presenter.settings, or change a fragment looked up by tag. These
 * callbacks need presenter to be non-null, which holds from onCreate's normal branch until
 * onDestroy.
 */
public class ConferenceActivity extends BaseActivity
        implements ServiceConnection,
        ChatFragmentListener,
        ConferenceUiView,
        ReconnectionFragment.ReconnectionCallback,
        ReconnectionFragment.EndCallListener,
        ConferenceFragment.ConferenceCallback,
        CameraStateProvider,
        DtmfFragment.DtmfHost,
        ParticipantsListFragment.ParticipantsListHost,
        DialogActionListener {

    /**
     * The code tests whether a panel is open only by looking up these tags. A participants,
     * conference or DTMF fragment added without its tag is therefore invisible to
     * isParticipantsListShownTag, getConferenceFragment and hasDtmfFragment.
     */
    private static final String PARTICIPANTS_FRAGMENT_TAG = "PARTICIPANTS_FRAGMENT_TAG";
    private static final String CONFERENCE_FRAGMENT_TAG = "CONFERENCE_FRAGMENT_TAG";
    private static final String DTMF_FRAGMENT_TAG = "DTMF_FRAGMENT_TAG";
    /**
     * The share dialog tags are also the keys that onDialogPositive and onDialogDismissed switch
     * on. A dialog shown under any other tag gets no positive or dismiss handling from this class.
     */
    private static final String FRAGMENT_TAG_OVERRIDE_SHARE_DIALOG = "OVERRIDE_SHARE_DIALOG_TAG";
    private static final String FRAGMENT_TAG_STOP_SHARE_DIALOG = "STOP_SHARE_DIALOG_TAG";
    private static final String FRAGMENT_TAG_ERROR_WHITE_BOARD_DIALOG = "ERROR_WHITE_BOARD_DIALOG_TAG";
    /**
     * Only results carrying this request code reach the storage-permission branch of
     * onRequestPermissionsResult. Any other code falls through the switch and is ignored.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Links the screen-capture consent started in requestSharePermission to the matching branch in
     * onActivityResult.
     */
    private static final int CAPTURE_PERMISSION_REQUEST = 5;
    /**
     * Its queued callbacks and messages are all removed in onStop with
     * removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();
    /**
     * Starts as an empty string. onCreate overwrites it with the EXTRAS_ROOM_ID_KEY extra, which
     * is null when that key is absent.
     */
    String roomId = "";
    RelativeLayout videoTilesLayout;
    /**
     * onCreate turns a missing password into "", so InitialCallState and the reconnect-failure
     * intent get an empty string rather than null.
     */
    String password = "";
    private MibevoApplication application = null;
    boolean isGuestConference;
    String roomKey;
    /**
     * Non-null only between showWaitingProgress and dismissWaitingProgress, which clears it after
     * dismissing.
     */
    @Nullable
    private ProgressDialog progressDialog;
    /**
     * Pre-call mute choices read from the intent. They take effect only in onServiceConnected, and
     * only when the service reports no call in progress, so a call that is resumed keeps its
     * current media state.
     */
    private boolean isCameraPreCallMuted;
    private boolean isMicPreCallMuted;
    /**
     * Real screen size in pixels, refreshed by setRendererOrientation and showConferenceView
     * before being handed to the renderers.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Guest and restore values read in onCreate. They are copied into InitialCallState, into the
     * GuestEnterAgainActivity extras and into the reconnect-failure intent, so a new value has to
     * be threaded through all three paths to survive a rejoin.
     */
    String guestPortal;
    String extData;
    String extDataType;
    String displayName;
    boolean termsAndConditionsDisabled;
    GuestUriPayload guestUriPayload;
    boolean guestBeautyEnabled;
    boolean guestRejoinEnabled;
    boolean chatEnabled;
    /**
     * Holds the one error or logout dialog. dismissErrorDialog closes it before a new one is built
     * and again in onStop, so two error dialogs are not stacked.
     */
    @Nullable
    private android.support.v7.app.AlertDialog errorDialog;
    private ToastHelper toastHelper;
    /**
     * Overlay that hosts the FECC tutorial. Its visibility is the only signal hideFeccHintIfShown
     * uses to decide whether the hint is up.
     */
    private ViewGroup feccTutorialContainer;
    private RelativeLayout rootLayout;
    /**
     * Full-screen layer behind the controls. Its click listener toggles the jump bar, and its
     * touch listener is swapped by startDispatchEventsFromLibrary and
     * stopDispatchEventsFromLibrary.
     */
    private FrameLayout fullScreenContainerBottom;
    /**
     * Created in onCreate's normal branch and set to null in onDestroy.
     */
    ConferenceUiPresenter presenter;
    private String roomOwner;
    /**
     * Set by showPinDialog. setPinEnabled checks it for null, but dismissEnterPinDialog reads it
     * directly, so that call has to follow showPinDialog.
     */
    private AlertDialog pinDialog;
    /**
     * Watches the split-screen bounds. Its cropParameters are used when a share starts and on each
     * bounds update, and its window listeners are removed in onDestroy.
     */
    private ActivityCropObserver cropObserver;
    @Nullable
    private io.reactivex.disposables.Disposable connectionSubscription;
    @Nullable
    private SnapshotPreviewDialog snapshotPreviewDialog;
    /**
     * openMainSnapshotLayout and closeSnapshotMainLayout set rootFragmentView and
     * snapshotRootContainer to opposite visibilities, so the call UI and the snapshot layout are
     * not shown together.
     */
    private View rootFragmentView;
    private View snapshotRootContainer;
    private View closeSnapshotView;
    // single use dialogs
    @Nullable
    private android.support.v7.app.AlertDialog failedSaveDialog;
    @Nullable
    private android.support.v7.app.AlertDialog goToSettingsDialog;
    @Nullable
    private android.support.v7.app.AlertDialog cancelSnapshotDialog;
    @Nullable
    private android.support.v7.app.AlertDialog permissionErrorDialog;
    @Nullable
    private android.support.v7.app.AlertDialog consentDialog;
    @Nullable
    private android.support.v7.app.AlertDialog timeoutDialog;
    @Nullable
    android.support.v7.app.AlertDialog snapshotGenericErrorDialog;
    /**
     * Builds the snapshot dialogs held in the fields above. It is created at the end of onCreate's
     * normal branch, so no snapshot dialog can be built before that point.
     */
    private SnapshotDialogFactory snapshotDialogFactory;
    /**
     * Builds the stop-share and override-share confirmations. Their positive and dismiss events
     * come back through onDialogPositive and onDialogDismissed by tag.
     */
    private ConfirmDialogFactory confirmDialogFactory = new ConfirmDialogFactory();
    @Nullable
    private android.support.v4.app.DialogFragment overrideShareDialog;
    /**
     * Builds the plain message dialog used when sharing cannot take over from a whiteboard share.
     */
    private DialogFactory dialogFactory = new DialogFactory();
    @Nullable
    private android.support.v4.app.DialogFragment whiteboardErrorDialog;
    @Nullable
    private android.support.v4.app.DialogFragment stopShareDialog;
    /**
     * Preview buttons forward to the service. Only onSave dismisses the preview here, and it does
     * so before asking the service to save; cancel and retake leave the preview open.
     */
    private SnapshotPreviewDialog.SnapshotPreviewListener snapshotPreviewListener = new SnapshotPreviewDialog.SnapshotPreviewListener() {
        @Override
        public final void onSave() {
            LogUtils.debug("ConferenceActivity", "SnapshotPreviewCallback.onSave");
            dismissSnapshotPreview();
            final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
            LogUtils.debug("ConferenceUIPresenter", "saveSnapshot");
            uiPresenter.service.saveSnapshot();
        }

        @Override
        public final void onCancel() {
            LogUtils.debug("ConferenceActivity", "SnapshotPreviewCallback.onCancel");
            final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
            LogUtils.debug("ConferenceUIPresenter", "requestCancelSnapshotPreview");
            uiPresenter.service.requestCancelSnapshotPreview();
        }

        @Override
        public final void onRetake() {
            LogUtils.debug("ConferenceActivity", "SnapshotPreviewCallback.onRetake");
            final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
            LogUtils.debug("ConferenceUIPresenter", "retakeSnapshot");
            uiPresenter.service.retakeSnapshot();
        }
    };

    /**
     * Filled by the component injection in onCreate, so none of the injected fields can be read
     * before that call.
     */
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    Settings settings;
    // data to restore the call on reconnect
    InitialCallState.CallType conferenceType;
    @Nullable
    String contactId;
    @Nullable
    String legacyEndpointId;
    @Nullable
    DetailsFragment.EntranceReason entranceReason;
    @Inject
    PermissionsHelper permissionsHelper;
    /**
     * Of the intent factories in this class, only createGuestIntent sets the audio-only extra.
     * Every other start leaves it false by default.
     */
    private boolean isAudioOnlyPreCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug("ConferenceActivity", ">> onCreate");
        super.onCreate(savedInstanceState);

        // Injection must come first because permissionsHelper is read two statements later.
        MibevoApplication.getComponent(getApplicationContext()).inject(this);
        this.application = MibevoApplication.getInstance();
        // cropObserver and toastHelper are created before the permission gate, so onDestroy can
        // release cropObserver on either branch.
        cropObserver = new ActivityCropObserver(this);
        toastHelper = new ToastHelper(this);
        LogUtils.debug("ConferenceActivity", "onCreate, hasDeniedPermissions " + permissionsHelper.hasDeniedPermissions());
        // With any permission denied, the user is sent to SplashActivity and finishAffinity closes
        // the whole task stack. Everything below, including the presenter, is skipped on this
        // branch.
        if (permissionsHelper.hasDeniedPermissions()) {
            LogUtils.debug("ConferenceActivity", "onCreate, goes to SplashActivity");
            final Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finishAffinity();
        } else {

            ModulesInitializer.initialize(this);
            presenter = new ConferenceUiPresenter();
            setContentView(R.layout.conference_activity);
            LogUtils.debug("ConferenceActivity", "Calling mConferenceUIPresenter.setActivity(this)");
            final ConferenceUiPresenter uiPresenter = presenter;
            LogUtils.debug("ConferenceUIPresenter", ">> setActivity");
            // The activity is attached to the presenter's state model before any view or service
            // wiring, so the model can refer to the activity from the start.
            uiPresenter.stateModel.attachActivity(this);
            LogUtils.verbose("ConferenceActivity", "onCreate, savedInstanceState " + savedInstanceState);
            LogUtils.debug("ConferenceActivity", ">> initFromStartBundle");
            Bundle extras = getIntent().getExtras();
            LogUtils.debug("ConferenceActivity", "initFromStartBundle, extras " + extras);
            // requireNonNull throws if the activity was started without extras. Starts therefore
            // go through one of the static factories or a bundle with the same keys.
            StringUtils.logBundle("ConferenceActivity", Objects.requireNonNull(extras));
            roomOwner = extras.getString("EXTRAS_ROOM_OWNER_KEY");
            roomId = extras.getString("EXTRAS_ROOM_ID_KEY");
            password = extras.getString("EXTRA_PASSWORD");
            isGuestConference = extras.getBoolean("EXTRAS_IS_GUEST_CONFERENCE_KEY");
            roomKey = extras.getString("EXTRA_ROOM_KEY_KEY");
            guestPortal = extras.getString("EXTRAS_GUEST_PORTAL");
            extData = extras.getString("EXTRAS_EXT_DATA");
            extDataType = extras.getString("EXTRAS_EXT_DATA_TYPE");
            displayName = extras.getString("EXTRAS_DISPLAY_NAME");
            termsAndConditionsDisabled = extras.getBoolean("EXTRAS_TERMS_AND_CONDITIONS_DISABLED");
            guestUriPayload = (GuestUriPayload) extras.getSerializable("EXTRAS_GUEST_URI_PAYLOAD");
            guestBeautyEnabled = extras.getBoolean("EXTRAS_GUEST_BEAUTY_ENABLED");
            guestRejoinEnabled = extras.getBoolean("EXTRAS_GUEST_REJOIN_ENABLED");
            // Chat defaults to enabled when the key is missing, while every other boolean extra
            // here defaults to false.
            chatEnabled = extras.getBoolean("EXTRAS_CHAT_ENABLED", true);

            conferenceType = (InitialCallState.CallType) extras.getSerializable("EXTRAS_CONFERENCE_TYPE");
            contactId = extras.getString("EXTRAS_CONTACT_ID");
            legacyEndpointId = extras.getString("EXTRAS_LEGACY_ENDPOINT_ID");
            entranceReason = (DetailsFragment.EntranceReason) extras.getSerializable("EXTRAS_ENTRANCE_REASON");

            // The mute and audio-only flags are read through getIntent directly, but they use the
            // same keys the factories write.
            isCameraPreCallMuted = getIntent().getBooleanExtra("EXTRAS_IS_CAMERA_MUTED_KEY", false);
            LogUtils.verbose("ConferenceActivity", "initFromStartBundle, mIsCameraPreCallStateMuted = " + isCameraPreCallMuted);

            isMicPreCallMuted = getIntent().getBooleanExtra("EXTRAS_IS_MIC_MUTED_KEY", false);
            LogUtils.verbose("ConferenceActivity", "initFromStartBundle, mIsMicrophonePreCallStateMuted = " + isMicPreCallMuted);

            isAudioOnlyPreCall = getIntent().getBooleanExtra("EXTRAS_IS_AUDIO_ONLY_KEY", false);
            LogUtils.verbose("ConferenceActivity", "initFromStartBundle, mIsAudioOnlyPreCallStateEnabled = " + isAudioOnlyPreCall);

            if (password == null) {
                password = "";
            }
            LogUtils.debug("ConferenceActivity", "initFromStartBundle, mIsGuestConference " + isGuestConference +
                    ", mEntranceReason " + entranceReason);
            LogUtils.debug("ConferenceActivity", "initFromStartBundle, mRoomKey[" + roomKey + "]");
            LogUtils.debug("ConferenceActivity", "initFromStartBundle, mRoomId[" + roomId + "]");
            // This block only logs; no room properties are fetched here.
            if (roomKey != null) {
                LogUtils.debug("ConferenceActivity", "initFromStartBundle, fetching room properties synchronously");
            }
            LogUtils.debug("ConferenceActivity", "<< initFromStartBundle");
            LogUtils.debug("ConferenceActivity", "onCreate, mRoomOwner [" + roomOwner + "]");

            LogUtils.debug("ConferenceActivity", "SetupInCallOverlays");
            feccTutorialContainer = findViewById(R.id.conference_fecc_tutorial);
            rootLayout = findViewById(R.id.root_conf_layout);
            fullScreenContainerBottom = findViewById(R.id.full_screen_container_bottom);
            videoTilesLayout = findViewById(R.id.room_video_layout);
            // The click handler is installed before the touch handler, and both sit on
            // fullScreenContainerBottom. The touch listener returns false, so clicks still arrive.
            setupFullScreenBottomContainer();
            applySystemUi();
            // hide video until connected
            setVideoTilesVisibility(false);
            startDispatchEventsFromLibrary();

            // Runs only on first creation. After recreation the fragment manager restores the
            // ConferenceFragment under CONFERENCE_FRAGMENT_TAG, and replacing it here would create
            // a second instance.
            if (savedInstanceState == null) {
                // The DTMF keypad is offered only for dial-out and legacy calls. For example, a
                // DIRECT_CALL start gives false and the jump bar later deactivates DTMF.
                final boolean isDtmfAllowed = (conferenceType == InitialCallState.CallType.DIAL_OUT_CALL ||
                        conferenceType == InitialCallState.CallType.LEGACY_CALL);
                final ConferenceFragment conferenceFragment = ConferenceFragment.newInstance(isDtmfAllowed, chatEnabled);

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.root_fragment, conferenceFragment, CONFERENCE_FRAGMENT_TAG)
                        .commit();
            }

            rootFragmentView = findViewById(R.id.root_fragment);
            snapshotRootContainer = findViewById(R.id.snapshot_root_container);
            closeSnapshotView = findViewById(R.id.close_snapshot);

            // A tap anywhere on the snapshot layout asks the service to capture videoTilesLayout.
            // disableTakeSnapshot and enableTakeSnapshot switch clickability to block or allow
            // these taps.
            snapshotRootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.service.takeSnapshot(videoTilesLayout);
                }
            });
            // The close button leaves snapshot mode through the presenter, which is separate from
            // the service-level snapshot calls.
            closeSnapshotView.setOnClickListener(view -> presenter.exitSnapshot());

            snapshotDialogFactory = new DefaultSnapshotDialogFactory(this);
        }
    }

    /**
     * Installs the click handler that shows or hides the jump bar when the empty call area is
     * tapped. stopUpdates calls it again to reinstall the handler after the participant list
     * closes.
     */
    private void setupFullScreenBottomContainer() {
        LogUtils.debug("ConferenceActivity", "setupFullScreenBottomContainer");
        fullScreenContainerBottom.setOnClickListener(new GuardedClickListener() {
            @Override
            public final void onGuardedClick(View v) {
                LogUtils.debug("ConferenceActivity", "mFullScreenContainerBottom click");
                final ConferenceFragment conferenceFragment = getConferenceFragment();
                // Taps are ignored while FECC camera control is on or while the reconnection
                // fragment is present, so the jump bar does not flicker over those modes.
                final boolean isButtonClickIgnored = isFeccEnabled() || isReconnectInProgress();
                if (!isButtonClickIgnored) {
                    LogUtils.debug("ConferenceFragment", "fullScreenContainerClicked, mIsButtonsHidden = " + conferenceFragment.jumpBarHidden);
                    // Toggles: a hidden bar is shown, and a visible bar is hidden at once with
                    // hardHideJumpBar rather than on the soft-hide timer.
                    if (conferenceFragment.jumpBarHidden) {
                        conferenceFragment.showJumpBar(false);
                    } else {
                        conferenceFragment.hardHideJumpBar();
                    }
                    ConferenceViewModel.handleFullScreenContainerClick();
                }
            }

        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void startDispatchEventsFromLibrary() {
        LogUtils.debug("ConferenceActivity", "startDispatchEventsFromLibrary");
        fullScreenContainerBottom.setOnTouchListener((view, event) -> {
            handleFeccMode(presenter.stateModel.isInCall());
            return false;
        });
    }

    /**
     * Shows the jump bar and starts its soft-hide timer only when the presenter reports FECC
     * unavailable and the caller passes true. Touches pass presenter.stateModel.isInCall(), and
     * onConferenceResumed passes isFeccEnabled(). For example, a touch while in call with FECC off
     * brings the bar back.
     */
    final void handleFeccMode(boolean hasFeccControl) {
        boolean isFeccAvailable = presenter.checkFeccMode();
        if (!isFeccAvailable && hasFeccControl) {
            LogUtils.debug("ConferenceActivity", "onTouch, conference fragment -> onFECCModeDisabled");
            final ConferenceFragment conferenceFragment = getConferenceFragment();
            LogUtils.debug("ConferenceFragment", "onFECCModeDisabled");
            conferenceFragment.showJumpBar(false);
            conferenceFragment.startSoftHideTimer();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void stopDispatchEventsFromLibrary() {
        LogUtils.debug("ConferenceActivity", "stopDispatchEventsFromLibrary");
        fullScreenContainerBottom.setOnTouchListener((view, event) -> false);
    }

    /**
     * Asks the service directly; FECC state is not cached in the activity.
     */
    public final boolean isFeccEnabled() {
        return presenter.service.isFeccEnabled();
    }

    @Override
    public final boolean isRecording() {
        return presenter.service.isRecording();
    }

    @Override
    public final boolean isBroadcasting() {
        return presenter.service.isBroadcasting();
    }

    @Override
    public final boolean isSecure() {
        return presenter.service.isSecureStatusOn();
    }

    @Override
    public final void onFocusLost() {
        LogUtils.debug("ConferenceActivity", "resumeMicState");
        presenter.service.getCallConfig().refreshMicrophoneState();
    }

    @Override
    public final void onResumeCamera() {
        LogUtils.debug("ConferenceActivity", "resumeCameraState");
        presenter.service.getCallConfig().refreshCameraState();
    }

    /**
     * Handle voice content button click.
     *
     * @param isVoiceContentOnlyActivated current activation state of the voice content only mode
     */
    @Override
    public final void setVoiceContentOnly(boolean isVoiceContentOnlyActivated) {
        // Each click makes exactly one service call: true enables audio-only mode and false
        // disables it.
        LogUtils.debug("ConferenceActivity", "voiceContentOnlyClicked, isVoiceContentOnlyActivated[" + isVoiceContentOnlyActivated + "]");
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "onVoiceContentOnlyClicked, isActivated = " + isVoiceContentOnlyActivated);
        if (isVoiceContentOnlyActivated) {
            uiPresenter.service.onAudioOnlyModeEnabled();
            return;
        }
        uiPresenter.service.onAudioOnlyModeDisabled();
    }

    /**
     * Uses replace on the chat frame, so at most one ChatFragment sits there. It has no tag and is
     * found by container id in hasChatFragment.
     */
    private void showChat(String roomId) {
        LogUtils.debug("ConferenceActivity", "showChat");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.group_chat_frg_frame, ChatFragment.newInstance(roomId))
                .commit();
    }

    /**
     * Does nothing when no chat is open. Otherwise it clears the service's unread counter before
     * removing the fragment, so the badge is reset even if the removal is deferred.
     */
    private void hideChat() {
        LogUtils.debug("ConferenceActivity", "hideChat");
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentById(R.id.group_chat_frg_frame);
        LogUtils.debug("ConferenceActivity", "hideChat, fragment " + fragment);
        if (fragment != null) {
            LogUtils.debug("ConferenceActivity", "onChatClosed");
            final ConferenceUiPresenter uiPresenter = presenter;
            LogUtils.debug("ConferenceUIPresenter", ">> clearNewMessagesCounter");
            uiPresenter.service.clearNewMessagesCounter();
            LogUtils.debug("ConferenceUIPresenter", "<< clearNewMessagesCounter");
            fragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    @Override
    public final void onDtmfRequested() {
        LogUtils.debug("ConferenceActivity", "addDtmfFragment");
        stopDispatchEventsFromLibrary();
        getSupportFragmentManager()
                .beginTransaction().add(R.id.conference_dtmf_fragment, new DtmfFragment(), DTMF_FRAGMENT_TAG).commit();
    }

    @Override
    public final void onDtmfClosed() {
        LogUtils.debug("ConferenceActivity", "removeDtmfFragment");
        startDispatchEventsFromLibrary();
        removeDtmfFragment();
    }

    @Override
    public final void onContactsRequested() {
        LogUtils.debug("ConferenceActivity", "addParticipantsListFragment");
        getSupportFragmentManager()
                .beginTransaction().add(R.id.participants_fragment, ParticipantsListFragment.newInstance(), PARTICIPANTS_FRAGMENT_TAG).commit();
    }

    @Override
    public final void onChatRequested() {
        LogUtils.debug("ConferenceActivity", "showChat");
        showChat(roomId);
    }

    @Override
    protected void onStart() {
        LogUtils.debug("ConferenceActivity", "onStart");
        super.onStart();
        final Intent intent = new Intent(this, ConferenceService.class);
        ContextCompat.startForegroundService(this, intent);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "attachView, view " + this);
        // The presenter keeps its own view reference, which onSaveInstanceState may wrap and
        // onStop sets to null.
        uiPresenter.view = this;
        uiPresenter.service.attachView(this);
    }

    @Override
    public final void dismissWaitingProgress() {
        LogUtils.debug("ConferenceActivity", "dismissWaitingProgress, mProgressDialog " + progressDialog);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onInternetConnectionFailed() {
        LogUtils.debug("ConferenceActivity", "onInternetConnectionFailed");
    }

    /**
     * Shows a logout message whose OK button closes the call screen without the reconnect-failure
     * route. It returns early while finishing, because a dialog cannot be shown on a finishing
     * activity.
     */
    private void showLogoutBySystemDialog(int title, int message) {
        LogUtils.debug("ConferenceActivity", ">> showLogoutBySystemDialog, is activity finishing ? " + isFinishing());
        if (isFinishing()) {
            return;
        }
        final String titleString = getString(title);
        final String messageString = getString(message);

        // Any earlier error or logout dialog is closed first so the new one is the only one on
        // screen.
        dismissErrorDialog();

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        errorDialog = builder.setTitle(titleString)
                .setMessage(messageString)
                .setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> closeConferenceActivityAfterCall(false))
                .show();

        LogUtils.debug("ConferenceActivity", "<< showLogoutBySystemDialog");
    }

    /**
     * Chooses the next screen, releases the presenter, starts that screen and finishes.
     * isReconnectAttemptFailure matters in two places: it is passed to GuestEnterAgainActivity,
     * and for non-guest calls it selects the route that carries a retry intent. Every dialog and
     * callback that ends the call funnels through here.
     */
    private void closeConferenceActivityAfterCall(final boolean isReconnectAttemptFailure) {
        LogUtils.debug("ConferenceActivity", "closeConferenceActivityAfterCall -  mIsGuestConference " + isGuestConference + ", mEntranceReason " + entranceReason);
        Intent intent;
        if (isGuestConference) {
            final Settings settings = new SharedPreferencesSettings(this);
            // A guest who is also logged in with a stored portal goes to PortalActivity.
            // Otherwise, with rejoin enabled, they go to the rejoin screen, and failing both, to
            // the regular portal intent.
            if (StateProvider.getInstance().isLoggedIn() && !TextUtils.isEmpty(settings.getPortal())) {
                intent = new Intent(this, PortalActivity.class);
            } else if (guestRejoinEnabled) {
                intent = new Intent(this, GuestEnterAgainActivity.class);
                // NEW_TASK with CLEAR_TASK makes the rejoin screen the only activity left in the
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GuestEnterAgainActivity.putStartExtras(intent,
                        settings.getGuestName(),
                        roomKey,
                        guestPortal,
                        isReconnectAttemptFailure,
                        extData,
                        extDataType,
                        displayName,
                        termsAndConditionsDisabled,
                        guestUriPayload,
                        guestBeautyEnabled,
                        guestRejoinEnabled,
                        chatEnabled,
                        presenter.service.getConferenceState().deviceId);
            } else {
                intent = PortalActivity.createRegularIntent(this);
            }
        } else {
            LogUtils.debug("ConferenceActivity", "startMainActivityWithRestoreData, mConferenceType " + conferenceType);
            // Example: a REGULAR_CALL whose reconnect failed takes this branch. A DIAL_OUT_CALL or
            // LEGACY_CALL with the same failure, or any call ended normally, takes the plain exit
            // intent below.
            if (isReconnectAttemptFailure && conferenceType != InitialCallState.CallType.LEGACY_CALL
            && conferenceType != InitialCallState.CallType.DIAL_OUT_CALL) {
                // The nested intent reuses the keys onCreate reads, so the main screen can start
                // this activity again with the same room and guest data.
                final Intent reconnectFailureIntent = new Intent();
                reconnectFailureIntent.putExtra("EXTRA_PASSWORD", password);
                reconnectFailureIntent.putExtra("EXTRAS_ROOM_ID_KEY", roomId);
                reconnectFailureIntent.putExtra("EXTRAS_ROOM_OWNER_KEY", roomOwner);
                reconnectFailureIntent.putExtra("EXTRAS_IS_GUEST_CONFERENCE_KEY", isGuestConference);
                reconnectFailureIntent.putExtra("EXTRA_ROOM_KEY_KEY", roomKey);
                reconnectFailureIntent.putExtra("EXTRAS_CONFERENCE_TYPE", conferenceType);
                reconnectFailureIntent.putExtra("EXTRAS_GUEST_PORTAL", guestPortal);
                reconnectFailureIntent.putExtra("EXTRAS_EXT_DATA", extData);
                reconnectFailureIntent.putExtra("EXTRAS_EXT_DATA_TYPE", extDataType);
                reconnectFailureIntent.putExtra("EXTRAS_DISPLAY_NAME", displayName);
                reconnectFailureIntent.putExtra("EXTRAS_TERMS_AND_CONDITIONS_DISABLED", termsAndConditionsDisabled);
                reconnectFailureIntent.putExtra("EXTRAS_GUEST_URI_PAYLOAD", guestUriPayload);
                // Mute flags come from the current media settings rather than the pre-call flags,
                // so a retry keeps what the user chose during the call.
                final MediaSettings mediaSettings = this.settings.getMediaSettings();
                reconnectFailureIntent.putExtra("EXTRAS_IS_CAMERA_MUTED_KEY", mediaSettings.isCameraMuted());
                reconnectFailureIntent.putExtra("EXTRAS_IS_MIC_MUTED_KEY", mediaSettings.isMicMuted());
                StringUtils.logBundle("ConferenceActivity", reconnectFailureIntent.getExtras());
                LogUtils.debug("MainActivityRouter", "getReconnectFailureExitIntent, roomId = " + roomId);

                intent = MainActivityRouter.buildMainActivityIntent(
                        this,
                        conferenceType,
                        contactId,
                        legacyEndpointId,
                        roomId,
                        entranceReason
                );
                // The retry intent travels inside the main-activity intent as an extra under
                // EXTRAS_RECONNECT_FAILURE_INTENT.
                intent.putExtra("EXTRAS_RECONNECT_FAILURE_INTENT", reconnectFailureIntent);
            } else {
                intent = MainActivityRouter.createExitConferenceIntent(
                        this,
                        conferenceType,
                        contactId,
                        legacyEndpointId,
                        roomId,
                        entranceReason
                        );
            }
        }

        // The presenter is released before the next activity starts. After this, finish triggers
        // onStop and onDestroy, which still read presenter.
        presenter.release();
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        LogUtils.debug("ConferenceActivity", "onSaveInstanceState");
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.verbose("ConferenceUIPresenter", ">> stopSensitiveUI");
        uiPresenter.view = new SensitiveConferenceView(uiPresenter.view);
        LogUtils.verbose("ConferenceUIPresenter", "<< stopSensitiveUI");
    }

    @Override
    protected void onStop() {
        super.onStop();
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "detachView");
        uiPresenter.stateModel.detachActivity(null);
        uiPresenter.view.hideConferenceView(uiPresenter.stateModel);
        uiPresenter.service.detachView();
        uiPresenter.view = null;

        handler.removeCallbacksAndMessages(null);
        if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
            connectionSubscription.dispose();
            connectionSubscription = null;
        }
        unbindService(this);

        LogUtils.debug("ConferenceActivity", "onStop, isFinishing " + isFinishing());

        dismissErrorDialog();
        // Only logs whether the activity stopped without finishing; no state is kept for it.
        final boolean isWasSuspendedDisplayed = !isFinishing();
        if (isWasSuspendedDisplayed) {
            LogUtils.debug("ConferenceActivity", "onStop(): mWasSuspended = true");
        }
    }

    @Override
    public final void onEndCall() {
        LogUtils.debug("ConferenceActivity", ">> endCall");
        analyticsTracker.trackLeftConference(ErrorTypes.ErrorType.SELF_DECISION);
        presenter.endCall();
        LogUtils.debug("ConferenceActivity", "<< endCall");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("ConferenceActivity", "onDestroy");
        if (fullScreenContainerBottom != null) {
            stopDispatchEventsFromLibrary();
        }
        presenter = null;
        final ActivityCropObserver observer = cropObserver;
        LogUtils.debug("ActivityCropObserver", "destroy");
        observer.decorView.setOnApplyWindowInsetsListener(null);
        observer.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(observer.layoutListener);
        cropObserver = null;
        resetLastActivity();
    }

    /**
     * Clears the application's last-activity callback when it holds any ConferenceActivity,
     * comparing by class rather than by instance.
     */
    private void resetLastActivity() {
        LogUtils.debug("ConferenceActivity", "resetLastActivity");
        if (application.getLastActivityCallback() != null
                && (application.getLastActivityCallback().getClass().equals(this.getClass()))) {
            application.setLastActivityCallback((CameraStateProvider) null);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        LogUtils.debug("ConferenceActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        setRendererOrientation();

        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "handleFeccHintOnConfigChange");
        uiPresenter.service.handleFeccHintOnConfigChange();

        if (snapshotPreviewDialog != null) {
            final SnapshotPreviewDialog dialog = snapshotPreviewDialog;
            LogUtils.debug("SnapshotPreviewDialog", "onConfigurationChanged");
            dialog.initLayout();
        }
    }

    /**
     * Reads the real screen size and passes it to the state model with the height first, then the
     * width, the order setViewSize is called with here.
     */
    private void setRendererOrientation() {
        LogUtils.debug("ConferenceActivity", "setRendererOrientation mScreenWidth " + screenWidth +
                ", mScreenHeight " + screenHeight);
        final Point size = ScreenUtils.getRealScreenSize(this);
        LogUtils.debug("ConferenceActivity", "calculateActivitySize size.x " + size.x +
                ", size.y " + size.y);
        screenWidth = size.x;
        screenHeight = size.y;
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", ">> setPositionOnLocalRenderers");
        uiPresenter.stateModel.setViewSize(screenHeight, screenWidth);
    }

    @Override
    public final void onDialogPositive(final String tag) {
        switch (tag) {
            case FRAGMENT_TAG_OVERRIDE_SHARE_DIALOG: {
                final ConferenceUiPresenter uiPresenter = presenter;
                final CropParameters cropParameters = cropObserver.cropParameters;
                LogUtils.verbose("ConferenceUIPresenter", "startShare");
                uiPresenter.service.startShare(cropParameters);
                return;
            }

            case FRAGMENT_TAG_STOP_SHARE_DIALOG: {
                final ConferenceUiPresenter uiPresenter = presenter;
                LogUtils.verbose("ConferenceUIPresenter", "stopShare");
                uiPresenter.service.stopShare();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onDialogDismissed(String tag) {
        if (FRAGMENT_TAG_STOP_SHARE_DIALOG.equals(tag)) {
            final ConferenceUiPresenter uiPresenter = presenter;
            LogUtils.verbose("ConferenceUIPresenter", "cancelStopShareRequest");
            uiPresenter.service.cancelStopShareRequest();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("ConferenceActivity", "onPause, this " + this);
        LogUtils.debug("ConferenceActivity", "onPause, isFinishing " + isFinishing());
    }

    @Override
    public void onResume() {
        LogUtils.debug("ConferenceActivity", "onResume, this " + this);
        application.setLastActivityCallback((CameraStateProvider) this);
        super.onResume();
    }

    @Override
    public final boolean isCameraOn() {
        LogUtils.debug("ConferenceActivity", "onNewRequest");
        showToast(R.string.ERRORS__alert_alredyInCallTitle);
        return true;
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug("ConferenceActivity", "onBackPressed");
        if (hasChatFragment()) {
            hideChat();
            return;
        }
        removeParticipantsListFragment();
        hideFeccHintIfShown(false);
    }

    /**
     * Acts only when the tutorial overlay is visible. The argument goes to
     * presenter.setControlsVisible: true from the reconnect path, false from Back and the snapshot
     * layout.
     */
    private void hideFeccHintIfShown(boolean hasHandledFeccHideOnSwitch) {
        final boolean isFeccHintShown = feccTutorialContainer.getVisibility() == View.VISIBLE;
        LogUtils.debug("ConferenceActivity", "hideFeccHintIfShown, feccHintShown " + isFeccHintShown);
        if (isFeccHintShown) {
            presenter.setControlsVisible(hasHandledFeccHideOnSwitch);
        }
    }

    @Override
    public final void showPinDialog(@NonNull String password) {
        LogUtils.debug("ConferenceActivity", ">> showPinDialog, password " + password.length());
        LogUtils.debug("ConferenceActivity", "showRoomPINDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_room_pin, null);
        final EditText editText = inflate.findViewById(R.id.room_pin_dialog);
        editText.setText(password);
        // Puts the cursor after the pre-filled text.
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reports the new length to the presenter, which can then enable or
                // disable the Join button through setPinEnabled.
                presenter.onPinCodeChanged(s.length());
            }
        });
        builder.setView(inflate)
                .setPositiveButton(R.string.CALLINITIATION__join,
                        (dialog, which) -> { presenter.service.enterPassword(editText.getText().toString()); presenter.joinConference(); })
                .setNegativeButton(R.string.GENERIC__cancel, (dialog, which) -> presenter.cleanupAndExit());
        builder.setCancelable(false);
        pinDialog = builder.show();
        // Reports the pre-filled length once after showing, so the Join button starts in the right
        // state. For example, an empty password reports 0.
        presenter.onPinCodeChanged(editText.length());
        LogUtils.debug("ConferenceActivity", "<< showPinDialog");
    }

    @Override
    public final void onShowErrorDialog(int title, int message) {
        LogUtils.debug("ConferenceActivity", ">> onShowErrorDialog");
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onErrorDialogShown");
        conferenceFragment.dismissMenus();
        showErrorDialog(title, message);
        LogUtils.debug("ConferenceActivity", ">> onShowErrorDialog");
    }

    @Override
    public final void showWaitingProgress() {
        LogUtils.debug("ConferenceActivity", "showProgressDialog");
        progressDialog =
                new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        LogUtils.debug("ConferenceActivity", "showProgressDialog, mProgressDialog " + progressDialog);
    }

    @Override
    public final void onInvalidPasswordError() {
        LogUtils.debug("ConferenceActivity", ">> onInvalidPasswordError");
        showToast(R.string.ERRORS__room_invalidPasswordDescription);
        setResult(2);
        LogUtils.debug("ConferenceActivity", ">> onInvalidPasswordError");
    }

    @Override
    public final void loadParticipants() {
        final ConferenceUiPresenter uiPresenter = presenter;
        final String currentRoomId = roomId;
        LogUtils.verbose("ConferenceUIPresenter", "participantsListUIShown, roomId[" + currentRoomId + "]");
        showParticipants(uiPresenter.mediaState.getParticipantsList(currentRoomId));
    }

    @Override
    public final void startUpdates() {
        LogUtils.verbose("ConferenceActivity", "onParticipantsListShown");
        stopDispatchEventsFromLibrary();
        fullScreenContainerBottom.setOnClickListener(null);
    }

    @Override
    public final void stopUpdates() {
        LogUtils.verbose("ConferenceActivity", "onParticipantsListHidden");
        startDispatchEventsFromLibrary();
        setupFullScreenBottomContainer();
    }

    @Override
    public final String getRoomName() {
        LogUtils.verbose("ConferenceActivity", "getRoomName, mRoomId[" + roomId + "]");
        final ConferenceUiPresenter uiPresenter = presenter;
        final String currentRoomId = roomId;
        return StateProvider.getInstance().getRoom(currentRoomId).name;
    }

    @Override
    public final void onNavigateBack() {
        LogUtils.verbose("ConferenceActivity", "closeParticipantList");
        analyticsTracker.trackScreen(ScreenTypes.Screen.CONFERENCE);
        removeParticipantsListFragment();
    }

    /**
     * Returns whether a keypad was removed; current callers ignore the result.
     */
    private boolean removeDtmfFragment() {
        LogUtils.debug("ConferenceActivity", "removeDtmfFragment");
        final boolean hasDtmfFragment = hasDtmfFragment();
        if (hasDtmfFragment) {
            final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment fragment = fragmentManager.findFragmentByTag(DTMF_FRAGMENT_TAG);
            fragmentManager.beginTransaction().remove(fragment).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether the participant list was removed; Back and the snapshot and reconnect paths
     * call it without checking the result.
     */
    private boolean removeParticipantsListFragment() {
        LogUtils.debug("ConferenceActivity", "removeParticipantsListFragment");
        final boolean isParticipantsListShownTag = isParticipantsListShownTag();
        if (isParticipantsListShownTag) {
            final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            final Fragment fragment = fragmentManager.findFragmentByTag(PARTICIPANTS_FRAGMENT_TAG);
            fragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
            return true;
        } else {
            return false;
        }
    }

    private void setVideoTilesVisibility(boolean isVisible) {
        LogUtils.debug("ConferenceActivity", "setVideoTilesVisibility[" + isVisible + "]");
        // INVISIBLE rather than GONE keeps the tile layout measured while it is hidden.
        videoTilesLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isParticipantsListShownTag() {
        return getSupportFragmentManager().findFragmentByTag(PARTICIPANTS_FRAGMENT_TAG) != null;
    }

    private boolean hasDtmfFragment() {
        return getSupportFragmentManager().findFragmentByTag(DTMF_FRAGMENT_TAG) != null;
    }

    private boolean hasChatFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.group_chat_frg_frame) != null;
    }

    /**
     * The presence of a fragment in the reconnect container is the only reconnecting flag here,
     * and clicks, tiles and share results are gated on it.
     */
    private boolean isReconnectInProgress() {
        return getSupportFragmentManager().findFragmentById(R.id.reconnect_fragment_container) != null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.debug("ConferenceActivity", "onRestart");
    }

    @Override
    public final void setCameraMutedUi(boolean isMuted) {
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.verbose("ConferenceUIPresenter", "onCamButtonClicked, isChecked " + isMuted);
        if (isMuted) {
            uiPresenter.settings.muteCamera();
            return;
        }
        uiPresenter.settings.unmuteCamera();
    }

    @Override
    public final void setMicMutedUi(boolean isMuted) {
        final ConferenceUiPresenter uiPresenter = presenter;
        if (isMuted) {
            uiPresenter.settings.muteMicrophone();
            return;
        }
        uiPresenter.settings.unmuteMicrophone();
    }

    @Override
    public final void setMicMuted(boolean isMuted) {
        presenter.service.setMicrophoneState(isMuted);
    }

    @Override
    public final void setCameraMuted(boolean isMuted) {
        presenter.service.setCameraState(isMuted);
    }

    @Override
    public final void onControlsShown() {
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.verbose("ConferenceUIPresenter", "onConferenceControlsShown");
        uiPresenter.stateModel.setAudioEnabled(true);
    }

    @Override
    public final void onControlsHidden() {
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.verbose("ConferenceUIPresenter", "onConferenceControlsHidden");
        uiPresenter.stateModel.setAudioEnabled(false);
    }

    @Override
    public final void onCycleCamera() {
        LogUtils.debug("ConferenceActivity", "cycleCamera");
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", ">> cycleLocalCamera");
        uiPresenter.service.cycleLocalCamera();
        LogUtils.debug("ConferenceUIPresenter", "<< cycleLocalCamera");
    }

    @Override
    public final void sendChatMessage(final String message) {
        LogUtils.debug("ConferenceActivity", "sendMessage");
        final ConferenceUiPresenter uiPresenter = presenter;
        final String currentRoomId = roomId;
        LogUtils.debug("ConferenceUIPresenter", ">> sendMessage");
        uiPresenter.service.sendMessage(currentRoomId, message);
        LogUtils.debug("ConferenceUIPresenter", "<< sendMessage");
    }

    @Override
    public final void closeChat() {
        LogUtils.debug("ConferenceActivity", "closeChat");
        analyticsTracker.trackScreen(ScreenTypes.Screen.CONFERENCE);
        hideKeyboard();
        hideChat();
    }

    @Override
    public final List<ParticipantAction> getParticipantActions(Participant2 participant) {
        LogUtils.debug("ConferenceActivity", "getParticipantActions, participant = " + participant);
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "getParticipantActions, action = " + participant);
        return uiPresenter.service.getParticipantActions(participant);
    }

    @Override
    public final void onParticipantActionClicked(ParticipantAction action) {
        LogUtils.debug("ConferenceActivity", "onParticipantActionClicked, action = " + action);
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "onParticipantActionItemClicked, action = " + action);
        uiPresenter.service.onParticipantActionClicked(action);
    }

    /**
     * Builds a GUEST_CALL start intent. It is the only factory here that sets the audio-only,
     * guest-portal and other guest extras, so other call types read those as null or false in
     * onCreate.
     */
    public static Intent createGuestIntent(
            final Activity activity,
            final String roomKey,
            final boolean isMicMuted,
            final boolean isCameraMuted,
            final boolean isAudioOnlyEnabled,
            final String roomId,
            final String roomOwner,
            final boolean isGuestConference,
            final String guestPortal,
            final String extData,
            final String extDataType,
            final String displayName,
            final boolean termsAndConditionsDisabled,
            final GuestUriPayload guestUriPayload,
            final boolean guestBeautyEnabled,
            final boolean guestRejoinEnabled,
            final boolean chatEnabled) {

        final Intent intent = new Intent(activity, ConferenceActivity.class);
        intent.putExtra("EXTRA_ROOM_KEY_KEY", roomKey);
        intent.putExtra("EXTRAS_ROOM_ID_KEY", roomId);
        intent.putExtra("EXTRAS_IS_MIC_MUTED_KEY", isMicMuted);
        intent.putExtra("EXTRAS_IS_CAMERA_MUTED_KEY", isCameraMuted);
        intent.putExtra("EXTRAS_IS_AUDIO_ONLY_KEY", isAudioOnlyEnabled);
        intent.putExtra("EXTRAS_ROOM_OWNER_KEY", roomOwner);
        intent.putExtra("EXTRAS_IS_GUEST_CONFERENCE_KEY", isGuestConference);
        intent.putExtra("EXTRAS_CONFERENCE_TYPE", InitialCallState.CallType.GUEST_CALL);
        intent.putExtra("EXTRAS_GUEST_PORTAL", guestPortal);
        intent.putExtra("EXTRAS_EXT_DATA", extData);
        intent.putExtra("EXTRAS_EXT_DATA_TYPE", extDataType);
        intent.putExtra("EXTRAS_DISPLAY_NAME", displayName);
        intent.putExtra("EXTRAS_TERMS_AND_CONDITIONS_DISABLED", termsAndConditionsDisabled);
        intent.putExtra("EXTRAS_GUEST_URI_PAYLOAD", guestUriPayload);
        intent.putExtra("EXTRAS_GUEST_BEAUTY_ENABLED", guestBeautyEnabled);
        intent.putExtra("EXTRAS_GUEST_REJOIN_ENABLED", guestRejoinEnabled);
        intent.putExtra("EXTRAS_CHAT_ENABLED", chatEnabled);

        return intent;
    }

    /**
     * Adds the legacy endpoint id and LEGACY_CALL type on top of the base intent; onCreate then
     * allows DTMF for it.
     */
    public static Intent createLegacyIntent(
            final Activity activity,
            final boolean isMicMuted,
            final boolean isCameraMuted,
            final String roomId,
            final String legacyEndpointId,
            final DetailsFragment.EntranceReason entranceReason) {

        final Intent intent = createBaseIntent(activity, isMicMuted, isCameraMuted, roomId, entranceReason);
        intent.putExtra("EXTRAS_LEGACY_ENDPOINT_ID", legacyEndpointId);
        intent.putExtra("EXTRAS_CONFERENCE_TYPE", InitialCallState.CallType.LEGACY_CALL);

        return intent;
    }

    /**
     * Base intent with no entrance reason plus DIAL_OUT_CALL, a type for which onCreate allows
     * DTMF.
     */
    public static Intent createDialOutIntent(
            final Activity activity,
            final boolean isMicMuted,
            final boolean isCameraMuted,
            final String roomId) {

        final Intent intent = createBaseIntent(activity, isMicMuted, isCameraMuted, roomId, null);
        intent.putExtra("EXTRAS_CONFERENCE_TYPE", InitialCallState.CallType.DIAL_OUT_CALL);

        return intent;
    }

    /**
     * Shared by the legacy and dial-out factories. It writes an explicit non-guest flag and the
     * entrance reason, and leaves the password unset, so onCreate turns it into "".
     */
    private static Intent createBaseIntent(final Activity activity,
                                           final boolean isMicMuted,
                                           final boolean isCameraMuted,
                                           final String roomId,
                                           final DetailsFragment.EntranceReason entranceReason) {
        final Intent intent = new Intent(activity, ConferenceActivity.class);
        intent.putExtra("EXTRAS_ROOM_ID_KEY", roomId);
        intent.putExtra("EXTRAS_IS_MIC_MUTED_KEY", isMicMuted);
        intent.putExtra("EXTRAS_IS_CAMERA_MUTED_KEY", isCameraMuted);
        intent.putExtra("EXTRAS_IS_GUEST_CONFERENCE_KEY", false);
        intent.putExtra("EXTRAS_ENTRANCE_REASON", entranceReason);
        return intent;
    }

    /**
     * Does not set the guest flag, which onCreate then reads as false. The contact id is passed on
     * to MainActivityRouter on exit.
     */
    public static Intent createDirectCallIntent(
            final Activity activity,
            final boolean isCameraMuted,
            final boolean isMicMuted,
            final String roomId,
            final String contactId,
            final DetailsFragment.EntranceReason entranceReason) {

        final Intent intent = new Intent(activity, ConferenceActivity.class);
        intent.putExtra("EXTRAS_ROOM_ID_KEY", roomId);
        intent.putExtra("EXTRAS_IS_CAMERA_MUTED_KEY", isCameraMuted);
        intent.putExtra("EXTRAS_IS_MIC_MUTED_KEY", isMicMuted);
        intent.putExtra("EXTRAS_CONFERENCE_TYPE", InitialCallState.CallType.DIRECT_CALL);
        intent.putExtra("EXTRAS_CONTACT_ID", contactId);
        intent.putExtra("EXTRAS_ENTRANCE_REASON", entranceReason);

        return intent;
    }

    /**
     * Writes an explicitly null entrance reason, which onCreate reads back as null.
     */
    public static Intent createIncomingCallIntent(
            Activity activity,
            boolean isCameraMuted,
            boolean isMicMuted,
            String roomId,
            String contactId) {

        final Intent intent = new Intent(activity, ConferenceActivity.class);
        intent.putExtra("EXTRAS_ROOM_ID_KEY", roomId);
        intent.putExtra("EXTRAS_IS_CAMERA_MUTED_KEY", isCameraMuted);
        intent.putExtra("EXTRAS_IS_MIC_MUTED_KEY", isMicMuted);
        intent.putExtra("EXTRAS_CONFERENCE_TYPE", InitialCallState.CallType.INCOMING_CALL);
        intent.putExtra("EXTRAS_CONTACT_ID", contactId);
        intent.putExtra("EXTRAS_ENTRANCE_REASON", (DetailsFragment.EntranceReason) null);

        return intent;
    }

    /**
     * The only factory here that carries a password. It is forwarded to the service through
     * InitialCallState.
     */
    public static Intent createRegularCallIntent(Activity activity,
                                                 String roomId,
                                                 boolean isMicMuted,
                                                 boolean isCameraMuted,
                                                 final String password,
                                                 final DetailsFragment.EntranceReason entranceReason) {
        LogUtils.verbose("ConferenceActivity", "getStartIntentPassword, roomId[" + roomId + "]");
        Intent intent = new Intent(activity, ConferenceActivity.class);
        intent.putExtra("EXTRAS_ROOM_ID_KEY", roomId);
        intent.putExtra("EXTRAS_IS_MIC_MUTED_KEY", isMicMuted);
        intent.putExtra("EXTRAS_IS_CAMERA_MUTED_KEY", isCameraMuted);
        intent.putExtra("EXTRA_PASSWORD", password);
        intent.putExtra("EXTRAS_CONFERENCE_TYPE", InitialCallState.CallType.REGULAR_CALL);
        intent.putExtra("EXTRAS_ENTRANCE_REASON", entranceReason);

        return intent;
    }

    /**
     * Packs the same keys onCreate reads into a bundle, so a caller can restart the call with
     * identical settings. It has no audio-only key, so a start from this bundle reads audio-only
     * as false.
     */
    public static Bundle buildRestoreBundle(
            final String password,
            final String roomKey,
            final boolean isMicMuted,
            final boolean isCameraMuted,
            final String roomId,
            final String roomOwner,
            final boolean isGuestConference,
            final String guestPortal,
            final String extData,
            final String extDataType,
            final String displayName,
            final boolean termsAndConditionsDisabled,
            final InitialCallState.CallType conferenceType,
            final String contactId,
            final String legacyEndpointId,
            final DetailsFragment.EntranceReason entranceReason,
            final GuestUriPayload guestUriPayload,
            final boolean guestBeautyEnabled,
            final boolean guestRejoinEnabled,
            final boolean chatEnabled) {

        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_PASSWORD", password);
        bundle.putString("EXTRA_ROOM_KEY_KEY", roomKey);
        bundle.putString("EXTRAS_ROOM_ID_KEY", roomId);
        bundle.putBoolean("EXTRAS_IS_MIC_MUTED_KEY", isMicMuted);
        bundle.putBoolean("EXTRAS_IS_CAMERA_MUTED_KEY", isCameraMuted);
        bundle.putString("EXTRAS_ROOM_OWNER_KEY", roomOwner);
        bundle.putBoolean("EXTRAS_IS_GUEST_CONFERENCE_KEY", isGuestConference);
        bundle.putString("EXTRAS_GUEST_PORTAL", guestPortal);
        bundle.putString("EXTRAS_EXT_DATA", extData);
        bundle.putString("EXTRAS_EXT_DATA_TYPE", extDataType);
        bundle.putString("EXTRAS_DISPLAY_NAME", displayName);
        bundle.putBoolean("EXTRAS_TERMS_AND_CONDITIONS_DISABLED", termsAndConditionsDisabled);
        bundle.putString("EXTRAS_CONTACT_ID", contactId);

        bundle.putSerializable("EXTRAS_CONFERENCE_TYPE", conferenceType);
        bundle.putString("EXTRAS_LEGACY_ENDPOINT_ID", legacyEndpointId);
        bundle.putSerializable("EXTRAS_ENTRANCE_REASON", entranceReason);
        bundle.putSerializable("EXTRAS_GUEST_URI_PAYLOAD", guestUriPayload);
        bundle.putBoolean("EXTRAS_GUEST_BEAUTY_ENABLED", guestBeautyEnabled);
        bundle.putBoolean("EXTRAS_GUEST_REJOIN_ENABLED", guestRejoinEnabled);
        bundle.putBoolean("EXTRAS_CHAT_ENABLED", chatEnabled);

        return bundle;
    }

    @Override
    public final void onConferenceResumed(final CallState callState) {
        LogUtils.debug("ConferenceActivity", ">> conferenceResumed, callState [" + callState.toString() + "]");
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        if (callState.isInErrorState()) {
            LogUtils.verbose("ConferenceActivity", "handleConferenceError, callState " + callState);
            // A logout error takes priority over a conference error; both dialogs close the screen
            // when OK is pressed.
            if (callState.getLogoutError() != null) {
                showLogoutBySystemDialog(callState.getLogoutError().getErrorTitle(), callState.getLogoutError().getErrorMessage());
                return;
            }
            // An error state with neither error set is treated as a programming error and throws.
            if (callState.getConferenceError() == null) {
                throw new RuntimeException("Developer Error. Conference in error state and there is no error. "
                        + "LogoutError[" + callState.getLogoutError() + "]"
                        + ", ConferenceError[" + callState.getConferenceError() + "]");
            }
            showErrorDialog(callState.getConferenceError().getErrorTitle(), callState.getConferenceError().getErrorMessage());
            return;
        }
        handleFeccMode(isFeccEnabled());
        LogUtils.debug("ConferenceFragment", "conferenceResumed, callState [" + callState.toString() + "]");
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onConferenceResumed, " + callState.toString());

        // These calls signal the view model so the fragment refreshes the jump bar and full-screen
        // state.
        conferenceViewModel.jumpBarUpdateRequests.call();
        conferenceViewModel.fullScreenContainerClicks.call();
        conferenceViewModel.micMuted.setValue(callState.isBroadcasting());
        conferenceViewModel.cameraMuted.setValue(callState.isSecure());
        conferenceViewModel.audioOnly.setValue(callState.isRecording());

        LogUtils.debug("ConferenceFragment", "showJumpBarAfterConferenceResumed");
        // Only a bar that is not hidden gets the connecting view removed and the bar shown again.
        if (!conferenceFragment.jumpBarHidden) {
            conferenceFragment.connectingView.setShown(false);
            conferenceFragment.showJumpBar(false);
        }

        // An open participant list is reloaded because its contents may be stale after the pause.
        if (isParticipantsListShownTag()) {
            loadParticipants();
        }
        LogUtils.verbose("ConferenceActivity", "<< conferenceResumed");
    }

    @Override
    public final void showConferenceView(ConferenceController controller) {
        LogUtils.debug("ConferenceActivity", ">> createLocalRenderer");
        final Point size = ScreenUtils.getRealScreenSize(this);
        screenWidth = size.x;
        screenHeight = size.y;
        LogUtils.debug("ConferenceActivity", "createLocalRenderer mScreenWidth " + screenWidth +
                ", mScreenHeight " + screenHeight);
        controller.updateRenderer(videoTilesLayout, screenWidth, screenHeight);
        LogUtils.debug("ConferenceActivity", "<< createLocalRenderer");
    }

    @Override
    public final void onConnectedStateAttained() {
        LogUtils.debug("ConferenceActivity", ">> onConnectedStateAttained");
        restoreStateBeforeReconnect();
        // remove reconnect fragment if it exists
        removeReconnectFragment();
        startDispatchEventsFromLibrary();
        updateViewsOnConnectSuccess();
        LogUtils.debug("ConferenceActivity", "<< onConnectedStateAttained");
    }

    private void removeReconnectFragment() {
        LogUtils.debug("ConferenceActivity", ">> removeReconnectFragment");
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        final Fragment reconnectFragment = fragmentManager.findFragmentById(R.id.reconnect_fragment_container);
        LogUtils.debug("ConferenceActivity", "removeReconnectFragment, does fragment exist ? " + (reconnectFragment != null));
        if (reconnectFragment != null) {
            // commitNowAllowingStateLoss removes the fragment at once, even after state is saved,
            // so isReconnectInProgress is false as soon as this returns.
            fragmentManager.beginTransaction().remove(reconnectFragment).commitNowAllowingStateLoss();
        }
        LogUtils.debug("ConferenceActivity", "<< removeReconnectFragment");
    }

    @Override
    public final void showFeccHint() {
        LogUtils.debug("ConferenceActivity", ">> showFeccHint, is activity finishing[" + isFinishing() + "]");
        if (isFinishing()) {
            LogUtils.logException("ConferenceActivity", new RuntimeException("Screen is closing, don't show this dialog"));
            LogUtils.debug("ConferenceActivity", "<< showFeccHint, screen is closing");
            return;
        }
        // hide other fragments
        hideChat();
        removeParticipantsListFragment();

        final int orientation = getResources().getConfiguration().orientation;
        LogUtils.debug("ConferenceActivity", "showFeccTutorial");
        // Old tutorial views are cleared so repeated calls, for example after rotation, do not
        // stack layouts.
        feccTutorialContainer.removeAllViewsInLayout();
        final View inflatedFeccView;
        // The landscape layout is used only in landscape on screens that UiUtils.isScreen720
        // rejects; all other cases use the portrait layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !UiUtils.isScreen720(this)) {
            inflatedFeccView = getLayoutInflater().inflate(R.layout.fecc_tutorial_landscape, feccTutorialContainer, false);
        } else {
            inflatedFeccView = getLayoutInflater().inflate(R.layout.fecc_tutorial_portrait, feccTutorialContainer, false);
        }
        feccTutorialContainer.addView(inflatedFeccView);
        feccTutorialContainer.setVisibility(View.VISIBLE);

        // Any touch is passed to isNotFeccView with the overlay itself as the view, so it is
        // consumed unless that view has one of the listed ids.
        feccTutorialContainer.setOnTouchListener((view, event) -> isNotFeccView(view));
        setFeccText(feccTutorialContainer, R.id.conference_fecc_double_tap, R.string.FECC__ENTER_CONTROL_MODE);
        setFeccText(feccTutorialContainer, R.id.conference_fecc_arrow, R.string.FECC__MOVE_CAMERA_WITH_ARROWS);
        setFeccText(feccTutorialContainer, R.id.conference_fecc_pinch, R.string.FECC__ZOOM_CAMERA);

        final SwitchCompat feccSwitch = feccTutorialContainer.findViewById(R.id.conference_fecc_switch);
        // The switch reflects the service's stored choice, and each toggle writes back to the
        // service.
        feccSwitch.setChecked(presenter.service.getConferenceState().neverShowFeccHintChecked);
        feccSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.service.setNeverShowFeccHintChecked(isChecked));

        final TextView feccSummary = feccTutorialContainer.findViewById(R.id.conference_fecc_summary);
        // The summary is four text pieces, each followed by an inline icon, then a final period.
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        appendFeccIconText(stringBuilder, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_1, R.drawable.ic_icon_participant_16);
        appendFeccIconText(stringBuilder, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_2, R.drawable.ic_more_horizontal_16);
        appendFeccIconText(stringBuilder, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_3, R.drawable.ic_icon_pin_white_16);
        appendFeccIconText(stringBuilder, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_4, R.drawable.ic_icon_fecc_16);
        stringBuilder.append(".");
        feccSummary.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        final TextView voiceContentHint = feccTutorialContainer.findViewById(R.id.conference_fecc_voice_only_hint);
        voiceContentHint.setText(R.string.MESSAGE__voice_content_only_fecc_hint);

        final Button feccButton = feccTutorialContainer.findViewById(R.id.conference_fecc_button);
        // The button goes through presenter.setControlsVisible(false), the same call Back uses.
        feccButton.setOnClickListener(view -> presenter.setControlsVisible(false));

        LogUtils.debug("ConferenceActivity", "<< showFeccHint");
    }

    @Override
    public final void hideFeccHint() {
        LogUtils.debug("ConferenceActivity", "hideFeccHint");
        feccTutorialContainer.setOnTouchListener(null);
        feccTutorialContainer.setVisibility(View.GONE);
    }

    // touches outside the tutorial's own controls are consumed
    static boolean isNotFeccView(View view) {
        // Returns false only for the button, the switch and the scroll view ids, so those touches
        // are left for other handlers.
        return view.getId() != R.id.conference_fecc_button &&
                view.getId() != R.id.conference_fecc_switch &&
                view.getId() != R.id.fecc_tutorial_scrollview;
    }

    /**
     * Formats the message with two color strings. The selection color is masked to its low 24
     * bits, so 0xFF3366CC becomes "#3366cc"; the white color is not masked, so an opaque value
     * keeps its alpha and gives eight hex digits.
     */
    private void setFeccText(View fecc, int resId, int message) {
        final String selectionColorHex = "#" +
                Integer.toHexString(getResources().getColor(R.color.colorFeccHelperSelection) & 0xffffff);
        final String colorHex = "#" +
                Integer.toHexString(getResources().getColor(R.color.colorWhite));
        ((TextView) fecc.findViewById(resId)).setText(StringUtils.toSpanned(getString(message, colorHex, selectionColorHex)));
    }

    /**
     * Appends the text and two spaces, then puts the icon over the last space only. For "Tap", the
     * builder grows by five characters and the span covers the last one, leaving a single visible
     * space before the icon.
     */
    private void appendFeccIconText(SpannableStringBuilder spannable, int textResId, int imageSpanId) {
        spannable.append(getString(textResId));
        spannable.append("  ");
        final int after = spannable.length();
        spannable.setSpan(new ImageSpan(this, imageSpanId, ImageSpan.ALIGN_BASELINE), after - 1, after,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public final void setPinEnabled(final boolean isEnabled) {
        if (pinDialog == null) {
            LogUtils.logException("ConferenceActivity", new RuntimeException("enableDisableEnterPinPositiveButton, null mEnterPinDialog"));
            return;
        }
        final Button button = pinDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(isEnabled);
    }

    @Override
    public final String dismissEnterPinDialog() {
        LogUtils.debug("ConferenceActivity", "dismissEnterPinDialog");
        final String pin = ((EditText) pinDialog.findViewById(R.id.room_pin_dialog)).getText().toString();
        pinDialog.dismiss();
        LogUtils.debug("ConferenceActivity", "dismissEnterPinDialog, password [" + pin.length() + "]");
        return pin;
    }

    @Override
    public final void hideKeyboard() {
        LogUtils.verbose("ConferenceActivity", "hideKeyboard");
        UiUtils.hideKeyboard(this);
    }

    @Override
    public final void showKeyboard() {
        LogUtils.verbose("ConferenceActivity", "showKeyboard");
        Objects.requireNonNull((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public final void requestEndCall() {
        LogUtils.debug("ConferenceActivity", "requestEndCall");
        analyticsTracker.trackLeftConference(ErrorTypes.ErrorType.SELF_DECISION);
        presenter.endCall();
    }

    @Override
    public final void requestStartShare() {
        LogUtils.debug("ConferenceActivity", "requestStartShare");
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.verbose("ConferenceUIPresenter", "requestStartShare");
        uiPresenter.service.requestShare();
    }

    @Override
    public final void requestStopShare() {
        LogUtils.debug("ConferenceActivity", "requestStopShare");
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.verbose("ConferenceUIPresenter", "requestStopShare");
        uiPresenter.service.requestStopShare();
    }

    @Override
    public final void onReconnectRequested() {
        analyticsTracker.trackLeftConference(ErrorTypes.ErrorType.SELF_DECISION_RECONNECT);
        presenter.joinConference();
    }

    @Override
    public final void onGenerateLogs() {
        LogUtils.debug("ConferenceActivity", "onGenerateLogs");
        (new LogSender(this)).sendLogs();
    }

    public final void hideVideoTiles() {
        // Hides the fragment's video container and progress view, closes its menus, cancels the
        // soft-hide timer and hides the tiles.
        LogUtils.debug("ConferenceActivity", "hideVideoTiles");
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "reconnectStarted");
        conferenceFragment.videoContainer.setVisibility(View.INVISIBLE);
        conferenceFragment.progressView.setVisibility(View.GONE);
        conferenceFragment.dismissMenus();
        conferenceFragment.cancelSoftHideTimer();
        setVideoTilesVisibility(false);
    }

    private void restoreStateBeforeReconnect() {
        // Reopens the panels the reconnection fragment recorded when it was added. It returns
        // early without that fragment or its arguments, so a call with no prior reconnect changes
        // nothing.
        LogUtils.debug("ConferenceActivity", ">> restoreStateBeforeReconnect");
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.reconnect_fragment_container);

        LogUtils.debug("ConferenceActivity", "restoreStateBeforeReconnect, fragment[" + fragment + "]");
        if (fragment == null || fragment.getArguments() == null) {
            return;
        }

        final boolean isChatShown = ReconnectionFragment.isChatShown(fragment.getArguments());
        final boolean isParticipantsListShown = ReconnectionFragment.isParticipantsListShown(fragment.getArguments());
        final boolean isDtmfShown = ReconnectionFragment.isDtmfShown(fragment.getArguments());

        // Chat is reopened with a toast because messages sent during the outage may be missing.
        if (isChatShown) {
            showChat(roomId);
            showToast(R.string.CONFERENCE__reconnect_chat_missing_messages);
        } else {
            hideChat();
        }

        // The participant list and keypad are added again through the same entry points the jump
        // bar uses.
        if (isParticipantsListShown) {
            onContactsRequested();
        }

        if (isDtmfShown) {
            onDtmfRequested();
        }
        LogUtils.debug("ConferenceActivity", "<< restoreStateBeforeReconnect");
    }

    @Override
    public final void onReconnectingStateAttained(final List<Participant2> participants) {
        final boolean isReconnectInProgress = isReconnectInProgress();
        LogUtils.debug("ConferenceActivity", "onReconnectingStateAttained, isReconnectInProgress[" + isReconnectInProgress + "]");

        hideFeccHintIfShown(true);
        if (!isReconnectInProgress) {
            updateViewsOnReconnectStart();
            addReconnectFragment(participants);
        }
    }

    /**
     * Records which panels were open in the fragment's arguments before they are closed, so
     * restoreStateBeforeReconnect can reopen them later. This depends on
     * updateViewsOnReconnectStart running after the flags are read.
     */
    private void addReconnectFragment(final List<Participant2> participants) {
        LogUtils.debug("ConferenceActivity", "addReconnectFragment");
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new ReconnectionFragment();

        final boolean isChatShown = hasChatFragment();
        final boolean isParticipantsListShown = isParticipantsListShownTag();
        final boolean isDtmfShown = hasDtmfFragment();

        final Bundle bundle = ReconnectionFragment.createArguments(isChatShown,
                isParticipantsListShown,
                isDtmfShown,
                participants);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss plus executePendingTransactions puts the fragment in place at
        // once, even after onSaveInstanceState, so isReconnectInProgress turns true immediately.
        fragmentManager
                .beginTransaction()
                .replace(R.id.reconnect_fragment_container, fragment)
                .commitAllowingStateLoss();

        fragmentManager
                .executePendingTransactions();

        // Touch dispatch stays off until onConnectedStateAttained starts it again.
        stopDispatchEventsFromLibrary();
    }

    private void dismissStopShareDialog() {
        LogUtils.debug("ConferenceActivity", "dismissStopShareDialog");
        if (stopShareDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after state is saved, as can
            // happen on the reconnect path.
            stopShareDialog.dismissAllowingStateLoss();
        }
    }

    private void updateViewsOnReconnectStart() {
        // Called after addReconnectFragment has read the panel flags. It closes the panels and any
        // share or whiteboard dialogs left over from before the drop.
        LogUtils.debug("ConferenceActivity", "updateViewsOnReconnectStart");
        removeParticipantsListFragment();
        hideChat();
        removeDtmfFragment();
        LogUtils.debug("ConferenceActivity", "dismissScreenShareDialogs");
        dismissStopShareDialog();
        LogUtils.debug("ConferenceActivity", "dismissOverrideShareDialog");
        if (overrideShareDialog != null) {
            overrideShareDialog.dismiss();
        }
        LogUtils.debug("ConferenceActivity", "dismissErrorWhiteBoardDialog");
        if (whiteboardErrorDialog != null) {
            whiteboardErrorDialog.dismiss();
        }
    }

    private void updateViewsOnConnectSuccess() {
        // Shows the jump bar with its soft-hide timer and makes the tiles visible again.
        LogUtils.debug("ConferenceActivity", "updateViewsOnConnectSuccess");
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "reconnectSuccess");
        conferenceFragment.showJumpBar(false);
        conferenceFragment.startSoftHideTimer();
        setVideoTilesVisibility(true);
    }

    @Override
    public final void onConnectedStateFailed() {
        LogUtils.debug("ConferenceActivity", ">> onConnectedStateFailed");
        analyticsTracker.trackLeftConference(ErrorTypes.ErrorType.NETWORK_FAILURE);
        closeConferenceActivityAfterCall(true);
    }

    @Override
    public final void onCloseConferenceActivity() {
        LogUtils.debug("ConferenceActivity", "onCloseConferenceActivity");
        closeConferenceActivityAfterCall(false);
    }

    @Override
    public final void onGuestUserLoggedOutDueToReconnectionFailure() {
        LogUtils.debug("ConferenceActivity", "onGuestUserLoggedOutDueToReconnectionFailure");
        analyticsTracker.trackLeftConference(ErrorTypes.ErrorType.NETWORK_FAILURE);
        closeConferenceActivityAfterCall(true);
    }

    @Override
    public final void onUserLogOut(int title, int message) {
        LogUtils.debug("ConferenceActivity", ">> onUserLogOutError");
        showLogoutBySystemDialog(title, message);
        LogUtils.debug("ConferenceActivity", "<< onUserLogOutError");
    }

    @Override
    public final void onUserLoggedOut() {
        LogUtils.debug("ConferenceActivity", ">> onUserLoggedOut");
        final ConferenceFragment frg = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onUserLoggedOut");
        frg.dismissMenus();
        setResult(RESULT_OK);
        closeConferenceActivityAfterCall(false);
        LogUtils.debug("ConferenceActivity", "<< onUserLoggedOut");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isReconnectInProgress() && resultCode == RESULT_OK && requestCode == CAPTURE_PERMISSION_REQUEST) {
            final ConferenceUiPresenter uiPresenter = presenter;
            final CropParameters cropParameters = cropObserver.cropParameters;
            LogUtils.verbose("ConferenceUIPresenter", "setShareData");
            uiPresenter.service.setShareData(data, cropParameters);
        }
    }

    @Override
    public final void onTilesReady() {
        LogUtils.debug("ConferenceActivity", "onTilesReady");
        if (!isReconnectInProgress()) {
            setVideoTilesVisibility(true);
        }
    }

    @Override
    public final void displayVoiceOnlyBubble(final JumpBarMessage jumpBarMessage) {
        getConferenceFragment().conferenceViewModel.showJumpBarNotice(new ConferenceViewModel.JumpBarNotice(
                JumpBarContent.ElementType.VOICE_CONTENT_ONLY,
                jumpBarMessage
        ));
    }

    @Override
    public final void onLoudestParticipantChanged(final String participantName) {
        final ConferenceViewModel conferenceViewModel = getConferenceFragment().conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onLoudestParticipantChanged, participantName = " + participantName);
        conferenceViewModel.statusText.setValue(participantName);
    }

    @Override
    public final void onLoudestParticipantVisibilityChanged(final boolean isVisible) {
        final ConferenceViewModel conferenceViewModel = getConferenceFragment().conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onLoudestParticipantVisibilityChanged, visible = " + isVisible);
        conferenceViewModel.muteRequests.setValue(isVisible);
    }

    @Override
    public final void showControlsNow() {
        LogUtils.debug("ConferenceActivity", "showControlsNow");
        getConferenceFragment().showJumpBar(false);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        LogUtils.debug("ConferenceActivity", ">> onServiceConnected");
        final ConferenceService.LocalBinder localBinder = (ConferenceService.LocalBinder) binder;
        final ConferenceUiPresenter uiPresenter = presenter;
        final ConferenceService conferenceService = localBinder.getConferenceService();
        LogUtils.debug("ConferenceUIPresenter", ">> attachService");
        uiPresenter.service.attachService(conferenceService);
        // presenter.settings is the service's call config from here on, and the mute calls below
        // depend on it.
        uiPresenter.settings = uiPresenter.service.getCallConfig();
        uiPresenter.view.showConferenceView(uiPresenter.stateModel);
        LogUtils.debug("ConferenceUIPresenter", ">> isInConference");
        if (uiPresenter.service.isLoggedIn() && uiPresenter.service.isInConference()) {
            uiPresenter.view.onConferenceResumed(uiPresenter.service.getConferenceState());
            uiPresenter.settings.refreshCameraState();
            uiPresenter.settings.refreshMicrophoneState();
        }
        LogUtils.debug("ConferenceActivity", "onServiceConnected, mIsCameraPreCallStateMuted " + isCameraPreCallMuted);
        LogUtils.debug("ConferenceActivity", "onServiceConnected, mIsMicrophonePreCallStateMuted " + isMicPreCallMuted);
        LogUtils.debug("ConferenceActivity", "onServiceConnected, mRoomId " + roomId);
        final ConferenceUiPresenter roomPresenter = presenter;
        final InitialCallState initialCallState = new InitialCallState(
                isMicPreCallMuted,
                roomId,
                password,
                isGuestConference,
                roomKey,
                isCameraPreCallMuted,
                isAudioOnlyPreCall,
                roomOwner,
                conferenceType,
                guestPortal,
                extData,
                extDataType,
                displayName,
                termsAndConditionsDisabled,
                contactId,
                legacyEndpointId,
                entranceReason,
                guestUriPayload,
                guestBeautyEnabled,
                guestRejoinEnabled,
                chatEnabled
        );
        final CallState callState = roomPresenter.service.getConferenceState();
        LogUtils.debug("ConferenceUIPresenter", ">> initRoomProperties, isInConference " + callState.isInConference());
        LogUtils.debug("ConferenceUIPresenter", "initRoomProperties, isLeavingState " + callState.isConferenceIsInLeavingState());
        LogUtils.debug("ConferenceUIPresenter", "initRoomProperties, isInErrorState " + callState.isInErrorState());
        LogUtils.debug("ConferenceUIPresenter", "initRoomProperties, isInEnteringRoomState " + callState.isInEnteringRoomState());
        LogUtils.debug("ConferenceUIPresenter", "initRoomProperties, isWaitingForUserToEnterPinCode " + callState.isWaitingForUserToEnterPinCode());
        // Fresh setup runs only when the service reports none of the five states. For example,
        // while waiting for a PIN nothing is re-seeded, so the pre-call mute choices are not
        // applied a second time.
        if (!callState.isInConference() && !callState.isConferenceIsInLeavingState() && !callState.isInErrorState()
                && !callState.isInEnteringRoomState() && !callState.isWaitingForUserToEnterPinCode()) {
            LogUtils.debug("ConferenceUIPresenter", "initRoomProperties, initial setup");
            roomPresenter.service.initRoomProperties(initialCallState);
            final int cameraState = initialCallState.getLocalCameraState();
            LogUtils.debug("ConferenceUIPresenter", "configurePreCallStateCamera, cameraState [ " + cameraState + "]");
            // A camera state of 1 mutes the camera; any other value unmutes it. The microphone
            // below follows the same rule.
            if (cameraState == 1) {
                roomPresenter.settings.muteCamera();
            } else {
                roomPresenter.settings.unmuteCamera();
            }
            final int micState = initialCallState.micState;
            LogUtils.debug("ConferenceUIPresenter", "configurePreCallStateMicrophone, micState [ " + micState + "]");
            if (micState == 1) {
                roomPresenter.settings.muteMicrophone();
            } else {
                roomPresenter.settings.unmuteMicrophone();
            }
        }
        LogUtils.debug("ConferenceUIPresenter", "<< initRoomProperties");
        presenter.onStart();
        // Crop changes are observed on the io scheduler and timed on the computation scheduler,
        // then delivered on the main thread. Each emission pushes the current cropParameters field
        // rather than the emitted value.
        final io.reactivex.Observable<?> locationChanges = cropObserver.cropSubject.observeOn(io.reactivex.schedulers.Schedulers.io());
        final TimeUnit unit = TimeUnit.MILLISECONDS;
        final io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        connectionSubscription = locationChanges.timeInterval(unit, scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(value -> presenter.service.onScreenShareBoundsUpdated(cropObserver.cropParameters));

        LogUtils.debug("ConferenceActivity", "connected to " + localBinder.getConferenceService().getClass().getSimpleName());
        LogUtils.debug("ConferenceActivity", "<< onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug("ConferenceActivity", ">> onServiceDisconnected");
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "detachService");
        uiPresenter.service.detachService();
    }

    /**
     * The reconnect screen keeps the participant list it was created with.
     */
    @Override
    public final void updateReconnectingParticipants(List<Participant2> participants) {
        LogUtils.debug("ConferenceActivity", "updateReconnectingParticipants");
    }

    /**
     * closeSnapshotMainLayout has already restored the call view; nothing else is left open.
     */
    @Override
    public final void onSnapshotMainLayoutClosed() {
        LogUtils.debug("ConferenceActivity", "onSnapshotMainLayoutClosed");
    }

    @Override
    public final void hideConferenceView(ConferenceController controller) {
        LogUtils.debug("ConferenceActivity", "hideConferenceView");
        controller.handleEvent(videoTilesLayout);
    }

    @Override
    public final void onParticipantsAddedRemoved(ParticipantAddedRemoved info) {
        LogUtils.debug("ConferenceActivity", ">> onParticipantsAddedRemoved");
        final ParticipantsListFragment participantsListFragment =
                (ParticipantsListFragment) getSupportFragmentManager()
                        .findFragmentByTag(PARTICIPANTS_FRAGMENT_TAG);

        LogUtils.debug("ConferenceActivity", "onParticipantsAddedRemoved, fragment " + participantsListFragment);
        if (participantsListFragment != null) {
            LogUtils.debug("CallParticipantsListFragment", ">> handleParticipantAddedRemoved, info " + info);
            LogUtils.verbose("CallParticipantsListFragment", ">> handleParticipantAddedRemoved, mParticipantsList " + participantsListFragment.participants);
            final Participant2 participant = info.participant;
            switch (info.messageType) {
                // Message type 0 adds or updates a participant, type 1 removes one, and any other
                // type is ignored.
                case 0: {
                    LogUtils.debug("CallParticipantsListFragment", "handleParticipantAddedRemoved, participant will be added");
                    // The pending action is cleared before the participant is stored.
                    participant.setPendingAction(null);
                    LogUtils.verbose("CallParticipantsListFragment", ">> addParticipant, participant = " + participant);
                    // The match uses equals, so an equal participant already listed is replaced in
                    // place instead of being added twice.
                    if (participantsListFragment.participants.contains(participant)) {
                        LogUtils.debug("CallParticipantsListFragment", "addParticipant, participant is already in list, update");
                        final int index = participantsListFragment.participants.indexOf(participant);
                        participantsListFragment.participants.set(index, participant);
                    } else {
                        LogUtils.debug("CallParticipantsListFragment", "addParticipant, participant is not in list, add");
                        participantsListFragment.participants.add(participant);
                    }
                    // The list is re-sorted with the fragment's comparator after each add, and any
                    // open row menu is discarded because its row position may have changed.
                    Collections.sort(participantsListFragment.participants, participantsListFragment.participantsCache);
                    participantsListFragment.adapter.notifyDataSetChanged();
                    participantsListFragment.menuController.discardMenu();
                    participantsListFragment.titleView.setText(String.format(
                            participantsListFragment.getString(R.string.INCALL__participants_with_format),
                            participantsListFragment.participants.size()));
                    LogUtils.verbose("CallParticipantsListFragment", "<< addParticipant, mParticipantsList[" + participantsListFragment.participants + "]");
                    break;
                }
                case 1: {
                    LogUtils.debug("CallParticipantsListFragment", "handleParticipantAddedRemoved, participant will be removed");
                    LogUtils.verbose("CallParticipantsListFragment", ">> removeParticipant");
                    final int index = participantsListFragment.participants.indexOf(participant);
                    // A participant not in the list is logged as an exception and nothing is
                    // removed.
                    if (index == -1) {
                        LogUtils.logException("CallParticipantsListFragment",
                                new ArrayIndexOutOfBoundsException("We haven't this participant, mParticipantList["
                                        + participantsListFragment.participants + "], participant[" + participant + "]"));
                        LogUtils.verbose("CallParticipantsListFragment", "<< removeParticipant, error goes to Fabric");
                        break;
                    }
                    participantsListFragment.participants.remove(index);
                    participantsListFragment.adapter.notifyDataSetChanged();
                    participantsListFragment.menuController.discardMenu();
                    participantsListFragment.titleView.setText(String.format(
                            participantsListFragment.getString(R.string.INCALL__participants_with_format),
                            participantsListFragment.participants.size()));
                    LogUtils.verbose("CallParticipantsListFragment", "<< removeParticipant");
                    break;
                }
                default:
                    break;
            }
            LogUtils.verbose("CallParticipantsListFragment", "<< handleParticipantAddedRemoved, mParticipantsList " + participantsListFragment.participants);
        }
    }

    @Override
    public final void onParticipantChanged(final ParticipantCameraUpdate info) {
        LogUtils.debug("ConferenceActivity", ">> onParticipantChanged");
        final ParticipantsListFragment participantsListFragment =
                (ParticipantsListFragment) getSupportFragmentManager()
                        .findFragmentByTag(PARTICIPANTS_FRAGMENT_TAG);

        LogUtils.debug("ConferenceActivity", "onParticipantChanged, fragment " + participantsListFragment);
        if (participantsListFragment != null) {
            final Participant2 participant = info.participant;
            LogUtils.verbose("CallParticipantsListFragment", "participantChanged, participant[" + participant + "]");
            final int index = participantsListFragment.participants.indexOf(participant);
            participantsListFragment.adapter.notifyItemChanged(index);
        }
        LogUtils.debug("ConferenceActivity", "<< onParticipantChanged");
    }

    public final void showParticipants(final List<Participant2> participants) {
        // Requires an open participant list, since the fragment is dereferenced without a null
        // check. The given list is sorted in place before its items are copied into the fragment.
        final ParticipantsListFragment participantsListFragment =
                (ParticipantsListFragment) getSupportFragmentManager()
                        .findFragmentByTag(PARTICIPANTS_FRAGMENT_TAG);

        LogUtils.debug("ConferenceActivity", "showParticipants, fragment " + participantsListFragment);
        LogUtils.verbose("CallParticipantsListFragment", ">> showParticipants");
        Collections.sort(participants, participantsListFragment.participantsCache);
        participantsListFragment.participants.clear();
        participantsListFragment.participants.addAll(participants);
        participantsListFragment.adapter.notifyDataSetChanged();
        final MenuPopupController popupController = participantsListFragment.menuController;
        final RecyclerView recyclerView = participantsListFragment.recyclerView;
        final int participantCount = popupController.dataSource.getParticipantCount();
        LogUtils.debug("MenuPopupController",
                ">> onParticipantsInitiated, mActivePopupParticipantIndex = " + popupController.participantIndex
                        + ", mActivePopupParticipantIndex = " + popupController.participantIndex
                        + ", participantCount = " + participantCount);
        // A saved popup is restored only if its index is still in range, it points to the same
        // participant id, and that participant still has actions. For example, index 2 with five
        // participants and the same id scrolls to row 2 and reopens the menu.
        if (popupController.participantIndex != -1 && popupController.participantId != null
                && participantCount > popupController.participantIndex) {
            final Participant2 participant = popupController.dataSource.getParticipant(popupController.participantIndex);
            final boolean isSameParticipant = participant.id.equals(popupController.participantId);
            final boolean participantHasActions = !popupController.dataSource.getParticipantActions(participant).isEmpty();
            LogUtils.debug("MenuPopupController",
                    "onParticipantsInitiated, has saved participant isSameParticipant = " + isSameParticipant
                            + ", participantHasActions = " + participantHasActions);
            if (isSameParticipant && participantHasActions) {
                recyclerView.getLayoutManager().scrollToPosition(popupController.participantIndex);
                popupController.recoverMenu(recyclerView);
            } else {
                // When the participant or its actions changed, the saved popup is forgotten. When
                // the saved index is out of range it is kept, because this branch is not reached.
                popupController.participantIndex = -1;
                popupController.participantId = null;
            }
        }
        LogUtils.debug("MenuPopupController", "<< onParticipantsInitiated");
        participantsListFragment.titleView.setText(String.format(
                participantsListFragment.getString(R.string.INCALL__participants_with_format),
                participants.size()));
        LogUtils.verbose("CallParticipantsListFragment", "<< showParticipants");
    }

    /**
     * Logs and shows a call error whose OK button closes the screen. It returns early while
     * finishing, and any earlier error dialog is closed first.
     */
    private void showErrorDialog(int title, int message) {
        final String titleString = getString(title);
        final String messageString = getString(message);
        LogUtils.debug("ConferenceActivity", "showErrorDialog, title[" + titleString +
                "], message[" + messageString + "]" + ", is activity finishing[" + isFinishing() + "]");
        if (isFinishing()) {
            return;
        }

        dismissErrorDialog();

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        errorDialog = builder.setTitle(titleString)
                .setMessage(messageString)
                .setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> closeConferenceActivityAfterCall(false))
                .show();
    }

    private void dismissErrorDialog() {
        // Closes the dialog only if it is showing, and keeps the reference so the next call checks
        // it again.
        LogUtils.debug("ConferenceActivity", "dismissErrorDialog");
        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
        }
    }

    private void showToast(int message) {
        toastHelper.showToast(message);
    }

    @Override
    public final void onConferenceStarted() {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onConferenceStarted");
        conferenceFragment.displayJumpBarInitially();
    }

    @Override
    public final void onDirectCallStarted() {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onDirectCallStarted");
        conferenceFragment.displayJumpBarInitially();
    }

    /**
     * Returns null until the first commit in onCreate has executed, and callers here use the
     * result without a null check.
     */
    final ConferenceFragment getConferenceFragment() {
        return (ConferenceFragment) getSupportFragmentManager().findFragmentByTag(CONFERENCE_FRAGMENT_TAG);
    }

    @Override
    public final void onUpdateConferenceStateHint(
            final boolean isSingle,
            final boolean isAudioOnly,
            final boolean hasRemoteShare
    ) {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onUpdateConferenceStateHint");
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onUpdateConferenceStateHint");

        if (isSingle) {
            if (isAudioOnly) {
                conferenceViewModel.currentMode = ConferenceViewModel.ConferenceMode.SINGLE_AUDIO_ONLY;
            } else {
                conferenceViewModel.currentMode = ConferenceViewModel.ConferenceMode.SINGLE;
            }
            conferenceViewModel.currentMode = conferenceViewModel.currentMode;
        } else {
            if (isAudioOnly) {
                if (hasRemoteShare) {
                    conferenceViewModel.currentMode = ConferenceViewModel.ConferenceMode.MULTIPLE_AUDIO_ONLY_REMOTE_SHARE;
                } else {
                    conferenceViewModel.currentMode = ConferenceViewModel.ConferenceMode.MULTIPLE_AUDIO_ONLY;
                }
            } else {
                conferenceViewModel.currentMode = ConferenceViewModel.ConferenceMode.MULTIPLE;
            }
            conferenceViewModel.currentMode = conferenceViewModel.currentMode;
        }
        // The chosen mode is published through conferenceModeData, which is how the fragment
        // learns of it.
        conferenceViewModel.conferenceModeData.setValue(conferenceViewModel.currentMode);
    }

    @Override
    public final void onUpdateSecureStatus(boolean isSecure) {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onUpdateSecureStatus");
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onUpdateSecureStatus");
        conferenceViewModel.cameraMuted.setValue(isSecure);
    }

    @Override
    public final void onUpdateRecordingStatus(boolean isRecording) {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onUpdateRecordingStatus");
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onUpdateRecordingStatus");
        conferenceViewModel.audioOnly.setValue(isRecording);
    }

    @Override
    public final void onUpdateBroadcastingStatus(boolean isBroadcasting) {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "onUpdateBroadcastingStatus");
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onUpdateBroadcastingStatus");
        conferenceViewModel.micMuted.setValue(isBroadcasting);
    }

    @Override
    public final void attachToJumpBarViewController(final JumpBarControls controls) {
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "attachToJumpBarController");

        final ConferenceModel conferenceModel = conferenceFragment.conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "setJumpBarController");
        conferenceModel.jumpBar = controls;
        conferenceModel.jumpBar.setListener(conferenceModel);
        conferenceModel.jumpBarView = conferenceModel.jumpBar.asViewController();
        conferenceModel.listener.setJumpBarElements(conferenceModel.jumpBar.getJumpBarContent().elements);

        // A missing DTMF flag counts as not allowed; a missing chat flag also reads as false.
        final boolean isDtmfAllowed = Objects.requireNonNull(conferenceFragment.getArguments()).getBoolean("EXTRAS_IS_DTMF_ALLOWABLE", false);
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "configureDtmf, enabled[" + isDtmfAllowed + "]");
        final ConferenceModel model = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "configureDtmf");
        if (isDtmfAllowed) {
            model.jumpBar.activateDtmf();
        } else {
            model.jumpBar.deactivateDtmf();
        }

        final boolean isChatAllowed = Objects.requireNonNull(conferenceFragment.getArguments()).getBoolean("EXTRAS_IS_CHAT_ENABLED");
        final ConferenceViewModel viewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "configureChat, isChatEnabled = " + isChatAllowed);
        final ConferenceModel chatModel = viewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "configureChat");
        if (isChatAllowed) {
            chatModel.jumpBar.activateChat();
            return;
        }
        chatModel.jumpBar.deactivateChat();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                LogUtils.debug("ConferenceActivity", "onRequestPermissionsResult, grantResults[" + Arrays.toString(grantResults) + "]");
                if (permissions.length > 0) {
                    if (grantResults.length > 0 &&
                            (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        final ConferenceUiPresenter uiPresenter = presenter;
                        LogUtils.debug("ConferenceUIPresenter", "onStoragePermissionGranted");
                        uiPresenter.service.onStoragePermissionGranted();
                        return;
                    }
                    final ConferenceUiPresenter uiPresenter = presenter;
                    LogUtils.debug("ConferenceUIPresenter", "onStoragePermissionDenied");
                    uiPresenter.service.onStoragePermissionDenied();
                }
                return;
            }
        }
    }

    @Override
    public final void setImmersiveUi() {
        final int flags =
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public final void restoreSystemUi() {
        applySystemUi();
    }

    private void applySystemUi() {
        // Lays the content out behind the system bars but leaves them visible; restoreSystemUi
        // returns to this from immersive mode.
        final int flags =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public final void requestSharePermission(final Intent screenShareIntent) {
        LogUtils.debug("ConferenceActivity", "requestSharePermission");
        startActivityForResult(screenShareIntent, CAPTURE_PERMISSION_REQUEST);
    }

    @Override
    public final void displayShareToast() {
        final boolean splitScreen = cropObserver.isCropVisible();

        int gravity;
        if (splitScreen) {
            final ActivityCropObserver observer = cropObserver;
            // In split screen a missing crop is treated as a caller error and throws.
            if (observer.cropParameters == null) {
                throw new IllegalStateException("Do not call this method when is not in split screen.");
            }
            if (observer.cropParameters.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gravity = (observer.cropParameters.activityBounds.left == 0 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
            } else if (observer.cropParameters.activityBounds.top == 0) {
                gravity = Gravity.BOTTOM;
            } else {
                gravity = Gravity.TOP;
            }
        } else {
            gravity = Gravity.TOP;
        }

        final String message = getResources().getString(splitScreen
                ? R.string.SCREENSHARE__split_screen_message : R.string.SCREENSHARE__start_sharing_screen);

        final int toastSideMargin = getResources().getDimensionPixelSize(R.dimen.display_share_toast_margin);

        final Toast toast;

        // Only the side gravities split the text into two lines and use the side margin
        // horizontally; TOP and BOTTOM keep one line and offset only vertically.
        if (gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            toast = Toast.makeText(getApplicationContext(), StringUtils.splitIntoTwoLines(message), Toast.LENGTH_SHORT);
            toast.setGravity(gravity, toastSideMargin, toastSideMargin);
        } else {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, toastSideMargin);
        }

        toast.show();
    }

    @Override
    public final void minimizeAppIfNotInSplitView() {
        if (!cropObserver.isCropVisible()) {
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
    }

    @Override
    public final void showStopShareDialog() {
        LogUtils.debug("ConferenceActivity", "showStopShareDialog");
        dismissStopShareDialog();
        stopShareDialog = confirmDialogFactory.createConfirmResourceDialog(
                R.string.SCREENSHARE__alert_stop_share_title,
                R.string.SCREENSHARE__alert_description_stop_share,
                R.string.SCREENSHARE__alert_stop_share,
                R.string.GENERIC__cancel
        );

        stopShareDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_STOP_SHARE_DIALOG);
    }

    @Override
    public final void showOverrideShareDialog(final String sharingUserName) {
        LogUtils.debug("ConferenceActivity", "showOverrideShareDialog");
        final String message = getString(R.string.SCREENSHARE__alert_description_override_share, sharingUserName);
        final String positiveText = getString(R.string.SCREENSHARE__alert_continue);
        final String negativeText = getString(R.string.GENERIC__cancel);
        overrideShareDialog = confirmDialogFactory.createConfirmMessageDialog(message, positiveText, negativeText);
        overrideShareDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_OVERRIDE_SHARE_DIALOG);
    }

    @Override
    public final void showCanNotStartShareDialog(final String sharingUserName) {
        LogUtils.debug("ConferenceActivity", "showShareErrorWhiteboardDialog");
        final String message = getString(R.string.SCREENSHARE__alert_description_cannot_override_whiteboard_share, sharingUserName);
        whiteboardErrorDialog = dialogFactory.createMessageDialog(message);
        whiteboardErrorDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_ERROR_WHITE_BOARD_DIALOG);
    }

    @Override
    public final void setShareDisabled() {
        LogUtils.debug("ConferenceActivity", ">> setShareDisabled");
        dismissStopShareDialog();
        final ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "setShareScreenStopped");
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onShareStopped");
        final ConferenceModel conferenceModel = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "onShareStopped");
        conferenceModel.jumpBar.onShareStopped();
        conferenceFragment.shareTextHint.setVisibility(View.GONE);
        LogUtils.debug("ConferenceActivity", "<< setShareDisabled");
    }

    @Override
    public final void setShareEnabled() {
        LogUtils.debug("ConferenceActivity", ">> setShareEnabled");
        ConferenceFragment conferenceFragment = getConferenceFragment();
        LogUtils.debug("ConferenceFragment", "setShareScreenStarted");
        conferenceFragment.showJumpBar(false);
        final ConferenceViewModel conferenceViewModel = conferenceFragment.conferenceViewModel;
        LogUtils.debug("ConferenceViewModel", "onShareStarted");
        final ConferenceModel conferenceModel = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "onShareStarted");
        conferenceModel.jumpBar.onShareStarted();
        conferenceFragment.shareTextHint.setVisibility(View.VISIBLE);
        LogUtils.debug("ConferenceActivity", "<< setShareEnabled");
    }

    @Override
    public final void displaySnapshotPermissionConsent() {
        LogUtils.debug("ConferenceActivity", "displaySnapshotPermissionConsent");
        consentDialog =
                snapshotDialogFactory.createDialog(
                        R.string.SNAPSHOT__snapshot_permissions_request_title,
                        R.string.SNAPSHOT__snapshot_permissions_request_message,
                        R.string.SCREENSHARE__alert_continue,
                        R.string.GENERIC__cancel,
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "displaySnapshotPermissionConsent, positive action");
                                final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
                                LogUtils.debug("ConferenceUIPresenter", "onSnapshotConsentContinue");
                                uiPresenter.service.onSnapshotConsentContinue();
                            }
                        },
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "displaySnapshotPermissionConsent, negative action");
                                ConferenceActivity.this.presenter.exitSnapshot();
                            }
                        }
                );
    }

    @Override
    public final void dismissSnapshotPermissionConsent() {
        LogUtils.debug("ConferenceActivity", "dismissSnapshotPermissionConsent");
        consentDialog.dismiss();
        consentDialog = null;
    }

    @Override
    public final void displaySnapshotPermissionSentMessage() {
        LogUtils.debug("ConferenceActivity", "displaySnapshotPermissionSentMessage");
        onNavigateBack();
        showToast(R.string.SNAPSHOT__snapshot_permissions_request_sent_notification);
    }

    @Override
    public final void snapshotPermissionGranted() {
        LogUtils.debug("ConferenceActivity", "snapshotPermissionGranted");
        showToast(R.string.SNAPSHOT__snapshot_permissions_granted_notification);
        final ConferenceUiPresenter uiPresenter = presenter;
        LogUtils.debug("ConferenceUIPresenter", "activateSnapshot");
        uiPresenter.service.activateSnapshot();
    }

    @Override
    public final void snapshotPermissionDenied() {
        LogUtils.debug("ConferenceActivity", "snapshotPermissionDenied");
        showToast(R.string.SNAPSHOT__snapshot_permissions_denied_notification);
        presenter.exitSnapshot();
    }

    @Override
    public final void displaySnapshotPermissionTimeout() {
        LogUtils.verbose("ConferenceActivity", "displaySnapshotPermissionTimeout");
        timeoutDialog =
                snapshotDialogFactory.createDialog(
                        R.string.SNAPSHOT__snapshot_permissions_request_title,
                        R.string.ERRORS__timeout,
                        R.string.ROOMDETAIL__reconnect_failed_try_again,
                        R.string.SCREENSHARE__alert_cancel,
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.verbose("ConferenceActivity", "displaySnapshotPermissionTimeout, positive action");
                                final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
                                LogUtils.debug("ConferenceUIPresenter", "retrySnapshotOnPermissionTimeout");
                                uiPresenter.service.retrySnapshotOnPermissionTimeout();
                            }
                        },
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.verbose("ConferenceActivity", "displaySnapshotPermissionTimeout, negative action");
                                ConferenceActivity.this.presenter.exitSnapshot();
                            }
                        }
                );
    }

    @Override
    public final void dismissSnapshotPermissionTimeout() {
        LogUtils.verbose("ConferenceActivity", "dismissSnapshotPermissionTimeout");
        timeoutDialog.dismiss();
        timeoutDialog = null;
    }

    @Override
    public final void displaySnapshotPermissionError() {
        LogUtils.debug("ConferenceActivity", "displaySnapshotPermissionError");
        permissionErrorDialog =
                snapshotDialogFactory.createSnapshotFailedDialog(new SingleDialogClickListener() {
                    @Override
                    public final void onSingleDialogClick(DialogInterface dialog) {
                        LogUtils.debug("ConferenceActivity", "displaySnapshotPermissionError, negative action");
                        ConferenceActivity.this.presenter.exitSnapshot();
                    }
                });
    }

    @Override
    public final void dismissSnapshotPermissionError() {
        LogUtils.debug("ConferenceActivity", "dismissSnapshotPermissionError");
        permissionErrorDialog.dismiss();
        permissionErrorDialog = null;
    }

    @Override
    public final void displaySnapshotGenericError() {
        LogUtils.debug("ConferenceActivity", "displaySnapshotGenericError");
        if (snapshotGenericErrorDialog != null || (snapshotGenericErrorDialog != null && snapshotGenericErrorDialog.isShowing())) {
            LogUtils.debug("ConferenceActivity", "displaySnapshotGenericError, dialog is already shown, return");
            return;
        }
        snapshotGenericErrorDialog =
                snapshotDialogFactory.createSnapshotFailedDialog(new SingleDialogClickListener() {
                    @Override
                    public final void onSingleDialogClick(DialogInterface dialog) {
                        LogUtils.debug("ConferenceActivity", "displaySnapshotGenericError, negative action");
                        ConferenceActivity.this.presenter.exitSnapshot();
                    }
                });
        snapshotGenericErrorDialog.setOnDismissListener(dialog -> snapshotGenericErrorDialog = null);
    }

    public final void dismissSnapshotGenericError() {
        // Requires a held dialog; it is dismissed and the field cleared.
        LogUtils.debug("ConferenceActivity", "dismissSnapshotGenericError");
        snapshotGenericErrorDialog.dismiss();
        snapshotGenericErrorDialog = null;
    }

    @Override
    public final void openMainSnapshotLayout() {
        LogUtils.debug("ConferenceActivity", "openMainSnapshotLayout");
        if (hasChatFragment()) {
            hideKeyboard();
            hideChat();
        }
        removeParticipantsListFragment();
        hideFeccHintIfShown(false);

        rootFragmentView.setVisibility(View.GONE);
        snapshotRootContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void displaySnapshotPreview(Bitmap bitmap) {
        LogUtils.debug("ConferenceActivity", "displaySnapshotPreview, bitmap = " + bitmap);
        snapshotPreviewDialog = new SnapshotPreviewDialog(this, bitmap, snapshotPreviewListener);
        snapshotPreviewDialog.setCancelable(false);
        snapshotPreviewDialog.show();
    }

    @Override
    public final void dismissSnapshotPreview() {
        LogUtils.debug("ConferenceActivity", "dismissSnapshotPreview");
        LogUtils.debug("ConferenceActivity", "dismissSnapshotPreviewIfShown");
        if (snapshotPreviewDialog == null) {
            return;
        }
        snapshotPreviewDialog.dismiss();
        snapshotPreviewDialog = null;
    }

    @Override
    public final void snapshotSavingInProgress() {
        LogUtils.debug("ConferenceActivity", "snapshotSavingInProgress");
        showToast(R.string.SNAPSHOT__snapshot_saving_in_progress);
    }

    @Override
    public final void snapshotSaved() {
        LogUtils.debug("ConferenceActivity", "snapshotSaved");
        showToast(R.string.SNAPSHOT__snapshot_saved);
        presenter.exitSnapshot();
    }

    @Override
    public final void showFailedToSaveSnapshot(int title, int message) {
        LogUtils.debug("ConferenceActivity", "showFailedToSaveSnapshot");
        failedSaveDialog =
                snapshotDialogFactory.createDialog(
                        title,
                        message,
                        R.string.ROOMDETAIL__reconnect_failed_try_again,
                        R.string.GENERIC__cancel,
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "showFailedToSaveSnapshot, retry action");
                                final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
                                LogUtils.debug("ConferenceUIPresenter", "saveSnapshotTryAgain, this " + uiPresenter);
                                uiPresenter.service.saveSnapshotTryAgain();
                            }
                        },
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "showFailedToSaveSnapshot, cancel action");
                                ConferenceActivity.this.presenter.exitSnapshot();
                            }
                        }
                );
    }

    @Override
    public final void dismissFailedToSaveSnapshot() {
        LogUtils.debug("ConferenceActivity", "dismissFailedToSaveSnapshot");
        failedSaveDialog.dismiss();
        failedSaveDialog = null;
    }

    @Override
    public final void requestStoragePermission() {
        LogUtils.info("ConferenceActivity", "requestStoragePermission");
        PermissionsHelper.requestMediaPermissions(this);
    }

    @Override
    public final boolean shouldShowMediaPermissionRationale() {
        final boolean isShouldShowRationale = PermissionsHelper.shouldShowMediaRationale(this);
        LogUtils.info("ConferenceActivity", "shouldShowMediaPermissionRationale = " + isShouldShowRationale);
        return isShouldShowRationale;
    }

    @Override
    public final void closeSnapshotMainLayout() {
        LogUtils.debug("ConferenceActivity", "closeSnapshotMainLayout");
        snapshotRootContainer.setVisibility(View.GONE);
        rootFragmentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void displaySnapshotPreviewCancelConsent() {
        LogUtils.debug("ConferenceActivity", "dismissSnapshotPreviewCancelConsent");
        cancelSnapshotDialog =
                snapshotDialogFactory.createDialog(
                        R.string.SNAPSHOT__snapshot_cancel_title,
                        R.string.SNAPSHOT__snapshot_cancel_message,
                        R.string.DIRECTDIAL__yes,
                        R.string.GENERAL__no,
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "dismissSnapshotPreviewCancelConsent, positive action");
                                ConferenceActivity.this.presenter.exitSnapshot();
                            }
                        },
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "dismissSnapshotPreviewCancelConsent, negative action");
                                final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
                                LogUtils.debug("ConferenceUIPresenter", "discardCancelSnapshotPreview");
                                uiPresenter.service.onSnapshotPreviewShown();
                            }
                        }
                );
    }

    @Override
    public final void dismissSnapshotPreviewCancelConsent() {
        LogUtils.debug("ConferenceActivity", "dismissSnapshotPreviewCancelConsent");
        cancelSnapshotDialog.dismiss();
        cancelSnapshotDialog = null;
    }

    @Override
    public final boolean hasMediaPermissions() {
        final PermissionsHelper helper = permissionsHelper;
        LogUtils.verbose("PermissionsHelper", "hasMediaPermissions");
        boolean result = true;
        for (String permission : PermissionsHelper.mediaPermissions) {
            if (ContextCompat.checkSelfPermission(helper.context, permission) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.verbose("PermissionsHelper", "hasMediaPermissions false");
                result = false;
                break;
            }
        }
        if (result) {
            LogUtils.verbose("PermissionsHelper", "hasMediaPermissions true");
        }
        LogUtils.debug("ConferenceActivity", "hasMediaPermissions = " + result);
        return result;
    }

    @Override
    public final boolean isSnapshotMainLayoutVisible() {
        return snapshotRootContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * True while the preview of a taken snapshot is showing.
     */
    @Override
    public final boolean isSnapshotActive() {
        return snapshotPreviewDialog != null && snapshotPreviewDialog.isShowing();
    }

    @Override
    public final void disableSnapshotRetake() {
        LogUtils.debug("ConferenceActivity", "disableSnapshotRetake");
        final SnapshotPreviewDialog dialog = snapshotPreviewDialog;
        dialog.retakeDisabled = true;
        if (dialog.retakeButton != null) {
            dialog.retakeButton.setEnabled(false);
        }
    }

    @Override
    public final void disableTakeSnapshot() {
        LogUtils.debug("ConferenceActivity", "disableTakeSnapshot");
        snapshotRootContainer.setClickable(false);
    }

    @Override
    public final void enableTakeSnapshot() {
        LogUtils.debug("ConferenceActivity", "enableTakeSnapshot");
        snapshotRootContainer.setClickable(true);
    }

    @Override
    public final void showFailedToSaveSnapshotGoToSettings() {
        LogUtils.debug("ConferenceActivity", "showFailedToSaveSnapshotGoToSettings, this " + this);
        goToSettingsDialog =
                snapshotDialogFactory.createDialog(
                        R.string.SNAPSHOT__snapshot_save_failed,
                        R.string.SNAPSHOT__snapshot_failed_storage_permission_settings,
                        R.string.PERMISSION__go,
                        R.string.GENERIC__cancel,
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "onClick positive showGoToSettings, dialog " + dialog);
                                final ConferenceUiPresenter uiPresenter = ConferenceActivity.this.presenter;
                                LogUtils.debug("ConferenceUIPresenter", "goToSettingsClicked");
                                uiPresenter.service.goToSettingsClicked();
                            }
                        },
                        new SingleDialogClickListener() {
                            @Override
                            public final void onSingleDialogClick(DialogInterface dialog) {
                                LogUtils.debug("ConferenceActivity", "onClick negative showGoToSettings, dialog " + dialog);
                                ConferenceActivity.this.presenter.exitSnapshot();
                            }
                        }
                );
    }

    @Override
    public final void dismissFailedToSaveSnapshotGoToSettings() {
        LogUtils.info("ConferenceActivity", "dismissFailedToSaveSnapshotGoToSettings");
        goToSettingsDialog.dismiss();
        goToSettingsDialog = null;
    }

    @Override
    public final void goToAppSettings() {
        LogUtils.info("ConferenceActivity", "goToAppSettings");
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }
}

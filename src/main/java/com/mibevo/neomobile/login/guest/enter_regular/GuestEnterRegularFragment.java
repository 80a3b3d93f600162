/*
 * Runs the regular guest join screen, where the user enters a display name, toggles mic, camera
 * and voice/content-only mode, opens the terms of service, and then joins or signs in before
 * joining. onViewCreated looks up the views and wires listeners. The view model exists only from
 * onActivityCreated onward; setupListeners then binds 27 observer objects to its LiveData fields.
 * Those observers and the listener classes reach back into this fragment's package-private fields.
 * User actions mostly write straight into view model fields and LiveData, and the observers turn
 * those changes into view updates, dialogs and navigation. A GuestPreviewFragment child lives in
 * the preview container and reports camera events back through GuestPreviewListener.
 */
package com.mibevo.neomobile.login.guest.enter_regular;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.login.guest.GuestEnterFragment;
import com.mibevo.neomobile.login.guest.GuestEnterIntentParameters;
import com.mibevo.neomobile.login.guest.preview.GuestPreviewFragment;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.TosDialogParameters;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.JoinTypes;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.view.CheckableImageView;
import com.mibevo.neomobile.view.GuardedClickListener;
import com.mibevo.neomobile.view.infobubble.InfoBubble;

public final class GuestEnterRegularFragment extends GuestEnterFragment implements View.OnClickListener, GuestPreviewFragment.GuestPreviewListener {
    private static final String TAG = "GuestEnterRegularFragment";

    /**
     * Key used by newInstance to store the GuestURIModel in the arguments, and by onCreate to read
     * it back.
     */
    private static final String BUNDLE_GUEST_URI_MODEL = "bundle_guest_uri_model";

    /**
     * Holds the GuestPreviewFragment child. setupPreview and removePreview use the same container
     * id to find it.
     */
    FrameLayout cameraPreviewContainer;

    // Content container
    ViewGroup rootView;

    // Buttons
    Button signInBeforeJoinButton;

    AlertDialog connectionBannerDialog;

    //Progress dialog
    ProgressDialog progressDialog;
    /**
     * Underlined in onViewCreated. Its visibility follows the view model's isLoading through
     * TosButtonVisibilityObserver.
     */
    TextView termsOfServiceButton;
    TermsServiceDialog termsDialog;
    // Content only switch
    SwitchCompat voiceContentOnlySwitch;
    InfoBubble infoBubble;

    // Guest
    View guestBubbleArrow;
    /**
     * Shown while the error bubble and its arrow are hidden, and hidden while they are shown.
     */
    View welcomeText;
    View cancelButton;
    View connectionBanner;
    TextView guestErrorBubble;
    /**
     * GuestNameObserver sets its text from portalName. guestNameTextWatcher saves it on every
     * edit, and onJoinClicked reads it trimmed.
     */
    EditText guestNameInput;
    /**
     * Enabled only while the name is not blank and isNetworkConnected is true, as computed by
     * JoinButtonEnabledObserver.
     */
    Button joinButton;
    // Progress Dialog
    ProgressDialog fetchingTosProgressDialog;
    // Mic
    CheckableImageView micCheckView;
    // Camera
    CheckableImageView cameraCheckView;
    TextView cameraPlaceholderText;
    // Listeners
    Callbacks callback;
    /**
     * Filled by member injection during onAttach, so it is set before onResume tracks the screen.
     */
    AnalyticsTracker analyticsTracker;
    /**
     * Stays null when the fragment has no arguments. In that case null is passed to the view model
     * factory.
     */
    private GuestURIModel guestUriModel;
    /**
     * Assigned in onActivityCreated, after the views are wired in onViewCreated. The listeners and
     * observers read it through this field whenever they run.
     */
    public GuestEnterRegularViewModel viewModel;
    private TextView.OnEditorActionListener editorActionListener = new GuestNameEditorActionListener(this);
    /**
     * Saves the guest name to preferences on each edit, so the stored name follows the field even
     * before Join is pressed.
     */
    private TextWatcher guestNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            GuestEnterRegularViewModel model = viewModel;
            String guestName = String.valueOf(s);
            LogUtils.debug("GuestEnterRegularViewModel", "onGuestNameChanged, guestName = " + guestName);
            // Posting isNetworkConnected again, even with an unchanged value, reruns
            // JoinButtonEnabledObserver, so the join button's enabled state reflects the new text.
            model.isNetworkConnected.setValue(Boolean.valueOf(model.conferenceManager.isConnectionAvailable()));
            // With ext data present, the name is kept under the epic guest name preference;
            // otherwise it is kept under the plain guest name.
            boolean usesAlternateName = model.launchParams.hasExtData();
            // Writes only when the text differs from the stored value. For example, if "Ann" is
            // stored and the field becomes "Ann", nothing is saved and the error bubble stays as
            // it is.
            if (!guestName.equals(usesAlternateName ? model.preferenceStore.getEpicGuestName() : model.preferenceStore.getGuestName())) {
                // An empty name is stored as null
                if (guestName.isEmpty()) {
                    guestName = null;
                }
                if (usesAlternateName) {
                    model.preferenceStore.setEpicGuestName(guestName);
                } else {
                    model.preferenceStore.setGuestName(guestName);
                }
                // A real change to the name hides the error bubble, which brings the welcome text
                // back.
                model.showErrorBubble.setValue(Boolean.valueOf(false));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    boolean cameraMuted;

    /**
     * The model goes into the arguments bundle as a Serializable, so a fragment recreated by the
     * framework still receives it.
     */
    public static GuestEnterRegularFragment newInstance(GuestURIModel uriModel) {
        GuestEnterRegularFragment fragment = new GuestEnterRegularFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(BUNDLE_GUEST_URI_MODEL, uriModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Injects dependencies first, so analyticsTracker is ready. The host activity must implement
     * Callbacks, and any other host fails at once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.debug(TAG, "onAttach");
        MibevoApplication.getComponent(context).inject(this);
        if (context instanceof Callbacks) {
            callback = (Callbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement GuestEnterFragmentCallback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        if (getArguments() != null) {
            guestUriModel = (GuestURIModel) getArguments().getSerializable(BUNDLE_GUEST_URI_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_guest_enter_regular, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug(TAG, "onViewCreated");
        rootView = (ViewGroup) view.findViewById(R.id.content_container);
        connectionBanner = view.findViewById(R.id.connection_banner);
        connectionBanner.setOnClickListener(new ConnectionBannerClickListener(this));
        cancelButton = view.findViewById(R.id.activity_login_guest_cancel_button);
        welcomeText = view.findViewById(R.id.welcome_text);
        guestBubbleArrow = view.findViewById(R.id.guest_bubble_arrow);
        guestErrorBubble = (TextView) view.findViewById(R.id.guest_error_bubble);
        guestNameInput = (EditText) view.findViewById(R.id.activity_login_guest_name);
        guestNameInput.setOnEditorActionListener(editorActionListener);
        // Set cursor to end of text
        guestNameInput.setSelection(guestNameInput.getText().length());
        guestNameInput.addTextChangedListener(guestNameTextWatcher);
        joinButton = (Button) view.findViewById(R.id.activity_login_guest_btn_join);
        // Join button gets enabled/disabled by VMS events
        joinButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onGuardedClick(View v) {
                onJoinClicked();
            }
        });
        termsOfServiceButton = (TextView) view.findViewById(R.id.show_terms_of_service_button);
        // ORs in the underline flag, so the paint flags the view already had are kept.
        termsOfServiceButton.setPaintFlags(termsOfServiceButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signInBeforeJoinButton = (Button) view.findViewById(R.id.activity_login_guest_btn_sign_in_before_join);
        voiceContentOnlySwitch = (SwitchCompat) view.findViewById(R.id.voice_content_only_switch);
        voiceContentOnlySwitch.setOnCheckedChangeListener(new VoiceContentOnlyCheckedListener(this));
        micCheckView = (CheckableImageView) view.findViewById(R.id.activity_login_guest_btn_mic_check_view);
        micCheckView.setOnClickListener(new MicToggleListener(this));
        cameraCheckView = (CheckableImageView) view.findViewById(R.id.activity_login_guest_btn_camera_check_view);
        cameraCheckView.setOnClickListener(new CameraToggleListener(this));
        cameraPlaceholderText = (TextView) view.findViewById(R.id.tv_guest_camera_placeholder_text);
        cameraPreviewContainer = (FrameLayout) view.findViewById(R.id.activity_login_guest_camera_preview_frg);
        // Must run after cancelButton, signInBeforeJoinButton and termsOfServiceButton are looked
        // up above, because it sets listeners on all three.
        setupClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug(TAG, "onActivityCreated");
        // The factory carries the guest URI model and gets its own dependencies injected before
        // ViewModelProviders may use it. If a view model already exists for this fragment, for
        // example after a configuration change, that instance is returned instead.
        GuestEnterRegularViewModelFactory factory = new GuestEnterRegularViewModelFactory(guestUriModel);
        MibevoApplication.getSharedComponent().injectFactory(factory);
        viewModel = ViewModelProviders.of(this, factory).get(GuestEnterRegularViewModel.class);
        // Must follow the view model assignment because every observer binds to a field of
        // viewModel.
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debug(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
        // Runs on every resume, so coming back to this screen is tracked again.
        analyticsTracker.trackScreen(ScreenTypes.Screen.GUEST_JOIN);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug(TAG, "onDetach");
        // Clears the host reference set in onAttach. Anything reading callback after detach sees
        // null.
        callback = null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogUtils.debug(TAG, "onAttachFragment");
        // Sets this fragment as the preview's listener for onCameraOpened and onCameraError. Doing
        // it on attach also covers a preview child restored by the child fragment manager.
        if (fragment instanceof GuestPreviewFragment) {
            ((GuestPreviewFragment) fragment).listener = this;
        }
    }

    @Override
    public void onClick(View view) {
        LogUtils.debug(TAG, "onClick, view.getId() = " + view.getId());
        // Only the cancel and sign-in-before-join buttons are routed here by setupClickListeners;
        // any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.activity_login_guest_cancel_button: {
                GuestEnterRegularViewModel viewModel = this.viewModel;
                LogUtils.debug("GuestEnterRegularViewModel", "onCancelClicked");
                // closeEvent is observed by StartPortalObserver.
                viewModel.closeEvent.call();
                break;
            }
            case R.id.activity_login_guest_btn_sign_in_before_join: {
                GuestEnterRegularViewModel viewModel = this.viewModel;
                LogUtils.debug("GuestEnterRegularViewModel", "onSignInBeforeJoiningClicked");
                // guestDisplayName is only updated by onJoinClicked, so the name passed here can
                // differ from the text currently in the field. SignInBeforeJoiningObserver handles
                // the event.
                viewModel.joinRoomEvent.setValue(new GuestEnterIntentParameters(viewModel.launchParams.portal, viewModel.launchParams.roomKey, viewModel.launchParams.extData, viewModel.guestDisplayName));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCameraOpened() {
        GuestEnterRegularViewModel viewModel = this.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "onCameraOpened");
        // titleMessageId drives the preview placeholder text through
        // CameraPreviewPlaceholderTextObserver.
        viewModel.titleMessageId.setValue(Integer.valueOf(R.string.ROOMLINK__camera_off));
    }

    @Override
    public void onCameraError() {
        GuestEnterRegularViewModel viewModel = this.viewModel;
        LogUtils.debug("GuestEnterRegularViewModel", "onCameraError");
        // On a camera failure, the placeholder says the camera is unavailable and the camera is
        // marked muted through the same call a user mute uses.
        viewModel.titleMessageId.setValue(Integer.valueOf(R.string.FECC__CAMERA_IS_NOT_AVAILABLE));
        viewModel.onCameraMuted();
    }

    /**
     * Joins with the trimmed name. When terms must be shown first, it opens the terms dialog
     * instead, and GuestEnterRegularTermsListener.onContinue later starts the same join flow with
     * guestDisplayName.
     */
    final void onJoinClicked() {
        LogUtils.debug("GuestEnterRegularFragment", "onJoinClicked");
        analyticsTracker.trackJoinConference(JoinTypes.JoinType.GUEST);
        GuestEnterRegularViewModel viewModel = this.viewModel;
        // For example, "  Ann " becomes "Ann" before it is stored and used to join.
        String guestName = guestNameInput.getText().toString().trim();
        LogUtils.debug("GuestEnterRegularViewModel", "onJoinClicked, name = " + guestName);
        // isOperationFinished goes to NavButtonsClickListenersObserver, and retryEvent goes to
        // HideKeyboardObserver, which run before the name is stored.
        viewModel.isOperationFinished.setValue(Boolean.valueOf(false));
        viewModel.retryEvent.call();
        viewModel.guestLoginManager.storeNameToSettings(guestName, viewModel.launchParams.displayName, viewModel.launchParams.hasExtData());
        viewModel.guestDisplayName = guestName;
        // roomStateHolder stays null until TosFetchConsumer stores the fetched terms. While it is
        // null, the join starts without the dialog.
        if (viewModel.roomStateHolder != null && viewModel.roomStateHolder.shouldShowTosDialog()) {
            // Tells onContinue to go on with the join rather than only updating shouldShowDialog.
            viewModel.isTermsAccepted = true;
            // Passes the current checkbox flags (terms in isJoinPending, privacy in isRejoining)
            // so the dialog reopens with them. ToSDialogObserver shows it.
            viewModel.roomInfoState.setValue(new TosDialogParameters(viewModel.roomStateHolder, Boolean.valueOf(viewModel.isJoinPending), Boolean.valueOf(viewModel.isRejoining)));
            return;
        }
        // isJoining drives ProgressObserver, and isVideoEnabled goes to AllowToShowPreviewObserver
        // before the join flow starts.
        viewModel.isJoining.setValue(Boolean.valueOf(true));
        viewModel.isVideoEnabled.setValue((Boolean) false);
        viewModel.guestLoginManager.startJoinFlow(guestName, viewModel.launchParams.roomKey, viewModel.launchParams.portal);
    }

    /**
     * Skips the add when a preview fragment is already found in the container.
     */
    final void setupPreview() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.activity_login_guest_camera_preview_frg) == null) {
            LogUtils.debug(TAG, "setupPreview");
            GuestPreviewFragment previewFragment = new GuestPreviewFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.activity_login_guest_camera_preview_frg, previewFragment)
                    .commit();
        }
    }

    /**
     * Does nothing when no preview fragment is found in the container.
     */
    final void removePreview() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment previewFragment = fragmentManager.findFragmentById(R.id.activity_login_guest_camera_preview_frg);
        if (previewFragment != null) {
            LogUtils.debug(TAG, "removePreview");
            fragmentManager.beginTransaction()
                    .remove(previewFragment)
                    .commit();
        }
    }


    /**
     * Each observer is tied to the view lifecycle, so it stops at onDestroyView. Pairings go by
     * field, not by name: for example, isLoading controls the terms button through
     * TosButtonVisibilityObserver, and isCameraButtonEnabled feeds PreviewObserver.
     */
    final void setupListeners() {
        LogUtils.debug(TAG, "setupListeners");
        viewModel.isPrimaryConnected.observe(getViewLifecycleOwner(), new ConnectionBannerObserver(this));
        viewModel.isSecondaryConnected.observe(getViewLifecycleOwner(), new ConnectionBannerDialogObserver(this));
        viewModel.closeEvent.observe(getViewLifecycleOwner(), new StartPortalObserver(this));
        viewModel.showErrorBubble.observe(getViewLifecycleOwner(), new ErrorBubbleVisibilityObserver(this));
        viewModel.errorMessageId.observe(getViewLifecycleOwner(), new ErrorBubbleMessageObserver(this));
        viewModel.alertDialogEvent.observe(getViewLifecycleOwner(), new ErrorDialogObserver(this));
        viewModel.portalName.observe(getViewLifecycleOwner(), new GuestNameObserver(this));
        viewModel.isNetworkConnected.observe(getViewLifecycleOwner(), new JoinButtonEnabledObserver(this));
        viewModel.isLoading.observe(getViewLifecycleOwner(), new TosButtonVisibilityObserver(this));
        viewModel.roomInfoState.observe(getViewLifecycleOwner(), new ToSDialogObserver(this));
        viewModel.isTermsLoading.observe(getViewLifecycleOwner(), new FetchingTosProgressObserver(this));
        viewModel.isConnectivityAvailable.observe(getViewLifecycleOwner(), new SignInButtonEnabledObserver(this));
        viewModel.joinRoomEvent.observe(getViewLifecycleOwner(), new SignInBeforeJoiningObserver(this));
        viewModel.voiceHintMessage.observe(getViewLifecycleOwner(), new VoiceContentOnlyTooltipObserver(this));
        viewModel.micMessageId.observe(getViewLifecycleOwner(), new MicrophoneContentDescObserver(this));
        viewModel.isMuteButtonEnabled.observe(getViewLifecycleOwner(), new CameraOptionEnabledObserver(this));
        viewModel.cameraMessageId.observe(getViewLifecycleOwner(), new CameraContentDescObserver(this));
        viewModel.isMicMutedLive.observe(getViewLifecycleOwner(), new MicrophoneMutedObserver(this));
        viewModel.isCameraMutedLive.observe(getViewLifecycleOwner(), new CameraMutedObserver(this));
        viewModel.isCameraButtonEnabled.observe(getViewLifecycleOwner(), new PreviewObserver(this));
        viewModel.isVideoEnabled.observe(getViewLifecycleOwner(), new AllowToShowPreviewObserver(this));
        viewModel.titleMessageId.observe(getViewLifecycleOwner(), new CameraPreviewPlaceholderTextObserver(this));
        viewModel.guestLoginResultEvent.observe(getViewLifecycleOwner(), new StartConferenceObserver(this));
        viewModel.isJoining.observe(getViewLifecycleOwner(), new ProgressObserver(this));
        viewModel.retryEvent.observe(getViewLifecycleOwner(), new HideKeyboardObserver(this));
        viewModel.isOperationFinished.observe(getViewLifecycleOwner(), new NavButtonsClickListenersObserver(this));
        viewModel.restoredToggleEvent.observe(getViewLifecycleOwner(), new VoiceOnlyModeObserver(this));
    }

    /**
     * Cancel and sign-in-before-join share this fragment's onClick, which switches on view id. The
     * terms button gets its own listener.
     */
    final void setupClickListeners() {
        cancelButton.setOnClickListener(this);
        signInBeforeJoinButton.setOnClickListener(this);
        termsOfServiceButton.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onGuardedClick(View v) {
                LogUtils.info(TAG, ">> onClick mBtnShowToS");
                GuestEnterRegularViewModel model = viewModel;
                LogUtils.debug("GuestEnterRegularViewModel", "onTermsAndConditionsClicked");
                // Unlike onJoinClicked, this does not set isTermsAccepted. So unless an earlier
                // join already set it, Continue in this dialog only sets shouldShowDialog to
                // false.
                model.roomInfoState.setValue(new TosDialogParameters(model.roomStateHolder, Boolean.valueOf(model.isJoinPending), Boolean.valueOf(model.isRejoining)));
            }
        });
    }
}

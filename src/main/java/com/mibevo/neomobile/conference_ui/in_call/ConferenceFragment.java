/*
 * Runs the in-call screen: it inflates the conference layout, looks up the status icons, labels,
 * banner, spinner and jump bar, and binds each of the view model's LiveData fields to a small
 * observer class that updates those views or calls the host activity. The host must implement
 * ConferenceCallback; onAttach casts the context to it and onDetach clears it, so observers and
 * button handlers reach it only while attached. Jump bar presses arrive through
 * JumpBarView.ToolbarListener and go either to the host or to the view model's jumpBarController.
 * A Handler posts SoftHideJumpBarTask so the bar soft-hides five seconds after the last
 * interaction, and each press restarts that countdown.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarView;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.view.GuardedClickListener;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The ConferenceFeatures side is the banner and dialog show/hide methods plus onConnectionChanged,
 * which the observers call.
 */
public final class ConferenceFragment extends Fragment implements JumpBarView.ToolbarListener, ConferenceFeatures
{
    private static final String TAG = "ConferenceFragment";

    /**
     * Keys under which newInstance stores the DTMF and chat flags in the argument Bundle.
     */
    private static final String EXTRAS_IS_DTMF_ALLOWABLE = "EXTRAS_IS_DTMF_ALLOWABLE";
    private static final String EXTRAS_IS_CHAT_ENABLED = "EXTRAS_IS_CHAT_ENABLED";

    /**
     * The delay for soft hiding the jump bar and other controls after inactivity.
     */
    private static final long SOFT_HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);

    // region Subview references

    private View rootView;
    /**
     * These view fields are assigned in setupUIContainers and read directly by the observer
     * classes in this package, so they are null until onActivityCreated has run.
     */
    public JumpBarView jumpBar;
    public View participantMsgGroup;
    TextView participantMsgLine1;
    TextView participantMsgLine2;
    ImageView broadcastingIcon;
    ImageView insecureIcon;
    ImageView recordingIcon;
    public View connectionBanner;
    public View shareTextHint;
    /**
     * Read from resources in setupFragment; LoudestSpeakerTextObserver paints the label prefix
     * with the first and the speaker name with the second.
     */
    int loudestSpeakerColor;
    int loudestSpeakerNameColor;
    TextView loudestSpeakerLabel;
    /** The call's own video area and its progress spinner; hidden while a reconnect runs. */
    public View videoContainer;
    public View progressView;
    /** The same spinner, shown while the call connects. */
    public ConnectingView connectingView;

    // endregion

    private Runnable softHideRunnable = new SoftHideJumpBarTask(this);

    /** Responds to flags changing and updates UI */
    public ConferenceViewModel conferenceViewModel;

    /**
     * Injected in onAttach through the application component and used only to record the
     * conference screen in onResume.
     */
    @Inject
    AnalyticsTracker layoutController;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment; only the soft-hide task is posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * Set by showConnectionDialog and cleared by hideConnectionDialog.
     */
    private AlertDialog connectionDialog;

    /**
     * True after softHideJumpBar or hardHideJumpBar, false after showJumpBar;
     * displayJumpBarInitially leaves it as it is.
     */
    public boolean jumpBarHidden = false;


    /**
     * The host activity as a ConferenceCallback; the observers reach it as fragment.fragment.
     */
    ConferenceCallback fragment;

    /**
     * The framework recreates the fragment through this constructor, which is why the flags travel
     * in the arguments rather than constructor parameters.
     */
    public ConferenceFragment() {
        // Required empty public constructor
    }

    /**
     * Both flags go into the argument Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ConferenceFragment newInstance(boolean isDtmfAllowable, boolean isChatEnabled) {

        ConferenceFragment instance = new ConferenceFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRAS_IS_DTMF_ALLOWABLE, isDtmfAllowable);
        bundle.putBoolean(EXTRAS_IS_CHAT_ENABLED, isChatEnabled);
        instance.setArguments(bundle);

        return instance;
    }

    // region Fragment life
    public interface ConferenceCallback {
        void onEndCall();

        void onContactsRequested();
        void setMicMuted(boolean isMicMuted);
        void setCameraMuted(boolean isCameraMuted);
        void onChatRequested();

        void onDtmfRequested();

        void onCycleCamera();

        void requestStartShare();

        void requestStopShare();

        void onFocusLost();

        void setImmersiveUi();

        void restoreSystemUi();

        void onControlsHidden();

        void onControlsShown();

        /**
         * Queried by showInCallIndicators to decide which status icons to turn on.
         */
        boolean isRecording();

        boolean isBroadcasting();

        boolean isSecure();

        void onResumeCamera();

        /**
         * The mic and camera observers call these UI setters just before the matching setMicMuted
         * or setCameraMuted.
         */
        void setCameraMutedUi(boolean b);

        void setMicMutedUi(boolean b);

        void setVoiceContentOnly(boolean b);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection comes first; the cast then throws ClassCastException if the hosting context
        // does not implement ConferenceCallback.
        MibevoApplication.getComponent(context).inject(this);
        fragment = (ConferenceCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogUtils.verbose(TAG, "onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.conference_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The provider scopes the view model to this fragment, so it outlives configuration
        // changes; the factory builds it only on first request.
        conferenceViewModel = ViewModelProviders.of(this, new ConferenceViewModelFactory()).get(ConferenceViewModel.class);

        // setupListeners runs before the views are looked up, which holds because LiveData
        // delivers values only once the view lifecycle reaches STARTED, after this method returns.
        setupFragment();
        setupListeners();
        setupUIContainers(rootView);
        // Needs jumpBar from setupUIContainers; it starts the bar in the forced-hidden state.
        setupJumpBar();

        // A tap on the connection banner goes straight to the view model's connectionMonitor.
        connectionBanner.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onGuardedClick(View view) {
                ConferenceViewModel model = conferenceViewModel;
                LogUtils.debug("ConferenceViewModel", "redBannerClicked");
                model.connectionMonitor.onRedBannerClicked();
            }
        });
    }

    public void onStart() {
        LogUtils.debug(TAG, "onStart");
        super.onStart();
    }

    public void onStop() {
        LogUtils.debug(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the conference screen each time the fragment resumes, not just once.
        layoutController.trackScreen(ScreenTypes.Screen.CONFERENCE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes a pending soft-hide before the host is cleared, so the task does not reach the
        // host afterwards.
        cancelSoftHideTimer();

        fragment = null;

    }




    // endregion

    // region Setup

    private void setupFragment() {
        LogUtils.debug(TAG, "setupFragment");

        // getResources needs the fragment to be attached, which it is by onActivityCreated.
        Resources res = getResources();
        loudestSpeakerColor = res.getColor(R.color.colorLoudestSpeakerLabelSpeakingText);
        loudestSpeakerNameColor = res.getColor(R.color.colorLoudestSpeakerLabelNameText);
    }

    /**
     * Cancelling first keeps at most one task queued, so every call restarts the full five-second
     * countdown.
     */
    public void startSoftHideTimer() {
        cancelSoftHideTimer();
        handler.postDelayed(softHideRunnable, SOFT_HIDE_DELAY_MILLIS);
    }

    /**
     * Removing a task that is not queued does nothing, so this is fine to call at any time.
     */
    public void cancelSoftHideTimer() {
        LogUtils.debug(TAG, "cancelSoftHideTimer");
        handler.removeCallbacks(softHideRunnable);
    }

    public void hideInCallIndicators() {
        LogUtils.debug(TAG, "hideInCallIndicators");
        broadcastingIcon.setVisibility(View.GONE);
        insecureIcon.setVisibility(View.GONE);
        recordingIcon.setVisibility(View.GONE);
    }

    /**
     * Icons are only ever turned on here; a false flag leaves the icon as it was, so callers pair
     * this with hideInCallIndicators.
     */
    public void showInCallIndicators() {
        LogUtils.debug(TAG, "showInCallIndicators");

        boolean isRecording = fragment.isRecording();
        boolean isBroadcasting = fragment.isBroadcasting();
        boolean isSecure = fragment.isSecure();

        LogUtils.debug(TAG, "showInCallIndicators, isRecording[" + isRecording + "], isBroadcasting["
                + isBroadcasting + "], isSecure[" + isSecure + "]");

        if (isRecording) {
            recordingIcon.setVisibility(View.VISIBLE);
        }

        if (isBroadcasting) {
            broadcastingIcon.setVisibility(View.VISIBLE);
        }

        // The insecure icon is inverted: it shows only when the host reports the call is not
        // secure.
        if (!isSecure) {
            insecureIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every view field is assigned from the inflated root here; progressView and connectingView
     * point to the same view, so the layout's progress view must be a ConnectingView or the cast
     * throws.
     */
    private void setupUIContainers(View view) {
        LogUtils.debug(TAG, "setupUIContainers");

        participantMsgGroup = view.findViewById(R.id.group_participant_msg_view);
        participantMsgLine1 = (TextView) view.findViewById(R.id.participant_msg_view_line_1);
        participantMsgLine2 = (TextView) view.findViewById(R.id.participant_msg_view_line_2);
        broadcastingIcon = (ImageView) view.findViewById(R.id.img_broadcasting_status_icon);
        insecureIcon = (ImageView) view.findViewById(R.id.img_insecure_status_icon);
        recordingIcon = (ImageView) view.findViewById(R.id.img_recording_status_icon);
        shareTextHint = view.findViewById(R.id.conference_share_text_hint);
        connectionBanner = view.findViewById(R.id.connection_banner);
        jumpBar = (JumpBarView) view.findViewById(R.id.jump_bar);
        loudestSpeakerLabel = (TextView) view.findViewById(R.id.tv_loudest_speaker_label);
        videoContainer = view.findViewById(R.id.conference_video_container);
        progressView = view.findViewById(R.id.conference_progress_view);
        connectingView = (ConnectingView) progressView;
    }

    private void setupJumpBar() {
        LogUtils.debug(TAG, "setupJumpBar");

        // Routes the bar's clicks to this fragment's ToolbarListener methods.
        jumpBar.setEventListener(this);
        jumpBar.hideForced();
    }

    // region Listeners

    private void setupListeners() {
        // Every observer uses the view lifecycle owner, so it stops receiving values when the view
        // is destroyed and is registered afresh with each new view.
        LogUtils.debug(TAG, "setupListeners");

        /**
         * These observers are listening for the manager to call methods, and will
         * update the UI in response.
         */

        // Connection
        conferenceViewModel.reconnectionBannerVisible.observe(getViewLifecycleOwner(), new ConnectionBannerObserver(this));
        // reconnectionBannerVisible and reconnectionDialogVisible each toggle the banner or the
        // dialog through the ConferenceFeatures methods below.
        conferenceViewModel.reconnectionDialogVisible.observe(getViewLifecycleOwner(), new ConnectionDialogObserver(this));

        // Status icons
        conferenceViewModel.micMuted.observe(getViewLifecycleOwner(), new BroadcastingObserver(this));
        // Each observer acts on the field it is paired with here: cameraMuted drives the insecure
        // icon (true hides it) and audioOnly drives the recording icon.
        conferenceViewModel.cameraMuted.observe(getViewLifecycleOwner(), new SecureObserver(this));
        conferenceViewModel.audioOnly.observe(getViewLifecycleOwner(), new RecordingObserver(this));

        // Large message boxes
        conferenceViewModel.conferenceModeData.observe(getViewLifecycleOwner(), new ConferenceStateHintObserver(this));

        // jumpBarItems sets the bar's initial content, while microphoneClicks and cameraClicks
        // forward mute states to the host.
        conferenceViewModel.jumpBarItems.observe(getViewLifecycleOwner(), new InitialContentObserver(this));
        conferenceViewModel.microphoneClicks.observe(getViewLifecycleOwner(), new MicMutedObserver(this));
        conferenceViewModel.jumpBarUpdateRequests.observe(getViewLifecycleOwner(), new ResumeMicObserver(this));
        conferenceViewModel.cameraClicks.observe(getViewLifecycleOwner(), new CameraMutedObserver(this));
        // The full-screen container value is ignored; each emission asks the host to resume the
        // camera, and voiceOnlyClicks and shareClicks are forwarded to the host as well.
        conferenceViewModel.fullScreenContainerClicks.observe(getViewLifecycleOwner(), new ResumeCameraObserver(this));
        conferenceViewModel.voiceOnlyClicks.observe(getViewLifecycleOwner(), new VoiceContentOnlyObserver(this));
        conferenceViewModel.shareClicks.observe(getViewLifecycleOwner(), new ShareActivatedObserver(this));

        // cameraErrorNotice feeds the jump bar's notice bubble; a null notice clears it.
        conferenceViewModel.jumpBar.observe(getViewLifecycleOwner(), new JumpBarContentObserver(this));
        conferenceViewModel.cameraErrorNotice.observe(getViewLifecycleOwner(), new JumpBarInfoBubbleObserver(this));

        /**
         * Loudest speaker label
         */

        conferenceViewModel.statusText.observe(getViewLifecycleOwner(), new LoudestSpeakerTextObserver(this));
        // muteRequests decides whether the loudest speaker label is shown, and statusText supplies
        // its text.
        conferenceViewModel.muteRequests.observe(getViewLifecycleOwner(), new LoudestSpeakerVisibilityObserver(this));

    }
    @Override
    public void showConnectionBanner() {
        LogUtils.debug(TAG, "showConnectionBanner");
        // The banner is made VISIBLE here and INVISIBLE in hideConnectionBanner, so it keeps its
        // layout space while hidden.
        connectionBanner.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideConnectionBanner() {
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionDialog() {
        LogUtils.debug(TAG, "showConnectionBannerDialog");

        // Built on getActivity, so the fragment must be attached when the dialog observer fires.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.CONTACTDETAIL__status_offline)
                .setMessage(R.string.CONNECTION_BANNER__text)
                .setPositiveButton(R.string.GENERIC__ok, new ConnectionDialogClickListener(this));
        // Back and outside taps do not close it; the only way out is OK, whose listener tells
        // connectionMonitor the dialog was closed.
        builder.setCancelable(false);
        connectionDialog = builder.show();
        LogUtils.debug(TAG, "showConnectionBannerDialog");
    }

    @Override
    public void hideConnectionDialog() {
        LogUtils.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionDialog);
        // Dismisses the dialog stored by showConnectionDialog and drops the reference.
        connectionDialog.dismiss();
        connectionDialog = null;
    }

    // endregion

    // endregion

    // region JumpBarView.ToolbarListener

    @Override
    public void onEndCallClicked() {
        LogUtils.debug(TAG, "onEndCallClicked");
        // Call-level actions such as end call, contacts, chat, DTMF and camera cycling go to the
        // host callback.
        fragment.onEndCall();
    }

    @Override
    public void onContactsClicked() {
        LogUtils.debug(TAG, "onContactsClicked");
        fragment.onContactsRequested();
    }

    @Override
    public void onMicrophoneClicked() {
        LogUtils.debug(TAG, "onMicrophoneClicked");
        LogUtils.debug("ConferenceViewModel", "onMicrophoneClicked");
        // Mute, camera, voice-only and share presses go instead to the view model's
        // jumpBarController and its jumpBarView, not to the host.
        ConferenceModel model = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "microphoneClicked");
        model.jumpBarView.onMicrophoneClicked();
    }

    @Override
    public void onCameraClicked() {
        LogUtils.debug(TAG, "onCameraClicked");
        LogUtils.debug("ConferenceViewModel", "onCameraClicked");
        ConferenceModel model = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "cameraClicked");
        model.jumpBarView.onCameraClicked();
    }

    @Override
    public void onAnyButtonClicked() {
        LogUtils.debug(TAG, "onButtonClicked");

        // Any press restarts the soft-hide countdown and closes the notice bubble.
        startSoftHideTimer();
        LogUtils.debug("ConferenceViewModel", "onJumpBarBtnClick");
        conferenceViewModel.hideJumpBarNotice();
    }

    @Override
    public void onVoiceOnlyClicked() {
        LogUtils.debug(TAG, "onVoiceContentOnlyClicked");
        LogUtils.debug("ConferenceViewModel", "onVoiceContentOnlyClicked");
        ConferenceModel model = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "voiceContentOnlyClicked");
        model.jumpBarView.onVoiceContentOnlyClicked();
    }

    @Override
    public void onChatClicked() {
        LogUtils.debug(TAG, "onChatClicked");
        fragment.onChatRequested();
    }

    @Override
    public void onDtmfClicked() {
        LogUtils.debug(TAG, "onDtmfClicked");
        fragment.onDtmfRequested();
    }

    @Override
    public void onShareClicked() {
        LogUtils.debug(TAG, "onShareClicked");
        LogUtils.debug("ConferenceViewModel", "onShareClicked");
        ConferenceModel model = conferenceViewModel.jumpBarController;
        LogUtils.debug("ConferenceModel", "shareClicked");
        model.jumpBarView.onShareClicked();
    }

    @Override
    public void onSwipeCameraClicked() {
        LogUtils.debug(TAG, "onCycleCameraClicked");
        // The swipe-camera button asks the host to cycle cameras.
        fragment.onCycleCamera();
    }

    // endregion

    // region Other clicked

    /**
     * Displays the jump bar.
     */
    public void showJumpBar(boolean allowSwitchCamera) {
        LogUtils.debug(TAG, "showJumpBar");

        // Restarts the timer so the bar shown here soft-hides again after five seconds without
        // input; the host restores system UI before the bar appears.
        startSoftHideTimer();
        fragment.restoreSystemUi();
        fragment.onControlsShown();
        jumpBar.show(allowSwitchCamera);
        jumpBarHidden = false;
    }

    public void softHideJumpBar() {
        LogUtils.debug(TAG, "softHideJumpBar");

        // Reached from SoftHideJumpBarTask; the bar goes to HIDDEN_SOFT rather than the forced
        // hide, and the timer is left alone since it has just fired.
        fragment.setImmersiveUi();
        fragment.onControlsHidden();
        LogUtils.debug("JumpBarView", "hideSoft");
        jumpBar.setBarViewState(JumpBarView.ViewState.HIDDEN_SOFT);
        jumpBarHidden = true;
    }

    public void hardHideJumpBar() {
        LogUtils.debug(TAG, "hardHideJumpBar");

        // Cancels the timer first so a queued soft hide cannot later switch the forced-hidden bar
        // to HIDDEN_SOFT.
        cancelSoftHideTimer();
        fragment.setImmersiveUi();
        fragment.onControlsHidden();
        jumpBar.hideForced();
        jumpBarHidden = true;
    }

    // endregion

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Only logs; the banner and dialog LiveData drive the connection UI instead.
        LogUtils.debug(TAG, "onConnectivityChanged, enable[" + isConnected + "]");
    }

    @Override
    public void onBarStateChanged() {
        LogUtils.debug("ConferenceViewModel", "onJumpBarInfoBubbleClick");
        // A change of bar state closes the notice bubble, the same as a button press.
        conferenceViewModel.hideJumpBarNotice();
    }





    // endregion

    // region Ui interaction

    /** Closes what the jump bar has open over the call: its notice bubble. */
    public void dismissMenus() {
        LogUtils.debug(TAG, "dismissMenus");
        conferenceViewModel.hideJumpBarNotice();
    }

    public void displayJumpBarInitially() {
        LogUtils.debug(TAG, "displayJumpBarInitially");

        // Hides the connecting spinner, starts the soft-hide countdown, then shows the bar without
        // the camera switch option.
        connectingView.setShown(false);
        startSoftHideTimer();
        jumpBar.show(false);
    }

    // endregion

}

/*
 * Runs the guest waiting screen. It inflates the layout, finds its views, builds a
 * GuestEnterDisabledViewModel through a factory filled by the shared component, and binds one
 * small observer per LiveData; each observer writes into the package-visible view fields. Order
 * matters: initViews runs in onViewCreated, so the views exist before onActivityCreated creates
 * the view model and registers the observers. Help, retry and cancel clicks are handled here and
 * act on the view model and its GuestEnterModel directly. Leave and join events reach the host
 * activity through the Callbacks it must implement.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.login.guest.GuestEnterFragment;
import com.mibevo.neomobile.login.guest.GuestEnterModel;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.util.LogUtils;

public final class GuestEnterDisabledFragment extends GuestEnterFragment
        implements View.OnClickListener {

    /**
     * Also used as the log tag by the observers in this package.
     */
    static final String TAG = "GuestEnterDisabledFragment";
    private static final String BUNDLE_GUEST_URI_MODEL = "bundle_guest_uri_model";

    /**
     * Set in onActivityCreated; the observers and listeners in this package read it from here.
     */
    public GuestEnterDisabledViewModel viewModel;

    private GuestURIModel guestUriModel;

    /**
     * The host activity, set in onAttach and cleared in onDetach. The start observers check it for
     * null before using it.
     */
    GuestEnterFragment.Callbacks callback;

    View connectionBanner;
    /**
     * The offline dialog currently shown; BannerDialogObserver creates it and clears it.
     */
    AlertDialog connectionBannerDialog;
    View helpButton;
    View userAvatar;
    TextView userInitialsView;
    TextView userNameView;
    TextView messageView;
    View loadingDots;
    View retryButton;
    Button cancelButton;

    /**
     * The model goes into the arguments bundle so it is kept with the fragment; onCreate reads it
     * back.
     */
    public static GuestEnterDisabledFragment newInstance(GuestURIModel guestUriModel) {
        GuestEnterDisabledFragment fragment = new GuestEnterDisabledFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_GUEST_URI_MODEL, guestUriModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.debug(TAG, "onAttach");
        // A host that does not implement Callbacks fails here at once, before any observer could
        // need it.
        if (context instanceof GuestEnterFragment.Callbacks) {
            callback = (GuestEnterFragment.Callbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement GuestEnterFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate, hashcode = " + hashCode());
        // With no arguments, guestUriModel stays null and is passed to the view model factory as
        // it is.
        if (getArguments() != null) {
            guestUriModel = (GuestURIModel) getArguments().getSerializable(BUNDLE_GUEST_URI_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_guest_enter_disabled, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug(TAG, "onViewCreated");
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug(TAG, "onActivityCreated");

        // The factory's fields are injected before ViewModelProviders asks it to create the model.
        // If a view model already exists for this fragment, ViewModelProviders returns it and
        // create is not called.
        GuestEnterDisabledViewModelFactory f = new GuestEnterDisabledViewModelFactory(guestUriModel);
        MibevoApplication.getSharedComponent().inject(f);
        viewModel = ViewModelProviders.of(this, f).get(GuestEnterDisabledViewModel.class);

        // Registering observers here means the views from onViewCreated already exist when
        // LiveData delivers its current values.
        setupListeners();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug(TAG, "onDetach");
        // Cleared so that observers firing after detach skip the host calls.
        callback = null;
    }

    /**
     * Looks each view up once and wires its clicks. Help, retry and cancel share this fragment's
     * onClick; the banner has its own listener.
     */
    private void initViews(View view) {
        LogUtils.debug(TAG, "initViews, view = " + view);
        connectionBanner = view.findViewById(R.id.connection_banner);
        connectionBanner.setOnClickListener(new ConnectionBannerClickListener(this));

        helpButton = view.findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);

        userAvatar = view.findViewById(R.id.user_avatar);
        userInitialsView = (TextView) view.findViewById(R.id.tv_user_initials);
        userNameView = (TextView) view.findViewById(R.id.tv_username);
        messageView = (TextView) view.findViewById(R.id.guest_enter_disabled_msg);
        loadingDots = view.findViewById(R.id.loading_dots);

        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    private void setupListeners() {
        LogUtils.debug(TAG, "setupListeners");

        // Each observer is bound to the lifecycle owner passed here and writes into the view
        // fields set by initViews.
        viewModel.bannerVisible.observe(getViewLifecycleOwner(), new BannerVisibilityObserver(this));
        viewModel.bannerDialogVisible.observe(getViewLifecycleOwner(), new BannerDialogObserver(this));
        viewModel.tosDialog.observe(getViewLifecycleOwner(), new TosDialogObserver(this));
        viewModel.helpButtonVisible.observe(getViewLifecycleOwner(), new HelpButtonObserver(this));
        // helpMenuRequest carries no value; the help click fires it with call().
        viewModel.helpMenuRequest.observe(getViewLifecycleOwner(), new HelpMenuObserver(this));
        viewModel.userInfoVisible.observe(getViewLifecycleOwner(), new UserInfoObserver(this));
        viewModel.nameText.observe(getViewLifecycleOwner(), new UserInitialsObserver(this));
        viewModel.guestNameText.observe(getViewLifecycleOwner(), new UserNameObserver(this));
        viewModel.messageVisible.observe(getViewLifecycleOwner(), new MessageVisibilityObserver(this));
        viewModel.welcomeMessage.observe(getViewLifecycleOwner(), new MessageObserver(this));
        viewModel.loadingVisible.observe(getViewLifecycleOwner(), new LoadingViewObserver(this));
        viewModel.retryVisible.observe(getViewLifecycleOwner(), new RetryButtonObserver(this));
        // connectivityState drives only the retry button's enabled flag.
        viewModel.connectivityState.observe(getViewLifecycleOwner(), new RetryEnabledObserver(this));
        viewModel.actionButton.observe(getViewLifecycleOwner(), new CancelButtonObserver(this));
        viewModel.leaveEvent.observe(getViewLifecycleOwner(), new StartPortalObserver(this));
        viewModel.joinedEvent.observe(getViewLifecycleOwner(), new StartConferenceObserver(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help: {
                GuestEnterDisabledViewModel model = viewModel;
                LogUtils.debug("GuestEnterDisabledViewModel", "onHelpButtonClicked");
                model.helpMenuRequest.call();
                break;
            }
            case R.id.btn_retry: {
                GuestEnterDisabledViewModel model = viewModel;
                LogUtils.debug("GuestEnterDisabledViewModel", "onRetryButtonClicked");
                // Retry moves the screen back to JOINING and restores the welcome text before
                // restarting the join.
                model.setScreenState(GuestEnterDisabledViewModel.ScreenState.JOINING);
                model.welcomeMessage.setValue(model.welcomeText);
                GuestEnterModel guestEnterModel = model.guestModel;
                LogUtils.debug("GuestEnterModel", "restartJoinFlow");
                LogUtils.debug("GuestEnterModel", "restartJoinFlow, isLoggedInAsGuest = "
                        + (guestEnterModel.userManager.isGuest() && guestEnterModel.userManager.isLoggedIn()));
                // A guest who is already logged in only needs to find the room again; otherwise
                // the flow starts over from guest login.
                if ((guestEnterModel.userManager.isGuest() && guestEnterModel.userManager.isLoggedIn())) {
                    guestEnterModel.findRoom();
                } else {
                    guestEnterModel.loginAsGuest();
                }
                break;
            }
            case R.id.btn_cancel: {
                GuestEnterDisabledViewModel model = viewModel;
                LogUtils.debug("GuestEnterDisabledViewModel", "onCancelButtonClicked");
                // The tap's meaning follows the button state. In CANCEL it starts leaving; in any
                // other state it closes through leaveTheCallByClose. LEAVING cannot reach here
                // because that state makes the button unclickable.
                if (model.actionButton.getValue() == GuestEnterDisabledViewModel.ActionButton.CANCEL) {
                    model.setScreenState(GuestEnterDisabledViewModel.ScreenState.LEAVING);
                    GuestEnterModel guestEnterModel = model.guestModel;
                    LogUtils.debug("GuestEnterModel", "leaveTheCallByCancel");
                    LogUtils.debug("GuestEnterModel", "leaveTheCallByCancel, mUserCallbackManager.isLoggedInAsGuest() = "
                            + (guestEnterModel.userManager.isGuest() && guestEnterModel.userManager.isLoggedIn()));
                    // A logged-in guest has the room-properties subscription disposed and is then
                    // logged out. The LEAVING state set above keeps the button unclickable
                    // meanwhile.
                    if ((guestEnterModel.userManager.isGuest() && guestEnterModel.userManager.isLoggedIn())) {
                        guestEnterModel.disposeRoomPropertiesSubscription();
                        guestEnterModel.logout();
                    } else {
                        // Not logged in yet: remember that the user wants to leave
                        guestEnterModel.leaveRequested = true;
                    }
                } else {
                    model.guestModel.leaveTheCallByClose();
                }
                break;
            }
        }
    }

}

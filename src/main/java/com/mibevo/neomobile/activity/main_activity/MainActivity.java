/*
 * Hosts the signed-in main screen: a side menu of tabs, a details pane, and the progress,
 * terms-of-service and connection dialogs. onCreate first sends the user back to the splash screen
 * if permissions are denied or no one is logged in. Otherwise it restores saved state, builds the
 * views, gets the presenter and view model, and registers the view-model observers. Fragment and
 * dialog callbacks mostly place one fragment in the details container, and the presenter calls
 * back through the view methods. While a call is active, blurred overlays cover the content, the
 * back button is ignored, and the call state survives recreation through the saved bundle.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.BaseActivity;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.feature_dial_out.data.DialOutObserver;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsFragment;
import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.features.dialog.PreferencesFragment;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallData;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.features.tos.TosRequestResult;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.fragment.AboutDetailFragment;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.fragment.ErrorDialogFragment;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragment;
import com.mibevo.neomobile.fragment.contact.SelfInfoFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;
import com.mibevo.neomobile.util.BlurUtils;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.JoinTypes;
import com.mibevo.neomobile.view.Refreshable;
import com.mibevo.neomobile.view.Resettable;
import com.mibevo.neomobile.view.SideMenu;
import com.mibevo.neomobile.view.SideMenuItem;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Implements many listener interfaces so that the tabs, search, meetings, room details, dial-out
 * and error dialogs can all call back into this one host. Most of these callbacks end in
 * showFragmentAllowingStateLoss, which clears the details pane before adding the new fragment.
 */
public class MainActivity extends BaseActivity implements
        MainActivityView,
        DialOutObserver,
        MissedCallDialog.CallBackListener,
        RoomsFragment.RoomsListener,
        SearchFragment.SearchListener,
        ErrorDialogFragment.PositiveButtonCallback,
        ContactsFragment.ContactsFragmentListener,
        SettingsTabFragment.Callback,
        MeetingsFragment.OnMeetingSelectedListener,
        MeetingDetailsFragment.MeetingDetailsCallbacks,
        RoomDetailFragment.RoomDetailHost {

    private final static String TAG = "MainActivity";

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back, so the title and the
     * call state survive recreation.
     */
    private final static String BUNDLE_TITLE_STRING_RES      = "BUNDLE_TITLE_STRING_RES";
    private final static String BUNDLE_CALL_STATE            = "BUNDLE_CALL_STATE";

    private MibevoApplication app;
    /**
     * Session holder that restores its own state from the saved bundle in initGlobals, saves it in
     * onSaveInstanceState, and performs the logout in onLogout.
     */
    private ClientSession stateManager;
    /**
     * Supplies the logged-in and leaving flags that onCreate, onStart and onResume check before
     * doing any work.
     */
    private UserState sessionManager;
    /**
     * Only onPositiveClick reads this, to refuse re-entering a conference while media is still
     * enabled.
     */
    private RoomCallbackManager mediaState;
    /**
     * The single progress dialog shared by showProgressDialog and showJoiningProgressDialog; null
     * means no dialog is held, and both dismiss methods reset it to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the open terms dialog so showTermsOfServiceDialog can skip opening a second one and
     * onStop can close it.
     */
    private Dialog termsOfServiceDialog;
    /**
     * Set by showConnectionBannerDialog and cleared by hideConnectionBannerDialog, which needs it
     * to be non-null.
     */
    private AlertDialog connectionBannerDialog;
    private View connectionBanner;

    /**
     * The two overlays are made visible over the content and the toolbar during a call, with a
     * blurred snapshot of the view behind each as background.
     */
    private View contentOverlay;
    private View toolbarOverlay;
    private View contentContainer;
    /**
     * Holds IDLE or IN_CALL; onCallStarted and onCallEnded switch it, onBackPressed reads it, and
     * the bundle carries it across recreation.
     */
    private int callState = IDLE;
    private static final int IDLE = 0;
    private static final int IN_CALL = 1;
    /**
     * Created on the thread that builds the activity, so posted runnables run later on that
     * thread, after the current callback returns.
     */
    private final Handler handler = new Handler();

    private Toolbar toolbar;
    SideMenu sideMenu;
    MainActivityPresenter presenter;
    private MainActivityViewModel viewModel;

    @Inject ToastHelper toaster;
    /**
     * Analytics tracker; onPositiveClick uses it to record a try-again join.
     */
    @Inject AnalyticsTracker retryHelper;

    /**
     * Kept so that onSaveInstanceState can store the current title; updateTitle is the only place
     * it is set.
     */
    private int titleResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: the permission check comes first, so nothing is initialised when
        // permissions are denied. The saved title and call state are read before the views are
        // built. The login check comes last, so the presenter, view model and observers exist only
        // for a logged-in user.
        LogUtils.debug(TAG, ">> onCreate, this " + this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        app = MibevoApplication.getInstance();
        MibevoApplication.getComponent(this).inject(this);
        // Replaces the injected toaster with one built on this activity.
        toaster = new ToastHelper(this);
        PermissionsHelper permission = new PermissionsHelper(this);
        LogUtils.debug(TAG, "onCreate, hasDeniedPermissions " + permission.hasDeniedPermissions());
        if (permission.hasDeniedPermissions()) {
            closeActivityAndStartSplash();
        } else {
            LogUtils.debug(TAG, "onCreate, savedState = " + savedInstanceState);
            if (null != savedInstanceState) {
                // On recreation, restores the title the previous instance saved. initTabs leaves
                // the title alone in that case, so this is where it comes back.
                updateTitle(savedInstanceState.getInt(BUNDLE_TITLE_STRING_RES));
                callState = savedInstanceState.getInt(BUNDLE_CALL_STATE);
            }
            // initGlobals must run before the login check below, because it is what assigns
            // sessionManager.
            initGlobals(savedInstanceState);
            sideMenu = (SideMenu) findViewById(R.id.side_bar);
            initContentOverlay();
            initToolbar();
            initTabs(savedInstanceState);
            if (sessionManager.isLoggedIn()) {
                initPresenter(savedInstanceState);
                setupListeners();
            } else {
                closeActivityAndStartSplash();
            }
        }
    }

    /**
     * ModulesInitializer runs before the three providers are read. The session then restores
     * itself from the bundle, which is null on a fresh start.
     */
    private void initGlobals(Bundle savedState) {
        LogUtils.debug(TAG, ">> initGlobals");
        ModulesInitializer.initialize(this);
        sessionManager = ServiceProvider.getInstance();
        stateManager = StateProvider.getInstance();
        mediaState = RoomManagerProvider.getInstance();
        stateManager.restoreInstance(savedState);
        LogUtils.debug(TAG, "<< initGlobals");

        connectionBanner = findViewById(R.id.connection_banner);
        // Tapping the connection banner is routed to ConnectionClickListener, which receives this
        // activity.
        connectionBanner.setOnClickListener(new ConnectionClickListener(this));
    }

    /**
     * Needs viewModel, so it can only run after initPresenter. Each observer is registered with
     * this activity as its lifecycle owner and gets the activity so it can call back into the
     * view.
     */
    void setupListeners() {
        LogUtils.debug(TAG, "setupListeners");
        viewModel.connectionStatus.observe(this, new LogoutObserver(this));
        viewModel.progressVisible.observe(this, new ProgressObserver(this));
        viewModel.portalMessageId.observe(this, new PortalObserver(this));
        viewModel.regularLoginMessageId.observe(this, new RegularLoginObserver(this));
        viewModel.guestEnterData.observe(this, new GuestEnterObserver(this));
        viewModel.incomingCallData.observe(this, new IncomingCallObserver(this));
        viewModel.missedCallData.observe(this, new MissedCallObserver(this));
        viewModel.callbackEvent.observe(this, new CallbackEventObserver(this));
    }

    /**
     * The presenter is looked up in ComponentRegistry under TAG, so a recreated activity reuses
     * the same instance. A new one is created and injected only when none is stored. onStop clears
     * it only when the activity is finishing. The injected router acts as the ViewModelProvider
     * factory, so the same MainActivityViewModel is returned for this activity across
     * configuration changes.
     */
    private void initPresenter(Bundle savedInstanceState) {
        LogUtils.info(TAG, "initPresenter");
        presenter = (MainActivityPresenter) ComponentRegistry.from(this).getPresenter(TAG);
        if (presenter == null) {
            presenter = new MainActivityPresenter();
            MibevoApplication.getSharedComponent().inject(presenter);
            LogUtils.debug("MainActivityPresenter", "init");
            ComponentRegistry.from(this).storePresenter(TAG, presenter);
        }
        MainActivityRouter2 router2 = new MainActivityRouter2();
        MibevoApplication.getSharedComponent().inject(router2);
        viewModel = ViewModelProviders.of(this, router2).get(MainActivityViewModel.class);
    }

    private void initContentOverlay() {
        contentOverlay = findViewById(R.id.main_activity_content_overlay);
        contentContainer = findViewById(R.id.main_activity_content_container);
        toolbarOverlay = findViewById(R.id.toolbar_overlay);
    }

    /**
     * Installs the toolbar as the support action bar through the app-compat delegate, so setTitle
     * and the up button apply to it.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        Toolbar toolbar = this.toolbar;

        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * Only a fresh start selects the rooms tab and sets its title. On recreation the selection and
     * title come from saved state instead. The tab listener is attached in both cases.
     */
    private void initTabs(Bundle savedInstanceState) {
        LogUtils.debug(TAG, ">> initTabs");
        if (null == savedInstanceState) {
            sideMenu.setSelectedItem(R.id.rooms_tab);

            updateTitle(R.string.GENERIC__rooms);
        }

        sideMenu.setOnTabSelectedListener(new TabSelectedListener(this));
        LogUtils.debug(TAG, "<< initTabs");
    }

    /**
     * Stores the id before applying it, so the title written to the bundle always matches the one
     * on screen.
     */
    void updateTitle(@StringRes int newTitleResId) {
        LogUtils.debug(TAG, "updateTitle, newTitleResId = " + newTitleResId);
        titleResId = newTitleResId;
        setTitle(titleResId);
    }

    /**
     * Each details fragment is added to the back stack, so up pops exactly one of them and then
     * reports the event as handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        LogUtils.debug(TAG, "onSupportNavigateUp");
        getSupportFragmentManager().popBackStack();

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug(TAG, "onNewIntent, intent" + intent);
        // Passes the new intent to the presenter unchanged; this activity does not read it.
        presenter.onNewIntent(intent);
    }

    @Override
    public final void onLegacyEndpointSelected(EndpointEntity endpointEntity) {
        LogUtils.debug(TAG, "onLegacyEndpointSelected, endpointEntity = " + endpointEntity);
        // createArguments builds the bundle, and the entrance reason is added to that same bundle
        // afterwards, so the details fragment knows it was opened from the list.
        Bundle arguments = EndpointDetailsFragment.createArguments(endpointEntity);
        DetailsFragment.putEntranceReason(arguments, DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST);
        showFragmentAllowingStateLoss(new EndpointDetailsFragment(), arguments);
    }

    @Override
    public final void onContactSelected(Contact2 contact) {
        LogUtils.debug(TAG, "onContactSelected, contact [" + contact.name + "]");
        Bundle arguments = ContactDetailFragment.createArguments(contact, DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST);
        showFragmentAllowingStateLoss(new ContactDetailFragment(), arguments);
    }

    @Override
    public final void onRoomSelected(RoomModel room) {
        LogUtils.debug(TAG, "onRoomSelected, roomId [" + room.roomId + "]");
        Bundle arguments = RoomDetailFragment.newInstance(room, DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST);
        showFragmentAllowingStateLoss(new RoomDetailFragment(), arguments);
    }

    /**
     * Creates the dialog only when none is held, so repeated calls while it is showing do nothing.
     * It is indeterminate, has an empty message, and cannot be cancelled, so it blocks input until
     * dismissProgressDialog runs.
     */
    @Override
    public final void showProgressDialog() {
        LogUtils.debug(TAG, "showProgressDialog");
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog only if it is showing, but always drops the reference, so the next
     * showProgressDialog builds a fresh one.
     */
    @Override
    public final void dismissProgressDialog() {
        LogUtils.debug(TAG, "dismissProgressDialog, mProgressDialog " + progressDialog);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public final void onRoomsReady() {
        LogUtils.debug(TAG, "onRoomFragmentPreDraw");
        // This local side menu shadows the field with the same name. It is looked up again and
        // used only to find the search item for the log line below.
        SideMenu sideMenu = (SideMenu) findViewById(R.id.side_bar);
        SideMenuItem searchItem = SideMenu.findItemById(sideMenu.items, R.id.search_tab);

        LogUtils.debug(TAG, "adjustSearchHintArrowPosition Search button location: " + searchItem.getLeft() + ", " + searchItem.getTop() + ", search width: " + searchItem.getWidth() + " (screen width of " + ((View)searchItem.getParent()).getWidth() + ")");

        View arrow = findViewById(R.id.rooms_search_hint_arrow);
        View bubble = findViewById(R.id.rooms_search_hint_bubble);
        // On 720 screens the search hint arrow and bubble are hidden; on all other screens both
        // are shown.
        if (UiUtils.isScreen720(this)) {
            arrow.setVisibility(View.INVISIBLE);
            bubble.setVisibility(View.INVISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            bubble.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the progress dialogs and any open terms dialog so none stays attached to a stopped
     * activity. It then detaches the presenter. The presenter is removed from the registry only
     * when the activity is finishing, so a configuration change keeps it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop");
        dismissJoiningProgressDialog();
        dismissProgressDialog();
        boolean ToS_dialogIsShown = termsOfServiceDialog != null && termsOfServiceDialog.isShowing();
        LogUtils.debug(TAG, "onStop, ToS_dialogIsShown " + ToS_dialogIsShown);
        if (ToS_dialogIsShown) {
            termsOfServiceDialog.dismiss();
        }
        presenter.teardown();
        if (isFinishing()) {
            ComponentRegistry.from(this).clearPresenter(TAG);
        }
        LogUtils.debug(TAG, "<< onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(TAG, "onStart");
        // Binds the presenter to this view before any check, matching the teardown in onStop.
        presenter.setup(this);
        if (!sessionManager.isLoggedIn()) {
            LogUtils.debug(TAG, "startSplash");
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else if (sessionManager.isLeaving()) {
            showProgressDialog();
        }
    }

    /**
     * Returns at once if a terms dialog is already showing, so two are never stacked. The listener
     * writes its results straight into presenter fields: quitting logs out, and continuing closes
     * the dialog, updates the settings tab and, when updateLaunchIntent is true, hands the launch
     * intent to the presenter. The dialog cannot be cancelled, so one of its buttons must be used
     * to close it.
     */
    @Override
    public final void showTermsOfServiceDialog(final TosResult tosRequestResult, final boolean updateLaunchIntent, boolean showTermOnCall, boolean showPrivacyOponGuestJoin) {
        LogUtils.debug(TAG, "showTermsOfServiceDialog, tosRequestResult " + tosRequestResult + ", updateLaunchIntent " + updateLaunchIntent);
        if (termsOfServiceDialog != null && termsOfServiceDialog.isShowing()) {
            LogUtils.debug(TAG, "showTermsOfServiceDialog, mTermsOfServiceDialog is already showing, return");
            return;
        }
        termsOfServiceDialog = new TermsServiceDialog(this, tosRequestResult, showTermOnCall, showPrivacyOponGuestJoin, new TermsServiceDialog.TermsListener() {

            @Override
            public void onQuit() {
                LogUtils.debug("MainActivityPresenter", "onQuitButtonClicked");
                // Clearing isTosAccepted stops onResume from reopening the terms dialog when the
                // user revisits the screen.
                presenter.isTosAccepted = false;
                presenter.view.onLogout();
            }

            @Override
            public void onContinue() {
                LogUtils.debug("MainActivityPresenter", "onContinueButtonClicked, tosRequestResult " + tosRequestResult);
                presenter.isTosAccepted = false;
                presenter.view.dismissTermsOfServiceDialog();
                LogUtils.debug("MainActivityPresenter", "onContinueButtonClicked, handleLaunchIntent " + updateLaunchIntent);
                // Passing false makes the settings fragment show its terms entry again, if that
                // fragment is the current tab.
                presenter.view.updateSettingsUI(false);
                if (updateLaunchIntent) {
                    presenter.handleLaunchIntent();
                }
            }

            @Override
            public void onUserTermsChanged(boolean checked) {
                LogUtils.debug("MainActivityPresenter", "onCheckTermsClicked, checked[" + checked + "]");
                // The checkbox states are kept on the presenter, so onResume or onTerms can reopen
                // the dialog with the same choices.
                presenter.showTermsOnCall = checked;
            }

            @Override
            public void onPrivacyChanged(boolean checked) {
                LogUtils.debug("MainActivityPresenter", "onCheckPrivacyClicked, checked[" + checked + "]");
                presenter.showTermsOnGuest = checked;
            }
        });
        termsOfServiceDialog.setCancelable(false);
        termsOfServiceDialog.show();
    }

    @Override
    public final void dismissTermsOfServiceDialog() {
        LogUtils.debug(TAG, "dismissTermsOfServiceDialog");
        // Assumes a dialog is open; the field is cleared so the next show is not blocked by the
        // already-showing check.
        termsOfServiceDialog.dismiss();
        termsOfServiceDialog = null;
    }

    @Override
    public final void updateSettingsUI(boolean isHidden) {
        // Acts only when the tabs container currently holds the settings fragment. requireNonNull
        // throws if that fragment has no view yet.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tabs_content_container);
        LogUtils.debug(TAG, "updateSettingsUI, fragment " + fragment);
        if (fragment instanceof  SettingsTabFragment) {
            LogUtils.debug(TAG, "updateSettingsUI, fragment " + fragment);
            SettingsTabFragment settingsFragment = (SettingsTabFragment) fragment;
            settingsFragment.updateTosVisibility(Objects.requireNonNull(settingsFragment.getView()), isHidden);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        // Closes the side menu popup if one exists, so it does not outlive the activity.
        if (null != sideMenu && sideMenu.popupMenu != null) {
            sideMenu.popupMenu.popup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogUtils.debug(TAG, "onResume");
        super.onResume();
        // Terms handling runs only for a logged-in user who is not leaving. A guest is detected by
        // the presenter holding a join-conference model. If onTerms set isTosAccepted, for example
        // before a rotation whose onStop closed the dialog, the cached terms for the portal's
        // domain are shown again. Otherwise the flag is cleared and the cached terms for the
        // portal are used.
        if (sessionManager.isLoggedIn() && !sessionManager.isLeaving()) {
            LogUtils.debug("MainActivityPresenter", ">> handleToS");
            boolean isGuest = presenter.getJoinConfModel() != null;
            LogUtils.debug("MainActivityPresenter", "onResume mUserIsRevisitingTerms " + presenter.isTosAccepted + ", isGuest " + isGuest);
            if (presenter.isTosAccepted && !isGuest) {
                String domain = presenter.settingsRepository.getDomainPerPortal(presenter.accountManager.getPortal());
                LogUtils.debug("MainActivityPresenter", "showRevisitingTermOfService domainForCurrentTenant[" + domain + "]");
                TosRequestResult tosResult = presenter.settingsRepository.getTosRequestResult(domain);
                presenter.view.showTermsOfServiceDialog(tosResult, false, presenter.showTermsOnCall, presenter.showTermsOnGuest);
            } else {
                presenter.isTosAccepted = false;
                TosResult latestTosRequest = presenter.tosRepository.findTerms(presenter.accountManager.getPortal());
                LogUtils.info("MainActivityPresenter", "handleTosOnStart, latestTosRequest[" + latestTosRequest + "]");
                // If cached terms exist and no acceptance is required, the presenter handles them
                // directly. Otherwise a progress dialog is shown while the terms are fetched.
                if (latestTosRequest != null && !presenter.tosRepository.needsAcceptance()) {
                    presenter.onHandleTos(latestTosRequest);
                } else {
                    LogUtils.debug("MainActivityPresenter", ">> subscribeToLatestToSData");
                    presenter.view.showProgressDialog();
                    String portal = presenter.accountManager.getPortal();
                    LogUtils.debug("MainActivityPresenter", "subscribeToLatestToSData, portal[" + portal + "]");
                    boolean forceRefresh = presenter.shouldForceTosRefresh();
                    // The fetch is observed on the Android main thread, so TosResultConsumer can
                    // touch views. The disposable is stored on the presenter so the subscription
                    // can be disposed later.
                    presenter.termsDisposable = presenter.tosRepository.fetchTerms(portal, forceRefresh)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TosResultConsumer(presenter));
                    LogUtils.debug("MainActivityPresenter", "<< subscribeToLatestToSData");
                }
            }
            LogUtils.debug("MainActivityPresenter", "<< handleToS");
        }
    }

    @Override
    public final Intent getMainActivityIntent() {
        LogUtils.debug(TAG, "getMainActivityIntent");
        // Returns the intent that last started this activity as it stands, so the presenter can
        // read the launch data.
        return getIntent();
    }

    @Override
    public void onPause() {
        LogUtils.debug(TAG, "onPause");
        super.onPause();
    }

    /**
     * First calls refresh() on every attached fragment that implements Refreshable, and only logs
     * the others. It then opens the splash screen with its logout intent and finishes, so this
     * screen cannot be reached again by going back.
     */
    private void closeActivityAndStartSplash() {
        LogUtils.debug(TAG, "closeActivityAndStartSplash");
        LogUtils.debug(TAG, "notifyFragmentsAboutClosing");
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Refreshable) {
                Refreshable refreshable = ((Refreshable) fragment);
                refreshable.refresh();
            } else {
                LogUtils.warning(TAG, "Fragment does not implement CloseActivityListener, fragment " + fragment.getClass().getName() + ", This is expected for some fragments");
            }
        }
        startActivity(SplashActivity.getLogoutIntent(this));
        finish();
    }

    @Override
    public final void onLogout() {
        // Setting the leaving flag before logout makes onStart show the progress dialog again and
        // makes onResume skip the terms checks until the logout completes.
        showProgressDialog();
        sessionManager.setLeaving(true);
        stateManager.logout();
    }

    @Override
    public final void onSelfInfo() {
        LogUtils.debug(TAG, "onSelfSelected");
        // The self entrance reason tells the details fragment it was opened from the user's own
        // menu rather than from a list or a search.
        showFragmentAllowingStateLoss(new SelfInfoFragment(), SelfInfoFragment.createArguments(DetailsFragment.EntranceReason.ENTRANCE_REASON_SELF));
    }

    @Override
    public final void onAbout() {
        showFragmentAllowingStateLoss(new AboutDetailFragment(), AboutDetailFragment.newArguments(DetailsFragment.EntranceReason.ENTRANCE_REASON_SELF));
    }

    /**
     * Opens the terms from settings. All three presenter flags are set first, so both checkboxes
     * start checked and onResume will reopen the dialog if the activity is recreated. The cached
     * terms for the current portal's domain are shown with updateLaunchIntent false.
     */
    @Override
    public final void onTerms() {
        LogUtils.debug(TAG, "onTosClick");
        LogUtils.debug("MainActivityPresenter", "onTosClick");
        presenter.showTermsOnCall = true;
        presenter.showTermsOnGuest = true;
        presenter.isTosAccepted = true;
        String domain = presenter.settingsRepository.getDomainPerPortal(presenter.accountManager.getPortal());
        TosRequestResult tosResult = presenter.settingsRepository.getTosRequestResult(domain);
        presenter.view.showTermsOfServiceDialog(tosResult, false, presenter.showTermsOnCall, presenter.showTermsOnGuest);
    }

    @Override
    public final void onPreferences() {
        showFragmentAllowingStateLoss(new PreferencesFragment(), PreferencesFragment.newInstance(
                DetailsFragment.EntranceReason.ENTRANCE_REASON_SELF));
    }

    /**
     * Clears the tab content container and the full-screen container; the details container is
     * left untouched.
     */
    final void cleanFragmentContainers() {
        LogUtils.debug(TAG, "cleanFragmentContainers");
        cleanFragmentContainer(R.id.tabs_content_container);
        cleanFragmentContainer(R.id.full_screen_tab_container);
    }

    /**
     * Does nothing when the container is empty. Otherwise it removes the fragment, pops one
     * back-stack entry, and runs pending transactions at once so the container is empty on return.
     * It uses commit(), so it must run before the activity saves its state.
     */
    private void cleanFragmentContainer(int containerId) {
        Fragment fragment = findFragment(containerId);
        LogUtils.debug(TAG, "cleanFragmentContainer, fragment[" + fragment + "]");
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(fragment).commit();
        fm.popBackStack();
        fm.executePendingTransactions();
    }

    /**
     * Same steps as cleanFragmentContainer but for the details pane. It uses
     * commitAllowingStateLoss, so it can also run after state has been saved, for example from the
     * runnable posted by notifyRoomDeleted.
     */
    private void cleanDetailsFragmentContainer() {
        LogUtils.debug(TAG, ">> cleanFragmentContainerAllowingStateLoss");
        Fragment fragment = findFragment(R.id.fragment_details_container);
        LogUtils.debug(TAG, "cleanFragmentContainerAllowingStateLoss, fragment[" + fragment + "]");
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        fm.popBackStack();
        fm.executePendingTransactions();
    }

    private Fragment findFragment(int containerId) {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Convenience overload that shows the fragment with no arguments bundle.
     */
    void showFragmentNow(@Nullable Fragment fragment, @NonNull int containerId) {
        showFragmentNow(fragment, containerId, null);
    }

    /**
     * The container is cleared before the replace, and the replace is executed right away, so the
     * fragment is attached when this returns. The fragment must not be null, since setArguments is
     * called on it.
     */
    private void showFragmentNow(@Nullable Fragment fragment, @NonNull int containerId, @Nullable Bundle arguments) {
        cleanFragmentContainer(containerId);

        LogUtils.debug(TAG, "showFragmentNow, fragment[" + fragment + "] with bundle[" + arguments + "]");

        LogUtils.debug(TAG, "showFragmentNow, support fragments[" + getSupportFragmentManager().getFragments() + "]");

        FragmentManager fm = getSupportFragmentManager();
        fragment.setArguments(arguments);
        fm.beginTransaction().replace(containerId, fragment).commit();
        fm.executePendingTransactions();

        LogUtils.debug(TAG, "showFragmentNow, support fragments[" + getSupportFragmentManager().getFragments() + "]");
    }

    @Override
    public final void onSearchUserSelected(Contact2 contact) {
        // If the chosen contact's user id matches the signed-in user, the self-info screen is
        // shown instead of a contact card. Both are tagged with the search entrance reason.
        LogUtils.debug(TAG, "searchUserSelected, name [" + contact.name + "], isSelf [" + isSelf(contact.userId) + "]");
        if (isSelf(contact.userId)) {
            showFragmentAllowingStateLoss(new SelfInfoFragment(), SelfInfoFragment.createArguments(DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH));
        } else {
            Bundle arguments = ContactDetailFragment.createArguments(contact, DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);
            showFragmentAllowingStateLoss(new ContactDetailFragment(), arguments);
        }
    }

    /**
     * Compares the stored user id with the given one using equals, so the stored id must not be
     * null. A null argument simply gives false.
     */
    private static boolean isSelf(String userId) {
        boolean self = StateProvider.getInstance().getUserId().equals(userId);
        LogUtils.debug(TAG, "isSelf[" + self + "]");
        return self;
    }

    @Override
    public final void onSearchRoomSelected(RoomModel room) {
        LogUtils.debug(TAG, "searchRoomSelected, room [" + room.roomId + "]");
        Bundle arguments = RoomDetailFragment.newInstance(room, DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);
        showFragmentAllowingStateLoss(new RoomDetailFragment(), arguments);
    }

    @Override
    public final void onSearchEndpointSelected(EndpointEntity endpointEntity) {
        LogUtils.debug(TAG, "searchEndpointSelected, endpointEntity[" + endpointEntity + "]");
        Bundle arguments = EndpointDetailsFragment.createArguments(endpointEntity);
        DetailsFragment.putEntranceReason(arguments, DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);
        showFragmentAllowingStateLoss(new EndpointDetailsFragment(), arguments);
    }

    /**
     * Unlike showProgressDialog, this always creates a new dialog. Any dialog already referenced
     * in the field is dismissed first.
     */
    @Override
    public final void showJoiningProgressDialog() {
        LogUtils.debug(TAG, "showJoiningProgressDialog");
        // Hides the keyboard so it does not stay open over the joining dialog.
        UiUtils.hideKeyboard(this);
        // Dropping the current dialog first makes sure the field never holds two dialogs; the new
        // one replaces it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Acts on the same progressDialog field as dismissProgressDialog, so it closes whichever
     * progress dialog is current.
     */
    private void dismissJoiningProgressDialog() {
        LogUtils.debug(TAG, "dismissJoiningProgressDialog");
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.debug(TAG, "onSaveInstanceState");
        // Title and call state go under the keys that onCreate reads. The session then writes its
        // own state into the same bundle, which initGlobals passes back through restoreInstance.
        outState.putInt(BUNDLE_TITLE_STRING_RES, titleResId);
        outState.putInt(BUNDLE_CALL_STATE, callState);
        stateManager.saveInstance(outState);
    }

    @Override
    public final void notifyRoomDeleted() {
        // Posted to the handler so the back stack changes after the current callback has finished.
        // It pops one entry, then clears whatever is left in the details pane.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().popBackStack();
                cleanDetailsFragmentContainer();
            }
        });
    }

    @Override
    public final boolean isActive() {
        return isFinishing();
    }

    @Override
    public final void finishHost() {
        // Hands the favourite-rooms refresh to the presenter; this host does not finish anything
        // itself.
        LogUtils.debug("MainActivityPresenter", "onRoomDetailRequestUpdateFavoriteRooms");
        presenter.refreshFavouritesRooms();
    }

    @Override
    public final void onCallStarted() {
        LogUtils.debug(TAG, "onDialOutCallStart");
        // Marks the call as active first, so back presses are ignored from this point on.
        callState = IN_CALL;

        // The overlays appear at once. Their blurred backgrounds are computed in posted runnables,
        // after the content and toolbar have been laid out, because the snapshot is taken from
        // each view.
        contentOverlay.setVisibility(View.VISIBLE);
        toolbarOverlay.setVisibility(View.VISIBLE);

        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                Bitmap blurredBitmap = BlurUtils.getBlurredBitmap(contentContainer);
                contentOverlay.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
            }
        });
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                Bitmap blurredBitmap = BlurUtils.getBlurredBitmap(toolbar);
                toolbarOverlay.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
            }
        });
    }

    @Override
    public final void onCallEnded() {
        LogUtils.debug(TAG, "onDialOutCallFinish");
        // Returns to IDLE, hides both overlays, and drops their blurred backgrounds so the bitmaps
        // are no longer held.
        callState = IDLE;

        contentOverlay.setVisibility(View.INVISIBLE);
        contentOverlay.setBackground(null);
        toolbarOverlay.setVisibility(View.INVISIBLE);
        toolbarOverlay.setBackground(null);
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG, "onBackPressed, call state idle " + (callState == IDLE));
        // While IN_CALL the back press is swallowed. For example, after onCallStarted nothing
        // happens until onCallEnded resets the state to IDLE.
        if (callState == IDLE) {
            super.onBackPressed();
        }
    }

    @Override
    public final void openContactList(Contact2 calleeId) {
        LogUtils.debug(TAG, "openContactList, calleeId [" + calleeId + "]");
        // Switches to the contacts tab and its title before opening the contact's details, so the
        // details sit over the matching tab.
        sideMenu.setSelectedItem(R.id.contacts_tab);
        updateTitle(R.string.GENERIC__contacts);
        onContactSelected(calleeId);
    }

    @Override
    public final void onSearchFragmentOpen(final EndpointEntity endpointEntity) {
        LogUtils.debug(TAG, "onSearchFragmentOpen");
        sideMenu.setSelectedItem(R.id.search_tab);
        updateTitle(R.string.SEARCH__title);
        // Posted so that the switch to the search tab is finished before the endpoint details are
        // shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSearchEndpointSelected(endpointEntity);
            }
        });
    }

    @Override
    public final void openEndpointDetails(EndpointEntity entity) {
        LogUtils.debug(TAG, "openEndpointDetails");
        sideMenu.setSelectedItem(R.id.contacts_tab);
        updateTitle(R.string.GENERIC__contacts);
        onLegacyEndpointSelected(entity);
    }

    @Override
    public final void onSearchRoom(RoomModel room) {
        LogUtils.debug(TAG, "onSearchRoom");
        sideMenu.setSelectedItem(R.id.search_tab);
        updateTitle(R.string.SEARCH__title);
        // requestLayout lays the side menu out again after the selection changes; the room details
        // are then shown at once, unlike the posted endpoint case.
        sideMenu.requestLayout();
        onSearchRoomSelected(room);
    }

    @Override
    public final void onSearchContact(Contact2 contact) {
        LogUtils.debug(TAG, "onSearchContact");
        sideMenu.setSelectedItem(R.id.search_tab);
        updateTitle(R.string.SEARCH__title);
        sideMenu.requestLayout();
        onSearchUserSelected(contact);
    }

    @Override
    public final void openDialOut() {
        LogUtils.debug(TAG, "openDialOut");
        // Only changes the tab and the title; no details fragment is opened.
        sideMenu.setSelectedItem(R.id.dial_out_tab);
        updateTitle(R.string.TAB__dial_out);
        sideMenu.requestLayout();
    }

    @Override
    public final void openConferenceActivity(ConferenceState conferenceState) {
        LogUtils.debug(TAG, ">> openConferenceActivity");
        // Builds the guest conference intent from the presenter's state and the portal from the
        // view model's session. It then closes the joining dialog, resets the fragments, and
        // starts the conference for a result with request code 0.
        Intent conferenceIntent = ConferenceActivity.createGuestIntent(this, conferenceState.roomKey,
                conferenceState.isMicMuted, conferenceState.isCameraMuted, conferenceState.isAudioOnly,
                conferenceState.roomId, conferenceState.roomOwner, true, viewModel.userSession.getPortal(),
                conferenceState.extData, conferenceState.extDataType, conferenceState.displayName,
                conferenceState.isDisabledTC, conferenceState.guestUriPayload,
                true, true, conferenceState.isChatEnabled);

        dismissJoiningProgressDialog();
        notifyFragmentsAboutConferenceStart();
        startActivityForResult(conferenceIntent, 0);
        LogUtils.debug(TAG, "<< openConferenceActivity");
    }

    /**
     * Calls reset() on every attached fragment that implements Resettable; all other fragments are
     * skipped.
     */
    private void notifyFragmentsAboutConferenceStart() {
        LogUtils.debug(TAG, "notifyFragmentsAboutConferenceStart");
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Resettable) {
                Resettable stateProvider = ((Resettable) fragment);
                stateProvider.reset();
            }
        }
    }

    @Override
    public final void showNetworkError() {
        LogUtils.debug(TAG, "showNetworkError");
        // Closes the joining dialog first, so the error toast is not hidden behind it.
        dismissJoiningProgressDialog();
        toastMessage(R.string.ERRORS__guest_link_local_error);
    }

    /**
     * The string is resolved only for the log line; the toast itself is shown from the resource
     * id.
     */
    private void toastMessage(@StringRes int resId) {
        String message = getString(resId);

        LogUtils.debug(TAG, "toastMessage, message[" + message + "]");
        toaster.showToast(resId);
    }

    @Override
    public final void onReconnectFailed(Intent intent) {
        LogUtils.debug(TAG, ">> showReconnectFailedDialog");
        // Does nothing while finishing, so no dialog is added to a closing activity. The error
        // dialog carries the intent, and its positive button comes back through onPositiveClick
        // with that intent.
        if (isFinishing()) {
            return;
        }

        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.setArguments(ErrorDialogFragment.createArguments(intent));
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public final void showConnectionBannerDialog() {
        LogUtils.debug(TAG, "showConnectionBannerDialog");
        // The dialog cannot be cancelled, so only its OK button, handled by DialogClickListener,
        // closes it. The reference is kept for hideConnectionBannerDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.CONTACTDETAIL__status_offline)
            .setMessage(R.string.CONNECTION_BANNER__text)
            .setPositiveButton(R.string.GENERIC__ok, new DialogClickListener(this));

        builder.setCancelable(false);

        AlertDialog dialog = builder.show();

        connectionBannerDialog = dialog;
        LogUtils.debug(TAG, "showConnectionBannerDialog");
    }

    @Override
    public final void hideConnectionBannerDialog() {
        LogUtils.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        // Requires an earlier showConnectionBannerDialog, because the field is used without a null
        // check.
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override
    public final void onConnectivityChanged(boolean connected) {
        // A connectivity change is only logged; the banner itself is driven by showRedBanner and
        // hideRedBanner.
        LogUtils.debug(TAG, "onConnectivityChanged, [" + connected + "]");
    }

    /**
     * Builds the outgoing call from the missed incoming call, using the current camera and
     * microphone settings. It then starts the call and fires callbackEvent for the observers.
     */
    @Override
    public final void onCallBackRequested(final IncomingCallData incomingCallData) {
        MainActivityViewModel model = viewModel;
        // A muted-by-default camera or microphone becomes disabled for the call back. For example,
        // a camera mute default of true gives cameraEnabled false.
        boolean cameraEnabled = !model.userSession.getUserSettings().getCameraMuteDefaultState();
        boolean microphoneEnabled = !model.userSession.getUserSettings().getMicrophoneMuteDefaultState();
        OutgoingCallData outgoingCallData = new OutgoingCallData(incomingCallData,
                cameraEnabled, microphoneEnabled, DetailsFragment.EntranceReason.ENTRANCE_REASON_CALL_BACK);
        model.outgoingCallModel.init(outgoingCallData);
        model.outgoingCallModel.startCall();
        model.callbackEvent.call();
    }

    @Override
    public final void restoreOutgoingCall() {
        LogUtils.debug(TAG, "restoreOutgoingCall");
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing direct-call activity to the front
        // instead of creating a new one; the incoming-call version below does the same.
        Intent intent = DirectCallActivity.createOutgoingCallIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public final void restoreIncomingCall() {
        LogUtils.debug(TAG, "restoreIncomingCall");
        Intent intent = DirectCallActivity.createIncomingCallIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public final GuestPendingRoute getCallStateStore() {
        // Returns the pending route kept by the view model's logout router.
        return viewModel.userLogoutRouter.pendingRoute;
    }

    @Override
    public final void onMeetingSelected(CalendarEvent event) {
        LogUtils.debug(TAG, "onMeetingSelected");
        // Meeting details are tagged with the meeting entrance reason and shown in the details
        // pane like every other selection.
        Bundle arguments = MeetingDetailsFragment.createArguments(event, DetailsFragment.EntranceReason.ENTRANCE_REASON_MEETING);
        showFragmentAllowingStateLoss(new MeetingDetailsFragment(), arguments);
    }

    @Override
    public final void onJoinMeeting(JoinConfModel joinConfModel) {
        LogUtils.debug(TAG, "onJoinMeeting");
        // A meeting join is passed to the presenter as a guest conference, which later calls back
        // through openConferenceActivity or showNetworkError.
        presenter.onGuestConferenceReceived(joinConfModel);
    }

    /**
     * Clears the details pane first, so it never holds more than one fragment. The replace is
     * added to the back stack, so back and up pop it. It is committed allowing state loss, so
     * callbacks arriving after state was saved still work, and it is executed at once. The
     * fragment must not be null.
     */
    private void showFragmentAllowingStateLoss(@Nullable Fragment fragment, @NonNull Bundle arguments) {
        cleanDetailsFragmentContainer();

        LogUtils.debug(TAG, "showFragmentAllowingStateLoss, fragment[" + fragment + "] with bundle[" + arguments + "]");

        FragmentManager fm = getSupportFragmentManager();
        int containerId = R.id.fragment_details_container;
        fragment.setArguments(arguments);
        fm.beginTransaction().replace(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    public final void onPositiveClick(Intent intent) {
        // Every retry is recorded, even one that is then refused because media is still enabled.
        retryHelper.trackJoinConference(JoinTypes.JoinType.TRY_AGAIN);
        if (mediaState.getIsMediaEnabled()) {
            toaster.showToast(R.string.ERRORS__room_leavingDescription);
            LogUtils.debug(TAG, "<< reEnterRoom, media is enabled");
            return;
        }
        // Redirects the intent from the error dialog to ConferenceActivity and starts it with
        // request code 0, the same code openConferenceActivity uses.
        intent.setClass(this, ConferenceActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public final void showRedBanner() {
        LogUtils.debug(TAG, "showRedBanner");
        // Shows the connection banner; tapping it goes to ConnectionClickListener, set in
        // initGlobals.
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideRedBanner() {
        LogUtils.debug(TAG, "hideRedBanner");
        // INVISIBLE hides the banner but keeps its space in the layout, so the content does not
        // shift.
        connectionBanner.setVisibility(View.INVISIBLE);
    }
}

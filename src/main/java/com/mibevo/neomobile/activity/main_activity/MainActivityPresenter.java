/*
 * Drives the main screen: it shows or hides a red connection banner as connectivity changes,
 * routes launch intents through MainActivityRouter, and handles a guest conference link. For a
 * link on the stored portal it fetches the room; for a link on another portal it stores a pending
 * guest route and logs out. A room fetch moves presenterState from IDLE to ROOM_FETCHING,
 * RoomFetchConsumer then sets ROOM_FETCHED or ROOM_FETCH_ERROR, and handlePresenterState shows
 * that outcome on the view and returns the state to IDLE. Because the state outlives the view, a
 * result that arrives while detached is shown at the next setup. setup copies the injected
 * guestLinkTracker into the router, so MainActivityPresenterFactory must inject before setup runs.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.content.Intent;
import android.os.Bundle;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.NetworkUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import java.io.Serializable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@Deprecated
public final class MainActivityPresenter implements ModuleLifecycle<MainActivityView> {

    private static final String TAG = "MainActivityPresenter";

    /**
     * setup attaches an anonymous RedBannerView to this delegate and teardown detaches it, so
     * banner events reach this presenter only while a view is attached.
     */
    RedBannerPresenterDelegate connectionBannerManager = RedBannerPresenterModule.provideRedBannerPresenter();
    /**
     * True only while the red banner is really on screen, so that repeated show or hide events do
     * not call the view twice.
     */
    private boolean connectionBannerShowing;

    /**
     * Launch intent whose extras drive routing and the disabled-terms check. It is taken from the
     * view at the first setup and replaced by onNewIntent only while IDLE. It must be non-null
     * before getJoinConfModel or handleLaunchIntent run.
     */
    private Intent mainIntent;

    /**
     * Supplies the stored portal for the same-portal check and the user settings for mute and
     * audio-only defaults.
     */
    Settings accountManager;

    TermsInteractor tosRepository;

    /**
     * Subscription to the room-properties stream for a guest join. It is disposed by
     * RoomFetchConsumer on the first event, on a rejected request, or when the connection drops
     * during ROOM_FETCHING.
     */
    Disposable roomRequestDisposable;
    Disposable termsDisposable;

    TosSettings settingsRepository;

    MainActivityRouter router;

    /**
     * Says whether an outgoing or incoming call screen can be resumed; both this presenter and the
     * router check it before anything else.
     */
    ConferenceStateManager guestLinkTracker;
    private ClientSession favouritesRepository;

    private RoomCallbackManager roomRepository;
    MainActivityView view;

    /**
     * Built by RoomFetchConsumer from a valid room event and passed to openConferenceActivity when
     * the state is ROOM_FETCHED.
     */
    ConferenceState conferenceState;
    PresenterState presenterState = PresenterState.IDLE;

    /**
     * Compared with R.id.settings_tab to keep the banner off the settings tab.
     */
    int selectedTabId;

    /**
     * bannerVisible follows the connection state even while the banner is held back on the
     * settings tab. showTermsOnCall and showTermsOnGuest are passed unchanged to
     * showTermsOfServiceDialog.
     */
    boolean bannerVisible, isTosAccepted, showTermsOnCall, showTermsOnGuest;

    /**
     * The router is given the same ClientSession, so rooms, contacts and endpoints that it looks
     * up after a call come from the same instance used here for room and favourites requests.
     */
    MainActivityPresenter() {
        this.favouritesRepository = StateProvider.getInstance();
        this.roomRepository = RoomManagerProvider.getInstance();
        this.router = new MainActivityRouter(new PresenterRouterCallbacks());
        this.router.favouritesRepository = this.favouritesRepository;
    }

    @Override
    public final void setup(final MainActivityView view) {
        LogUtils.debug(TAG, "attach, presenter state[" + presenterState + "]");
        this.view = view;
        // Injected after the router was built in the constructor, so it is handed on here.
        this.router.guestLinkTracker = this.guestLinkTracker;

        // Each show or hide updates bannerVisible, but touches the view only when the selected tab
        // allows the banner.
        this.connectionBannerManager.attach(new RedBannerView() {
            @Override
            public void showConnectionBanner() {
                boolean showOnThisTab = isShowConnectionBannerOnThisTab();
                LogUtils.debug(TAG, "showConnectionBanner, showConnectionBannerOnThisTab " + showOnThisTab);
                bannerVisible = true;

                if (showOnThisTab) {
                    showConnectionBannerOnce();
                }
            }

            @Override
            public void hideConnectionBanner() {
                boolean showOnThisTab = isShowConnectionBannerOnThisTab();
                LogUtils.debug(TAG, "hideConnectionBanner, showConnectionBannerOnThisTab " + showOnThisTab);
                bannerVisible = false;
                if (showOnThisTab) {
                    hideConnectionBannerOnce();
                }
            }

            @Override
            public void showConnectionDialog() {
                MainActivityPresenter.this.view.showConnectionBannerDialog();
            }

            @Override
            public void hideConnectionDialog() {
                MainActivityPresenter.this.view.hideConnectionBannerDialog();
            }

            @Override
            public void onConnectionChanged(final boolean isConnected) {
                // Reconnecting reloads the favourite rooms. Disconnecting closes any progress
                // dialog and abandons a room fetch in flight, so the state is IDLE again and a new
                // guest link can be taken.
                if(isConnected) {
                    refreshFavouritesRooms();
                } else {
                    // Disconnected
                    MainActivityPresenter.this.view.dismissProgressDialog();

                    // roomRequestDisposable is non-null here, because ROOM_FETCHING is set only
                    // after the subscription has been stored.
                    if(presenterState == PresenterState.ROOM_FETCHING) {
                        roomRequestDisposable.dispose();
                        presenterState = PresenterState.IDLE;
                    }
                }

                MainActivityPresenter.this.view.onConnectivityChanged(isConnected);
            }
        });

        // Replays fetch state left over from before the view was attached: a pending fetch shows
        // the progress dialog again, and a finished one is delivered now and reset.
        handlePresenterState();

        LogUtils.debug(TAG, "initMainActivityIntent");
        // An intent already stored by onNewIntent or an earlier setup is kept, not overwritten
        // with the view's.
        if(mainIntent == null) {
            mainIntent = view.getMainActivityIntent();
        }
    }

    @Override
    public final void teardown() {
        LogUtils.debug(TAG, "detach,  presenter state[" + presenterState + "]");

        LogUtils.debug(TAG, "disposeTermsSubscription");
        // The isDisposed check avoids disposing twice, and nulling the field lets the next
        // teardown skip it.
        if (termsDisposable != null && !termsDisposable.isDisposed()) {
            termsDisposable.dispose();
            termsDisposable = null;
        }

        // Only a delivered outcome is cleared here. ROOM_FETCHING survives teardown, so the next
        // setup shows the progress dialog again and the fetch result can still be applied.
        resetPresenterState();
        connectionBannerManager.detach();
        // RoomFetchConsumer checks view for null and holds its result until the next setup.
        view = null;
    }

    /**
     * For example, two showConnectionBanner events in a row call view.showRedBanner only for the
     * first, because the flag is already true for the second.
     */
    final void showConnectionBannerOnce() {
        LogUtils.debug( TAG, "showConnectionBannerOnce, mConnectionBannerIsShowing " + connectionBannerShowing);

        if(!connectionBannerShowing) {
            connectionBannerShowing = true;
            view.showRedBanner();
        }
    }

    final void hideConnectionBannerOnce() {
        LogUtils.debug( TAG, "hideConnectionBannerOnce, mConnectionBannerIsShowing " + connectionBannerShowing);

        if(connectionBannerShowing) {
            view.hideRedBanner();
            connectionBannerShowing = false;
        }
    }


    /**
     * The banner is allowed on every tab except the settings tab.
     */
    final boolean isShowConnectionBannerOnThisTab() {
        boolean result;
        if(selectedTabId != R.id.settings_tab) {
            result = true;
            LogUtils.debug( TAG, "isShowConnectionBannerOnThisTab, other tab");
        } else {
            result = false;
            LogUtils.debug( TAG, "isShowConnectionBannerOnThisTab, settings_tab");
        }

        return result;
    }

    /**
     * While a guest join is in progress (any state other than IDLE), the new intent is ignored and
     * the current one is kept.
     */
    final void onNewIntent(Intent intent) {
        LogUtils.debug(TAG, "onNewIntent, presenter state[" + presenterState + "]");
        if(presenterState == PresenterState.IDLE) {
            LogUtils.debug(TAG, "IDLE state, update intent.");
            mainIntent = intent;
        }
    }

    /**
     * Checks run in order: a resumable outgoing call screen, then a resumable incoming one, takes
     * precedence over the link; next, a join already in progress drops the link; only then are the
     * portals compared.
     */
    final void onGuestConferenceReceived(final JoinConfModel joinConfModel) {
        LogUtils.debug(TAG, ">> onGuestConferenceReceived");

        if(guestLinkTracker.isOutgoingCallScreenResumable()) {
            LogUtils.debug(TAG, "onGuestConferenceReceived, guest-link is open while direct call. Restore call.");
            view.restoreOutgoingCall();
            return;
        } else if(guestLinkTracker.isIncomingCallScreenResumable()) {
            view.restoreIncomingCall();
            return;
        }

        if(presenterState != PresenterState.IDLE) {
            LogUtils.debug(TAG, "<< onGuestConferenceReceived, currently in join process, mPresenterState = " + presenterState);
            return;
        }

        final String storedPortalName = accountManager.getPortal();
        // On the same portal the room is fetched by key and joined here; on a different portal the
        // link is handed over as a pending guest route.
        if(NetworkUtils.arePortalNamesEqual(storedPortalName, joinConfModel.portal)) {
            LogUtils.debug(TAG, "onGuestConferenceReceived, matching portals, proceeding to the call with key: " + joinConfModel.roomKey);
            view.showJoiningProgressDialog();

            LogUtils.debug(TAG, "requestRoomForJoining");
            JoinConfModel guestConference = joinConfModel;

            // The subscription is made before the request is sent. Events are observed on the main
            // thread, where RoomFetchConsumer changes presenter state.
            roomRequestDisposable = roomRepository
                    .fetchRoomPropertiesByKey(joinConfModel.roomKey)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RoomFetchConsumer(this, guestConference));

            // A false return means the request was not sent: the subscription is dropped, a
            // network error is shown and the state stays IDLE. Only an accepted request moves the
            // state to ROOM_FETCHING.
            if (!favouritesRepository.requestGetRoomByKey(joinConfModel.roomKey, "NothingHere")) {
                roomRequestDisposable.dispose();
                view.showNetworkError();
            } else {
                presenterState = PresenterState.ROOM_FETCHING;
            }

        } else {
            LogUtils.debug(TAG, "onGuestConferenceReceived, not matching portals: " + storedPortalName + ", requested: " + joinConfModel.roomKey);
            LogUtils.debug(TAG, "handleAnotherPortalGuest");

            // Audio-only comes from the user's voice-only setting, not from the link. The mute
            // flags are applied through GuestURIModel's static setters after build.
            GuestURIModel guestURIModel =
                    GuestURIModel.builder()
                    .setPortal(joinConfModel.portal)
                    .setRoomKey(joinConfModel.roomKey)
                    .setExtData(joinConfModel.extData)
                    .setExtDataType(joinConfModel.extDataType)
                    .setDisplayName(joinConfModel.displayName)
                    .setDisabledTC(joinConfModel.isDisabledTC)
                    .setGuestUriPayload(joinConfModel.guestUriPayload)
                    .setGuestBeautyScreenEnabled(joinConfModel.isGuestBeautyScreenEnabled)
                    .setGuestRejoinScreen(joinConfModel.isGuestRejoinScreenEnabled)
                    .setChatEnabled(joinConfModel.isChatEnabled)
                    .setAudioOnlyEnabled(accountManager.getUserSettings().isVoiceContentOnlyAlwaysActive()).build();
            GuestURIModel.setMicMuted(guestURIModel, joinConfModel.isMicMuted);
            GuestURIModel.setCameraMuted(guestURIModel, joinConfModel.isCameraMuted);

            LogUtils.debug(TAG, "launchAnotherPortalGuest, guestURIModel = " + guestURIModel);
            // The guest route is stored in the view's call state store before view.onLogout() is
            // called.
            GuestPendingRoute route = view.getCallStateStore();
            route.setGuestPendingRoute(guestURIModel);
            view.onLogout();
        }

        LogUtils.debug(TAG, "<< onGuestConferenceReceived");
    }

    /**
     * Only ROOM_FETCHED and ROOM_FETCH_ERROR go back to IDLE; IDLE and ROOM_FETCHING are left as
     * they are.
     */
    private void resetPresenterState() {
        LogUtils.debug(TAG, "resetPresenterState");
        switch (presenterState) {
            case ROOM_FETCHED:
            case ROOM_FETCH_ERROR:
                LogUtils.debug(TAG, "Room result is delivered, reset presenter state to IDLE");
                presenterState = PresenterState.IDLE;
                break;
            default:
                break;
        }
    }

    /**
     * Needs a non-null view. For example, in ROOM_FETCHED it opens the conference with
     * conferenceState and the state then becomes IDLE; in IDLE it shows nothing.
     */
    final void handlePresenterState() {
        LogUtils.debug(TAG, "handlePresenterState, state[" + presenterState + "]");

        switch (presenterState) {
            case ROOM_FETCHING:
                LogUtils.debug(TAG, "onRoomFetchingState");
                view.showJoiningProgressDialog();
                break;
            case ROOM_FETCHED:
                LogUtils.debug(TAG, "onRoomFetchedState");
                view.openConferenceActivity(conferenceState);
                break;
            case ROOM_FETCH_ERROR:
                view.showNetworkError();
                break;
            default:
                // Do nothing
                break;
        }

        resetPresenterState();
    }

    /**
     * False when the launch intent carries no join model; otherwise it is the link's own
     * isDisabledTC flag.
     */
    final boolean isDisabledTC() {
        JoinConfModel joinConfModel = getJoinConfModel();
        final boolean result = joinConfModel != null && joinConfModel.isDisabledTC;
        LogUtils.debug(TAG, "isDisabledTC " + result);
        return result;
    }

    /**
     * Returns null when the intent has no extras or no model under EXTRAS_JOIN_CONF_MODEL_KEY.
     */
    final JoinConfModel getJoinConfModel() {
        Bundle bundle = mainIntent.getExtras();
        LogUtils.debug(TAG, "getJoinConfModel bundle " + bundle);
        StringUtils.logBundle(TAG, mainIntent.getExtras());
        return bundle != null ? (JoinConfModel) mainIntent.getExtras().getSerializable(MainActivityRouter.EXTRAS_JOIN_CONF_MODEL_KEY) : null;
    }

    /**
     * A cached terms result is fetched again only when it is missing or outdated; a fetch never
     * bypasses the terms cache.
     */
    final boolean shouldForceTosRefresh() {
        return false;
    }

    /**
     * The boolean result of the favourites request is only logged.
     */
    final void refreshFavouritesRooms() {
        LogUtils.debug(TAG, "refreshFavouritesRooms");
        LogUtils.debug(TAG, "refreshFavouritesRooms, success " + this.favouritesRepository.requestGetFavoriteRooms());
    }

    /**
     * Either the terms dialog is shown and the launch intent is left unrouted, or the settings UI
     * is updated and the intent is routed. For example, shouldShowTosDialog true with isDisabledTC
     * true skips the dialog and routes at once.
     */
    final void onHandleTos(TosResult tosResult) {
        final boolean disabledTC  = isDisabledTC();
        LogUtils.debug(TAG, ">> onHandleTos, tosRequestResult " +  tosResult + ", isDisabledTC " +  disabledTC);

        if(tosResult.shouldShowTosDialog() && !disabledTC) {
            view.showTermsOfServiceDialog(tosResult, true, showTermsOnCall, showTermsOnGuest);
        }
        else {
            view.updateSettingsUI(disabledTC);
            handleLaunchIntent();


            LogUtils.debug(TAG, "<< onHandleTos, Do not show ToS, tosRequestResult " + tosResult);
        }
    }

    /**
     * After routing, a second call on the same intent finds conference type IDLE_CALL and no join
     * model, so the router takes neither the guest branch nor the after-call branch. mainIntent
     * itself is changed, so onNewIntent only assigns the same object again while IDLE.
     */
    final void handleLaunchIntent() {
        LogUtils.debug(TAG, "handleLaunchIntent");
        router.defineNextDestination(mainIntent.getExtras());
        // Clear the launch extras so they are not handled again
        Intent intent = mainIntent;
        intent.putExtra(MainActivityRouter.EXTRAS_CONFERENCE_TYPE, InitialCallState.CallType.IDLE_CALL);
        intent.putExtra(MainActivityRouter.EXTRAS_JOIN_CONF_MODEL_KEY, (Serializable) null);
        onNewIntent(intent);
    }

    /**
     * Only IDLE accepts a new guest link or a new intent.
     */
    enum PresenterState {
        IDLE, ROOM_FETCHING, ROOM_FETCHED, ROOM_FETCH_ERROR
    }

    /**
     * Each router callback forwards to one view method, for example hideProgress to
     * restoreOutgoingCall and refreshView to restoreIncomingCall. showGuestScreen(JoinConfModel)
     * instead goes back into onGuestConferenceReceived.
     */
    private final class PresenterRouterCallbacks implements MainView {

        @Override
        public void showCallScreen(final Contact2 contact) {
            LogUtils.debug(TAG, "onContactListOpen");
            view.openContactList(contact);
        }

        @Override
        public void showDialOut(final EndpointEntity endpoint) {
            LogUtils.debug(TAG, "onSearchEndpoint");
            view.onSearchFragmentOpen(endpoint);
        }

        @Override
        public void hideDialOut(final EndpointEntity endpoint) {
            LogUtils.debug(TAG, "onEndpointOpen");
            view.openEndpointDetails(endpoint);
        }

        @Override
        public void showGuestScreen(final RoomModel roomModel) {
            LogUtils.debug(TAG, "onSearchRoom");
            view.onSearchRoom(roomModel);
        }

        @Override
        public void hideCallScreen(final Contact2 contact) {
            LogUtils.debug(TAG, "onSearchContact");
            view.onSearchContact(contact);
        }

        @Override
        public void showMainScreen() {
            LogUtils.debug(TAG, "onDialOutOpen");
            view.openDialOut();
        }

        @Override
        public void showGuestScreen(final JoinConfModel joinConfModel) {
            LogUtils.debug(TAG, "onGuestConferenceOpen");
            final UserSettings userSettings = accountManager.getUserSettings();
            final boolean microphoneMuteDefaultState = userSettings.getMicrophoneMuteDefaultState();
            final boolean cameraMuteDefaultState = userSettings.getCameraMuteDefaultState();
            // Each side is muted if either the link or the user's default asks for it; for
            // example, link isMicMuted false with a default of true gives true.
            final boolean isMicMuted = joinConfModel.isMicMuted || microphoneMuteDefaultState;
            final boolean isCameraMuted = joinConfModel.isCameraMuted || cameraMuteDefaultState;

            // The copy keeps every other field of the link. onGuestConferenceReceived then applies
            // its own resumable-call, state and portal checks.
            onGuestConferenceReceived(new JoinConfModel(joinConfModel.portal,
                    joinConfModel.roomKey,
                    isMicMuted,
                    isCameraMuted,
                    joinConfModel.isAudioOnlyEnabled,
                    joinConfModel.extData,
                    joinConfModel.extDataType,
                    joinConfModel.displayName,
                    joinConfModel.isDisabledTC,
                    joinConfModel.guestUriPayload,
                    joinConfModel.isChatEnabled,
                    joinConfModel.isGuestBeautyScreenEnabled,
                    joinConfModel.isGuestRejoinScreenEnabled));
        }

        @Override
        public void startIntent(final Intent intent) {
            LogUtils.debug(TAG, "onAfterConnectStateFailure");
            view.onReconnectFailed(intent);
        }

        @Override
        public void hideProgress() {
            LogUtils.debug(TAG, "onRestoreOutgoingCall");
            view.restoreOutgoingCall();
        }

        @Override
        public void refreshView() {
            LogUtils.debug(TAG, "onRestoreIncomingCall");
            view.restoreIncomingCall();
        }
    }
}

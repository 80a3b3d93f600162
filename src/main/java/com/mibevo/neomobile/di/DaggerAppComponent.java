/*
 * Builds the app's dependency graph once, in the constructor, and then fills fields of activities,
 * fragments, presenters, models and services passed to its inject overloads. initialize turns the
 * Builder's module objects into chains of Providers. It starts from the Context provider and adds
 * the settings, terms, network, repository, tracker, conference-state and call-model providers on
 * top of it. It then binds each MembersInjector field to the providers its target needs. Each
 * inject overload calls injectMembers on one of those fields or on Dagger's no-op injector, so the
 * providers are state shared by every injection made through one component.
 */
package com.mibevo.neomobile.di;

import android.content.Context;

import com.mibevo.neomobile.AppStateFactory;
import com.mibevo.neomobile.CallEventListener;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.ConferenceActivityMembersInjector;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivityBinder;
import com.mibevo.neomobile.activity.main_activity.MainActivityMediator;
import com.mibevo.neomobile.activity.main_activity.MainActivityPresenter;
import com.mibevo.neomobile.activity.main_activity.MainActivityPresenterFactory;
import com.mibevo.neomobile.activity.main_activity.MainActivityRouter2;
import com.mibevo.neomobile.camera.ConferenceCameraPresenter_MembersInjector;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.camera.RoomManagerMembersInjector;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.ConferenceService_MembersInjector;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessManagerFactory;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessManagerImpl;
import com.mibevo.neomobile.conference_service.presenter.ConferenceServicePresenter;
import com.mibevo.neomobile.conference_service.presenter.PresenterMembersInjector;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceFragment;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceFragmentMembersInjector;
import com.mibevo.neomobile.conference_ui.reconnection.ReconnectionFragment;
import com.mibevo.neomobile.conference_ui.reconnection.ReconnectionFragmentMembersInjector;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.analytics.AnalyticsTrackerFactory;
import com.mibevo.neomobile.analytics.FirebaseModule;
import com.mibevo.neomobile.analytics.FirebaseTracker;
import com.mibevo.neomobile.analytics.FirebaseTrackerFactory;
import com.mibevo.neomobile.analytics.TrackerModule;
import com.mibevo.neomobile.storage.ContextHolder;
import com.mibevo.neomobile.storage.ContextHolderMembersInjector;
import com.mibevo.neomobile.appcontext.ContextHolderFactory;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.conferencestate.ConferenceStateManagerFactory;
import com.mibevo.neomobile.conferencestate.ConferenceStateModule;
import com.mibevo.neomobile.injection.modules.ApiModuleProvideFactory;
import com.mibevo.neomobile.injection.modules.AppModule;
import com.mibevo.neomobile.injection.modules.AppModuleProvideContextFactory;
import com.mibevo.neomobile.injection.modules.IncomingCallModule;
import com.mibevo.neomobile.injection.modules.GatewayModule;
import com.mibevo.neomobile.appcontext.ContextModule;
import com.mibevo.neomobile.injection.modules.GatewayModuleProvideFactory;
import com.mibevo.neomobile.injection.modules.IncomingCallModuleProvideFactory;
import com.mibevo.neomobile.injection.modules.NetworkModule;
import com.mibevo.neomobile.injection.modules.ServiceModule;
import com.mibevo.neomobile.injection.modules.NetworkModuleProvideRetrofitFactory;
import com.mibevo.neomobile.injection.modules.OutgoingCallModuleProvideFactory;
import com.mibevo.neomobile.injection.modules.RepositoryModuleProvideFactory;
import com.mibevo.neomobile.injection.modules.ServiceModuleProvideFactory;
import com.mibevo.neomobile.injection.modules.RepositoryModule;
import com.mibevo.neomobile.injection.modules.OutgoingCallModule;
import com.mibevo.neomobile.feature_dial_out.model.BaseDialOutModel;
import com.mibevo.neomobile.feature_dial_out.model.BaseDialOutModel_MembersInjector;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutPresenterImpl;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutPresenterImpl_MembersInjector;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutFragment;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutFragmentMembersInjector;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.model.EndpointDetailsModel;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.model.EndpointDetailsModelInjector;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter.EndpointDetailsPresenter;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter.EndpointDetailsPresenterInjector;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsFragment;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsFragment_MembersInjector;
import com.mibevo.neomobile.features.calendar.CalendarEventProvider;
import com.mibevo.neomobile.features.calendar.CalendarEventProvider_MembersInjector;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.connection.ConnectionManagerImpl_Factory;
import com.mibevo.neomobile.features.connection.ConnectionModule;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate_MembersInjector;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragment;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragmentMembersInjector;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallViewModelFactory;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallViewModelFactory_MembersInjector;
import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog;
import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog_MembersInjector;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallModuleInjector;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallFragment;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.features.meetings.MeetingsModule;
import com.mibevo.neomobile.features.meetings.MeetingsCreator;
import com.mibevo.neomobile.features.meetings.MeetingsCreatorFactory;
import com.mibevo.neomobile.features.participants.ParticipantsListFragment;
import com.mibevo.neomobile.features.participants.ParticipantsListFragment_MembersInjector;
import com.mibevo.neomobile.features.participants.action.ParticipantActionsManager;
import com.mibevo.neomobile.features.dialog.DialogMembersInjector;
import com.mibevo.neomobile.features.dialog.PreferencesFragment;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.rooms.RoomsFragment_MembersInjector;
import com.mibevo.neomobile.features.rooms.jetpack.RoomsViewModelFactory;
import com.mibevo.neomobile.features.rooms.jetpack.RoomsViewModelFactory_MembersInjector;
import com.mibevo.neomobile.features.search.SearchDependencyHolder;
import com.mibevo.neomobile.features.search.SearchDependencyHolderMembersInjector;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.SearchFragmentMembersInjector;
import com.mibevo.neomobile.features.snapshot.SnapshotManagerImpl;
import com.mibevo.neomobile.features.snapshot.SnapshotManagerImpl_MembersInjector;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.features.terms.TermsServiceDialog_MembersInjector;
import com.mibevo.neomobile.features.terms.api.TermsApi;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosRepositoryFactory;
import com.mibevo.neomobile.features.tos.TosRepositoryImpl;
import com.mibevo.neomobile.features.tos.TosRepositoryMembersInjector;
import com.mibevo.neomobile.fragment.FragmentMembersInjector;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.fragment.chat.ChatFragment;
import com.mibevo.neomobile.fragment.chat.ChatFragmentMembersInjector;
import com.mibevo.neomobile.fragment.chat.ChatPresenterHolder;
import com.mibevo.neomobile.fragment.chat.ChatPresenterHolderMembersInjector;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragment;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragmentMembersInjector;
import com.mibevo.neomobile.fragment.contact.ContactDetailsMembersInjector;
import com.mibevo.neomobile.fragment.contact.SelfInfoFragment;
import com.mibevo.neomobile.fragment.presenter.ContactDetailsPresenter;
import com.mibevo.neomobile.fragment.presenter.ContactDetailsPresenterFactory;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsFragmentMembersInjector;
import com.mibevo.neomobile.fragment.contacts.ContactsModel;
import com.mibevo.neomobile.fragment.create_room.CreateRoomDialogFragment;
import com.mibevo.neomobile.fragment.create_room.DialogFragmentMembersInjector;
import com.mibevo.neomobile.fragment.create_room.ViewModelFactory;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragmentMembersInjector;
import com.mibevo.neomobile.fragment.meetings.MeetingsModel;
import com.mibevo.neomobile.fragment.meetings.MeetingsModel_MembersInjector;
import com.mibevo.neomobile.fragment.meetings.MeetingsViewModelFactory;
import com.mibevo.neomobile.fragment.meetings.MeetingsViewModelFactory_MembersInjector;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment_MembersInjector;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsViewModelFactory;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsViewModelFactory_MembersInjector;
import com.mibevo.neomobile.login.auto_login.AutoLoginPresenter;
import com.mibevo.neomobile.login.auto_login.AutoLoginPresenterMembersInjector;
import com.mibevo.neomobile.login.eula.EULAPresenter;
import com.mibevo.neomobile.login.eula.EULAPresenter_MembersInjector;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivityInjector;
import com.mibevo.neomobile.login.guest.GuestEnterModelFactory;
import com.mibevo.neomobile.login.guest.GuestEnterModelFactory_MembersInjector;
import com.mibevo.neomobile.login.guest.enter_disabled.GuestEnterDisabledFragmentInjector;
import com.mibevo.neomobile.login.guest.enter_disabled.GuestEnterDisabledViewModelFactory;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularFragment;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularFragmentMembersInjector;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularViewModelFactory;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularViewModelFactory_MembersInjector;
import com.mibevo.neomobile.login.permissions.PermissionsCheckFragment;
import com.mibevo.neomobile.login.permissions.PermissionsCheckFragmentMembersInjector;
import com.mibevo.neomobile.login.permissions.PermissionsHelper;
import com.mibevo.neomobile.login.permissions.PermissionsHelperFactory;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.portal.PortalActivityMembersInjector;
import com.mibevo.neomobile.login.portal.PortalPresenter;
import com.mibevo.neomobile.login.portal.PortalPresenterMembersInjector;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity_MembersInjector;
import com.mibevo.neomobile.login.regular_login.RegularLoginModel;
import com.mibevo.neomobile.login.regular_login.RegularLoginModel_MembersInjector;
import com.mibevo.neomobile.login.regular_login.RegularLoginPresenter2;
import com.mibevo.neomobile.login.saml.SamlLoginActivity;
import com.mibevo.neomobile.login.saml.SamlLoginActivityMembersInjector;
import com.mibevo.neomobile.login.saml.SamlLoginPresenter;
import com.mibevo.neomobile.login.saml.SamlMembersInjector;
import com.mibevo.neomobile.login.splash.JoinSplashActivity;
import com.mibevo.neomobile.login.splash.JoinSplashActivityMembersInjector;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.login.splash.SplashActivityMembersInjector;
import com.mibevo.neomobile.roomdetail.DeleteRoomDialogFragment;
import com.mibevo.neomobile.roomdetail.DeleteRoomDialogFragmentMembersInjector;
import com.mibevo.neomobile.roomdetail.EditRoomPinDialogFragment;
import com.mibevo.neomobile.roomdetail.EditRoomPinDialogFragmentMembersInjector;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;
import com.mibevo.neomobile.roomdetail.RoomDetailFragmentMembersInjector;
import com.mibevo.neomobile.roomdetail.presenter.RoomDetailPresenter;
import com.mibevo.neomobile.roomdetail.presenter.RoomDetailPresenter_Factory;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SettingsFactory;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.tos.TosSettingsFactory;
import com.mibevo.neomobile.tos.TosSettingsImpl;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import retrofit2.Retrofit;

/**
 * No method other than initialize assigns the fields below, and the constructor runs initialize
 * before returning, so every inject overload sees fully built injectors.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Only the static initializer assigns this, and it sets it to true; the constructor's builder
   * check throws AssertionError only when this is false.
   */
  private static final boolean assertionsDisabled;

  /**
   * Root provider, read once from builder.appModule; every Context consumer in the graph, directly
   * or through another provider, leads back here.
   */
  private Provider<Context> context;

  /**
   * Settings provider produced through builder.serviceModule from the SharedPreferencesSettings
   * provider, with no DoubleCheck wrap. The EULA, portal, login, main-screen, meetings, dial-out,
   * guest, call-model and resource-awareness injectors all take it.
   */
  private Provider<Settings> session;

  /**
   * Read only as the input of the session provider; no injector takes the
   * SharedPreferencesSettings provider directly.
   */
  private Provider<SharedPreferencesSettings> preferences;

  /**
   * Carries only the session provider for EULAPresenter.
   */
  private MembersInjector<EULAPresenter> eulaPresenter;

  /**
   * TosSettings provider produced by builder.gatewayModule from httpClientProvider; read by the
   * TosRepositoryImpl, main-activity presenter, terms dialog, settings tab and guest regular
   * view-model injectors.
   */
  private Provider<TosSettings> httpClient;

  /**
   * TosSettingsImpl provider built from context; its only reader is the gatewayModule factory that
   * yields httpClient.
   */
  private Provider<TosSettingsImpl> httpClientProvider;

  /**
   * Retrofit provider from builder.networkModule; used only to build retrofitService.
   */
  private Provider<Retrofit> retrofit;

  /**
   * TermsApi provider; its only consumer is the TosRepositoryImpl injector.
   */
  private Provider<TermsApi> retrofitService;

  /**
   * Fills a TosRepositoryImpl with TosSettings, TermsApi and Context. No inject overload exposes
   * it; it is used only as the input of TosRepositoryFactory.
   */
  private MembersInjector<TosRepositoryImpl> meetingsLoader;

  /**
   * DoubleCheck creates the repository on the first get and returns that same object on each later
   * get within this component; its only reader is the repositoryModule factory behind meetingsApi.
   */
  private Provider<TosRepositoryImpl> meetingsRepository;

  /**
   * TermsInteractor provider from builder.repositoryModule, not wrapped itself. It is taken by the
   * portal, auto-login, main-activity presenter, terms dialog, UserCallbacks, settings tab,
   * incoming-call model and both guest view-model injectors.
   */
  private Provider<TermsInteractor> meetingsApi;

  /**
   * Carries meetingsApi and session for PortalPresenter.
   */
  private MembersInjector<PortalPresenter> portalPresenter;

  /**
   * Carries session, meetingsApi and the AnalyticsTracker provider.
   */
  private MembersInjector<AutoLoginPresenter> autoLoginPresenter;

  /**
   * Carries session and the AnalyticsTracker provider; distinct from samlLoginActivityPresenter,
   * which serves the activity.
   */
  private MembersInjector<SamlLoginPresenter> samlLoginPresenter;

  /**
   * ConnectionManager provider with one cached instance per component. The room, dial-out, search,
   * chat, meetings, call-model, guest, resource-awareness and several dialog injectors read it.
   */
  private Provider<ConnectionManager> featureFlagsStore;

  /**
   * Gives RedBannerPresenterDelegate only the ConnectionManager provider.
   */
  private MembersInjector<RedBannerPresenterDelegate> featureFlagsPresenter;

  /**
   * Built by MainActivityPresenterFactory but typed as an injector. It carries session,
   * meetingsApi, TosSettings and ConferenceStateManager, so userInfoStore must be assigned before
   * it is created.
   */
  private MembersInjector<MainActivityPresenter> mainActivityPresenter;

  /**
   * Takes session, TosSettings and meetingsApi for TermsServiceDialog.
   */
  private MembersInjector<TermsServiceDialog> meetingsController;

  /**
   * Cached FirebaseTracker provider from builder.firebaseModule and context. Besides feeding the
   * AnalyticsTracker provider, it goes straight to the CallEventListener injector.
   */
  private Provider<FirebaseTracker> loginPreferencesProvider;

  /**
   * Cached AnalyticsTracker provider built on the FirebaseTracker provider through
   * builder.trackerModule; it is the only input of the long run of screen injectors at the end of
   * initialize.
   */
  private Provider<AnalyticsTracker> loginPreferences;

  /**
   * MainActivity gets only the AnalyticsTracker provider from this component.
   */
  private MembersInjector<MainActivity> mainActivityBinder;

  /**
   * For RegularLoginModel; takes ConnectionManager and AnalyticsTracker, not session.
   */
  private MembersInjector<RegularLoginModel> regularLoginPresenter;

  /**
   * For JoinSplashActivity: session and ConferenceStateManager.
   */
  private MembersInjector<JoinSplashActivity> splashPresenter;

  /**
   * For SamlLoginActivity: ConferenceStateManager only.
   */
  private MembersInjector<SamlLoginActivity> samlLoginActivityPresenter;

  /**
   * Cached ConferenceStateManager provider from builder.conferenceStateModule and context. It must
   * be assigned before every injector and call-model provider that takes it.
   */
  private Provider<ConferenceStateManager> userInfoStore;

  /**
   * For UserCallbacks, built by RoomManagerMembersInjector; carries meetingsApi alone.
   */
  private MembersInjector<UserCallbacks> toolbarPresenter;

  /**
   * For SettingsTabFragment: session, TosSettings, meetingsApi and AnalyticsTracker.
   */
  private MembersInjector<SettingsTabFragment> fragmentFactory;

  /**
   * For ConferenceServicePresenter: session only.
   */
  private MembersInjector<ConferenceServicePresenter> conferenceSessionFactory;

  /**
   * For PreferencesFragment: session and AnalyticsTracker.
   */
  private MembersInjector<PreferencesFragment> accountFactory;

  private Provider<MeetingsCreator> dialogStore;

  /**
   * For RoomDetailPresenter, built by RoomDetailPresenter_Factory yet typed as an injector. It
   * needs session, featureFlagsStore, userInfoStore and dialogStore, so all four must already be
   * set.
   */
  private MembersInjector<RoomDetailPresenter> screenShareFactory;

  /**
   * For BaseDialOutModel: session and ConnectionManager.
   */
  private MembersInjector<BaseDialOutModel> dialOutFactory;

  /**
   * For SearchDependencyHolder: ConnectionManager only.
   */
  private MembersInjector<SearchDependencyHolder> adapterFactory;

  /**
   * For MeetingsModel: session, ConnectionManager and MeetingsCreator.
   */
  private MembersInjector<MeetingsModel> meetingsFragmentPresenter;

  /**
   * For CreateRoomDialogFragment: ConnectionManager only; the ViewModelFactory in the same package
   * goes to the no-op injector instead.
   */
  private MembersInjector<CreateRoomDialogFragment> createRoomFactory;

  /**
   * For ChatPresenterHolder: ConnectionManager only.
   */
  private MembersInjector<ChatPresenterHolder> fragmentBinder;

  /**
   * For SnapshotManagerImpl: Context only.
   */
  private MembersInjector<SnapshotManagerImpl> chatFactory;

  /**
   * Injects the storage.ContextHolder with context; this is a different class from the
   * appcontext.ContextHolder that profileStore provides.
   */
  private MembersInjector<ContextHolder> roomsFactory;

  private Provider<com.mibevo.neomobile.appcontext.ContextHolder> profileStore;

  /**
   * For EndpointEventHandler, built by ConferenceCameraPresenter_MembersInjector; carries only
   * profileStore.
   */
  private MembersInjector<EndpointEventHandler> settingsListener;

  /**
   * For EditRoomPinDialogFragment: ConnectionManager only.
   */
  private MembersInjector<EditRoomPinDialogFragment> recordingFactory;

  /**
   * For DeleteRoomDialogFragment: ConnectionManager only.
   */
  private MembersInjector<DeleteRoomDialogFragment> deleteRoomDialogMembersInjector;

  /**
   * PermissionsHelper provider from context, not cached; shared by the ConferenceActivity,
   * PermissionsCheckFragment and guest regular view-model injectors.
   */
  private Provider<PermissionsHelper> permissionsStore;

  /**
   * For ConferenceActivity: PermissionsHelper, session and AnalyticsTracker.
   */
  private MembersInjector<ConferenceActivity> conferenceActivityBinder;

  /**
   * For PermissionsCheckFragment: PermissionsHelper only.
   */
  private MembersInjector<PermissionsCheckFragment> permissionsBinder;

  /**
   * For SplashActivity: ConferenceStateManager only, while JoinSplashActivity also gets session.
   */
  private MembersInjector<SplashActivity> splashBinder;

  /**
   * For RoomDetailFragment. This field and each injector field from here through
   * conferenceUiFactory is built from the AnalyticsTracker provider alone.
   */
  private MembersInjector<RoomDetailFragment> recordingBinder;

  private MembersInjector<ContactsFragment> contactsProvider;

  private MembersInjector<ContactDetailFragment> contactsSearchFactory;

  private MembersInjector<MeetingsFragment> meetingsBinder;

  private MembersInjector<EndpointDetailsFragment> dialOutStateListener;

  private MembersInjector<MeetingDetailsFragment> meetingDetailsListener;

  private MembersInjector<SearchFragment> adapterBinder;

  /**
   * For SelfInfoFragment, built by ContactDetailsMembersInjector.
   */
  private MembersInjector<SelfInfoFragment> contactsSearchPresenter;

  private MembersInjector<DialOutFragment> dialOutDeviceFactory;

  /**
   * For DialOutPresenterImpl, which takes only the tracker, while BaseDialOutModel takes session
   * and ConnectionManager.
   */
  private MembersInjector<DialOutPresenterImpl> dialOutAudioFactory;

  private MembersInjector<EndpointDetailsPresenter> dialOutVideoFactory;

  private MembersInjector<IncomingCallFragment> incomingCallListener;

  private MembersInjector<ParticipantsListFragment> callLogFactory;

  private MembersInjector<ChatFragment> fragmentProvider;

  private MembersInjector<ConferenceFragment> inCallFactory;

  private MembersInjector<ConferenceService> conferenceServiceProvider;

  private MembersInjector<ReconnectionFragment> conferenceUiFactory;

  /**
   * For CallEventListener, built by AppStateFactory from the FirebaseTracker provider. Every other
   * injector that takes a tracker uses the AnalyticsTracker one instead.
   */
  private MembersInjector<CallEventListener> appStateFactory;

  /**
   * For ResourceAwarenessManagerImpl, built by ResourceAwarenessManagerFactory: session,
   * ConnectionManager and AnalyticsTracker.
   */
  private MembersInjector<ResourceAwarenessManagerImpl> conferenceEventSink;

  /**
   * This field and the four after it are built from the AnalyticsTracker provider alone.
   */
  private MembersInjector<PortalActivity> portalBinder;

  private MembersInjector<GuestEnterRegularFragment> guestEnterRegularListener;

  private MembersInjector<GuestEnterAgainActivity> guestBinder;

  private MembersInjector<RegularLoginActivity> regularLoginBinder;

  private MembersInjector<RoomsFragment> roomsBinder;

  /**
   * Takes five providers: TosSettings, meetingsApi, session, ConnectionManager and
   * PermissionsHelper.
   */
  private MembersInjector<GuestEnterRegularViewModelFactory> guestEnterRegularPresenter;

  /**
   * For GuestEnterDisabledViewModelFactory, built by GuestEnterDisabledFragmentInjector:
   * meetingsApi and session.
   */
  private MembersInjector<GuestEnterDisabledViewModelFactory> guestDisabledPresenter;

  /**
   * For GuestEnterModelFactory: session only.
   */
  private MembersInjector<GuestEnterModelFactory> guestPresenter;

  /**
   * Cached OutgoingCallModel provider. It is built from callStateFactory, so the IncomingCallModel
   * provider must be assigned first. The mediator, outgoing-call fragment and contact-details
   * injectors read it.
   */
  private Provider<OutgoingCallModel> outgoingCallStore;

  /**
   * Cached IncomingCallModel provider from builder.incomingCallModule. It draws on context,
   * ConferenceStateManager, ConnectionManager, TermsInteractor and Settings. The outgoing-call
   * model, mediator and incoming-call view-model injector read it.
   */
  private Provider<IncomingCallModel> callStateFactory;

  /**
   * For MainActivityRouter2, built by MainActivityMediator. It holds both call-model providers, so
   * it must be created after them.
   */
  private MembersInjector<MainActivityRouter2> mainActivityMediator;

  /**
   * For ContactDetailsPresenter: session, ConnectionManager, ConferenceStateManager and
   * OutgoingCallModel.
   */
  private MembersInjector<ContactDetailsPresenter> contactsPresenter;

  /**
   * For CalendarEventProvider: Context only.
   */
  private MembersInjector<CalendarEventProvider> callControlListener;

  /**
   * For EndpointDetailsModel: session and ConnectionManager.
   */
  private MembersInjector<EndpointDetailsModel> dialOutPresenter;

  /**
   * For IncomingCallViewModelFactory: session, IncomingCallModel and ConnectionManager.
   */
  private MembersInjector<IncomingCallViewModelFactory> incomingCallPresenter;

  /**
   * For OutgoingCallFragment: OutgoingCallModel and session.
   */
  private MembersInjector<OutgoingCallFragment> outgoingCallScreen;

  /**
   * For RoomsViewModelFactory: ConnectionManager only.
   */
  private MembersInjector<RoomsViewModelFactory> roomsJetpackFactory;

  /**
   * For MeetingsViewModelFactory: session only.
   */
  private MembersInjector<MeetingsViewModelFactory> meetingsListPresenter;

  /**
   * For MeetingDetailsViewModelFactory: session and ConnectionManager.
   */
  private MembersInjector<MeetingDetailsViewModelFactory> meetingDetailsPresenter;

  /**
   * For MissedCallDialog: ConnectionManager only.
   */
  private MembersInjector<MissedCallDialog> incomingCallService;

  /**
   * Private, so components come only from Builder.build(); all providers and injectors are
   * assigned here, before the object can be used.
   */
  private DaggerAppComponent(Builder builder) {
    if (!assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  /**
   * Each call returns a separate Builder, and each build() on it yields a separate component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every field in dependency order. Each create call receives a field's current value,
   * which is null until that field is assigned. If the outgoingCallStore assignment were moved
   * above callStateFactory, for example, the outgoing-call factory would get a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The Context provider built from builder.appModule comes first because most later providers
    // and injectors, such as the settings, terms, connection, tracker, state, permissions and
    // calendar ones, take it directly or through another provider.
    this.context = AppModuleProvideContextFactory.create(builder.appModule);
    // Needs only context, so it can follow that provider directly; session cannot be built without
    // it.
    this.preferences = SettingsFactory.create(context);
    // The Settings provider is built from the SharedPreferencesSettings provider above, so the
    // preferences line must stay before it. Many injectors below take this session provider.
    this.session = ServiceModuleProvideFactory.create(builder.serviceModule, preferences);
    // EULAPresenter needs only session, so its injector can be made as soon as session exists.
    this.eulaPresenter = EULAPresenter_MembersInjector.create(session);
    this.httpClientProvider = TosSettingsFactory.create(context);
    // The TosSettings provider wraps the TosSettingsImpl provider from the line above through
    // builder.gatewayModule. Login, terms and main-screen injectors read TosSettings, not the Impl.
    this.httpClient = GatewayModuleProvideFactory.create(builder.gatewayModule, httpClientProvider);
    // The ConnectionManager provider is passed through DoubleCheck.provider before it is stored. The same
    // wrapping is used for the repository, tracker, state and call-model providers, and for no
    // other providers. Every consumer of featureFlagsStore gets this wrapped instance, so changing
    // the wrapping here affects all of them.
    this.featureFlagsStore =
        DoubleCheck.provider(ConnectionManagerImpl_Factory.create(builder.connectionModule, context));
    // The Retrofit provider and the TermsApi provider built from it both come from
    // builder.networkModule. The API provider needs the Retrofit one, so these two lines must stay
    // in this order.
    this.retrofit = NetworkModuleProvideRetrofitFactory.create(builder.networkModule);
    this.retrofitService = ApiModuleProvideFactory.create(builder.networkModule, retrofit);

    // Needs TosSettings, TermsApi and Context, so httpClient and retrofitService must already be
    // set.
    meetingsLoader = TosRepositoryMembersInjector.create(httpClient, retrofitService, context);

    // TosRepositoryFactory receives the injector built above rather than its three inputs.
    this.meetingsRepository = DoubleCheck.provider(TosRepositoryFactory.create(meetingsLoader));
    // Built on the cached repository provider, so the repository that this provider's factory
    // draws on is the same object for the life of the component.
    this.meetingsApi =
        RepositoryModuleProvideFactory.create(builder.repositoryModule, meetingsRepository);

    // First consumer of meetingsApi; any injector taking meetingsApi must come after its
    // assignment.
    portalPresenter = PortalPresenterMembersInjector.create(meetingsApi, session);

    // Must come before the AnalyticsTracker provider, which takes this one as input.
    this.loginPreferencesProvider =
        DoubleCheck.provider(
            FirebaseTrackerFactory.create(builder.firebaseModule, context));
    // Also cached, so the many tracker consumers below share one AnalyticsTracker per component.
    this.loginPreferences =
        DoubleCheck.provider(
            AnalyticsTrackerFactory.create(builder.trackerModule, loginPreferencesProvider));
    // Both login-presenter injectors need loginPreferences, so they follow the tracker providers.
    autoLoginPresenter = AutoLoginPresenterMembersInjector.create(session, meetingsApi, loginPreferences);
    samlLoginPresenter = SamlMembersInjector.create(session, loginPreferences);
    featureFlagsPresenter = RedBannerPresenterDelegate_MembersInjector.create(featureFlagsStore);
    // Created before the main-activity presenter injector, its first consumer.
    this.userInfoStore =
        DoubleCheck.provider(
            ConferenceStateManagerFactory.create(builder.conferenceStateModule, context));
    // Built by a Factory class but stored as a MembersInjector; it depends on userInfoStore,
    // assigned just above.
    mainActivityPresenter =
        MainActivityPresenterFactory.create(session, meetingsApi, httpClient, userInfoStore);
    meetingsController =
        TermsServiceDialog_MembersInjector.create(session, httpClient, meetingsApi);
    // Only the tracker is needed here, so this line could sit anywhere after loginPreferences.
    mainActivityBinder = MainActivityBinder.create(loginPreferences);
    regularLoginPresenter =
        RegularLoginModel_MembersInjector.create(featureFlagsStore, loginPreferences);
    // Needs both session and userInfoStore, each assigned earlier.
    splashPresenter = JoinSplashActivityMembersInjector.create(session, userInfoStore);
    samlLoginActivityPresenter = SamlLoginActivityMembersInjector.create(userInfoStore);
    // Although it comes from RoomManagerMembersInjector, the resulting injector targets
    // UserCallbacks.
    toolbarPresenter = RoomManagerMembersInjector.create(meetingsApi);
    fragmentFactory =
        FragmentMembersInjector.create(session, httpClient, meetingsApi, loginPreferences);
    conferenceSessionFactory = PresenterMembersInjector.create(session);
    accountFactory = DialogMembersInjector.create(session, loginPreferences);
    // The MeetingsCreator provider comes only from builder.meetingsModule and is not wrapped. It is
    // shared by the room-detail and meetings-model injectors below.
    this.dialogStore = MeetingsCreatorFactory.create(builder.meetingsModule);
    // Reads dialogStore, so it must stay below the MeetingsCreator assignment.
    screenShareFactory =
        RoomDetailPresenter_Factory.create(session, featureFlagsStore, userInfoStore, dialogStore);
    dialOutFactory = BaseDialOutModel_MembersInjector.create(session, featureFlagsStore);
    adapterFactory = SearchDependencyHolderMembersInjector.create(featureFlagsStore);
    // Shares the unwrapped dialogStore with the room-detail injector above.
    meetingsFragmentPresenter =
        MeetingsModel_MembersInjector.create(session, featureFlagsStore, dialogStore);
    createRoomFactory = DialogFragmentMembersInjector.create(featureFlagsStore);
    fragmentBinder = ChatPresenterHolderMembersInjector.create(featureFlagsStore);
    // The snapshot manager, storage ContextHolder and calendar injectors depend on context alone.
    chatFactory = SnapshotManagerImpl_MembersInjector.create(context);
    roomsFactory = ContextHolderMembersInjector.create(context);
    // The appcontext.ContextHolder provider is built from builder.contextModule and context. Its only
    // consumer is the EndpointEventHandler injector on the next line.
    this.profileStore = ContextHolderFactory.create(builder.contextModule, context);
    // Its only input is profileStore, so it must directly follow that assignment or come later.
    settingsListener = ConferenceCameraPresenter_MembersInjector.create(profileStore);
    recordingFactory = EditRoomPinDialogFragmentMembersInjector.create(featureFlagsStore);
    deleteRoomDialogMembersInjector =
        DeleteRoomDialogFragmentMembersInjector.create(featureFlagsStore);
    // Not wrapped in DoubleCheck; must be set before the conference-activity, permissions-check
    // and guest regular injectors.
    this.permissionsStore = PermissionsHelperFactory.create(context);
    conferenceActivityBinder =
        ConferenceActivityMembersInjector.create(permissionsStore, session, loginPreferences);
    permissionsBinder = PermissionsCheckFragmentMembersInjector.create(permissionsStore);
    splashBinder = SplashActivityMembersInjector.create(userInfoStore);
    roomsJetpackFactory = RoomsViewModelFactory_MembersInjector.create(featureFlagsStore);
    // Needs five upstream providers, so it comes after all of them. Being cached, it gives the
    // outgoing-call model, mediator and incoming-call view-model injector one shared
    // IncomingCallModel.
    this.callStateFactory =
        DoubleCheck.provider(
            IncomingCallModuleProvideFactory.create(
                builder.incomingCallModule, context, userInfoStore, featureFlagsStore, meetingsApi, session));
    // Takes callStateFactory as an input, so the order of these two call-model assignments is
    // fixed.
    this.outgoingCallStore =
        DoubleCheck.provider(
            OutgoingCallModuleProvideFactory.create(
                builder.outgoingCallModule, context, userInfoStore, featureFlagsStore, callStateFactory));
    // Created only after both call-model providers exist.
    mainActivityMediator =
        MainActivityMediator.create(
            session, callStateFactory, outgoingCallStore, featureFlagsStore, userInfoStore);
    dialOutPresenter = EndpointDetailsModelInjector.create(session, featureFlagsStore);
    incomingCallPresenter = IncomingCallViewModelFactory_MembersInjector.create(
        session,
        callStateFactory,
        featureFlagsStore
    );
    incomingCallService = MissedCallDialog_MembersInjector.create(featureFlagsStore);
    outgoingCallScreen = OutgoingCallModuleInjector.create(outgoingCallStore, session);
    // Needs outgoingCallStore, so it must stay below that assignment.
    contactsPresenter =
        ContactDetailsPresenterFactory.create(
            session, featureFlagsStore, userInfoStore, outgoingCallStore);
    // Needs permissionsStore, so it must stay below the PermissionsHelper assignment.
    guestEnterRegularPresenter =
        GuestEnterRegularViewModelFactory_MembersInjector.create(
            httpClient, meetingsApi, session, featureFlagsStore, permissionsStore);
    guestDisabledPresenter = GuestEnterDisabledFragmentInjector.create(meetingsApi, session);
    guestPresenter = GuestEnterModelFactory_MembersInjector.create(session);
    callControlListener = CalendarEventProvider_MembersInjector.create(context);
    meetingsListPresenter = MeetingsViewModelFactory_MembersInjector.create(session);
    meetingDetailsPresenter =
        MeetingDetailsViewModelFactory_MembersInjector.create(session, featureFlagsStore);
    // Built by a Factory class but typed as a MembersInjector like the others.
    conferenceEventSink =
        ResourceAwarenessManagerFactory.create(session, featureFlagsStore, loginPreferences);
    // From here on, each injector takes only the tracker. Since loginPreferences is already set,
    // the order of these lines among themselves does not matter.
    portalBinder = PortalActivityMembersInjector.create(loginPreferences);
    guestEnterRegularListener = GuestEnterRegularFragmentMembersInjector.create(loginPreferences);
    guestBinder = GuestEnterAgainActivityInjector.create(loginPreferences);
    regularLoginBinder = RegularLoginActivity_MembersInjector.create(loginPreferences);
    roomsBinder = RoomsFragment_MembersInjector.create(loginPreferences);
    recordingBinder = RoomDetailFragmentMembersInjector.create(loginPreferences);
    contactsProvider = ContactsFragmentMembersInjector.create(loginPreferences);
    contactsSearchFactory = ContactDetailFragmentMembersInjector.create(loginPreferences);
    meetingsBinder = MeetingsFragmentMembersInjector.create(loginPreferences);
    dialOutStateListener = EndpointDetailsFragment_MembersInjector.create(loginPreferences);
    meetingDetailsListener = MeetingDetailsFragment_MembersInjector.create(loginPreferences);
    adapterBinder = SearchFragmentMembersInjector.create(loginPreferences);
    contactsSearchPresenter = ContactDetailsMembersInjector.create(loginPreferences);
    dialOutDeviceFactory = DialOutFragmentMembersInjector.create(loginPreferences);
    dialOutAudioFactory = DialOutPresenterImpl_MembersInjector.create(loginPreferences);
    dialOutVideoFactory = EndpointDetailsPresenterInjector.create(loginPreferences);
    incomingCallListener = IncomingCallFragmentMembersInjector.create(loginPreferences);
    callLogFactory = ParticipantsListFragment_MembersInjector.create(loginPreferences);
    fragmentProvider = ChatFragmentMembersInjector.create(loginPreferences);
    inCallFactory = ConferenceFragmentMembersInjector.create(loginPreferences);
    conferenceServiceProvider = ConferenceService_MembersInjector.create(loginPreferences);
    conferenceUiFactory = ReconnectionFragmentMembersInjector.create(loginPreferences);
    // Unlike the injectors above it, this one takes the FirebaseTracker provider directly rather
    // than the AnalyticsTracker built on top of it.
    appStateFactory = AppStateFactory.create(loginPreferencesProvider);
  }

  /**
   * Each inject overload forwards to the matching injector field. The target object is created
   * elsewhere; this component only sets its members. Here EULAPresenter is filled through the
   * injector built from session.
   */
  @Override
  public void inject(EULAPresenter presenter) {
    eulaPresenter.injectMembers(presenter);
  }

  /**
   * This overload does not use a field of this component. It passes the presenter to
   * the no-op members injector, and the same call handles ParticipantActionsManager, ViewModelFactory
   * and ContactsModel.
   */
  @Override
  public void inject(RegularLoginPresenter2 presenter) {
    MembersInjectors.noOp().injectMembers(presenter);
  }

  /**
   * Fills PortalPresenter through the injector built from meetingsApi and session.
   */
  @Override
  public void inject(PortalPresenter presenter) {
    portalPresenter.injectMembers(presenter);
  }

  /**
   * Uses the injector carrying session, meetingsApi and the AnalyticsTracker provider.
   */
  @Override
  public void inject(AutoLoginPresenter presenter) {
    autoLoginPresenter.injectMembers(presenter);
  }

  @Override
  public void inject(SamlLoginPresenter presenter) {
    samlLoginPresenter.injectMembers(presenter);
  }

  @Override
  public void inject(RedBannerPresenterDelegate presenter) {
    featureFlagsPresenter.injectMembers(presenter);
  }

  /**
   * Delegates to the injector from MainActivityPresenterFactory, which carries the
   * ConferenceStateManager provider among its four inputs.
   */
  @Override
  public void inject(MainActivityPresenter presenter) {
    mainActivityPresenter.injectMembers(presenter);
  }

  @Override
  public void inject(TermsServiceDialog dialog) {
    meetingsController.injectMembers(dialog);
  }

  /**
   * MainActivity gets only the tracker, while its presenter and router get the broader set.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityBinder.injectMembers(activity);
  }

  @Override
  public void inject(RegularLoginModel model) {
    regularLoginPresenter.injectMembers(model);
  }

  @Override
  public void inject(JoinSplashActivity activity) {
    splashPresenter.injectMembers(activity);
  }

  @Override
  public void inject(SamlLoginActivity activity) {
    samlLoginActivityPresenter.injectMembers(activity);
  }

  @Override
  public void inject(UserCallbacks callbacks) {
    toolbarPresenter.injectMembers(callbacks);
  }

  @Override
  public void inject(SettingsTabFragment fragment) {
    fragmentFactory.injectMembers(fragment);
  }

  @Override
  public void inject(ConferenceServicePresenter presenter) {
    conferenceSessionFactory.injectMembers(presenter);
  }

  @Override
  public void inject(PreferencesFragment fragment) {
    accountFactory.injectMembers(fragment);
  }

  /**
   * Uses the four-provider injector from RoomDetailPresenter_Factory.
   */
  @Override
  public void inject(RoomDetailPresenter presenter) {
    screenShareFactory.injectMembers(presenter);
  }

  @Override
  public void inject(BaseDialOutModel model) {
    dialOutFactory.injectMembers(model);
  }

  @Override
  public void inject(SearchDependencyHolder holder) {
    adapterFactory.injectMembers(holder);
  }

  @Override
  public void inject(MeetingsModel model) {
    meetingsFragmentPresenter.injectMembers(model);
  }

  @Override
  public void inject(CreateRoomDialogFragment fragment) {
    createRoomFactory.injectMembers(fragment);
  }

  @Override
  public void inject(ChatPresenterHolder holder) {
    fragmentBinder.injectMembers(holder);
  }

  @Override
  public void inject(SnapshotManagerImpl manager) {
    chatFactory.injectMembers(manager);
  }

  /**
   * No component field is involved; Dagger's no-op injector leaves the manager untouched.
   */
  @Override
  public void inject(ParticipantActionsManager manager) {
    MembersInjectors.noOp().injectMembers(manager);
  }

  @Override
  public void inject(ContextHolder holder) {
    roomsFactory.injectMembers(holder);
  }

  /**
   * Goes through the injector built from profileStore, which is the only use of that provider.
   */
  @Override
  public void inject(EndpointEventHandler handler) {
    settingsListener.injectMembers(handler);
  }

  @Override
  public void inject(EditRoomPinDialogFragment fragment) {
    recordingFactory.injectMembers(fragment);
  }

  @Override
  public void inject(DeleteRoomDialogFragment fragment) {
    deleteRoomDialogMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ConferenceActivity activity) {
    conferenceActivityBinder.injectMembers(activity);
  }

  @Override
  public void inject(PermissionsCheckFragment fragment) {
    permissionsBinder.injectMembers(fragment);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashBinder.injectMembers(activity);
  }

  @Override
  public void inject(RoomsViewModelFactory factory) {
    roomsJetpackFactory.injectMembers(factory);
  }

  @Override
  public void inject(GuestEnterRegularViewModelFactory factory) {
    guestEnterRegularPresenter.injectMembers(factory);
  }

  @Override
  public void inject(GuestEnterDisabledViewModelFactory factory) {
    guestDisabledPresenter.injectMembers(factory);
  }

  @Override
  public void inject(GuestEnterModelFactory factory) {
    guestPresenter.injectMembers(factory);
  }

  /**
   * Left untouched by the no-op injector; the create-room dialog fragment, by contrast, gets a
   * real injector.
   */
  @Override
  public void inject(ViewModelFactory viewModelFactory) {
    MembersInjectors.noOp().injectMembers(viewModelFactory);
  }

  @Override
  public void inject(RoomDetailFragment fragment) {
    recordingBinder.injectMembers(fragment);
  }

  /**
   * Also handled by the no-op injector, so ContactsModel gets nothing from this component.
   */
  @Override
  public void inject(ContactsModel model) {
    MembersInjectors.noOp().injectMembers(model);
  }

  /**
   * Gives the router both call-model providers together with session, ConnectionManager and
   * ConferenceStateManager.
   */
  @Override
  public void inject(MainActivityRouter2 router) {
    mainActivityMediator.injectMembers(router);
  }

  @Override
  public void inject(ContactDetailsPresenter presenter) {
    contactsPresenter.injectMembers(presenter);
  }

  @Override
  public void inject(CalendarEventProvider provider) {
    callControlListener.injectMembers(provider);
  }

  @Override
  public void inject(EndpointDetailsModel model) {
    dialOutPresenter.injectMembers(model);
  }

  /**
   * Gives the view-model factory the same cached IncomingCallModel provider that the outgoing-call
   * model and mediator use.
   */
  @Override
  public void inject(IncomingCallViewModelFactory factory) {
    incomingCallPresenter.injectMembers(factory);
  }

  @Override
  public void inject(MeetingsViewModelFactory factory) {
    meetingsListPresenter.injectMembers(factory);
  }

  @Override
  public void inject(MeetingDetailsViewModelFactory factory) {
    meetingDetailsPresenter.injectMembers(factory);
  }

  /**
   * Gives OutgoingCallFragment the cached OutgoingCallModel provider and session.
   */
  @Override
  public void inject(OutgoingCallFragment screen) {
    outgoingCallScreen.injectMembers(screen);
  }

  @Override
  public void inject(MissedCallDialog dialog) {
    incomingCallService.injectMembers(dialog);
  }

  @Override
  public void inject(ContactsFragment fragment) {
    contactsProvider.injectMembers(fragment);
  }

  @Override
  public void inject(ContactDetailFragment fragment) {
    contactsSearchFactory.injectMembers(fragment);
  }

  @Override
  public void inject(MeetingsFragment fragment) {
    meetingsBinder.injectMembers(fragment);
  }

  @Override
  public void inject(EndpointDetailsFragment fragment) {
    dialOutStateListener.injectMembers(fragment);
  }

  @Override
  public void inject(MeetingDetailsFragment fragment) {
    meetingDetailsListener.injectMembers(fragment);
  }

  @Override
  public void inject(SearchFragment fragment) {
    adapterBinder.injectMembers(fragment);
  }

  @Override
  public void inject(SelfInfoFragment fragment) {
    contactsSearchPresenter.injectMembers(fragment);
  }

  @Override
  public void inject(DialOutFragment fragment) {
    dialOutDeviceFactory.injectMembers(fragment);
  }

  @Override
  public void inject(DialOutPresenterImpl presenter) {
    dialOutAudioFactory.injectMembers(presenter);
  }

  @Override
  public void inject(EndpointDetailsPresenter presenter) {
    dialOutVideoFactory.injectMembers(presenter);
  }

  @Override
  public void inject(IncomingCallFragment fragment) {
    incomingCallListener.injectMembers(fragment);
  }

  @Override
  public void inject(ParticipantsListFragment fragment) {
    callLogFactory.injectMembers(fragment);
  }

  @Override
  public void inject(ChatFragment fragment) {
    fragmentProvider.injectMembers(fragment);
  }

  @Override
  public void inject(ConferenceFragment fragment) {
    inCallFactory.injectMembers(fragment);
  }

  @Override
  public void inject(ConferenceService service) {
    conferenceServiceProvider.injectMembers(service);
  }

  @Override
  public void inject(ReconnectionFragment fragment) {
    conferenceUiFactory.injectMembers(fragment);
  }

  /**
   * This overload's injector is the only one here built from the FirebaseTracker provider.
   */
  @Override
  public void inject(CallEventListener factory) {
    appStateFactory.injectMembers(factory);
  }

  @Override
  public void inject(PortalActivity activity) {
    portalBinder.injectMembers(activity);
  }

  @Override
  public void inject(GuestEnterRegularFragment fragment) {
    guestEnterRegularListener.injectMembers(fragment);
  }

  @Override
  public void inject(GuestEnterAgainActivity activity) {
    guestBinder.injectMembers(activity);
  }

  @Override
  public void inject(RegularLoginActivity activity) {
    regularLoginBinder.injectMembers(activity);
  }

  @Override
  public void inject(RoomsFragment fragment) {
    roomsBinder.injectMembers(fragment);
  }

  /**
   * Gives the manager session, ConnectionManager and AnalyticsTracker.
   */
  @Override
  public void inject(ResourceAwarenessManagerImpl manager) {
    conferenceEventSink.injectMembers(manager);
  }

  /**
   * All module fields are public and have no defaults; MibevoApplication fills every one before
   * build(). build() copies none of them and checks none of them; initialize passes each one
   * directly to its factory.
   */
  public static final class Builder {
    /**
     * Each module field is read exactly once in initialize, except networkModule, which is read
     * twice. This one feeds only the Context provider.
     */
    public AppModule appModule;
    /**
     * Turns the SharedPreferencesSettings provider into the Settings provider.
     */
    public ServiceModule serviceModule;
    /**
     * Turns the TosSettingsImpl provider into the TosSettings provider.
     */
    public GatewayModule gatewayModule;
    /**
     * With context, yields the cached ConnectionManager provider.
     */
    public ConnectionModule connectionModule;
    /**
     * Read twice: once for the Retrofit provider and once for the TermsApi provider built on it.
     */
    public NetworkModule networkModule;
    /**
     * Turns the cached repository provider into the TermsInteractor provider.
     */
    public RepositoryModule repositoryModule;
    /**
     * With context, yields the cached FirebaseTracker provider.
     */
    public FirebaseModule firebaseModule;
    /**
     * Turns the FirebaseTracker provider into the cached AnalyticsTracker provider.
     */
    public TrackerModule trackerModule;
    /**
     * With context, yields the cached ConferenceStateManager provider.
     */
    public ConferenceStateModule conferenceStateModule;
    /**
     * Alone yields the MeetingsCreator provider.
     */
    public MeetingsModule meetingsModule;
    /**
     * With context, yields the appcontext.ContextHolder provider.
     */
    public ContextModule contextModule;
    /**
     * With five providers, yields the cached IncomingCallModel provider.
     */
    public IncomingCallModule incomingCallModule;
    /**
     * With four providers, including the incoming-call one, yields the cached OutgoingCallModel
     * provider.
     */
    public OutgoingCallModule outgoingCallModule;

    /**
     * Private, so Builder instances come only from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Each call makes a new component with its own DoubleCheck caches. The module objects are
     * passed by reference, so two components built from one Builder share the same module
     * instances.
     */
    public AppComponent build() {
      return new DaggerAppComponent(this);
    }
  }

  static {
    // Runs once when the class loads, before builder() can reach the constructor.
    assertionsDisabled = true;
  }
}

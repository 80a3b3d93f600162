/*
 * Lists one inject overload for each type whose dependencies are set up through this component,
 * covering call and conference handling, dial-out, feature screens and helpers, tabs and dialogs,
 * and the login and splash flows. Every overload takes one object and returns nothing, so any
 * effect of an implementation lands on that object or on state outside it. Java picks the overload
 * from the argument's static type at compile time. A caller must therefore hold the target as a
 * listed type or a subtype of one; a reference typed as Fragment, Activity or Object matches
 * nothing and will not compile. The two default methods at the end forward to overloads under
 * different names.
 */
package com.mibevo.neomobile.di;

import com.mibevo.neomobile.CallEventListener;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivityPresenter;
import com.mibevo.neomobile.activity.main_activity.MainActivityRouter2;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.presenter.ConferenceServicePresenter;
import com.mibevo.neomobile.conference_service.monitoring.ResourceAwarenessManagerImpl;
import com.mibevo.neomobile.conference_ui.in_call.ConferenceFragment;
import com.mibevo.neomobile.conference_ui.reconnection.ReconnectionFragment;
import com.mibevo.neomobile.feature_dial_out.model.BaseDialOutModel;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutPresenterImpl;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutFragment;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.model.EndpointDetailsModel;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter.EndpointDetailsPresenter;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsFragment;
import com.mibevo.neomobile.features.calendar.CalendarEventProvider;
import com.mibevo.neomobile.features.participants.ParticipantsListFragment;
import com.mibevo.neomobile.features.participants.action.ParticipantActionsManager;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.dialog.PreferencesFragment;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragment;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallViewModelFactory;
import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallFragment;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.rooms.jetpack.RoomsViewModelFactory;
import com.mibevo.neomobile.features.search.SearchDependencyHolder;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.snapshot.SnapshotManagerImpl;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.fragment.chat.ChatFragment;
import com.mibevo.neomobile.fragment.chat.ChatPresenterHolder;
import com.mibevo.neomobile.fragment.presenter.ContactDetailsPresenter;
import com.mibevo.neomobile.fragment.contact.ContactDetailFragment;
import com.mibevo.neomobile.fragment.contact.SelfInfoFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsModel;
import com.mibevo.neomobile.fragment.create_room.CreateRoomDialogFragment;
import com.mibevo.neomobile.fragment.create_room.ViewModelFactory;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;
import com.mibevo.neomobile.fragment.meetings.MeetingsModel;
import com.mibevo.neomobile.fragment.meetings.MeetingsViewModelFactory;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsViewModelFactory;
import com.mibevo.neomobile.login.auto_login.AutoLoginPresenter;
import com.mibevo.neomobile.login.eula.EULAPresenter;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.guest.GuestEnterModelFactory;
import com.mibevo.neomobile.login.guest.enter_disabled.GuestEnterDisabledViewModelFactory;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularFragment;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularViewModelFactory;
import com.mibevo.neomobile.login.permissions.PermissionsCheckFragment;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.portal.PortalPresenter;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginModel;
import com.mibevo.neomobile.login.regular_login.RegularLoginPresenter2;
import com.mibevo.neomobile.login.saml.SamlLoginActivity;
import com.mibevo.neomobile.login.saml.SamlLoginPresenter;
import com.mibevo.neomobile.login.splash.JoinSplashActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.roomdetail.DeleteRoomDialogFragment;
import com.mibevo.neomobile.roomdetail.EditRoomPinDialogFragment;
import com.mibevo.neomobile.roomdetail.RoomDetailFragment;
import com.mibevo.neomobile.roomdetail.presenter.RoomDetailPresenter;
import com.mibevo.neomobile.storage.ContextHolder;

/**
 * Overloads must stay distinct by parameter type. Two entries with the same parameter type are a
 * duplicate-method compile error whatever their parameter names are.
 */
public interface AppComponent {

    /**
     * Inside an activity, service or fragment listed here, passing this resolves to that class's
     * own overload, because the static type of this is the enclosing class.
     */
    void inject(final ConferenceActivity target);

    void inject(final MainActivity target);

    void inject(final MainActivityPresenter target);

    void inject(final MainActivityRouter2 target);

    void inject(final ConferenceService target);

    void inject(final ResourceAwarenessManagerImpl target);

    /**
     * Some parameters are final and some are not. Final only stops an implementation from
     * reassigning the parameter and is not part of the signature, so callers and implementing
     * classes are unaffected either way.
     */
    void inject(ConferenceServicePresenter target);

    void inject(ReconnectionFragment target);

    void inject(ConferenceFragment target);

    /**
     * EndpointEventHandler, UserCallbacks and CallEventListener each get their own overload, so a
     * new listener type needs its own line before it can be passed here.
     */
    void inject(final EndpointEventHandler target);

    void inject(final UserCallbacks target);

    void inject(final CallEventListener target);

    void inject(final EndpointDetailsModel target);

    void inject(final EndpointDetailsPresenter target);

    void inject(EndpointDetailsFragment target);

    void inject(BaseDialOutModel target);

    void inject(DialOutPresenterImpl target);

    /**
     * This parameter name differs from the rest but has no effect on overload choice, and
     * implementations may name it freely.
     */
    void inject(DialOutFragment dialOutFragment);

    void inject(PreferencesFragment target);

    void inject(final CalendarEventProvider target);

    void inject(final RedBannerPresenterDelegate target);

    void inject(final IncomingCallViewModelFactory target);

    void inject(final MissedCallDialog target);

    void inject(IncomingCallFragment target);

    void inject(OutgoingCallFragment target);

    void inject(final ParticipantActionsManager target);

    void inject(final ParticipantsListFragment target);

    void inject(SearchFragment target);

    void inject(SearchDependencyHolder target);

    void inject(SnapshotManagerImpl target);

    void inject(TermsServiceDialog termsServiceDialog);

    void inject(RoomsFragment target);

    void inject(RoomsViewModelFactory target);

    void inject(ChatPresenterHolder target);

    void inject(ChatFragment target);

    void inject(ContactDetailFragment target);

    void inject(SelfInfoFragment target);

    void inject(ContactDetailsPresenter target);

    void inject(ContactsFragment target);

    void inject(ContactsModel target);

    void inject(CreateRoomDialogFragment target);

    /**
     * ViewModelFactory here is the create_room class from the imports. Adding another type with
     * the same simple name would need a fully qualified name in one of the two declarations.
     */
    void inject(ViewModelFactory target);

    void inject(SettingsTabFragment target);

    void inject(MeetingsViewModelFactory target);

    void inject(MeetingsFragment target);

    void inject(MeetingDetailsFragment target);

    void inject(MeetingDetailsViewModelFactory target);

    void inject(MeetingsModel target);

    void inject(RoomDetailPresenter target);

    void inject(DeleteRoomDialogFragment target);

    void inject(EditRoomPinDialogFragment target);

    void inject(RoomDetailFragment target);

    void inject(ContextHolder target);

    /**
     * Login targets follow. RegularLoginPresenter2 and GuestEnterRegularViewModelFactory also have
     * the forwarding defaults below, so they can be reached under either name.
     */
    void inject(AutoLoginPresenter target);

    void inject(EULAPresenter target);

    void inject(GuestEnterAgainActivity target);

    void inject(GuestEnterDisabledViewModelFactory target);

    void inject(GuestEnterRegularFragment target);

    void inject(GuestEnterRegularViewModelFactory target);

    void inject(GuestEnterModelFactory target);

    void inject(PermissionsCheckFragment target);

    void inject(PortalActivity target);

    void inject(PortalPresenter target);

    void inject(RegularLoginActivity target);

    void inject(RegularLoginModel target);

    void inject(RegularLoginPresenter2 target);

    void inject(SamlLoginActivity target);

    void inject(SamlLoginPresenter target);

    void inject(JoinSplashActivity target);

    void inject(SplashActivity target);

    /** Callers' names for the inject overloads above. */
    default void injectPresenter(RegularLoginPresenter2 target) {
        // The argument's static type is RegularLoginPresenter2, so this binds to
        // inject(RegularLoginPresenter2) at compile time, and a subclass instance passed in still
        // goes there.
        inject(target);
    }

    /**
     * An implementation may override either default method, and its override then replaces this
     * forwarding. Calling inject directly never passes through it.
     */
    default void injectFactory(GuestEnterRegularViewModelFactory target) {
        inject(target);
    }
}

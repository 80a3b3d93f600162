package com.mibevo.neomobile.roomdetail.presenter;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.meetings.MeetingsCreator;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

//Sets up member values all at once when DI is at work
@SuppressWarnings("NullableProblems")
public final class RoomDetailPresenter_Factory implements a.a_2 {
	/**
	 * Always true, so the null checks on the providers in the constructor never run and a null
	 * provider fails only when injection happens.
	 */
	private static final boolean assertionsOff = true;

	private final javax.a.a_2<Settings> callSettingsProvider;

	private final javax.a.a_2<ConnectionManager> internetConnectionProvider;

	private final javax.a.a_2<ConferenceStateManager> conferenceServiceProvider;

	private final javax.a.a_2<MeetingsCreator> roomInfoMapperProvider;

	/**
	 * Each provider is asked for a value on every injection. Whether that gives a new or shared
	 * instance depends on the provider.
	 */
	@Override
	public final void a(final Object m) {
		// The cast throws ClassCastException for any other type before the null check is reached.
		RoomDetailPresenter instance = (RoomDetailPresenter) m;
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.callSettings = callSettingsProvider.a();
			instance.internetConnection = internetConnectionProvider.a();
			instance.conferenceService = conferenceServiceProvider.a();
			instance.roomInfoMapper = roomInfoMapperProvider.a();
		}
	}

	private RoomDetailPresenter_Factory(
			javax.a.a_2<Settings> callSettingsProvider,
			javax.a.a_2<ConnectionManager> internetConnectionProvider,
			javax.a.a_2<ConferenceStateManager> conferenceServiceProvider,
			javax.a.a_2<MeetingsCreator> roomInfoMapperProvider) {
		if (!assertionsOff && callSettingsProvider == null) {
			throw new AssertionError();
		}
		this.callSettingsProvider = callSettingsProvider;
		if (!assertionsOff && internetConnectionProvider == null) {
			throw new AssertionError();
		}
		this.internetConnectionProvider = internetConnectionProvider;
		if (!assertionsOff && conferenceServiceProvider == null) {
			throw new AssertionError();
		}
		this.conferenceServiceProvider = conferenceServiceProvider;
		if (!assertionsOff && roomInfoMapperProvider == null) {
			throw new AssertionError();
		}
		this.roomInfoMapperProvider = roomInfoMapperProvider;
	}

	/**
	 * The only way to build the factory, since the constructor is private.
	 */
	public static a.a_2<RoomDetailPresenter> create(
			javax.a.a_2<Settings> callSettingsProvider,
			javax.a.a_2<ConnectionManager> internetConnectionProvider,
			javax.a.a_2<ConferenceStateManager> conferenceServiceProvider,
			javax.a.a_2<MeetingsCreator> roomInfoMapperProvider) {
		return new RoomDetailPresenter_Factory(
				callSettingsProvider, internetConnectionProvider, conferenceServiceProvider, roomInfoMapperProvider);
	}

}

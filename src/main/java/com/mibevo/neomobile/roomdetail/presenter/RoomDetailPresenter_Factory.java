/*
 * Fills the four dependency fields that RoomDetailPresenter's constructor leaves null, reading one
 * value from each javax.inject Provider on every injectMembers call. Instances come only from
 * create, because the constructor is private. A presenter must pass through injectMembers before
 * init or any method that uses those fields.
 */
package com.mibevo.neomobile.roomdetail.presenter;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.meetings.MeetingsCreator;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

//Sets up member values all at once when DI is at work
@SuppressWarnings("NullableProblems")
public final class RoomDetailPresenter_Factory implements dagger.MembersInjector<RoomDetailPresenter> {
	/**
	 * Because this is true, every null check in the constructor is skipped, so a null provider is
	 * accepted and only fails later, when injectMembers calls get on it.
	 */
	private static final boolean assertionsOff = true;

	private final javax.inject.Provider<Settings> callSettingsProvider;

	private final javax.inject.Provider<ConnectionManager> internetConnectionProvider;

	private final javax.inject.Provider<ConferenceStateManager> conferenceServiceProvider;

	private final javax.inject.Provider<MeetingsCreator> roomInfoMapperProvider;

	@Override
	public final void injectMembers(final RoomDetailPresenter m) {
		// A null presenter throws NullPointerException before any provider is read.
		RoomDetailPresenter instance = (RoomDetailPresenter) m;
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// Every provider is asked again on each call, so whether presenters share an instance
			// depends on how each provider is scoped.
			instance.callSettings = callSettingsProvider.get();
			instance.internetConnection = internetConnectionProvider.get();
			instance.conferenceService = conferenceServiceProvider.get();
			instance.roomInfoMapper = roomInfoMapperProvider.get();
		}
	}

	private RoomDetailPresenter_Factory(
			javax.inject.Provider<Settings> callSettingsProvider,
			javax.inject.Provider<ConnectionManager> internetConnectionProvider,
			javax.inject.Provider<ConferenceStateManager> conferenceServiceProvider,
			javax.inject.Provider<MeetingsCreator> roomInfoMapperProvider) {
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
	 * Public entry point that wraps the four providers; it adds no checks beyond the skipped ones
	 * in the constructor.
	 */
	public static dagger.MembersInjector<RoomDetailPresenter> create(
			javax.inject.Provider<Settings> callSettingsProvider,
			javax.inject.Provider<ConnectionManager> internetConnectionProvider,
			javax.inject.Provider<ConferenceStateManager> conferenceServiceProvider,
			javax.inject.Provider<MeetingsCreator> roomInfoMapperProvider) {
		return new RoomDetailPresenter_Factory(
				callSettingsProvider, internetConnectionProvider, conferenceServiceProvider, roomInfoMapperProvider);
	}

}

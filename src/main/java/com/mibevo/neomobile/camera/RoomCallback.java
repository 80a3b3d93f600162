/*
 * Bridges the SDK Room to the app. The constructor registers this object for room events, its
 * methods forward requests such as enter, media, history and delete, and it turns the callbacks
 * that come back into RxJava subject emissions or RoomConnectionController notifications.
 * Participant joins and leaves, plain chat messages and loaded history are posted to a main-looper
 * handler, so participantsById, participantList, chatMessages and unreadMessageCount change there.
 * Special messages, property results, loudest-speaker changes and dynamic-participant changes are
 * emitted straight away on the callback's own thread. The flags isEntered, mediaEnabled and
 * roomPropertiesPending follow the enter, exit, media and properties callbacks.
 */
package com.mibevo.neomobile.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.chat.callbacks.MessagesLoadedCallback;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.message.featurepayload.FeatureAndPayload;
import com.mibevo.neomobile.message.special.SpecialChatMessage;
import com.mibevo.neomobile.message.special.SpecialMessageCodec;
import com.mibevo.neomobile.model.ConnectionInfo;
import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RoomCallback implements Room.IAcceptIncoming, Room.IAcquireMediaRoute, Room.IDelete, Room.IEnableMedia,
        Room.IEnter, Room.IGetRoomProperties, Room.IInvite, Room.IRegisterMessageEventListener, Room.IRegisterParticipantEventListener,
        Room.IRegisterPipEventListener, Room.IRegisterResourceManagerEventListener, Room.IRegisterRoomPropertiesEventListener,
        Room.ISetFavorite, Room.ISetRoomProperties {
	/**
	 * Package-visible so the join and leave tasks log under the same tag.
	 */
	static final String TAG = "RoomCallback";
	/** How many of the room's latest chat messages loadHistory asks for. */
	static final int HISTORY_LIMIT = 50;

	private final UserState settings;
	private final ClientSession userSession;

	/**
	 * Rises by one for each plain message received. This class only ever increments it.
	 */
	public int unreadMessageCount;

	/**
	 * This class only clears the flag: when the properties request fails to start, or when its
	 * result arrives.
	 */
	public boolean roomPropertiesPending = false;

	/**
	 * Set true by an OK result from either enter path and false by either exit callback.
	 */
	@Deprecated
	public boolean isEntered = false;

	/**
	 * onMediaEnabled sets this after notifying, so listeners called during that notification still
	 * read false.
	 */
	public boolean mediaEnabled = false;

	private MibevoApplication application = null;

	/**
	 * A BehaviorSubject replays the latest delete result to subscribers that arrive late. The
	 * PublishSubjects below deliver only to subscribers that are already present.
	 */
	public final io.reactivex.subjects.BehaviorSubject<DeleteResultEvent> deleteResults = io.reactivex.subjects.BehaviorSubject.create();

	public final io.reactivex.subjects.Subject<RoomPropertiesEvent> roomPropertiesResults = io.reactivex.subjects.PublishSubject.create();

	public final io.reactivex.subjects.Subject<RoomPropertiesEvent> roomPropertiesChanges = io.reactivex.subjects.PublishSubject.create();

	public final io.reactivex.subjects.Subject<SetPropertiesEvent> setPropertiesResults = io.reactivex.subjects.PublishSubject.create();

	public final io.reactivex.subjects.Subject<ParticipantAddedRemoved> participantAdded = io.reactivex.subjects.PublishSubject.create();
	public final io.reactivex.subjects.Subject<ParticipantAddedRemoved> participantRemoved = io.reactivex.subjects.PublishSubject.create();

	public final io.reactivex.subjects.Subject<ParticipantCameraUpdate> cameraStateChanges = io.reactivex.subjects.PublishSubject.create();

	public final io.reactivex.subjects.Subject<NewMessageEvent> newMessageEvents = io.reactivex.subjects.PublishSubject.create();
	public final io.reactivex.subjects.Subject<SpecialChatMessage> specialMessages = io.reactivex.subjects.PublishSubject.create();

	/**
	 * Carries each new dynamic-participant list built by onDynamicParticipantChanged.
	 */
	public final io.reactivex.subjects.Subject<List<Participant2>> participantsListChanges = io.reactivex.subjects.PublishSubject.create();
	public final io.reactivex.subjects.Subject<Participant2> loudestParticipant = io.reactivex.subjects.PublishSubject.create();

	/**
	 * Keyed by Participant2.id. Chat code looks up sender display names here and falls back to the
	 * raw user id when there is no entry.
	 */
	public HashMap<String, Participant2> participantsById;

	/**
	 * Holds participants in join order, and its size after each change is what the added and
	 * removed events report.
	 */
	public ArrayList<Participant2> participantList;
	/**
	 * Replaced as a whole on every dynamic-participant change rather than merged.
	 */
	public final List<Participant2> dynamicParticipants = new ArrayList();

	/**
	 * Ordered oldest first: loaded history is put at the front, and received and sent messages are
	 * appended.
	 */
	public final ArrayList<ConnectionInfo> chatMessages;

	public Handler uiHandler;

	public final RoomConnectionController notifier;

	public final Room room;

	/**
	 * All collections are built before the listeners are registered, so callbacks that arrive once
	 * registration begins find them ready.
	 */
	public RoomCallback(Context context, Room room) {
		LogUtils.debug("RoomCallback", "new RoomCallback");
		this.application = MibevoApplication.getInstance();
		this.participantsById = new HashMap();
		this.participantList = new ArrayList();
		this.chatMessages = new ArrayList();
		this.settings = ServiceProvider.getInstance();
		this.userSession = StateProvider.getInstance();

		this.uiHandler = new Handler(Looper.getMainLooper());

		this.notifier = new RoomConnectionController(context);

		this.room = room;

		this.room.registerMessageEventListener(this);
		this.room.registerParticipantEventListener(this);
		this.room.registerRoomPropertiesEventListener(this);
		this.room.registerPipEventListener(this);
		this.room.reportLocalParticipantOnJoined(true);
		this.room.registerResourceManagerEventListener(this);
	}

	public final boolean enableMedia() {
		return this.room.enableMedia(this);
	}

	public final void setMaxAudioSources(int maxSources) {
		this.room.setMaxAudioSources(maxSources);
	}

	public final void setMaxVideoSources(int maxSources) {
		this.room.setMaxVideoSources(maxSources);
	}

	/**
	 * When enter fails straight away, a MiscLocalError result goes through onEntered so the
	 * notifier hears of the failure on the same path as an asynchronous result.
	 */
	public final boolean enterRoom(String pin) {
		LogUtils.debug("RoomCallback", ">> enter");
		boolean success = this.room.enter(pin, this);
		if (!success) {
			onEntered(Room.RoomEnterResult.MIBEVO_ROOMENTERRESULT_MiscLocalError);
		}
		LogUtils.debug("RoomCallback", "<< enter, success: " + success);
		return success;
	}

	/**
	 * Handles the entered result the same way as onEntered, with isEntered set only for OK before
	 * the notifier is called.
	 */
	public final void onIncomingEntered(Room.RoomEnterResult enterResult) {
		LogUtils.debug("RoomCallback", "onIncomingEntered");
		if (enterResult == Room.RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) {
			LogUtils.debug("RoomCallback", "onEntered, RoomEnterResult == MIBEVO_ROOMENTERRESULT_OK");
			this.isEntered = true;
		}
		this.notifier.notifyRoomEnter(this, enterResult);
	}

	public final void onIncomingExited(Room.RoomExitReason exitReason) {
		LogUtils.debug("RoomCallback", ">> onIncomingExited");
		this.isEntered = false;
		this.notifier.notifyRoomExit(this, exitReason);
		LogUtils.debug("RoomCallback", "<< onIncomingExited");
	}

	public final boolean acquireMediaRoute() {
		return this.room.acquireMediaRoute(this);
	}

	public final void onEntered(Room.RoomEnterResult enterResult) {
		LogUtils.debug("RoomCallback", ">> onEntered");
		if (enterResult == Room.RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) {
			LogUtils.debug("RoomCallback", "onEntered, RoomEnterResult == MIBEVO_ROOMENTERRESULT_OK");
			this.isEntered = true;
		}
		this.notifier.notifyRoomEnter(this, enterResult);
		LogUtils.debug("RoomCallback", "<< onEntered");
	}

	public final void onExited(Room.RoomExitReason exitReason) {
		LogUtils.debug("RoomCallback", ">> onExited");
		this.isEntered = false;
		this.notifier.notifyRoomExit(this, exitReason);
		LogUtils.debug("RoomCallback", "<< onExited");
	}

	/**
	 * When the request cannot be started, the flag is cleared and a null-null event is emitted so
	 * subscribers are not left waiting. When it does start, the result arrives through
	 * onGetRoomPropertiesResult.
	 */
	public final Runnable getRoomPropertiesTask = new Runnable() {
		public final void run() {
			LogUtils.debug(RoomCallback.TAG, ">> run, requestGetRoomProperties");
			boolean success = RoomCallback.this.room.getRoomProperties(RoomCallback.this);
			LogUtils.debug(RoomCallback.TAG, "run, requestGetRoomProperties, success " + success);
			if (!success) {
				RoomCallback.this.roomPropertiesPending = false;
				RoomCallback.this.roomPropertiesResults.onNext(new RoomCallback.RoomPropertiesEvent(null, null));
			}
			LogUtils.debug(RoomCallback.TAG, "<< run, requestGetRoomProperties");
		}
	};

	public final void onGetRoomPropertiesResult(Room.RoomGetPropertiesResult result, Room.RoomProperties roomProperties) {
		LogUtils.debug("RoomCallback",
				">> onGetRoomPropertiesResult, room " + this.room + ", result " + result + ", roomProperties " + roomProperties);
		LogUtils.debug("RoomCallback", "onGetRoomPropertiesResult, room.GetId " + this.room.getId() + ", result " + result + ", this "
				+ this);

		// The flag is cleared before either emission, so subscribers see it already false.
		this.roomPropertiesPending = false;
		// A null properties object and a non-OK result both produce the same null-null event,
		// whose isValid returns false.
		if ((roomProperties == null) || (result != Room.RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_OK)) {
			LogUtils.debug("RoomCallback", "onGetRoomPropertiesResult, Room properties are null");
			LogUtils.logException("RoomCallback", new RuntimeException("Room properties are null"));
			this.roomPropertiesResults.onNext(new RoomPropertiesEvent(null, null));
		} else {
			LogUtils.debug("RoomCallback", "onGetRoomPropertiesResult, name[" + roomProperties.name + "], hasCalendarInviteText["
					+ roomProperties.hasCalendarInviteText + "],  calendarInviteSubject[" + roomProperties.calendarInviteSubject
					+ "]");

			Room room = this.room;

			LogUtils.debug("RoomCallback", "sendRoomPropertiesToRoomPropertiesHandler. Room = " + room + " ; Room properties = "
					+ roomProperties);

			RoomPropertiesEvent event = new RoomPropertiesEvent(room, roomProperties);

			LogUtils.debug("RoomCallback", "sendRoomPropertiesToRoomPropertiesHandler mGetRoomPropertiesResultObservable"
					+ roomPropertiesResults);

			this.roomPropertiesResults.onNext(event);
			LogUtils.debug("RoomCallback", "sendRoomPropertiesToRoomPropertiesHandler. mGetRoomPropertiesResultObservable.onNext = "
					+ roomProperties);

			LogUtils.debug("RoomCallback",
					"<< onGetRoomPropertiesResult, mRoom " + this.room + ", result " + result + ", roomProperties " + roomProperties);
		}
	}

	/**
	 * The flag is dropped before the service is notified, which is the reverse of the order used
	 * in onMediaEnabled.
	 */
	public final void onMediaDisabled(Room.RoomMediaDisableReason reason) {
		LogUtils.debug("RoomCallback", "onMediaDisabled room id[" + this.room.getId() + "]");
		this.mediaEnabled = false;
		this.notifier.roomService.onMediaDisabled(this, reason);
	}

	public final void onMediaEnabled() {
		LogUtils.debug("RoomCallback", "MediaEnabled");
		this.notifier.roomService.notifyMediaEnabled(this);
		this.mediaEnabled = true;
	}

	public final void onMediaFailed(Room.RoomMediaFailReason reason) {
		LogUtils.debug("RoomCallback", "onMediaFailed, Room " + this.room + ", RoomMediaFailReason " + reason);
		this.notifier.notifyMediaFail(this, reason);
	}

	public final void onMessageAcknowledged(ChatMessage message) {
		LogUtils.debug("RoomCallback", "MessageAcknowledged");
	}

	public final void onMessageRead(Participant participant, long recvId) {
		LogUtils.debug("RoomCallback", "MessageRead");
	}

	public final void onMessageReceived(Participant from, final ChatMessage message) {
		LogUtils.debug("RoomCallback", "onMessageReceived, chatMessage not null [" + (message != null) + "]");

		// This check must come before the general prefix test, because whiteboard bodies also
		// begin with "SpecialMessage::". They are dropped without being emitted.
		boolean isWhiteboard = message.body.startsWith("SpecialMessage::msgClass:MSGCLASS_HUNTER;msgType:MSGTYPE_PRIVATE;messageBody:whiteboard");
		LogUtils.debug("RoomCallback", "onMessageReceived, isWhiteboard " + isWhiteboard);
		if (isWhiteboard) {
			LogUtils.debug("RoomCallback", "<< onMessageReceived, message from whiteboard. Do nothing");
			return;
		}

		boolean isSpecialMessage = message.body.startsWith("SpecialMessage::");
		LogUtils.debug("SpecialChatMessageFactory", "isSpecialMessage, isSpecialMessage " + isSpecialMessage);
		if (isSpecialMessage) {
			// 16 is the length of the "SpecialMessage::" prefix
			String messageBody = (String) SpecialMessageCodec.decodeParameters(message.body.substring(16)).get("messageBody");
			FeatureAndPayload featureAndPayload;
			// A decoded map with no messageBody entry gives null here, which leads to a
			// SpecialChatMessage wrapping a null FeatureAndPayload.
			if (messageBody != null && messageBody.indexOf('|') >= 0) {
				// The payload keeps the leading '|'; the feature name is the text before it. For
				// "abc|xyz" the feature is "abc" and the payload is "|xyz". A body with no '|'
				// gets a null FeatureAndPayload.
				String payload = messageBody.substring(messageBody.indexOf('|'));
				LogUtils.verbose("FeatureAndPayloadFactory", "FeatureAndPayload, payload[" + payload + "]");
				String featureName = messageBody.substring(0, messageBody.indexOf('|'));
				LogUtils.verbose("FeatureAndPayloadFactory", "FeatureAndPayload, featureName[" + featureName + "]");
				featureAndPayload = new FeatureAndPayload(featureName, payload);
			} else {
				featureAndPayload = null;
			}
			SpecialChatMessage specialMessage = new SpecialChatMessage(featureAndPayload);
			// Emitted on the callback thread and never added to chatMessages or the unread count.
			this.specialMessages.onNext(specialMessage);
			LogUtils.debug("RoomCallback", "<< onMessageReceived. Special message received");
			return;
		}

		// Posted so that the list and the counter change on the main thread together with the
		// participant tasks. The display name is therefore looked up when the task runs, not when
		// the message arrives.
		postToHandler(new Runnable() {
			public final void run() {
				LogUtils.debug("RoomCallback", ">> onMessageReceived, run");

				Contact2 participant = (Participant2) RoomCallback.this.participantsById.get(message.userId);
				String displayName = participant != null ? participant.displayName : message.userId;
				// The last argument is false because this message is from someone else.
				// addToChatHistory passes true for the user's own messages.
				ConnectionInfo chatMessageInfo = new ConnectionInfo(message.userId, displayName, message.body, false);

				LogUtils.debug("RoomCallback", "onMessageReceived, add message to list");
				RoomCallback.this.chatMessages.add(chatMessageInfo);
				LogUtils.debug("RoomCallback", ">> notifyAboutNewMessageInChat");
				RoomCallback.this.unreadMessageCount += 1;
				RoomCallback.this.newMessageEvents.onNext(new RoomCallback.NewMessageEvent());
				LogUtils.debug("RoomCallback", "<< notifyAboutNewMessageInChat");
				LogUtils.debug("RoomCallback", "<< onMessageReceived, run");
			}
		});
	}

	public final void onMessageTypingIndication(Participant from, ChatMessage.ChatMessageTypingIndication typingIndication) {
		LogUtils.debug("RoomCallback", "MessageTypingIndication");
	}

	public final void onParticipantJoined(Participant participant_) {
		LogUtils.debug("RoomCallback", "onParticipantJoined, name[" + participant_.getName() + "]");

		// The SDK object is wrapped at once, so the posted task works only with the Participant2
		// copy.
		final Participant2 participant = new Participant2(participant_);

		postToHandler(new ParticipantJoinTask(this, participant));
	}

	public final void onParticipantLeft(Participant participant_) {
		LogUtils.debug("RoomCallback", "onParticipantLeft, name[" + participant_.getName() + "]");

		final Participant2 participant = new Participant2(participant_);

		postToHandler(new ParticipantLeaveTask(this, participant));
	}

	/**
	 * An event carrying null properties is dropped without any emission. A valid one is emitted as
	 * a new event instance with the same room and properties.
	 */
	public final void onRoomPropertiesChanged(Room.RoomProperties roomProperties) {
		LogUtils.debug("RoomCallback", ">> onRoomPropertiesChanged");
		RoomPropertiesEvent roomPropertiesEvent = new RoomPropertiesEvent(this.room, roomProperties);

		if (!roomPropertiesEvent.isValid()) {
			return;
		}

		LogUtils.debug("RoomCallback", "onRoomPropertiesChanged, Room properties " + roomProperties + ", Room "
				+ this.room.getId());
		this.roomPropertiesChanges.onNext(new RoomPropertiesEvent(this.room, roomPropertiesEvent.properties));
		LogUtils.debug("RoomCallback", "<< onRoomPropertiesChanged");
	}

	public final void onDynamicParticipantChanged(ArrayList<Participant> participants) {
		LogUtils.debug("RoomCallback", "onDynamicParticipantChanged");

		// Nothing is actually filtered: every SDK participant is wrapped one-for-one.
		List<Participant2> filteredParticipants = new ArrayList();
		for (Participant p : participants) {
			filteredParticipants.add(new Participant2(p));
		}
		this.dynamicParticipants.clear();
		this.dynamicParticipants.addAll(filteredParticipants);

		// The emitted list is separate from dynamicParticipants, so a later clear of the field
		// leaves it untouched. Both happen on the callback thread without posting.
		this.participantsListChanges.onNext(filteredParticipants);
	}

	public final void onMediaRouteAcquired() {
		LogUtils.debug("RoomCallback", "onMediaRouteAcquired, Room " + this.room);
		this.notifier.roomService.onMediaRouteAcquired(this);
	}

	public final void onMediaRouteAcquireFailed(Room.RoomMediaFailReason reason) {
		LogUtils.debug("RoomCallback", "onMediaRouteAcquireFailed, reason " + reason);
		this.notifier.notifyMediaFail(this, reason);
	}

	public static final class RoomPropertiesEvent {
		public final Room room;
		public final Room.RoomProperties properties;

		public RoomPropertiesEvent(Room room, Room.RoomProperties properties) {
			super();
			this.room = room;
			this.properties = properties;
		}

		public final boolean isValid() {
			return this.room != null && this.properties != null;
		}

		/**
		 * Returns the first owner, or null when the owner list is null or empty. The properties
		 * must be non-null, because they are read without a check.
		 */
		public final String getRoomOwner() {
			LogUtils.debug(TAG, "getRoomOwner, owners " + this.properties.owners);
			if (this.properties.owners != null && this.properties.owners.size() > 0) {
				return this.properties.owners.get(0);
			}
			return null;
		}
	}

	/**
	 * A non-static inner class, so every instance is tied to the RoomCallback that created it.
	 */
	public final class ParticipantCameraUpdate {
		public final Participant2 participant;

		public ParticipantCameraUpdate(Participant2 participant) {
			super();
			this.participant = participant;
		}

	}

	/**
	 * messageType is 0 for a join and 1 for a leave, and participantsCount is the list size after
	 * the change.
	 */
	public static final class ParticipantAddedRemoved {
		public final int messageType;
		public final Participant2 participant;
		public final int participantsCount;

		@Override
		public final String toString() {
			return "ParticipantAddedRemoved{" + "message=" + messageType + ", participant=" + participant + ", participantsCount="
					+ participantsCount + '}';
		}

		public ParticipantAddedRemoved(int messageType, Participant2 participant, int count) {
			super();
			this.messageType = messageType;
			this.participant = participant;
			this.participantsCount = count;
		}
	}

	public static final class DeleteResultEvent {
		private Room.RoomDeleteResult error = null;
		private String roomId;
		public boolean success;
		public int statusMessageRes;

		/**
		 * A non-null result is required, because the switch on a null enum throws. A null room
		 * gives a failed event with no room id. error is recorded only for results that have no
		 * dedicated string.
		 */
		public DeleteResultEvent(Room room, Room.RoomDeleteResult result) {
			// success needs both conditions. For example, an OK result with a null room gives
			// success false while statusMessageRes still points to the success string.
			this.success = (room != null && result == Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK);

			int resId;
			switch (result) {
				case MIBEVO_ROOMDELETERESULT_OK:
					resId = R.string.DELETEROOM__status_successful;
					break;
				case MIBEVO_ROOMDELETERESULT_MiscError:
					resId = R.string.DELETEROOM__status_misc_error;
					break;
				case MIBEVO_ROOMDELETERESULT_NoResponse:
					resId = R.string.DELETEROOM__status_no_response;
					break;
				case MIBEVO_ROOMDELETERESULT_OutOfResources:
					resId = R.string.DELETEROOM__status_out_of_resources;
					break;
				case MIBEVO_ROOMDELETERESULT_Unauthorized:
					resId = R.string.DELETEROOM__status_unauthorized;
					break;
				default:
					// Any result not listed above gets the generic error-code string, and the
					// result itself is kept in error.
					resId = R.string.DELETEROOM__status_error_code;
					this.error = result;
			}

			LogUtils.debug("RoomCallback", "DeleteResult, statusMessageRes=" + resId + ", mError=" + this.error);

			this.statusMessageRes = resId;
			this.roomId = room == null ? null : room.getId();
		}
	}

	public final void onInviteResult(String invitee, Room.RoomInviteResult result) {
		LogUtils.debug("RoomCallback", "onInviteResult");
	}

	public final void onSetRoomPropertiesResult(Room.RoomSetPropertiesResult roomSetPropertiesResult) {
		LogUtils.debug("RoomCallback", ">> onSetRoomPropertiesResult, result " + roomSetPropertiesResult);

		// A null result and a non-OK result both emit a null-null event, whose isSuccess returns
		// false.
		if ((roomSetPropertiesResult == null) || (roomSetPropertiesResult != Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK)) {
			LogUtils.debug("RoomCallback", "Room properties result is null");
			LogUtils.logException("RoomCallback", new IllegalStateException(
					"RoomSetPropertiesResult cannot be null while setting new properties for room"));

			this.setPropertiesResults.onNext(new SetPropertiesEvent(null, null));
		} else {
			this.setPropertiesResults.onNext(new SetPropertiesEvent(this.room, roomSetPropertiesResult));
			LogUtils.debug("RoomCallback", "<< onSetRoomPropertiesResult, result " + roomSetPropertiesResult);
		}
	}

	public static final class SetPropertiesEvent {
		public Room room;

		private Room.RoomSetPropertiesResult result;

		public SetPropertiesEvent(Room room, Room.RoomSetPropertiesResult result) {
			this.room = room;
			this.result = result;
		}

		/**
		 * Returns true only for a non-null room together with an OK result.
		 */
		public final boolean isSuccess() {
			return this.room != null && this.result != null
					&& this.result == Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK;
		}
	}

	/**
	 * Both arguments are ignored, and the favorite-rooms list is fetched again. The cast requires
	 * userSession to be a UserCallbackManagerImpl; any other implementation causes a
	 * ClassCastException.
	 */
	public final void onSetFavoriteResult(boolean isFavorite, Room.RoomSetFavoriteResult result) {
		LogUtils.debug("RoomCallback", "onSetFavoriteResult");

		UserCallbacks userCallbacks = ((com.mibevo.neomobile.session.UserCallbackManagerImpl) this.userSession).userCallbacks;

		LogUtils.debug("UserCallbacks", ">> fetchFavoriteRooms");
		boolean success = userCallbacks.user.getFavoriteRooms(0, 50, userCallbacks);
		LogUtils.debug("UserCallbacks", "<< fetchFavoriteRooms, success " + success);
	}

	public final void onDeleteResult(Room.RoomDeleteResult result) {
		LogUtils.debug("RoomCallback", ">> onDeleteResult");

		DeleteResultEvent deleteResult = new DeleteResultEvent(this.room, result);
		this.deleteResults.onNext(deleteResult);

		LogUtils.debug("RoomCallback", "<< onDeleteResult");
	}

	public final void onLoudestParticipantChanged(Participant participant, boolean audioOnly, boolean origin) {
		LogUtils.debug("RoomCallback",
				"onLoudestParticipantChanged: " + participant.getName() + ", isAudioOnly = " + audioOnly + ", isStatic = " + origin);
		// A new wrapper is built for every change, so subscribers get a different object even when
		// the speaker is the same.
		this.loudestParticipant.onNext(new Participant2(participant));
	}

	/**
	 * Only logs; picture-in-picture placement is not stored or forwarded.
	 */
	public final void onPipLocationChanged(int x, int y, int width, int height, boolean visible) {
		LogUtils.debug("RoomCallback", "onPipLocationChanged: (" + x + ", " + y + ", " + width + ", " + height + "), expanded = "
				+ visible);
	}

	/**
	 * Only logs; resource figures are not kept.
	 */
	public final void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int receive) {
		LogUtils.debug("RoomCallback", "onAvailableResourcesChanged, cpuEncode " + cpuEncode + ", cpuDecode " + cpuDecode
				+ ", bandwidthSend " + bandwidthSend + ", bandwidthReceive "
				+ receive);
	}

	/**
	 * Only logs; the new limit is not applied here.
	 */
	public final void onMaxRemoteSourcesChanged(int maxRemoteSources) {
		LogUtils.debug("RoomCallback", "onMaxRemoteSourcesChanged, remoteSources " + maxRemoteSources);
	}

	/**
	 * Records the local user's own message as mine. It runs on the caller's thread, emits no
	 * newMessageEvents and leaves the unread count unchanged.
	 */
	public final void addToChatHistory(String message) {
		LogUtils.debug("RoomCallback", ">> addToChatHistory");

		String userId = this.userSession.getUserId();

		Contact2 participant = (Participant2) this.participantsById.get(userId);
		String displayName = participant != null ? participant.displayName : userId;
		ConnectionInfo chatMessageInfo = new ConnectionInfo(userId, displayName, message, true);

		this.chatMessages.add(chatMessageInfo);

		LogUtils.debug("RoomCallback", "<< addToChatHistory");
	}

	/**
	 * Asks the room for its earlier chat. Its plain chat messages go before those that arrived
	 * since, in the form onMessageReceived gives them; then the callback hears how many came.
	 */
	public final void loadHistory(final MessagesLoadedCallback callback) {
		LogUtils.debug("RoomCallback", "loadHistory");
		this.room.getHistory(HISTORY_LIMIT, new Room.IGetHistory() {
			@Override
			public void onGetHistoryResults(final ArrayList<ChatMessage> history, long newestMessageId, Room.RoomSearchResult result) {
				LogUtils.debug("RoomCallback", "onGetHistoryResults, result " + result);
				// Posted so the prepend happens on the main thread, like the other chat-list
				// changes.
				postToHandler(new Runnable() {
					public final void run() {
						ArrayList<ConnectionInfo> loaded = new ArrayList<>();
						// A null history counts as empty, so the callback still runs, with 0.
						for (ChatMessage message : history != null ? history : new ArrayList<ChatMessage>()) {
							// Every special message, whiteboard ones included, is skipped, so the
							// count passed to the callback excludes them.
							if (message.body.startsWith("SpecialMessage::")) {
								continue;
							}
							Contact2 participant = (Participant2) RoomCallback.this.participantsById.get(message.userId);
							String displayName = participant != null ? participant.displayName : message.userId;
							boolean isMine = message.userId.equals(RoomCallback.this.userSession.getUserId());
							loaded.add(new ConnectionInfo(message.userId, displayName, message.body, isMine));
						}
						// Inserting at index 0 keeps history ahead of existing entries. For
						// example, with [C] already held and [A, B] loaded, the list becomes [A,
						// B, C].
						RoomCallback.this.chatMessages.addAll(0, loaded);
						RoomCallback.this.newMessageEvents.onNext(new RoomCallback.NewMessageEvent());
						callback.onMessagesLoaded(loaded.size());
					}
				});
			}
		});
	}

	public final void deleteRoom() {
		LogUtils.debug("RoomCallback", "deleteTheRoom");
		this.room.delete(this);
	}

	/**
	 * roomName is only logged; only code goes to the room service.
	 */
	public final void enterLegacyDialRoom(String roomName, String code) {
		LogUtils.debug("RoomCallback", "requestLegacyDialEnterRoom, roomId[" + roomName + "]");
		this.notifier.roomService.beginEnterRoom(this, code);
	}

	/**
	 * Handler.post always queues the task, so it runs later on the main thread even when the
	 * caller is already there.
	 */
	public final void postToHandler(Runnable r) {
		this.uiHandler.post(r);
	}

	public final void setDynamicRenderer(LocalRenderer renderer) {
		LogUtils.debug(TAG, "setDynamicLocalRenderer, localRenderer [" + renderer + "]");
		this.room.setDynamicLocalRenderer(renderer);
	}

	public final void addLocalRenderer(LocalRenderer renderer) {
		LogUtils.debug(TAG, "addLocalRenderer, localRenderer [" + renderer + "]");
		this.room.addLocalRenderer(renderer, true);
	}

	/**
	 * Carries no data; subscribers read chatMessages and unreadMessageCount themselves.
	 */
	public static final class NewMessageEvent {
	}

}

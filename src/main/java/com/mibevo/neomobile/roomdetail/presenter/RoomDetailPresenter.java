/*
 * Drives a room detail screen: it answers the view's queries from the RoomModel and user session,
 * and turns actions such as sharing an invite, scheduling, toggling the lock, changing the
 * password, deleting and joining into roomService requests whose Rx results are applied on the
 * Android main thread to the room model and view. Most actions write screenState when they start
 * and again when their result arrives, so restoreState can replay the last outcome to a recreated
 * view. Four fields are filled by RoomDetailPresenter_Factory rather than the constructor, so
 * injection must come before init and before any method that reads them. Most request
 * subscriptions go into disposables, released by clear, while the connectivity subscription
 * follows init and deInit.
 */
package com.mibevo.neomobile.roomdetail.presenter;

import android.text.TextUtils;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.meetings.MeetingsCreator;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.ui.room.detail.model.RoomDetailModel;
import com.mibevo.neomobile.ui.room.detail.view.RoomDetailView;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;

import java.util.UUID;

public final class RoomDetailPresenter implements RoomDetailModel {
    /**
     * Log tag shared with InternetConnectionConsumer and RoomPropertiesConsumer, so their output
     * is grouped with this presenter's.
     */
    static final String TAG = "RoomDetailModel";

    //Values of screenState
    static final class ScreenState {
        /**
         * Int codes kept in screenState, each mapped by restoreState to a view callback; finished
         * results such as INVITE, ROOM_LOCKED or DELETION_FAILED are reset to NEUTRAL after
         * replay, while progress codes such as PROGRESS, EDIT_PASSWORD or DELETING_ROOM stay set.
         */
        static final int NEUTRAL = 1;
        static final int PROGRESS = 2;
        static final int INVITE = 3;
        static final int INVITE_ERROR = 4;
        static final int PASSWORD_ERROR = 5;
        static final int ROOM_PASSWORD_CHANGED = 6;
        static final int ROOM_LOCK_FAILED = 7;
        static final int ROOM_UNLOCKED = 8;
        static final int ROOM_LOCKED = 9;
        static final int ROOM_DELETED = 10;
        static final int DELETION_FAILED = 11;
        static final int PIN_ERROR = 12;
        static final int EDIT_PASSWORD = 13;
        static final int DELETING_ROOM = 14;
        static final int DELETE_PIN_BEFORE_ROOM_DELETION = 15;
        static final int DELETING_PIN = 16;
        static final int ROOM_UNLOCK_FAILED = 17;
        static final int ROOM_PASSWORD_REMOVED = 18;
        static final int ROOM_PASSWORD_CHANGE_IN_PROGRESS = 19;
        static final int SCHEDULED = 20;
        static final int SCHEDULE_ERROR = 21;

        private ScreenState() {
        }
    }

    /**
     * Session from StateProvider that supplies the current user id, the login flag, tenant pin
     * length limits and the favorite-room list read by notifyIfRoomActive.
     */
    private final ClientSession userAccount;
    /**
     * Source of all room requests; every stream taken from it here is narrowed with take(1), so
     * each subscription handles exactly one event.
     */
    final RoomCallbackManager roomService;
    /**
     * Filled by RoomDetailPresenter_Factory, like callSettings, internetConnection and
     * roomInfoMapper; each is null until injectMembers has run.
     */
    ConferenceStateManager conferenceService;
    Settings callSettings;
    ConnectionManager internetConnection;
    MeetingsCreator roomInfoMapper;

    /**
     * Local room copy that results are written back into (isLocked, isPasswordProtected, isPublic,
     * isFavorite); the getters answer from it rather than from the server.
     */
    RoomModel room;
    /**
     * Package-visible and read at each callback, including by the two consumer classes, so the
     * current view always receives the calls.
     */
    RoomDetailView view;

    /**
     * Text from the password editor, stored by onPasswordEditChanged and sent by applyNewPassword;
     * null until the first edit or clear, and set to an empty string after a successful change, on
     * join and by clearTemporaryPassword.
     */
    String temporaryPassword;

    private final ConferenceController conferenceManager;

    /**
     * Starts as NEUTRAL (1); written when an action begins and when its result arrives, then read
     * by restoreState.
     */
    int screenState = 1;//One of the ScreenState values
    /**
     * Kept so restoreState can pass the same message resource to notifyRoomDeleted again.
     */
    int deleteErrorCode;//Status message resource of the last deletion result
    /**
     * Held apart from disposables so deInit can stop connectivity updates without cancelling room
     * requests; clear does not touch it.
     */
    private io.reactivex.disposables.Disposable internetConnectionSubscription;

    /**
     * Collects most request subscriptions so clear can cancel them together.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Dependencies available from the static providers are taken here; the four injected fields
     * are still null when this returns. The first log line reads room.roomId, so a null room
     * throws at once.
     */
    public RoomDetailPresenter(final RoomModel room, final RoomDetailView view) {
        LogUtils.debug(TAG, "RoomDetailPresenter, room [" + room.roomId + "]");
        this.view = view;
        this.userAccount = StateProvider.getInstance();
        this.roomService = RoomManagerProvider.getInstance();
        conferenceManager = ClientProvider.getInstance();
        this.room = room;
    }

    @Override
    public final void restoreState() {
        // Replays the stored screenState to the view: result codes fire their callback once and
        // fall back to NEUTRAL, while progress codes call their in-progress callback and keep the
        // code, so a later restore shows it again.
        LogUtils.debug(TAG, ">> restoreState, mScreenState[" + screenState + "]");
        //Restore screen state
        switch (screenState) {
            case ScreenState.SCHEDULE_ERROR:
                view.onMeetingScheduleFail();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.SCHEDULED:
                // The invite is rebuilt from the properties roomService currently holds for the
                // room, using the injected roomInfoMapper, not from the event that set this state.
                Room.RoomProperties properties = roomService.getRoomProperties(room.roomId);
                view.onMeetingScheduleSuccess(roomInfoMapper.buildCalendarInvite(properties));
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.INVITE:
                // Subject and body are read again from roomService's stored properties, because
                // the presenter does not keep them.
                final Room.RoomProperties roomProperties = roomService.getRoomProperties(room.roomId);
                view.onShareDataReady(roomProperties.calendarInviteSubject, roomProperties.calendarInviteBody);
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.INVITE_ERROR:
                view.onRequestShareDataFailed();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.PASSWORD_ERROR:
                view.onChangePasswordFailed();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.ROOM_PASSWORD_CHANGED:
                view.onRoomPasswordSetSuccess();
                // Re-sends the status change when the room is among the user's favorites.
                notifyIfRoomActive();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.ROOM_PASSWORD_REMOVED:
                view.onRoomPasswordRemoveSuccess();
                notifyIfRoomActive();
                break;
            case ScreenState.ROOM_PASSWORD_CHANGE_IN_PROGRESS:
                view.onPasswordChangeExecutionInProgress();
                break;
            case ScreenState.PROGRESS:
                view.onShareInProgress();
                break;
            case ScreenState.ROOM_LOCK_FAILED:
                view.onLockRoomFailed();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.ROOM_UNLOCKED:
                view.onRoomUnlocked();
                notifyIfRoomActive();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.ROOM_LOCKED:
                view.onRoomLocked();
                notifyIfRoomActive();
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.ROOM_UNLOCK_FAILED:
                view.onUnlockRoomFailed();
                screenState = ScreenState.NEUTRAL;
                break;
            // ROOM_DELETED has no break: after onRoomDeleted and notifyIfRoomActive it falls into
            // DELETION_FAILED, so both codes pass deleteErrorCode to notifyRoomDeleted and end at
            // NEUTRAL.
            case ScreenState.ROOM_DELETED:
                view.onRoomDeleted();
                notifyIfRoomActive();
            case ScreenState.DELETION_FAILED:
                view.notifyRoomDeleted(deleteErrorCode);
                screenState = ScreenState.NEUTRAL;
                break;
            case ScreenState.EDIT_PASSWORD:
                view.onPasswordChangeInProgress();
                break;
            case ScreenState.PIN_ERROR:
                view.onPasswordDeletionInProgress();
                break;
            case ScreenState.DELETE_PIN_BEFORE_ROOM_DELETION:
                view.onRoomDeletionConfirmedInProgress();
                break;
            case ScreenState.DELETING_PIN:
                view.onRoomPreDeletionInProgress();
                break;
            case ScreenState.DELETING_ROOM:
                view.onRoomDeletionInProgress();
                break;
            // NEUTRAL and any unknown code leave the view untouched.
            case ScreenState.NEUTRAL:
            default:
                break;
        }
        LogUtils.debug(TAG, "<< restoreState");
    }

    /**
     * @return true if there is network connection
     */
    @Override
    public boolean isConnectedToInternet() {
        // Needs internetConnection injected, and asks it at call time rather than tracking the
        // values pushed through the stream.
        return internetConnection.isConnectionAvailable();
    }

    @Override
    public final void init() {
        LogUtils.debug(TAG, "init");
        LogUtils.debug(TAG, "registerInternetConnectionObservable");
        // Connectivity changes are observed on the main thread, so the consumer can call the view
        // directly.
        internetConnectionSubscription = internetConnection.connectionStatusStream()
                                                           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                           .subscribe(new InternetConnectionConsumer(this));

        // While an invite, schedule or lock request is running (PROGRESS), the refresh is skipped
        // and that request's own result drives the view.
        if (screenState == ScreenState.PROGRESS) {
            LogUtils.debug(TAG, "Screen in progress, do nothing.");
            return;
        }

        // Refreshes the lock, password and public flags on an io thread; RoomPropertiesConsumer
        // applies the first event on the main thread.
        disposables.add(roomService.fetchRoomProperties(room.roomId)
                                 .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                 .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                 .take(1)
                                 .subscribe(new RoomPropertiesConsumer(this)));
    }

    @Override
    public final void deInit() {
        LogUtils.debug(TAG, "deInit");
        LogUtils.debug(TAG, "disposeInternetConnection");
        // Requires a prior init, since the subscription is null before init and after an earlier
        // deInit, so a second deInit throws NullPointerException.
        internetConnectionSubscription.dispose();
        internetConnectionSubscription = null;
    }

    @Override
    public final String getRoomName() {
        LogUtils.debug(TAG, "getRoomName[" + room.name + "]");
        return room.name;
    }

    @Override
    public final boolean isCurrentUserRoomOwner() {
        LogUtils.debug(TAG, ">> isCurrentUserRoomOwner");
        // userAccount.getUserId() must not be null; a null room.ownerId simply gives false.
        final boolean areOwnerEqual = userAccount.getUserId().equals(room.ownerId);
        LogUtils.debug(TAG, "<< isCurrentUserRoomOwner, " + areOwnerEqual);
        return areOwnerEqual;
    }

    @Override
    public final boolean isRoomLocked() {
        LogUtils.debug(TAG, "isRoomLocked, " + room.isLocked);
        return room.isLocked;
    }

    @Override
    public final boolean isJoinRoomPasswordRequired() {
        LogUtils.debug(TAG, "isJoinRoomPasswordRequired, " + room.isPasswordProtected);
        return room.isPasswordProtected;
    }

    @Override
    public final boolean isPersonalRoom() {
        // Compares the enum constant's name with the room's type string, and a null type gives
        // false. isRoomPersonal adds an ownership check on top of this.
        final boolean isPersonal = Room.RoomType.MIBEVO_ROOMTYPE_Personal.name().equals(room.type);
        LogUtils.debug(TAG, "isPersonalRoom, " + isPersonal);
        return isPersonal;
    }

    @Override
    public final int getMinPasswordLength() {
        LogUtils.debug(TAG, ">> getMinPasswordLength");
        // Limits come from tenant capabilities on every call and are not cached here.
        final ClientSession.TenantCapabilities capabilities = userAccount.getTenantCapabilities();
        LogUtils.debug(TAG, "<< getMinPasswordLength, " + capabilities.minimumRoomPinLength);
        return capabilities.minimumRoomPinLength;
    }

    @Override
    public final int getMaxPasswordLength() {
        LogUtils.debug(TAG, ">> getMaxPasswordLength");
        final ClientSession.TenantCapabilities capabilities = userAccount.getTenantCapabilities();
        LogUtils.debug(TAG, "<< getMaxPasswordLength, " + capabilities.maximumRoomPinLength);
        return capabilities.maximumRoomPinLength;
    }

    @Override
    public final void onPasswordEditChanged(final CharSequence newPassword) {
        LogUtils.debug(TAG, ">> onPasswordEditChanged, new value length[" + newPassword.length() + "]");
        // Stored as a String snapshot, so later changes to a mutable source do not alter it; only
        // the length is ever logged.
        temporaryPassword = newPassword.toString();
        LogUtils.debug(TAG, "<< onPasswordEditChanged");
    }

    @Override
    public final boolean isFavorite() {
        LogUtils.debug(TAG, "isFavorite, " + room.isFavorite);
        return room.isFavorite;
    }

    @Override
    public final void setFavorite(final boolean isFavorite) {
        LogUtils.debug(TAG, "setIsFavorite, isFavorite: " + isFavorite);
        // The local flag changes at once, before the server call or the pending room lookup
        // completes.
        room.isFavorite = isFavorite;
        UserState userState = ServiceProvider.getInstance();

        boolean hasRoomWithIdd = roomService.hasRoomWithId(room.roomId);
        LogUtils.debug(TAG, "favoriteRoom, isFavorite = " + isFavorite + ", hasRoomWithIDd = " + hasRoomWithIdd);
        // When roomService knows this room, the marker in userState is cleared with null and the
        // favorite flag is sent directly. Otherwise the marker is set to "FAVORITE_ROOM" or
        // "UNFAVORITE_ROOM" according to isFavorite, and the room is requested by id with a fresh
        // random UUID string as the second argument.
        if (hasRoomWithIdd) {
            userState.setUsername(null);
            roomService.setFavorite(room.roomId, isFavorite);
        } else {
            userState.setUsername(isFavorite ? "FAVORITE_ROOM" : "UNFAVORITE_ROOM");
            userAccount.requestGetExistingRoom(room.roomId, UUID.randomUUID().toString());
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void prepareInvite() {
        // isCurrentUserRoomOwner is called here only for the log text; owners and others follow
        // the same flow.
        LogUtils.debug(TAG, ">> prepareInvite, Requesting room and properties if current user is room owner. Is room owner ? " + isCurrentUserRoomOwner());
        // PROGRESS makes init skip its refresh and lets restoreState show the share progress
        // again.
        screenState = ScreenState.PROGRESS;
        disposables.add(roomService.fetchRoomProperties(room.roomId)
                                 .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                 .take(1)
                                 .subscribe(new io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent>() {
                                     @Override
                                     public void accept(final RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
                                         LogUtils.debug(TAG, "room properties received, isOk[" + roomPropertiesResult.isValid() + "]");

                                         if (roomPropertiesResult.isValid()) {
                                             final Room.RoomProperties roomProperties = roomPropertiesResult.properties;
                                             LogUtils.debug(TAG, "Completed, RoomProperties " + roomProperties);
                                             // INVITE or INVITE_ERROR stays stored until
                                             // restoreState replays it, onNotified resets it or
                                             // another action replaces it.
                                             screenState = ScreenState.INVITE;
                                             view.onShareDataReady(roomProperties.calendarInviteSubject, roomProperties.calendarInviteBody);
                                         } else {
                                             screenState = ScreenState.INVITE_ERROR;
                                             view.onRequestShareDataFailed();
                                         }
                                     }
                                 }));
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void scheduleMeeting() {
        // Same flow as prepareInvite, but success builds a calendar invite with the injected
        // roomInfoMapper and stores SCHEDULED, while failure stores SCHEDULE_ERROR.
        LogUtils.debug(TAG, ">> scheduleMeeting, Requesting room and properties if current user is room owner. Is room owner ? " + isCurrentUserRoomOwner());
        screenState = ScreenState.PROGRESS;
        disposables.add(roomService.fetchRoomProperties(room.roomId)
                                 .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                 .take(1)
                                 .subscribe(new io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent>() {
                                     @Override
                                     public void accept(final RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
                                         LogUtils.debug(TAG, "scheduleMeeting, room properties received, isOk[" + roomPropertiesResult.isValid() + "]");

                                         if (roomPropertiesResult.isValid()) {
                                             screenState = ScreenState.SCHEDULED;
                                             view.onMeetingScheduleSuccess(roomInfoMapper.buildCalendarInvite(roomPropertiesResult.properties));
                                         } else {
                                             screenState = ScreenState.SCHEDULE_ERROR;
                                             view.onMeetingScheduleFail();
                                         }
                                     }
                                 }));
    }

    @Override
    public final void toggleLockState() {
        LogUtils.debug(TAG, "toggleLockState");
        screenState = ScreenState.PROGRESS;
        // Properties are fetched first because the lock request sends the whole property object
        // back, with only isMembersOnly changed.
        disposables.add(roomService.fetchRoomProperties(room.roomId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1)
                                 .subscribe(new io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent>() {
                                     @Override
                                     public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesEvent) {
                                         LogUtils.debug(TAG, "fetchRoomProperties");

                                         if (roomPropertiesEvent.isValid()) {
                                             requestLockUnlockRoom(roomPropertiesEvent.properties);
                                         } else {
                                             notifyLockUnlockFailed();
                                         }
                                     }
                                 }));
    }

    /**
     * room.isLocked is not flipped on failure, so it shows the direction that was tried: a locked
     * room means an unlock failed and an unlocked room means a lock failed.
     */
    private void notifyLockUnlockFailed() {
        LogUtils.debug(TAG, "notifyLockUnlockFailed");
        if (room.isLocked) {
            screenState = ScreenState.ROOM_UNLOCK_FAILED;
            view.onUnlockRoomFailed();
        } else {
            screenState = ScreenState.ROOM_LOCK_FAILED;
            view.onLockRoomFailed();
        }
    }

    private void requestLockUnlockRoom(final Room.RoomProperties roomProperties) {
        // The one-shot status listener is registered before setRoomProperties is sent, so a
        // subscriber is already in place when the result arrives.
        LogUtils.debug(TAG, "requestLockUnlockRoom");
        //Accept responses to lock / unlock request
        disposables.add(roomService.observeRoomStatus(room.roomId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1).subscribe(
                new io.reactivex.functions.Consumer<RoomCallback.SetPropertiesEvent>() {
                    @Override
                    public void accept(RoomCallback.SetPropertiesEvent mibevoRoomSetPropertiesResult) {
                        LogUtils.debug(TAG, ">> accept, lockUnlockTheRoom, mibevoRoomSetPropertiesResult " + mibevoRoomSetPropertiesResult);
                        LogUtils.debug(TAG, "accept, lockUnlockTheRoom, isLocked " + room.isLocked);

                        if (!mibevoRoomSetPropertiesResult.isSuccess()) {
                            notifyLockUnlockFailed();
                        } else {
                            // room.isLocked still holds the state before this toggle.
                            if (!room.isLocked) {
                                // Example: with the room unlocked (isLocked false), the request
                                // was sent with isMembersOnly true; on success ROOM_LOCKED is
                                // shown, notifyIfRoomActive runs, and then isLocked becomes true.
                                screenState = ScreenState.ROOM_LOCKED;
                                view.onRoomLocked();
                            } else {
                                screenState = ScreenState.ROOM_UNLOCKED;
                                view.onRoomUnlocked();
                            }
                            notifyIfRoomActive();
                            // Flipped only after a success, so a failed request leaves isLocked as
                            // it was.
                            room.isLocked = !room.isLocked;
                        }
                        LogUtils.debug(TAG, "<< accept, lockUnlockTheRoom, mibevoRoomSetPropertiesResult " + mibevoRoomSetPropertiesResult);
                    }
                }));
        //Request room lock / unlock operation
        roomProperties.isMembersOnly = !room.isLocked;
        // Uses the same properties object the fetch returned, now carrying the requested
        // isMembersOnly value.
        roomService.setRoomProperties(room.roomId, roomProperties);//the result is handled by the subscriber above
    }

    final void notifyIfRoomActive() {
        // Searches the user's favorite rooms by id and calls onRoomStatusChanged at most once, on
        // the first match; an empty list or an absent room does nothing.
        for (final RoomInfo roomInfo : userAccount.getFavoriteRooms()) {
            if (room.roomId.equals(roomInfo.id)) {
                view.onRoomStatusChanged();
                return;
            }
        }
    }

    @Override
    public final void joinRoom() {
        LogUtils.debug(TAG, ">> joinRoom");
        // Needs conferenceService injected.
        boolean isServiceRunning = conferenceService.isConferenceServiceRunning();
        LogUtils.debug(TAG, "isConferenceServiceRunning, running[" + isServiceRunning + "]");

        // No conference starts while media is already enabled or the conference service is
        // running; the view gets onMediaDisabled instead.
        if (roomService.getIsMediaEnabled() || isServiceRunning) {
            view.onMediaDisabled();
            LogUtils.debug(TAG, "<< joinRoom, media is enabled");
        } else {
            conferenceManager.startShare();
            view.onStartConference(room.roomId);
            // Starting a conference discards any typed password.
            clearTemporaryPassword();
            LogUtils.debug(TAG, "<< joinRoom, starting the conference");
        }
    }

    @Override
    public final void deleteRoom() {
        LogUtils.debug(TAG, "deleteRoom");
        // DELETING_ROOM lets restoreState show deletion progress until the result arrives.
        screenState = ScreenState.DELETING_ROOM;
        disposables.add(roomService.deleteTheRoom(room.roomId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1)
                                 .subscribe(new io.reactivex.functions.Consumer<RoomCallback.DeleteResultEvent>() {
                                     @Override
                                     public void accept(RoomCallback.DeleteResultEvent roomDeleteResult) {
                                         LogUtils.debug(TAG, ">> RoomDeleteResult accept, isOk=" + roomDeleteResult.success);
                                         if (roomDeleteResult.success) {
                                             screenState = ScreenState.ROOM_DELETED;
                                             notifyIfRoomActive();
                                             view.onRoomDeleted();
                                             LogUtils.debug(TAG, "<< RoomDeleteResult accept");
                                         } else {
                                             screenState = ScreenState.DELETION_FAILED;
                                         }
                                         // Both outcomes store statusMessageRes and send it to
                                         // notifyRoomDeleted, so a restore can repeat the message;
                                         // success also calls onRoomDeleted first.
                                         deleteErrorCode = roomDeleteResult.statusMessageRes;
                                         view.notifyRoomDeleted(deleteErrorCode);
                                     }
                                 }));
    }

    @Override
    public final void applyNewPassword() {
        LogUtils.debug(TAG, "applyNewPassword");
        screenState = ScreenState.ROOM_PASSWORD_CHANGE_IN_PROGRESS;
        // temporaryPassword is null if the editor never changed, and setPassword reads its length,
        // so a prior onPasswordEditChanged or clearTemporaryPassword is required.
        setPassword(temporaryPassword);
    }

    @Override
    public final void removePassword() {
        LogUtils.debug(TAG, "removePassword");
        screenState = ScreenState.ROOM_PASSWORD_CHANGE_IN_PROGRESS;
        // The empty string makes requestChangePasswordTo switch password protection off.
        setPassword("");
    }

    //Set password sub-method: performs an actual password change.
    private void setPassword(final CharSequence newPassword) {
        LogUtils.debug(TAG, "applyNewPassword, new password length [" + newPassword.length() + "]");
        // The current properties are fetched first so the change goes out as a full property
        // object; an invalid fetch stores PASSWORD_ERROR and sends no request.
        disposables.add(roomService.fetchRoomProperties(room.roomId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1)
                                 .subscribe(new io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent>() {
                                     @Override
                                     public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesEvent) {
                                         LogUtils.debug(TAG, "room properties fetched");
                                         if (roomPropertiesEvent.isValid()) {
                                             final Room.RoomProperties roomProperties = roomPropertiesEvent.properties;
                                             requestChangePasswordTo(newPassword, roomProperties);
                                         } else {
                                             screenState = ScreenState.PASSWORD_ERROR;
                                             view.onChangePasswordFailed();
                                         }
                                     }
                                 }));
    }

    //Set password sub-method: sends a setRoomProperties request.
    private void requestChangePasswordTo(final CharSequence newPassword, final Room.RoomProperties roomProperties) {
        // Flow: register a one-shot status listener and send setRoomProperties; on success, cache
        // the sent properties, update room, then register a one-shot properties listener and
        // request fresh properties, whose isPasswordProtected picks between the set and removed
        // messages. Each listener is registered before its request is sent.
        LogUtils.debug(TAG, "requestChangePasswordTo, new password length [" + newPassword.length() + "]");
        //init request properties
        roomProperties.hasPassword = true;
        // hasPassword is always true and protection follows the text: applyNewPassword with "1234"
        // gives isPasswordProtected true, while removePassword with "" gives false, and password
        // becomes that string.
        roomProperties.isPasswordProtected = !TextUtils.isEmpty(newPassword);
        roomProperties.password = newPassword.toString();
        //wait for a success or failure result
        disposables.add(roomService.observeRoomStatus(room.roomId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1).subscribe(
                new io.reactivex.functions.Consumer<RoomCallback.SetPropertiesEvent>() {
                    @Override
                    public void accept(RoomCallback.SetPropertiesEvent mibevoRoomSetPropertiesResult) {
                        LogUtils.debug(TAG, "Completed, MibevoRoomSetPropertiesResult " + mibevoRoomSetPropertiesResult);
                        // On success the sent properties are cached and copied into room, so the
                        // getters show the change before the refresh result arrives.
                        if (mibevoRoomSetPropertiesResult.isSuccess()) {
                            //cache the new properties
                            roomService.cacheRoomProperties(room.roomId, roomProperties);
                            //update the room model
                            room.isLocked = roomProperties.isMembersOnly;
                            room.isPasswordProtected = roomProperties.isPasswordProtected;
                            //Clear last saved password
                            temporaryPassword = "";

                            LogUtils.debug(TAG, "refreshRoomProperties");
                            disposables.add(roomService.observeRoomPropertiesResult(room.roomId)
                                                     .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1).subscribe(
                                            new io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent>() {
                                                @Override
                                                public void accept(RoomCallback.RoomPropertiesEvent mibevoRoomPropertiesResult) {
                                                    LogUtils.debug(TAG, ">> Completed, MibevoRoomProperties " + mibevoRoomPropertiesResult);
                                                    // An invalid refresh result reports failure with
                                                    // PASSWORD_ERROR, and room keeps the flags already
                                                    // copied above.
                                                    if (!mibevoRoomPropertiesResult.isValid()) {
                                                        LogUtils.debug(TAG, "<< Completed, MibevoRoomProperties, room properties is not ok - skip" + mibevoRoomPropertiesResult);
                                                        screenState = ScreenState.PASSWORD_ERROR;
                                                        view.onChangePasswordFailed();
                                                        return;
                                                    }
                                                    //handle the response
                                                    if (mibevoRoomPropertiesResult.properties.isPasswordProtected) {
                                                        view.onRoomPasswordSetSuccess();
                                                        screenState = ScreenState.ROOM_PASSWORD_CHANGED;
                                                    } else {
                                                        view.onRoomPasswordRemoveSuccess();
                                                        screenState = ScreenState.ROOM_PASSWORD_REMOVED;
                                                    }
                                                    notifyIfRoomActive();

                                                    LogUtils.debug(TAG, "<< Completed, MibevoRoomProperties " + mibevoRoomPropertiesResult);
                                                }
                                            }));

                            // Sent after the properties listener above is registered, so the
                            // listener is in place for this result.
                            roomService.requestRoomProperties(room.roomId);
                        } else {
                            screenState = ScreenState.PASSWORD_ERROR;
                            view.onChangePasswordFailed();
                        }
                    }
                }));
        //request RoomProperties pwd change
        roomService.setRoomProperties(room.roomId, roomProperties);
    }

    @Override
    public final void prepareEditPasswordState() {
        LogUtils.debug(TAG, "prepareEditPasswordState");
        // This and the next two methods only record a screen code for restoreState and make no
        // request.
        screenState = ScreenState.EDIT_PASSWORD;
    }

    @Override
    public final void prepareDeletionState() {
        LogUtils.debug(TAG, "prepareDeletionState");
        screenState = ScreenState.DELETING_PIN;
    }

    @Override
    public final void confirmPinDeletion() {
        LogUtils.debug(TAG, "confirmPinDeletion");
        screenState = ScreenState.DELETE_PIN_BEFORE_ROOM_DELETION;
    }

    @Override
    public final void updateRoomPropertiesDueToIncorrectPin() {
        // Listens for the next properties result and then requests it; a valid result overwrites
        // the lock, password and public flags and reinitializes the view, while an invalid one is
        // ignored.
        LogUtils.debug(TAG, "updateRoomPropertiesDueToIncorrectPin");
        //handle response
        roomService.observeRoomPropertiesResult(room.roomId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).take(1)
                   .subscribe(new io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent>() {
                       @Override
                       public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesEvent) {
                           LogUtils.debug(TAG, "room properties updated. Is ok ? " + roomPropertiesEvent.isValid());
                           if (roomPropertiesEvent.isValid()) {
                               final Room.RoomProperties rp = roomPropertiesEvent.properties;
                               room.isPasswordProtected = rp.isPasswordProtected;
                               // The server's isMembersOnly is kept as room.isLocked, matching
                               // what toggleLockState sends.
                               room.isLocked = rp.isMembersOnly;
                               room.isPublic = rp.isPublic;
                               view.onRoomPropertiesReinitialized();
                           }
                       }
                   });
        //request
        roomService.requestRoomProperties(room.roomId);
    }

    @Override
    public final void onNotified() {
        LogUtils.debug(TAG, "onNotified");
        // Resets to NEUTRAL so restoreState replays nothing; apart from a new action or clear,
        // this is the only reset for the codes restoreState keeps.
        screenState = ScreenState.NEUTRAL;
    }

    @Override
    public final void clearTemporaryPassword() {
        LogUtils.debug(TAG, "clearTemporaryPassword");
        temporaryPassword = "";
    }

    @Override
    public final CharSequence getLastSavedPassword() {
        LogUtils.debug(TAG, "getLastSavedPassword, length [" + (temporaryPassword == null ? 0 : temporaryPassword.length()) + "]");
        // Returns null if no edit or clear has happened yet.
        return temporaryPassword;
    }

    @Override
    public final void clear() {
        LogUtils.debug(TAG, "clear");
        screenState = ScreenState.NEUTRAL;
        // Cancels every tracked request; once the field is set to null, any later method that adds
        // a subscription throws NullPointerException.
        disposables.dispose();
        disposables = null;//!destroy reference
    }

    @Override
    public final boolean isLoggedIn() {
        final boolean isLoggedIn = userAccount.isLoggedIn();
        LogUtils.debug(TAG, "isLoggedIn, " + isLoggedIn);
        return isLoggedIn;
    }

    @Override
    public final boolean isVoiceContentOnlyEnabled() {
        LogUtils.debug(TAG, "isVoiceContentOnlyEnabled");
        // Needs callSettings injected, and reads the user settings afresh on each call.
        final boolean voiceContentOnly = callSettings.getUserSettings().isVoiceContentOnlyAlwaysActive();
        LogUtils.debug(TAG, "isVoiceContentOnlyEnabled[" + voiceContentOnly + "]");
        return voiceContentOnly;
    }

    @Override
    public final boolean getCameraMuteDefaultState() {
        LogUtils.debug(TAG, "getCameraMuteDefaultState");
        final boolean cameraMuteDefaultState = callSettings.getUserSettings().getCameraMuteDefaultState();
        LogUtils.debug(TAG, "getCameraMuteDefaultState, cameraMuteDefaultState " + cameraMuteDefaultState);
        return cameraMuteDefaultState;
    }

    @Override
    public final boolean getMicrophoneMuteDefaultState() {
        LogUtils.debug(TAG, "getMicrophoneMuteDefaultState");
        final boolean micMuteDefaultState = callSettings.getUserSettings().getMicrophoneMuteDefaultState();
        LogUtils.debug(TAG, "getMicrophoneMuteDefaultState, micMuteDefaultState " + micMuteDefaultState);
        return micMuteDefaultState;
    }

    /**
     * @return true if current user is the owner of current room and the room is a personal one
     */
    @Override
    public final boolean isRoomPersonal() {
        // Example: a personal room viewed by someone other than its owner gives true from
        // isPersonalRoom but false here.
        final boolean isRoomPersonal = isCurrentUserRoomOwner() && (Room.RoomType.MIBEVO_ROOMTYPE_Personal.name().equals(room.type));
        LogUtils.debug(TAG, "isRoomPersonal, isRoomPersonal = " + isRoomPersonal);
        return isRoomPersonal;
    }

    @Override
    public final Settings getCallSettings() {
        return callSettings;
    }
}

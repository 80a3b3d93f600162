/*
 * Base action that invites one participant into the room whose ID the initiator supplies, then
 * blocks until someone other than the current user is reported added to that room. While it waits,
 * the logout subscription is non-null, and that is what marks an invite as live: cancel withdraws
 * the invite and leaves the room only while it is set. Subclasses choose how the invite is sent
 * and how long the initiator waits before giving up.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class BaseParticipantInviter extends BaseDialOutAction {

  /**
   * Set in inviteParticipant and nulled by unregisterLogoutSubscription; isLoggedIn treats a
   * non-null value as the flag that an invite is in progress.
   */
  private Disposable logoutSubscription;

  private RoomIdProvider initiator;
  private ParticipantAddedListener participantAddedListener;
  protected String participantName;

  protected BaseParticipantInviter(
    ActionListener listener,
    ParticipantAddedListener participantAddedListener,
    RoomIdProvider initiator,
    String participantName
  ) {
    super(listener);

    this.initiator = initiator;
    this.participantAddedListener = participantAddedListener;
    this.participantName = participantName;
  }

  @Override
  public final void cancel() {
    LogUtils.debug("BaseParticipantInviter", ">> cancel");

    // Takes the same class lock as unregisterLogoutSubscription, so a logout callback cannot null
    // the subscription between the check and the cleanup; the nested unregister call re-enters the
    // lock.
    synchronized (DialOutParticipantInviter.class) {
      if (isLoggedIn()) {
        LogUtils.debug("BaseParticipantInviter", "cancel, isLoggedIn() + " + isLoggedIn());

        LogUtils.debug("BaseParticipantInviter", "cancelInvite, roomId[" + getRoomId() + "]");
        RoomManagerProvider.getInstance().cancelInvite(getRoomId(), participantName);

        leaveRoom();

        unregisterLogoutSubscription();
      }
    }
    LogUtils.debug("BaseParticipantInviter", "<< cancel");
  }

  protected final String getRoomId() {
    return initiator.getRoomId();
  }

  /**
   * Invite participant to room.
   */
  protected final void inviteParticipant() {
    LogUtils.debug("BaseParticipantInviter", "inviteParticipant");

    LogUtils.debug("BaseParticipantInviter", "registerLogoutSubscription");
    // Subscribed before the invite is sent, so a cancel that arrives afterwards finds the field
    // set and withdraws the invite.
    logoutSubscription = StateProvider.getInstance().observeLogout()
        .subscribe(new ParticipantInviterLogoutListener(this));

    sendInvite(RoomManagerProvider.getInstance());

    LogUtils.debug("BaseParticipantInviter", ">> observeParticipantEntrance");
    Observable<RoomCallback.ParticipantAddedRemoved> participantAddedRemoved
        = RoomManagerProvider.getInstance()
        .observeRoomEvents(getRoomId())
        .filter(new SelfFilter(this));

    ParticipantAddedErrorHandler errorHandler = new ParticipantAddedErrorHandler(this);

    // Blocks the executor thread until the first event about someone other than the current user.
    // On a stream error the handler first leaves the room and reports failure; blockingGet then
    // throws, and run routes that to cancel.
    RoomCallback.ParticipantAddedRemoved roomParticipantInfoChanged = participantAddedRemoved
        .doOnError(errorHandler)
        .firstElement()
        .blockingGet();

    LogUtils.debug("BaseParticipantInviter", "participant added with name["
        + roomParticipantInfoChanged.participant.name + "]");
    participantAddedListener.onParticipantAdded();

    notifySucceeded();

    unregisterLogoutSubscription();

    LogUtils.debug("BaseParticipantInviter", "<< observeParticipantEntrance");
  }

  protected abstract void sendInvite(RoomCallbackManager roomCallbackManager);

  protected abstract long getInviteTimeoutMillis();

  final void unregisterLogoutSubscription() {
    LogUtils.debug("BaseParticipantInviter", ">> unregisterLogoutSubscription");

    synchronized (DialOutParticipantInviter.class) {
      logoutSubscription.dispose();
      logoutSubscription = null;
    }

    LogUtils.debug("BaseParticipantInviter", "<< unregisterLogoutSubscription");
  }

  final void leaveRoom() {
    LogUtils.debug("BaseParticipantInviter", "leaveRoom, roomId[" + getRoomId() + "]");
    RoomManagerProvider.getInstance().leaveTheRoom(getRoomId());
  }

  private boolean isLoggedIn() {
    return logoutSubscription != null;
  }

  public interface ParticipantAddedListener {

    void onParticipantAdded();
  }

  public interface RoomIdProvider {

    String getRoomId();
  }
}

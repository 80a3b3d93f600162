/*
 * Action that, when the user is logged in, asks the session to create a scheduled room and blocks
 * until the first room-created event. A successful event passes the new room ID to the creation
 * listener and then reports success to the action listener. An unsuccessful event or a logged-out
 * user reports failure and passes on no ID.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Action, encapsulates scheduled room creation.
 */
final class ScheduledRoomCreator extends BaseDialOutAction {

  private RoomCreationListener roomCreationListener;
  private ClientSession userSession;

  ScheduledRoomCreator(ActionListener listener, RoomCreationListener roomCreationListener) {
    super(listener);

    this.roomCreationListener = roomCreationListener;
    this.userSession = StateProvider.getInstance();
  }

  @Override
  protected final void performAction() {
    if (StateProvider.getInstance().isLoggedIn()) {
      LogUtils.debug("ScheduledRoomCreator", "createScheduledRoom");
      userSession.createScheduledRoom();

      LogUtils.debug("ScheduledRoomCreator", ">> observeScheduledRoomCreation");

      UserCallbacks.RoomCreatedEvent roomCreatedEvent = userSession.observeRoomCreated()
          .firstElement()
          .blockingGet();

      LogUtils.debug(
          "ScheduledRoomCreator",
          "observeScheduledRoomCreation, isOk[" + roomCreatedEvent.isSuccess() + "]"
      );

      // On failure the creation listener is not called, so it receives no room ID from this run.
      if (!roomCreatedEvent.isSuccess()) {
        notifyFailed();
        return;
      }

      String roomId = roomCreatedEvent.room.getId();

      LogUtils.debug(
          "ScheduledRoomCreator",
          "observeScheduledRoomCreation, roomCreatedWithId[" + roomId + "]"
      );
      // The ID is handed over before success is reported, so the listener holds it before the
      // actions queued after this one read it.
      roomCreationListener.onRoomCreated(roomId);

      notifySucceeded();
    } else {
      notifyFailed();
    }
  }

  /**
   * Cancel created scheduled room. Currently does nothing besides logging.
   */
  @Override
  public final void cancel() {
    LogUtils.debug("ScheduledRoomCreator", "cancel");
  }

  /**
   * Interface for listener, handling created room ID.
   */
  interface RoomCreationListener {

    void onRoomCreated(String roomId);
  }
}

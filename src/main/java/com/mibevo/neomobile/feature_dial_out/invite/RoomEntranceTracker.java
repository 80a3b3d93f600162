/*
 * Action that reads the room ID from its provider when it starts, attaches a dial connection
 * manager, sends an empty message to the room, and blocks until the first room connection update.
 * Code 0 leaves the room and reports failure, code 1 reports success, and any other code reports
 * nothing. While it runs it keeps a logout subscription, whose non-null value tells cancel that
 * the room must be left, and a room-properties subscription that it disposes at the end or on
 * cancel.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.connection2.LegacyDialConnectionManager;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.disposables.Disposable;

/**
 * Action, encapsulates watching room entrance for outgoing call process. Used to handle user logout
 * or call failures during entrance. Provides API just to watch for room entrance.
 */
public class RoomEntranceTracker extends BaseDialOutAction {

  private RoomIdProvider roomIdProvider;
  private final RoomCallbackManager roomService;
  private final ClientSession userSession;
  private Disposable logoutSubscription;
  private Disposable propertiesSubscription;
  /**
   * Copied from the provider at the start of performAction, so later changes to the provider's
   * room ID do not affect this action.
   */
  private String roomId;

  public RoomEntranceTracker(ActionListener listener, RoomIdProvider roomIdProvider) {
    super(listener);
    this.roomIdProvider = roomIdProvider;
    userSession = StateProvider.getInstance();
    roomService = RoomManagerProvider.getInstance();
  }

  final void unregisterLogoutSubscription() {
    LogUtils.debug("RoomEntranceTracker", ">> unregisterLogoutSubscription");

    // Shares the class lock with cancel, so a logout and a cancel cannot both dispose the
    // subscription at once.
    synchronized (RoomEntranceTracker.class) {
      logoutSubscription.dispose();
      logoutSubscription = null;
    }

    LogUtils.debug("RoomEntranceTracker", "<< unregisterLogoutSubscription");
  }

  private void leaveRoom() {
    LogUtils.debug("RoomEntranceTracker", "leaveRoom, roomId[" + roomId + "]");
    RoomManagerProvider.getInstance().leaveTheRoom(roomId);
  }

  /**
   * Cancel entrance into the room.
   */
  @Override
  public final void cancel() {
    LogUtils.debug("RoomEntranceTracker", ">> cancel");

    synchronized (RoomEntranceTracker.class) {
      if (isLoggedIn()) {
        LogUtils.debug("RoomEntranceTracker", "cancel, isLoggedIn() " + isLoggedIn());

        unregisterLogoutSubscription();

        leaveRoom();
      }

      // The properties subscription is disposed even when a logout has already cleared the logout
      // subscription.
      if (propertiesSubscription != null) {
        propertiesSubscription.dispose();
      }
    }

    LogUtils.debug("RoomEntranceTracker", "<< cancel");
  }

  private boolean isLoggedIn() {
    return logoutSubscription != null;
  }

  /**
   * Watch for room entrance updates. Can be canceled by logout, failure or successful room
   * entrance.
   */
  @Override
  public final void performAction() {
    LogUtils.debug("RoomEntranceTracker", "enterRoom");

    // Read once here; the room creator, queued before this action on the same single-thread
    // executor, is what sets the provider's ID.
    roomId = roomIdProvider.getRoomId();

    LogUtils.debug("RoomEntranceTracker", "registerLogoutSubscription");
    // Subscribed before anything is sent to the room, so cancel knows a leave is needed.
    logoutSubscription = userSession.observeLogout()
        .subscribe(new RoomEntranceTrackerLogoutListener(this));

    LogUtils.debug("RoomEntranceTracker", ">> observeRoomProperties");
    propertiesSubscription = roomService
        .observeRoomPropertiesChanged(roomId)
        .subscribe();

    roomService.setRoomConnectionManager(roomId, new LegacyDialConnectionManager());
    roomService.sendEmptyMessage(roomId);

    LogUtils.debug("RoomEntranceTracker", ">> observeRoomEntrance");

    // Blocks the executor thread until the first connection status; an error from the stream
    // throws out of blockingGet to run, which then calls cancel.
    RoomConnectionController.ConnectionStatus connectionStatus
        = RoomManagerProvider.getInstance()
        .observeRoomUpdates(roomId)
        .firstElement()
        .blockingGet();

    int entranceState = connectionStatus.code;

    LogUtils.debug(
        "RoomEntranceTracker",
        "observeRoomEntrance, received room entrance state[" + entranceState + "]"
    );

    // 0: entrance failed, 1: room entered, other states are ignored
    switch (entranceState) {
      case 0:
        leaveRoom();
        notifyFailed();
        break;
      case 1:
        notifySucceeded();
        break;
      default:
        break;
    }

    // Throws if a logout already cleared the subscription. The exception then goes to cancel,
    // which disposes propertiesSubscription.
    unregisterLogoutSubscription();

    LogUtils.debug("RoomEntranceTracker", "unregisterPropertiesListener");

    propertiesSubscription.dispose();
  }

  public interface RoomIdProvider {

    String getRoomId();
  }
}

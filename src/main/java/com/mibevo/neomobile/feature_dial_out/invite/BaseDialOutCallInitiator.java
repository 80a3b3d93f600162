package com.mibevo.neomobile.feature_dial_out.invite;

import android.os.Handler;
import android.os.Looper;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.feature_dial_out.data.CallEventsListener;
import com.mibevo.neomobile.feature_dial_out.model.ModelCallback;
import com.mibevo.neomobile.util.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Main class, encapsulates start call business logic for dial out functionality. Provides API just
 * to start and to cancel call. Internals run inside put into queue server thread. Provides API just
 * to start and cancel call.
 */
public abstract class BaseDialOutCallInitiator implements
    BaseParticipantInviter.ParticipantAddedListener,
    BaseParticipantInviter.RoomIdProvider,
    BaseDialOutAction.ActionListener,
    RoomEntranceTracker.RoomIdProvider,
    ScheduledRoomCreator.RoomCreationListener,
    CallEventsListener {

  public ModelCallback callback;

  /**
   * Posts to the main looper so the UI callbacks and the invite timeout run on the UI thread.
   */
  private final static Handler mainHandler = new Handler(Looper.getMainLooper());

  ThreadPoolExecutor executor;

  /**
   * Holds the three actions of one call; the single worker runs them in order: room creation,
   * entrance tracking, invite.
   */
  private final BlockingQueue<Runnable> actionQueue = new ArrayBlockingQueue<>(3);
  /**
   * One shared instance, so removeCallbacks can withdraw the timeout posted in onParticipantAdded.
   */
  private Runnable shutdownRunnable = new ShutdownRunnable(this);
  /**
   * Volatile because the worker thread writes it and the main thread reads it in the
   * participant-added callback.
   */
  private volatile String roomId;
  private final ConferenceController sessionManager = ClientProvider.getInstance();

  public BaseDialOutCallInitiator() {
    createExecutor();
  }

  /**
   * Create executor for actions.
   */
  private void createExecutor() {
    // One thread, so each action starts only after the previous one returns, and later actions see
    // the room ID set by earlier ones.
    executor = new ThreadPoolExecutor(1, 1, Integer.MAX_VALUE, TimeUnit.SECONDS, actionQueue);
  }

  /**
   * Start call to selected participant.
   */
  @Override
  public final void onParticipantAdded(final String participantId) {
    // Posts the invite timeout, then queues creator, tracker and inviter in that order. The
    // tracker and inviter read the room ID, so the creator must come first.
    LogUtils.debug("BaseDialOutCallInitiator", ">> startCall, participantId [" + participantId + "]");

    sessionManager.startShare();

    // Guarded by the same lock as clearActions, so a call cannot be queued into an executor that
    // is being shut down.
    synchronized (actionQueue) {
      BaseParticipantInviter participantInviter = createParticipantInviter(participantId);
      // Timeout for the whole call. If it fires before the participant joins, ShutdownRunnable
      // fails the call.
      mainHandler.postDelayed(
        shutdownRunnable,
        participantInviter.getInviteTimeoutMillis()
      );

      // After shutdownNow a ThreadPoolExecutor accepts no more tasks, so a later call needs a
      // fresh executor.
      if (executor.isShutdown()) {
        createExecutor();
      }

      executor.execute(new ScheduledRoomCreator(this, this));
      executor.execute(new RoomEntranceTracker(this, this));
      executor.execute(participantInviter);
    }

    LogUtils.debug("BaseDialOutCallInitiator", "<< startCall");
  }

  /**
   * API.
   */
  @Override
  public final void onSuccess() {
    LogUtils.debug("BaseDialOutCallInitiator", "onSuccess");
  }

  /**
   * API.
   */
  @Override
  public final void onFail() {
    // Any action failing ends the whole call: queued actions are dropped and the UI is told the
    // connection failed.
    LogUtils.debug("BaseDialOutCallInitiator", ">> onFail");

    clearActions();

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        LogUtils.debug("BaseDialOutCallInitiator", "onFail, run()");

        // Called on the main thread; callback must be set before any action can fail.
        callback.onConnectionFailed();
      }
    });

    LogUtils.debug("BaseDialOutCallInitiator", "<< onFail");
  }

  /**
   * Cancel ongoing call.
   */
  @Override
  public final void onConnectionInProgress() {
    LogUtils.debug("BaseDialOutCallInitiator", "cancelCall");
    clearActions();
  }

  /**
   * Clean up queue and stop server thread.
   */
  private void clearActions() {
    LogUtils.debug("BaseDialOutCallInitiator", ">> clearActions");

    // Withdraws the timeout first so it cannot report a second failure after this stop.
    mainHandler.removeCallbacks(shutdownRunnable);

    synchronized (actionQueue) {
      actionQueue.clear();

      // Interrupts the running action. Its blocking wait then throws, and BaseDialOutAction.run
      // calls cancel on it.
      executor.shutdownNow();
    }

    LogUtils.debug("BaseDialOutCallInitiator", "<< clearActions");
  }

  /**
   * Clean up all internals.
   */
  @Override
  public final void onConnectionFailed() {
    LogUtils.debug("BaseDialOutCallInitiator", "clear");
    // Same cleanup as cancelling an attempt in progress.
    onConnectionInProgress();
  }

  /**
   * Callback from action, executed on server thread. Remember current room ID.
   *
   * @param roomId - Room Id
   */
  @Override
  public final void onRoomCreated(String roomId) {
    LogUtils.debug("BaseDialOutCallInitiator", "onRoomCreated, roomId[" + roomId + "]");
    this.roomId = roomId;
  }

  /**
   * Callback from action, executed on server thread. Notify UI thread from this one. All UI updates
   * should be always on UI thread.
   */
  @Override
  public final void onParticipantAdded() {
    LogUtils.debug("BaseDialOutCallInitiator", ">> participantAdded");

    // The participant joined, so the invite timeout must not fail the call any more.
    mainHandler.removeCallbacks(shutdownRunnable);

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        LogUtils.debug("BaseDialOutCallInitiator", "participantAdded, run()");

        callback.onParticipantAdded(roomId);
      }
    });

    LogUtils.debug("BaseDialOutCallInitiator", "<< participantAdded");
  }

  /**
   * Provide room ID to actions. Each action can ask for a room ID and get target room ID from here.
   */
  @Override
  public final String getRoomId() {
    LogUtils.debug("BaseDialOutCallInitiator", "getRoomId, roomId[" + roomId + "]");
    // May be null until the room creator has reported a room.
    return roomId;
  }

  protected abstract BaseParticipantInviter createParticipantInviter(final String participantId);
}

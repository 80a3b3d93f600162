/*
 * Base for dial-out actions: run calls the subclass's performAction and, if it throws, logs the
 * exception and calls cancel instead of letting it propagate. Subclasses report outcomes to the
 * one listener given at construction, through notifySucceeded or notifyFailed.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.util.LogUtils;

public abstract class BaseDialOutAction implements Action {

  private ActionListener listener;

  BaseDialOutAction(ActionListener listener) {
    this.listener = listener;
  }

  /**
   * Notify listeners observers about failed action.
   */
  protected final void notifyFailed() {
    listener.onFail();
  }

  /**
   * Notify listeners observers about succeed action.
   */
  final void notifySucceeded() {
    listener.onSuccess();
  }

  /**
   * Run action.
   */
  @Override
  public final void run() {
    try {
      performAction();
    } catch (Exception any) {
      LogUtils.debug(
          "DialOutAction",
          "run, interrupted with exception["
              + any
              + "], message["
              + any.getMessage()
              + "]"
      );

      // cancel runs on the action's own thread right after the failure, so it sees whatever state
      // performAction had set up to that point.
      cancel();
    }
  }

  protected abstract void performAction();

  /**
   * Interface for action listener.
   */
  public interface ActionListener {

    void onSuccess();

    void onFail();
  }
}

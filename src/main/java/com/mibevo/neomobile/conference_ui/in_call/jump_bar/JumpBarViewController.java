/*
 * Holds the in-call jump bar's mic, camera, voice-only, share, chat, DTMF and counter state, and
 * mirrors it into one JumpBarContent that getJumpBarContent returns. Calls from the call side set
 * private flags, copy them into that content and then call onContentUpdated on the attached
 * listener, if there is one. Click handlers go the other way: they flip a flag and pass the new
 * value straight to a listener method without touching the content. With no listener attached,
 * notifications are skipped but the content is still updated.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import com.mibevo.neomobile.camera.EndpointEventHandler.CallAvailability;
import com.mibevo.neomobile.util.LogUtils;

public final class JumpBarViewController implements JumpBarControls, JumpBarCallbacks {

  public interface JumpBarViewListener {
    void onContentUpdated();

    void onCameraConditionChanged(CallAvailability condition);

    void setMicMuted(boolean muted);

    void setVoiceContentOnly(boolean voiceContentOnly, boolean participantsOneItem);

    void setCameraMuted(boolean muted);

    void setShareActive(boolean active);
  }

  /**
   * The mic handlers set these flags as follows: moderator mute gives true/false, moderator unmute
   * false/true, and soft mute true/true.
   */
  private boolean micMuted;
  private boolean micSoftMuted;
  /**
   * Besides moderator calls, this flag is also set by softMuteCamera and by an ERROR camera
   * condition, and it is toggled by camera clicks.
   */
  private boolean cameraModeratorMuted;
  private boolean cameraSoftMuted;
  private boolean cameraSwitchVisible;

  private boolean voiceContentOnly;
  private boolean shareActive;

  private JumpBarViewListener listener;
  private JumpBarContent jumpBarContent;
  /**
   * Holds the last condition passed to onCameraConditionChanged; it is null until then, and
   * updateCameraState treats null like any non-ERROR value.
   */
  private CallAvailability cameraCondition;

  public JumpBarViewController() {
    LogUtils.debug("JumpBarViewController", "init JumpBarViewController");
    // The content is created once and every setter mutates this same object, so a reference from
    // getJumpBarContent reflects later changes.
    jumpBarContent = new JumpBarContent();
  }

  //-----
  // private section
  //-----

  private void updateMicState() {
    jumpBarContent.setMicState(micMuted, micSoftMuted);
    notifyContentUpdated();
  }

  private void updateCameraState() {
    // ERROR forces a muted display even when the flag is false; for example, flag false with
    // condition ERROR still passes muted = true.
    boolean muted = cameraModeratorMuted || (cameraCondition == CallAvailability.ERROR);
    jumpBarContent.setCameraState(muted, cameraSoftMuted);
    // Switch visibility is pushed on every camera update, so each camera handler must set
    // cameraSwitchVisible before calling this.
    jumpBarContent.setCameraSwitchState(cameraSwitchVisible);
    notifyContentUpdated();
  }

  private void updateVoiceContentOnlyState() {
    jumpBarContent.setVoiceContentOnlyState(voiceContentOnly);
    notifyContentUpdated();
  }

  private void notifyContentUpdated() {
    LogUtils.debug("JumpBarViewController", "onContentUpdated");
    if (listener != null) {
      listener.onContentUpdated();
    }
  }

  @Override public final void muteMicByModerator() {
    LogUtils.debug("JumpBarViewController", "setMicModeratorMuted");

    micMuted = true;
    micSoftMuted = false;

    updateMicState();
  }

  @Override public final void unmuteMicByModerator() {
    LogUtils.debug("JumpBarViewController", "setMicModeratorUnmuted");

    micMuted = false;
    micSoftMuted = true;

    updateMicState();
  }

  @Override public final void softMuteMic() {
    LogUtils.debug("JumpBarViewController", "setMicSoftMuted");

    micMuted = true;
    micSoftMuted = true;

    updateMicState();
  }

  @Override public final void muteCameraByModerator() {
    LogUtils.debug("JumpBarViewController", "setCameraModeratorMuted");

    cameraModeratorMuted = true;
    cameraSoftMuted = false;
    cameraSwitchVisible = false;

    updateCameraState();
  }

  @Override public final void unmuteCameraByModerator() {
    LogUtils.debug("JumpBarViewController", "setCameraModeratorUnmuted");

    cameraModeratorMuted = false;
    cameraSoftMuted = true;
    cameraSwitchVisible = true;

    updateCameraState();
  }

  @Override public final void onCameraConditionChanged(CallAvailability condition) {
    LogUtils.debug("JumpBarViewController", ">> setCameraModeratorUnmuted");

    cameraCondition = condition;

    // a failing camera is shown as muted and its switch button is hidden
    if (!cameraModeratorMuted && (cameraCondition == CallAvailability.ERROR)) {
      LogUtils.debug("JumpBarViewController", "setCameraModeratorUnmuted, " +
          "mIsCameraMuted = " + cameraModeratorMuted + ", " +
          "cameraCondition = " + cameraCondition);

      // These flags stay set after the condition leaves ERROR; only a later camera handler, such
      // as unmuteCameraByModerator, changes them again.
      cameraModeratorMuted = true;
      cameraSwitchVisible = false;
    }

    // As in notifyContentUpdated, the listener is told only when one is attached.
    if (listener != null) {
      // The raw condition goes to the listener before updateCameraState runs, so the listener
      // receives it ahead of the matching onContentUpdated.
      listener.onCameraConditionChanged(condition);
    }
    updateCameraState();

    LogUtils.debug("JumpBarViewController", "<< setCameraModeratorUnmuted");
  }

  @Override public final void softMuteCamera() {
    LogUtils.debug("JumpBarViewController", "setCameraSoftMuted");

    // Soft mute differs from moderator mute only in cameraSoftMuted being true; both mark the
    // camera muted and hide the switch.
    cameraModeratorMuted = true;
    cameraSoftMuted = true;
    cameraSwitchVisible = false;

    updateCameraState();
  }

  @Override public final void activateVoiceContentOnly() {
    LogUtils.debug("JumpBarViewController", "setVoiceContentOnlyActivated");

    voiceContentOnly = true;

    updateVoiceContentOnlyState();
  }

  @Override public final void deactivateVoiceContentOnly() {
    LogUtils.debug("JumpBarViewController", "setVoiceContentOnlyNotActivated");

    voiceContentOnly = false;

    updateVoiceContentOnlyState();
  }

  @Override public final void onInChatMessageReceived(int newMessageCount) {
    LogUtils.debug("JumpBarViewController", "onInChatMessageReceived");
    // The stored count is replaced, not added to, exactly as in onMessagesCounterUpdated.
    jumpBarContent.setChatMessageCount(newMessageCount);

    notifyContentUpdated();
  }

  @Override public final void onMessagesCounterUpdated(int unreadMessagesCount) {
    LogUtils.debug("JumpBarViewController", "onUpdateMessagesCounter");
    jumpBarContent.setChatMessageCount(unreadMessagesCount);

    notifyContentUpdated();
  }

  @Override public final void onParticipantsCounterUpdated(int participantCount) {
    LogUtils.debug("JumpBarViewController", "onUpdateParticipantsCounter");
    jumpBarContent.setParticipantsCount(participantCount);

    // This check only chooses which message to log; notifyContentUpdated checks again, and the
    // count is stored either way.
    if (listener != null) {
      notifyContentUpdated();
    } else {
      LogUtils.debug("JumpBarViewController", "onUpdateParticipantsCounter, " +
          "we are in background, don't update UI");
    }
  }

  @Override public final void clearNewMessageCounter() {
    LogUtils.debug("JumpBarViewController", "clearNewMessageCounter");
    jumpBarContent.setChatMessageCount(0);

    notifyContentUpdated();
  }

  @Override public final void onShareStarted() {
    LogUtils.debug("JumpBarViewController", "onShareStarted");
    // Share flag changes here reach neither the content nor the listener; they only affect what
    // onShareClicked later passes on.
    shareActive = true;
  }

  @Override public final void onShareStopped() {
    LogUtils.debug("JumpBarViewController", "onShareStopped");
    shareActive = false;
  }

  @Override public final void activateDtmf() {
    LogUtils.debug("JumpBarViewController", "setDtmfActive");
    jumpBarContent.setDtmfVisible(true);
    notifyContentUpdated();
  }

  @Override public final void deactivateDtmf() {
    LogUtils.debug("JumpBarViewController", "setDtmfInactive");
    jumpBarContent.setDtmfVisible(false);
    notifyContentUpdated();
  }

  @Override public final void activateChat() {
    LogUtils.debug("JumpBarViewController", "setChatActive");
    jumpBarContent.setChatVisible(true);
    notifyContentUpdated();
  }

  @Override public final void deactivateChat() {
    LogUtils.debug("JumpBarViewController", "setChatInactive");
    jumpBarContent.setChatVisible(false);
    notifyContentUpdated();
  }

  @Override public final void activateShareButton() {
    LogUtils.debug("JumpBarViewController", "setShareButtonActive");
    jumpBarContent.setShareActive(true);
    shareActive = true;
    notifyContentUpdated();
  }

  @Override public final void deactivateShareButton() {
    LogUtils.debug("JumpBarViewController", "setShareButtonInactive");
    jumpBarContent.setShareActive(false);
    shareActive = false;
    notifyContentUpdated();
  }

  @Override public final void onMicrophoneClicked() {
    LogUtils.debug("JumpBarViewController", "microphoneClicked");

    // Only micMuted is toggled; micSoftMuted and the content keep their values until a mic handler
    // runs.
    micMuted = !micMuted;
    listener.setMicMuted(micMuted);
  }

  @Override public final void onCameraClicked() {
    LogUtils.debug("JumpBarViewController", "cameraClicked");

    // The toggled flag also decides whether a later ERROR condition is acted on, because
    // onCameraConditionChanged changes state only while this flag is false.
    cameraModeratorMuted = !cameraModeratorMuted;
    listener.setCameraMuted(cameraModeratorMuted);
  }

  @Override public final void onVoiceContentOnlyClicked() {
    LogUtils.debug("JumpBarViewController", "voiceContentOnlyClicked");

    voiceContentOnly = !voiceContentOnly;
    // Reads the count from the content: a count of 1 gives true, and 0 or 2 give false.
    boolean oneParticipant = jumpBarContent.getParticipantsCount() == 1;
    listener.setVoiceContentOnly(voiceContentOnly, oneParticipant);
  }

  @Override public final void onShareClicked() {
    LogUtils.debug("JumpBarViewController", "shareClicked");
    // Unlike the other click handlers, this one passes the current share flag without toggling it.
    listener.setShareActive(shareActive);
  }

  @Override public final JumpBarContent getJumpBarContent() {
    return jumpBarContent;
  }

  //-----
  // public section
  //-----
  @Override public final void setListener(JumpBarViewListener listener) {
    // Null is allowed and means the UI is away; click handlers then throw NullPointerException.
    this.listener = listener;
  }

  /**
   * Returns the same instance, typed as the concrete controller.
   */
  @Override public final JumpBarViewController asViewController() {
    return this;
  }
}

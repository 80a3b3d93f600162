/*
 * The methods come in pairs that set and clear bar state: moderator mute and unmute for the
 * microphone and camera, voice-only, DTMF, chat, the share button, and share start and stop.
 * Counter methods take the new count. asViewController hands back the concrete
 * JumpBarViewController behind this interface.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import com.mibevo.neomobile.camera.EndpointEventHandler.CallAvailability;

/**
 * State side of the jump bar: what the call tells the bar (mute states, camera condition, visible
 * buttons, counters). Implemented by JumpBarViewController.
 */
public interface JumpBarControls {
  void muteMicByModerator();

  void unmuteMicByModerator();

  void softMuteMic();

  void muteCameraByModerator();

  void unmuteCameraByModerator();

  void onCameraConditionChanged(CallAvailability condition);

  void softMuteCamera();

  void activateVoiceContentOnly();

  void deactivateVoiceContentOnly();

  void onInChatMessageReceived(int newMessageCount);

  void onMessagesCounterUpdated(int unreadMessagesCount);

  void onParticipantsCounterUpdated(int participantCount);

  void clearNewMessageCounter();

  void onShareStarted();

  void onShareStopped();

  void activateDtmf();

  void deactivateDtmf();

  void activateChat();

  void deactivateChat();

  void activateShareButton();

  void deactivateShareButton();

  JumpBarContent getJumpBarContent();

  void setListener(JumpBarViewController.JumpBarViewListener listener);

  JumpBarViewController asViewController();
}

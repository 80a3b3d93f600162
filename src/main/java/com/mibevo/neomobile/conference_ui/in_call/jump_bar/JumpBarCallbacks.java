package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

/**
 * Click side of the jump bar: the buttons the in-call screen forwards. Implemented by
 * JumpBarViewController.
 */
public interface JumpBarCallbacks {
  /**
   * Clicks only. The resulting state reaches the bar through JumpBarControls.
   */
  void onMicrophoneClicked();

  void onCameraClicked();

  void onVoiceContentOnlyClicked();

  void onShareClicked();
}

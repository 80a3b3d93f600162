/*
 * Runnable that tells the fragment's listener the camera opened. CameraStateCallback.onOpened
 * posts it to the main handler after the preview-session task.
 */
package com.mibevo.neomobile.login.guest.preview;

import com.mibevo.neomobile.login.guest.preview.GuestPreviewFragment.CameraStateCallback;

final class CloseCameraTask implements Runnable {

  private final CameraStateCallback owner;

  CloseCameraTask(final CameraStateCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.listener.onCameraOpened();
  }
}

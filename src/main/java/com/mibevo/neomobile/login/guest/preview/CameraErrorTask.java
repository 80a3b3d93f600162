/*
 * Runnable that tells the fragment's listener the camera failed. CameraStateCallback.onError posts
 * it to the fragment's main-thread handler.
 */
package com.mibevo.neomobile.login.guest.preview;

import com.mibevo.neomobile.login.guest.preview.GuestPreviewFragment.CameraStateCallback;

final class CameraErrorTask implements Runnable {

  private final CameraStateCallback owner;

  CameraErrorTask(final CameraStateCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.listener.onCameraError();
  }
}

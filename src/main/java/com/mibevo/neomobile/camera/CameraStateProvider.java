/*
 * Declares one query reporting whether the camera is currently on.
 */
package com.mibevo.neomobile.camera;

public interface CameraStateProvider {

  boolean isCameraOn();

}

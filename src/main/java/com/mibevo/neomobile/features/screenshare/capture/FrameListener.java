/*
 * Callback that receives each captured frame as it is produced.
 */
package com.mibevo.neomobile.features.screenshare.capture;

import com.mibevo.neomobile.features.screenshare.CapturedFrame;

public interface FrameListener {
    void onFrame(CapturedFrame capturedFrame);
}

/*
 * Frame callback that is also told when the capture session has ended.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import com.mibevo.neomobile.features.screenshare.capture.FrameListener;

public interface CaptureSessionListener extends FrameListener {
    void onSessionEnded();
}

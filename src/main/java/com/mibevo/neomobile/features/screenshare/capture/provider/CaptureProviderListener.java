/*
 * Frame callback that is also told when a provider's capture is torn down.
 */
package com.mibevo.neomobile.features.screenshare.capture.provider;

import com.mibevo.neomobile.features.screenshare.capture.FrameListener;

public interface CaptureProviderListener extends FrameListener {
    void onCaptureDisposed();
}

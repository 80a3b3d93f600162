/*
 * Moves each ready frame onto the provider's frame executor and, under the lock, sends it to the
 * window share. The share's size bounds are refreshed whenever the frame dimensions change.
 */
package com.mibevo.neomobile.features.share.endpoint;

import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.neomobile.features.screenshare.CapturedFrame;
import com.mibevo.neomobile.util.LogUtils;

final class FrameCallbackBridge implements FrameProvider.FrameListener {

    private final EndpointCaptureProvider provider;

    FrameCallbackBridge(EndpointCaptureProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onFrameReady(final CapturedFrame frame) {
        final EndpointCaptureProvider endpoint = this.provider;
        // If the executor's small queue is full, this submission is discarded and the frame is
        // skipped.
        this.provider.frameExecutor.submit(new Runnable() {
            public void run() {
                synchronized (endpoint.lock) {
                    // Frames that arrive before a start callback or after a stop are ignored.
                    if (!endpoint.started) {
                        return;
                    }

                    // The whole byte array is passed as the frame, with its length as the size and
                    // the format fixed to RGBA.
                    VideoFrame videoFrame = new VideoFrame(EndpointCaptureProvider.FORMAT, frame.data, frame.data.length, frame.width, frame.height);
                    endpoint.windowShare.onFrame(videoFrame, EndpointCaptureProvider.FORMAT);
                    // Recompute bounds only when the frame size changes.
                    if (endpoint.constraints == null ||
                        (!(endpoint.constraints.originalWidth == frame.width) || !(endpoint.constraints.originalHeight == frame.height))) {
                        endpoint.constraints = new ShareConstraints(frame.width, frame.height);
                        LogUtils.debug("EndpointCaptureProvider", "updateBoundConstraints: " + endpoint.constraints);
                        // The two time limits are passed first, followed by the max and min width
                        // and then the max and min height from the new constraints.
                        endpoint.windowShare.setBoundsConstraints(EndpointCaptureProvider.DIMENSION_LIMITS.fifthSecondNanos,
                                EndpointCaptureProvider.DIMENSION_LIMITS.tenthSecondNanos,
                                endpoint.constraints.maxWidth,
                                endpoint.constraints.minWidth,
                                endpoint.constraints.maxHeight,
                                endpoint.constraints.minHeight);
                    }
                }
            }
        });
    }
}

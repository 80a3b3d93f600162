/*
 * Links captured screen frames to a virtual window share. The share's start and reconfigure
 * callbacks reset FrameProvider's timer and set started. Each timer tick passes the latest frame
 * through FrameCallbackBridge to frameExecutor, which sends it only while started is true.
 * CaptureStartTask and CaptureStopTask change the share under the same lock that frame tasks use.
 */
package com.mibevo.neomobile.features.share.endpoint;

import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EndpointCaptureProvider {

    static final ShareDimensionLimits DIMENSION_LIMITS = new ShareDimensionLimits();
    static final MediaFormat FORMAT = MediaFormat.MIBEVO_MEDIAFORMAT_RGBA;

    final VirtualWindowShare windowShare;

    /**
     * Volatile, because it is written from share callbacks and CaptureStopTask and read on the
     * frame thread.
     */
    volatile boolean started;

    /**
     * Shared by the start, stop and frame tasks, so sending a frame never overlaps starting or
     * stopping.
     */
    final Object lock = new Object();

    public final ExecutorService callbackExecutor;
    /**
     * One worker with a queue of two and DiscardPolicy. When frames arrive faster than they are
     * sent, the extra submissions are silently dropped instead of piling up.
     */
    final ExecutorService frameExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(2), new ThreadPoolExecutor.DiscardPolicy());

    final ConferenceController captureProvider;
    public FrameProvider frameProvider;

    ShareConstraints constraints;

    public EndpointCaptureProvider(final ConferenceController captureProvider) {
        this.callbackExecutor = Executors.newSingleThreadExecutor();
        this.captureProvider = captureProvider;
        this.windowShare = new VirtualWindowShare("MIBEVO_SHARE_ID", "MIBEVO_SHARE", "MIBEVO_SHARE_APP",
                new VirtualWindowShare.IConstruct() {
                    @Override
                    public void startCallback(long maxFps, MediaFormat mediaFormat, long reserved) {
                        LogUtils.debug("EndpointCaptureProvider", "startCallback: " + maxFps);
                        // Start and reconfigure are handled the same way; the media format
                        // argument is not used.
                        updateInterval(maxFps);
                    }

                    @Override
                    public void reconfigureCallback(long maxFps, MediaFormat mediaFormat, long reserved) {
                        LogUtils.debug("EndpointCaptureProvider", "reconfigureCallback: " + maxFps);
                        updateInterval(maxFps);
                    }

                    // Restarts the frame schedule with the new interval and marks the share as started.
                    private void updateInterval(long maxFps) {
                        FrameProvider provider = frameProvider;
                        LogUtils.debug("FrameProvider", "setMaxInterval: " + maxFps);
                        // The value is stored as-is in interval, which schedule uses as the tick
                        // period in nanoseconds.
                        provider.interval = maxFps;
                        // The old subscription is cancelled before a new one is made, so only one
                        // timer feeds the listener.
                        provider.cancelSchedule();
                        provider.schedule();
                        started = true;
                    }

                    @Override
                    public void stopCallback(long reserved) {
                        // Only logs; the actual stopping is done by CaptureStopTask.
                        LogUtils.debug("EndpointCaptureProvider", "stopCallback");
                    }
                }
        );

        // The FrameProvider constructor starts its default timer at once, but ticks are filtered
        // out until latestFrame is set. Frames are also dropped until started is true.
        this.frameProvider = new FrameProvider(new FrameCallbackBridge(this));
    }
}

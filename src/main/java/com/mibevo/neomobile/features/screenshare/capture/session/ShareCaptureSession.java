/*
 * Drives a screen capture session through its CaptureSession methods. start records the context,
 * projection, listener and a crop converter, launches a worker thread and queues the start task.
 * updateBounds, updateOrientation and stop only add tasks to taskQueue, so the work runs on that
 * worker thread in the order the calls were made, not on the caller's thread. The create and
 * release helpers build and tear down the ImageReader and VirtualDisplay, and frame callbacks
 * arrive through the main-looper handler. frameListener is shared by stop and the projection's
 * onStop callback, and release only shuts down the conversion executor.
 */
package com.mibevo.neomobile.features.screenshare.capture.session;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.features.share.crop.ImageConverter;
import com.mibevo.neomobile.features.share.crop.ScreenSize;
import com.mibevo.neomobile.features.share.crop.impl.ImageCropConverter;
import com.mibevo.neomobile.util.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Captures the screen through a MediaProjection into an ImageReader. Session work runs as queued
 * tasks on one thread (CaptureTaskRunner); image conversion runs on the executor.
 */
public final class ShareCaptureSession implements CaptureSession {

    final Object lock = new Object();
    ImageConverter frameConverter;
    MediaProjection projection;
    final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            LogUtils.debug("ShareCaptureSession", "projection stopped");
            // The listener is copied and the field cleared before it is called, so if stop has
            // already cleared the field, this callback reports nothing.
            CaptureSessionListener listener = frameListener;
            frameListener = null;
            if (listener != null) {
                listener.onSessionEnded();
            }
        }
    };
    final Handler handler = new Handler(Looper.getMainLooper());
    final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    CaptureSessionListener frameListener;
    private Context context;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;

    @Override
    public void start(Context context, MediaProjection projection, CropParameters bounds, CaptureSessionListener frameListener) {
        LogUtils.debug("ShareCaptureSession", "start");
        this.context = context;
        this.projection = projection;
        this.frameListener = frameListener;
        this.frameConverter = new ImageCropConverter();
        this.frameConverter.setCropParameters(bounds);
        // The worker thread is started before the first task is queued; the blocking queue holds
        // the task until the runner takes it.
        new Thread(new CaptureTaskRunner(this), "ShareCaptureSession").start();
        taskQueue.add(new CaptureStartTask(this));
    }

    @Override
    public void stop() {
        LogUtils.debug("ShareCaptureSession", "stop");
        taskQueue.add(new ReleaseProjectionTask(this));
        // The projection callback is unregistered by the release task, so the end is reported here.
        CaptureSessionListener listener = frameListener;
        frameListener = null;
        if (listener != null) {
            listener.onSessionEnded();
        }
    }

    @Override
    public void updateBounds(CropParameters boundsNew) {
        taskQueue.add(new BoundsUpdateTask(this, boundsNew));
    }

    /** The screen size changed: the reader and display are rebuilt for the new orientation. */
    @Override
    public void updateOrientation() {
        taskQueue.add(new StopSessionTask(this));
        taskQueue.add(new DelayedReleaseTask(this));
    }

    @Override
    public void release() {
        executor.shutdown();
    }

    void createImageReader() {
        ScreenSize size = ScreenSize.forDisplay((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // The size is read from the current display on each call, so a reader rebuilt after a
        // rotation matches the new width and height; at most 2 images can be held at once.
        imageReader = ImageReader.newInstance(size.width, size.height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(new ImageAvailableAdapter(this), handler);
    }

    void createVirtualDisplay() {
        ScreenSize size = ScreenSize.forDisplay((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // createImageReader must have run first, since the display renders into the reader's
        // surface.
        virtualDisplay = projection.createVirtualDisplay("ShareCaptureSession", size.width, size.height, size.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
    }

    void releaseVirtualDisplay() {
        // The null checks make both release helpers no-ops when nothing was created or when it was
        // already released.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    void releaseImageReader() {
        if (imageReader != null) {
            // The listener is removed before closing, so no further image callbacks reach the
            // adapter.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
    }
}

/*
 * Tracks which cameras the Camera2 API offers to the base capturer manager. enumerateDevices keeps
 * only the camera ids that pass LmiVideoCapturerCamera2.hasCapabilities and stores them in
 * devicesArray. startDeviceDetector registers an availability callback that repeats that
 * enumeration on every change and reports it through processDeviceChange and processAvailable. The
 * CameraManager and a background HandlerThread are static and shared by all instances, and a count
 * of running detectors decides when the thread is shut down. The constructor fills the static
 * manager, so it must run before the enumeration or detector methods use it.
 */
package com.mibevo.LmiDeviceManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
class LmiVideoCapturerManagerCamera2 extends LmiVideoCapturerManager {
    
    /**
     * Shared by every instance and filled lazily by getManager; a later call with another context
     * still returns the first manager created.
     */
    private static CameraManager manager;
    private static HandlerThread handlerThread;
    private static Handler handler;
    // Detectors started and not yet stopped; the shared handler thread outlives all but the last.
    private static int runningDetectors;
    /**
     * Per-instance callback; null means the detector was never started or has already been
     * stopped.
     */
    private AvailabilityCallback callback;

    LmiVideoCapturerManagerCamera2(Context context, long nativePtr) {
        super(nativePtr);
        Log.i("LmiVideoCapturerManager", "constructing Camera2 capturer manager");
        getManager(context);
    }

    @Override
    void enumerateDevices() throws CameraAccessException {
        String[] cameraIds = manager.getCameraIdList();
        List<String> canThoseLookedByUs = new ArrayList<>(cameraIds.length);
        for (int i = 0; i < cameraIds.length; ++i)
            if (LmiVideoCapturerCamera2.hasCapabilities(manager, cameraIds[i]))
                canThoseLookedByUs.add(cameraIds[i]);
        // The whole array is replaced, and becomes zero-length when no camera qualifies; if
        // getCameraIdList throws, the previous devicesArray is left as it was.
        devicesArray = canThoseLookedByUs.toArray(new String[canThoseLookedByUs.size()]);
    }

    // return new or cached manager
    static synchronized CameraManager getManager(Context context) {
        // The service is looked up through the application context, so the cached manager is not
        // bound to whichever context the first caller passed in.
        if (manager == null) {
            manager = (CameraManager)(context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE));
        }
        return manager;
    }

    static synchronized Handler getHandler() {
        // The thread is created on demand; after stopHandler clears handler, the next call starts
        // a fresh thread.
        if (handler == null) {
            handlerThread = new HandlerThread("Camera Manager handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    static synchronized void stopHandler() {
        if (handler != null) {
            try {
                // quitSafely lets messages already queued run before the looper exits, and join
                // waits for that; the fields are cleared even if join fails.
                handlerThread.quitSafely();
                handlerThread.join();
            } catch (Exception ex) {
                Log.e("LmiVideoCapturerManager", "Unable to stop Camera Manager handler thread", ex);
            }
            handler = null;
            handlerThread = null;
        }
    }

    @Override
    public boolean startDeviceDetector() {
        try {
            callback = new AvailabilityCallback();
            synchronized (LmiVideoCapturerManagerCamera2.class) {
                // The count is raised under the class lock, the same lock stopDeviceDetector holds
                // while it lowers the count and decides whether to stop the shared thread.
                runningDetectors++;
            }
            manager.registerAvailabilityCallback(callback, getHandler());
            // Enumerates after registering, so the callback may already be running the same
            // enumeration on the handler thread.
            enumerateDevices();
            return true;
        } catch (Exception ex) {
            Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", ex);
            return false;
        }
    }

    @Override
    public boolean stopDeviceDetector() {
        // A second stop, or a stop without a start, returns early without lowering the shared
        // count.
        if (callback == null)
            return true;

        // The flag is set before unregistering, so callbacks already queued on the handler thread
        // return without enumerating or notifying.
        callback.stop();
        manager.unregisterAvailabilityCallback(callback);
        synchronized (LmiVideoCapturerManagerCamera2.class) {
            // Only the last running detector shuts the thread down; stopHandler joins it while
            // this lock is still held.
            if (--runningDetectors == 0)
                stopHandler();
        }
        callback = null;

        return true;
    }

    /**
     * Non-static inner class, so its calls reach the owning manager's devicesArray and process
     * methods; the stopped flag is synchronized because stop runs on the caller's thread while the
     * checks run on the handler thread.
     */
    private class AvailabilityCallback extends CameraManager.AvailabilityCallback {
        boolean stopped = false;
        synchronized void stop() {
            stopped = true;
        }
        private synchronized boolean isStopped() {
            return stopped;
        }
        
        @Override
        public void onCameraAvailable(String cameraId) {
            if (isStopped()) {
                return;
            }
            
            Log.i("LmiVideoCapturerManager", "Camera " + cameraId + " marked available");
            try {
                // A failed enumeration is only logged; the change is still reported, using the
                // previous devicesArray.
                enumerateDevices();
            } catch (Exception ex) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", ex);
            }
            processDeviceChange();
            processAvailable(cameraId, true);
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            if (isStopped()) {
                return;
            }

            Log.i("LmiVideoCapturerManager", "Camera " + cameraId + " marked unavailable");
            try {
                enumerateDevices();
            } catch (Exception ex) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", ex);
            }
            processDeviceChange();
            processAvailable(cameraId, false);
        }
    }
}

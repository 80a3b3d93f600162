/*
 * Drives one Camera2 camera: it streams preview frames through one ImageReader to frameReceived
 * and takes still pictures through a second ImageReader delivered to pictureReceived.
 * startInternal builds the readers, opens the device and configures a session, waiting on
 * semaphores for the callbacks, then starts the repeating preview request; stopInternal either
 * stops the repeating request or tears everything down. ImageReaderWrapper counts the frames
 * handed out, so a reader closes only after its last frame comes back through releaseFrame. Device
 * and display rotation feed the orientation stamped on each frame. Capability lists are built on
 * first request from the stream configuration map.
 */
package com.mibevo.LmiDeviceManager;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
class LmiVideoCapturerCamera2 extends LmiVideoCapturer implements ImageReader.OnImageAvailableListener {
    /**
     * Cached capability lists, filled on the first getCapabilities or getCapabilitiesCapture call;
     * a failed enumeration leaves them null, so the next call enumerates again.
     */
    private LmiVideoCapturerCapability[] capabilityArray = null ;
    private LmiVideoCapturerCapability[] capabilityArrayCapture = null ;
    private boolean stopping = false  ;
    /**
     * Frame interval in nanoseconds; 1,000,000,000 / 33,333,333 truncates to 30 fps. startInternal
     * overwrites it only after a preview stream starts, and setTorchModeInternal reuses it when it
     * rebuilds the preview request.
     */
    private long frameInterval = 33333333L ;
    private String deviceId ;
    /**
     * Holds a CameraMetadata FLASH_MODE value, not the 0/1 torch mode of the public torch methods,
     * which translate between the two.
     */
    private int torchMode = 0 ;  // CameraMetadata.FLASH_MODE_OFF
    /**
     * Sensor orientation in degrees, read once in the constructor and used by both orientation
     * formulas.
     */
    private int cameraRotation = 0 ;
    private boolean mirrored = false ;
    /**
     * Either LENS_FACING_FRONT (0) or LENS_FACING_BACK; the orientation formulas test facing == 0
     * to pick the front-camera branch.
     */
    private int facing = 0 ;  // CameraMetadata.LENS_FACING_FRONT
    private String name = null ;

    private Context context;
    private CameraManager manager ;
    private CameraCharacteristics cameraCharacteristics ;
    /**
     * Integer.MAX_VALUE means no rotation reported yet; getDeviceRotation and getAppUiRotation
     * return 0 in that case. The boxed values also serve as lock objects.
     */
    private Integer mDeviceRotation = Integer.MAX_VALUE;
    private Integer mAppUiRotation = Integer.MAX_VALUE;
    private OrientationEventListener rotationNotifier;

    /**
     * Last picture settings, kept so startInternal can re-send pending pictures with the same
     * flash and quality; quality 0 leaves the driver default.
     */
    private int capturePictureFlashMode = 0;
    private String capturePictureFormat = "JPEG";
    private byte capturePictureQuality = 0;

    /**
     * Created with zero permits so startInternal blocks until the open or configure callback
     * releases them; startSuccess carries the callbacks' outcome back to it.
     */
    private Semaphore openComplete = null ;
    private Semaphore createCaptureComplete = null ;
    private boolean startSuccess = false ;

    private CameraDevice cameraDevice = null ;
    private ImageReader imagereader = null ;
    private ImageReaderWrapper imageReaderWrapper = null ;
    private CameraCaptureSession captureSession = null;
    private ImageReader imagereadercapture = null ;
    private ImageReaderWrapper imageReaderCaptureWrapper = null ;
    /**
     * Maximum images the preview reader holds at once; acquireLatestImage in onImageAvailable
     * drops older queued ones.
     */
    private final int NUM_IMAGES = 8;

    private CaptureThreadRunnable captureThreadRunnable = null;
    /**
     * Shared by all CaptureThreadRunnable instances: each constructor sets it and a finished run
     * clears it.
     */
    private boolean captureThreadRunnableActive = false;

    /**
     * Reads facing and sensor orientation once, picks a display name and rejects the camera
     * through checkForKnownCameraBugs; CameraAccessException and CameraNotSupportedException both
     * leave the constructor. The orientation listener is only built here and is enabled later by
     * startInternal.
     */
    public LmiVideoCapturerCamera2(final Context context_, String devId, long inst) throws CameraAccessException {
        super(inst);
        Log.i(TAG, "constructing Camera2 capturer for camera " + devId);

        deviceId = devId ;
        // The application context outlives any single Activity, and it is what syncAppUiRotation
        // and the permission check in startInternal use.
        context = context_.getApplicationContext();
        manager = LmiVideoCapturerManagerCamera2.getManager(context_) ;
        cameraCharacteristics = manager.getCameraCharacteristics(deviceId);

        // Every facing other than BACK, external cameras included, is treated as front here.
        facing = (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) ? CameraMetadata.LENS_FACING_BACK : CameraMetadata.LENS_FACING_FRONT ;
        cameraRotation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ;

        // We post a made up name for the camera-- assume the old way of arranging them makes some sense
        if (facing == CameraMetadata.LENS_FACING_BACK && deviceId.equals("0"))
            name = "Back";
        else if (facing == CameraMetadata.LENS_FACING_FRONT && deviceId.equals("1"))
            name = "Front";
        else
            name = String.format("Camera %s", deviceId);

        // Runs before the listener is built, so a rejected camera throws with nothing registered.
        checkForKnownCameraBugs();

        // set up orientation event listener
        rotationNotifier = new OrientationEventListener(context_) {
            // Snaps the reported orientation to the nearest multiple of 90 degrees.
            @Override
            public void onOrientationChanged(int orientation) {
                // Display rotation has no listener of its own, so it is re-read on every sensor
                // callback, even one that reports an unknown orientation.
                syncAppUiRotation();

                // When the orientation cannot be determined, the last device rotation is kept.
                if (orientation == ORIENTATION_UNKNOWN) return;
                // Rounds to the nearest quarter turn: 44 gives 89 / 90 * 90 = 0, 46 gives 90, and
                // 350 gives 360, which % 360 turns into 0; results are only 0, 90, 180 or 270.
                int normalizedOrientation = (orientation + 45) / 90 * 90 % 360;
                synchronized (mDeviceRotation) {
                    // There are 4 different 'rotations' being considered in this file:
                    // 1. The camera's intrinsic rotation (given by cameraRotation).  4 values.
                    // 2. The rotation between the device and the gravity vector (given in degs by normalizedOrientation). 4 values.
                    // 3. The rotation between the display and the Activity (given in degs by mAppUiRotation). 4 values.
                    // 4. The orientation of media produced by this camera relative to the app's UI
                    //    (given in degs by getOrientationRelativeToInterface()).
                    if (LmiVideoCapturerCamera2.this.mDeviceRotation != normalizedOrientation) {
                        Log.i(TAG, String.format("Camera \"%s\" device rotation changed, new value %d (camera rotation %d, facing %s)",
                                name, normalizedOrientation, cameraRotation, (facing == 0 ? "Front" : "Back")));
                        mDeviceRotation = normalizedOrientation;
                    }
                }
            }
        };

        Log.i(TAG, "constructor exit");
    }

    /**
     * @return app UI rotation
     */
    public int syncAppUiRotation() {
        // Converts the default display's rotation to degrees, stores it under the lock when it
        // changed and returns the fresh value, so callers need no second lock.
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Note that, unlike the normalizedOrientation to which this rotation is related,
        // the values we've got here should be constrained to being multiples of 90.
        final int val = wm.getDefaultDisplay().getRotation();
        int appUiRotation;
        switch (val) {
            case Surface.ROTATION_0:
                appUiRotation = 0;
                break;
            // Stored as 360 minus the Surface angle: ROTATION_90 becomes 270 and ROTATION_270
            // becomes 90, while 0 and 180 stay as they are.
            case Surface.ROTATION_90:
                appUiRotation = 270;
                break;
            case Surface.ROTATION_180:
                appUiRotation = 180;
                break;
            case Surface.ROTATION_270:
                appUiRotation = 90;
                break;
            default:
                // Any other value falls back to 0, so the result is still a multiple of 90.
                appUiRotation = 0;
                // TODO: when is this case hit?-- what other values
                // of Display.getRotation() do we need to anticipate?
                Log.i(TAG, String.format(
                        "UNEXPECTED enum value %d from Display.getRotation().",
                        val));
        }

        synchronized (mAppUiRotation) {
            // Logs and stores only on change; the sensor listener calls this many times per
            // second.
            if (mAppUiRotation != appUiRotation) {
                Log.i(TAG, String.format(
                        "App's UI rotation changed from %d to %d (camera \"%s\", facing %s)",
                        mAppUiRotation, appUiRotation, name,
                        (facing == 0 ? "Front" : "Back")));
                mAppUiRotation = appUiRotation;
            }
            // return it rather than save a second lock/unlock;
            // multiple threads should be able to safely call this whenever needed
            return appUiRotation;
        }
    }

    /**
     * Demands at least one autoexposure target fps range whose lower bound is under 1000: ranges
     * [15,30] and [30,30] pass, a list whose every lower bound is 1000 or more fails. Any other
     * exception here, such as from a missing ranges array, also becomes
     * CameraNotSupportedException.
     */
    private void checkForKnownCameraBugs() {
        try {
            // Reject cameras whose autoexposure ranges contain no plausible lower bound.
            Range<Integer> aeRanges[] = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

            boolean ok = false;
            for(Range<Integer> range : aeRanges)
                if (range.getLower() < 1000) {  // note really< 1000fps
                    ok = true;
                    break;
                }

            if (!ok) {
                Log.w(TAG, "Not using Camera2 API for camera " + name + ": absurd autoexposure ranges " + Arrays.toString(aeRanges));
                throw new CameraNotSupportedException();
            }

        }
        catch (CameraNotSupportedException e) {
            // Rethrown unchanged so the generic handler below does not log it as an unexpected
            // failure.
            throw e ;
        }
        catch (Exception e) {
            Log.e(TAG, "Exception checking for camera bugs for camera " + name, e);
            throw new CameraNotSupportedException();
        }
    }

    @Override
    public LmiVideoCapturerCapability[] getCapabilities() {
        Log.i(TAG, "getCapabilities()") ;
        // A null from enumerateCapabilitiesStatic is returned as null and retried on the next
        // call.
        if (capabilityArray == null) {
            enumerateCapabilities();
        }
        return capabilityArray ;
    }

    @Override
    public LmiVideoCapturerCapability[] getCapabilitiesCapture() {
        Log.i(TAG, "getCapabilitiesCapture()") ;
        // Built from JPEG sizes only; stays null if enumeration threw.
        if (capabilityArrayCapture == null) {
            enumerateCapabilitiesJPEG();
        }
        return capabilityArrayCapture ;
    }

    /**
     * Static check that needs no capturer instance: true only when the static enumeration yields
     * at least one capability; a CameraAccessException gives false.
     */
    public static boolean hasCapabilities(CameraManager manager, String devId) {
        Log.i(TAG, "hasCapabilities()") ;

        boolean rc = false;
        LmiVideoCapturerCapability[] t_capabilityArray = null ;

        try {
            t_capabilityArray = enumerateCapabilitiesStatic(manager.getCameraCharacteristics(devId), devId);
            if (t_capabilityArray != null && t_capabilityArray.length > 0) rc = true;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return rc;
    }

    // Find the narrowest range that contains the desired rate. If there is none, take the highest range
    // below the desired rate, otherwise the lowest range above it.
    private Range<Integer> findBestRange(Range<Integer> rangeList[], int desiredRate) {
        // Despite the comment above, among ranges that contain the rate the smallest upper bound
        // wins, ties going to the smaller lower bound: for 30 with [15,30], [30,30] and [7,60] the
        // result is [15,30]. A null or empty list gives null.
        if (rangeList == null) return null ;

        Range<Integer> ranges = null;
        Range<Integer> lowRanges = null;
        Range<Integer> highRanges = null;

        // contains desired rate
        for(Range<Integer> range : rangeList)
            if (range.contains(desiredRate)) {
                if (ranges == null || ranges.getUpper() > range.getUpper() ||
                        ranges.getUpper().equals(range.getUpper()) && ranges.getLower() > range.getLower()) ranges = range;
            }
            else if (range.getUpper() < desiredRate) {
                // Below the rate the largest upper bound wins: for 30 with [10,20] and [5,24],
                // [5,24] is kept.
                if (lowRanges == null || lowRanges.getUpper() < range.getUpper() ||
                        lowRanges.getUpper().equals(range.getUpper()) && lowRanges.getLower() > range.getLower()) lowRanges = range;
            }
            else if (range.getLower() > desiredRate) {
                // Above the rate the smallest lower bound wins, ties going to the smaller upper
                // bound.
                if (highRanges == null || highRanges.getLower() > range.getLower() ||
                        highRanges.getLower().equals(range.getLower()) && highRanges.getUpper() > range.getUpper()) highRanges = range;
            }

        // A containing range beats any range below the rate, which beats any range above it.
        if (ranges != null) return ranges;
        else if (lowRanges != null) return lowRanges;
        else return highRanges;
    }



    /**
     * Needs imagereader to be set, since the minimum frame duration is looked up for its format
     * and size. The parameter shadows the field, so the clamp below changes only the local copy.
     */
    private void setFrameRate(CaptureRequest.Builder captureBuilder, long frameInterval) {
        // TODO: support cameras that don't support AUTO MODE (print important parameters on startup?)
        final StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        // dynamic fps
        long predefinedFrameInterval = map.getOutputMinFrameDuration(imagereader.getImageFormat(), new Size(imagereader.getWidth(), imagereader.getHeight()));
        final int[] aeModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);

        // Integer division truncates: 1,000,000,000 / 33,333,333 gives 30, and / 40,000,000 gives
        // 25.
        int targetFps = (int) (TimeUnit.SECONDS.toNanos(1) / frameInterval);
        // possible / available fps-es from capturer
        final Range<Integer> aeRange = findBestRange(cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES), targetFps);
        // The target fps range set below is used by the autoexposure routine, which this turns on.
        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);


        // set AutoExposure target fps range
        if (aeRange != null) {
            Log.i(TAG, "Using bestAeRange " + aeRange.toString());
            captureBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, aeRange);
        }
        // use frame duration if we don't have best range
        else if (predefinedFrameInterval != 0) {
            // Never asks for a duration shorter than the stream allows: 33,333,333 ns against a
            // 50,000,000 ns minimum sends 50,000,000 ns, which is 20 fps.
            if (frameInterval < predefinedFrameInterval) {
                frameInterval = predefinedFrameInterval;
            }
            Log.i(TAG, "NOT Using bestAeRange, setting frame duration to " + frameInterval);
            captureBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameInterval);
        }
    }


    /**
     * A null array means the characteristic is not reported, which counts as the mode not being
     * supported.
     */
    private static boolean isSupported(int[] array, int mode) {
        if (array == null) return false;
        for(int a : array)
            if (a == mode) return true;
        return false;
    }

    // set a few camera parameters that generally shouldn't require any
    // per-model checks, to reduce number of knobs
    private void setAdvancedCameraParameters(CaptureRequest.Builder captureBuilder) {
        Log.i(TAG, "Setting advanced camera parameters");
        // CONTROL_MODE_AUTO lets the separate AF, AE and AWB modes set below take effect.
        captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        final int[] afModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // Continuous video focus is preferred, then AUTO; with neither, the template's own focus
        // mode stays.
        if (isSupported(afModes, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO))
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        else if (isSupported(afModes, CameraCharacteristics.CONTROL_AF_MODE_AUTO))
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO);
        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraCharacteristics.CONTROL_AE_MODE_ON);
        captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraCharacteristics.CONTROL_AWB_MODE_AUTO);
        final int[] opticalStabilization = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        final int[] videoStabilization = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (isSupported(opticalStabilization, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON)) {
            // Note mutual exclusion with digital stabilization (presumably implemented by cropping).
            captureBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON);
            // video (digital) stabilization is disabled while optical stabilization is used
            captureBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        }
        else if (isSupported(videoStabilization, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON))
            captureBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON);
    }




    /**
     * Turns the error code passed to onError into text for both the log and notifyError; unlisted
     * codes become "unknown error" followed by the number.
     */
    private static String cameraDeviceErrToString(int errCode) {
        switch (errCode) {
            case 4: return "fatal device error";
            case 3: return "camera disabled";
            case 1: return "camera in use";
            case 5: return "fatal camera service error";
            case 2: return "too many open cameras";
            default: return "unknown error " + errCode;
        }
    }

    private void enumerateCapabilities() {
        // May store null, which getCapabilities then returns.
        capabilityArray = enumerateCapabilitiesStatic(cameraCharacteristics, deviceId);
    }

    private void enumerateCapabilitiesJPEG() {
        try {
            StreamConfigurationMap t_map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            ArrayList<LmiVideoCapturerCapability> t_capabilities = new ArrayList<LmiVideoCapturerCapability>();

            int t_outputFormats[] = t_map.getOutputFormats();
            for (int t_format : t_outputFormats) {
                String t_formatString = pixelFormatToString(t_format);
                if (t_formatString == null) {
                    continue;
                }
                // Only JPEG sizes are listed; formats without a name were already dropped by the
                // null check above.
                if (t_format == ImageFormat.JPEG) {
                    Size[] t_outputSizes = t_map.getOutputSizes(t_format);

                    for (Size t_size : t_outputSizes) {
                        long t_minDuration = t_map.getOutputMinFrameDuration(t_format, t_size);
                        long t_stallDuration = t_map.getOutputStallDuration(t_format, t_size);
                        if (t_stallDuration == 0) t_stallDuration = 10000000; // use 100fps on invalid value
                        // A throughput in pictures per second from the stall time: a 200,000,000
                        // ns stall gives 5, the fallback gives 100. The same value fills both rate
                        // arguments of the capability.
                        long t_minRate = (long)(TimeUnit.SECONDS.toNanos(1) / t_stallDuration);
                        LmiVideoCapturerCapability t_capability = new LmiVideoCapturerCapability(
                                t_size.getWidth(),
                                t_size.getHeight(),
                                t_minRate,
                                t_minRate,
                                t_formatString);

                        t_capabilities.add(t_capability);
                        Log.i(TAG, "Found Configuration format for device " + deviceId + " (" + name + "): " + pixelFormatToString(t_format) + " size: " + t_size.getWidth() + "x" + t_size.getHeight()
                                + " range: " + t_minRate + " - " + t_minRate
                                +  " stall[msec]: " + (t_stallDuration/1000000));
                    }
                }
            }

            // Reached only when no exception occurred; otherwise capabilityArrayCapture stays
            // null.
            capabilityArrayCapture = t_capabilities.toArray(new LmiVideoCapturerCapability[t_capabilities.size()]);
        } catch (Exception e) {
            Log.e(TAG, "Exception enumerating capabilities", e);
        }
    }

    private int getDeviceRotation() {
        synchronized (mDeviceRotation) {
            // Before the listener reports anything, 0 is used, so frames are stamped as upright.
            if (mDeviceRotation.intValue() == Integer.MAX_VALUE) return 0;
            return mDeviceRotation.intValue();
        }
    }

    private int getAppUiRotation() {
        synchronized (mAppUiRotation) {
            if (mAppUiRotation.intValue() == Integer.MAX_VALUE) return 0;
            return mAppUiRotation.intValue();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public int getOrientation() {
        // For a front camera with device 90 and sensor 270: (90 - 270 + 360) % 360 = 180. For a
        // back camera with sensor 90 and device 90: (720 - 90 - 90) % 360 = 180. Adding 360 or 720
        // keeps the numerator non-negative for every input from 0 to 270.
        int deviceRotation = getDeviceRotation();
        return (facing == 0) ?
                (deviceRotation - cameraRotation + 360) % 360 :
                (720 - cameraRotation - deviceRotation) % 360;
    }


    // orientation of the media produced by this camera relative to the app's UI rotation
    public int getOrientationRelativeToInterface() {
        // For a front camera with sensor 270 and UI 90: (720 - 270 + 90) % 360 = 180; for a back
        // camera with sensor 90 and UI 270: (720 - 90 - 270) % 360 = 0.
        int appUiRotation = getAppUiRotation();
        return (facing == 0) ?
                (720 - cameraRotation + appUiRotation) % 360 :
                (720 - cameraRotation - appUiRotation) % 360;
    }

    @Override
    public boolean getMirrored() {
        return mirrored ;
    }

    @SuppressWarnings("unused")
    @Override
    public int getFacing() {
        return facing ;
    }

    @Override
    public String getName() {
        return name ;
    }

    // TODO: OnImageAvailableListerner implementation to be moved in separate nested object

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Runs on the manager's handler thread, because both readers register their listener with
        // that handler.
        Image frame;

        // get (and own) the latest frame
        try { frame = (reader == imagereadercapture) ? reader.acquireNextImage() : reader.acquireLatestImage() ; }
        catch(Exception e) {
            // Acquiring more images than the reader's maxImages throws; such a frame is dropped
            // and the already acquired ones stay with their consumers.
            Log.e(TAG, "unable to acquire latest frame", e) ;
            return ;
        }

        // if no frame, just get out
        if (frame == null) {
            return ;
        }

        // restrict scope with no change to functionality
        {
            int imageWidth = 0 ;
            int imageHeight = 0 ;

            // Ownership of the Image passes to whoever receives frameReceived; it must come back
            // through releaseFrame, which closes it and decrements the wrapper count.
            if (reader == imagereader) {
                boolean addSucceeded = false ;

                try {
                    LmiVideoFrame vFrame = new LmiVideoFrame(frame) ;
                    vFrame.setMirrored(mirrored);
                    vFrame.setOrientation(getOrientation());
                    vFrame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());

                    // add our frame to the pool
                    imageReaderWrapper.incCount();
                    addSucceeded = true;
                    vFrame.setObject(imageReaderWrapper);
                    frameReceived(vFrame) ;
                }
                catch(Exception e) {
                    Log.e(TAG, "unable to add captured frame", e) ;
                    // roll back our count
                    if (addSucceeded) imageReaderWrapper.decCount();
                    // No releaseFrame will follow for this frame, so its Image is closed here.
                    frame.close();
                }
            }
            else if (reader == imagereadercapture) {
                Image.Plane[] planes = frame.getPlanes();

                imageWidth = frame.getWidth();
                imageHeight = frame.getHeight();

                // The first plane is used only to log the byte count.
                ByteBuffer buffer = planes[0].getBuffer();

                if (buffer != null)
                    Log.i(TAG, "OnImageAvailable: captured picture ts:" + frame.getTimestamp() + " width:" + imageWidth + " height:" + imageHeight + " nBytes:" + buffer.capacity() + " format:" + pixelFormatToString(frame.getFormat()));
                else
                    Log.i(TAG, "OnImageAvailable: captured picture ts:" + frame.getTimestamp() + " width:" + imageWidth + " height:" + imageHeight + " format:" + pixelFormatToString(frame.getFormat()));

                boolean doneSucceeded = false ;

                try {
                    LmiVideoFrame vFrame = new LmiVideoFrame(frame) ;
                    vFrame.setMirrored(mirrored);
                    vFrame.setOrientation(getOrientation());
                    vFrame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());

                    // add our frame to the pool
                    imageReaderCaptureWrapper.incCount();
                    doneSucceeded = true;
                    vFrame.setObject(imageReaderCaptureWrapper);
                    // The picture is handed out with the capture wrapper attached, so releaseFrame
                    // also lowers the pending picture count.
                    pictureReceived(vFrame) ;

                    captureThreadRunnable = new CaptureThreadRunnable();
                    Thread thread = new Thread(captureThreadRunnable);
                    // callStop runs before start, so run skips its wait loop and calls
                    // pictureReceivedStop on the new thread at once.
                    captureThreadRunnable.callStop();
                    thread.start();
                }
                catch(Exception e) {
                    Log.e(TAG, "unable to add captured frame", e) ;

                    if (doneSucceeded) {
                        // we were done with this frame, decrement the number we expected to get...(-1 + -1 = -2)
                        imageReaderCaptureWrapper.decCountRequested();
                        imageReaderCaptureWrapper.decCount();
                    }

                    // The Image is closed here because the consumer never received it.
                    frame.close();
                }
            }
        }

        return ;
    }

    @Override
    public void releaseFrame(LmiVideoFrame xFrame) {
        // Closes the Image first, then lowers the pending and outstanding counts; for the preview
        // wrapper countRequested is never raised, and decCountRequested stops at zero. decCount
        // may close the reader if the wrapper was closed meanwhile.
        xFrame.getImage().close() ;
        ImageReaderWrapper irw = (ImageReaderWrapper) xFrame.getObject() ;
        irw.decCountRequested();
        irw.decCount() ;
    }

    /**
     * run waits in 10 ms steps until callStop sets doneWaiting, then calls pictureReceivedStop and
     * clears the shared flag; if the shared flag is already false during the wait, it returns
     * without calling pictureReceivedStop.
     */
    private class CaptureThreadRunnable implements Runnable
    {
        boolean doneWaiting = false;

        CaptureThreadRunnable()
        {
            super();

            // Marks a capture stop as pending for every instance, since the flag is shared by the
            // outer object.
            captureThreadRunnableActive = true;
        }

        public void callStop() {
            doneWaiting = true;
        }

        public void run()
        {
            while (doneWaiting == false) {
                SystemClock.sleep(10);
                // Only a finished run clears the flag, so a waiting instance leaves without a
                // second pictureReceivedStop.
                if (captureThreadRunnableActive == false) {
                    doneWaiting = true;
                    return;
                }
            }
            pictureReceivedStop();
            doneWaiting = true;
            captureThreadRunnableActive = false;
        }
    }

    /**
     * count is the number of frames from this reader handed out and not yet released;
     * countRequested is the number of pictures requested and not yet completed. Closing is
     * deferred until count reaches zero, so no Image a consumer still holds loses its reader.
     */
    private class ImageReaderWrapper {
        private ImageReader reader = null ;
        private int count = 0 ;
        private int countRequested = 0 ;
        private boolean closed = false ;

        ImageReaderWrapper(ImageReader ir) {
            reader = ir ;
        }

        /**
         * With no frames out the reader closes now; otherwise only the flag is set and the last
         * decCount closes it. countRequested is reset only on an immediate close.
         */
        synchronized void close() {

            closed = true ;

            if (count == 0) {
                countRequested = 0 ;
                reader.close() ;
            }
        }

        synchronized void clearCountRequested() {
            countRequested = 0 ;
        }

        synchronized int getCountRequested() {
            return countRequested ;
        }

        synchronized void incCountRequested() {
            countRequested++ ;
        }

        /**
         * Never goes below zero, so the extra decrements from the preview path and from
         * releaseFrame are harmless.
         */
        synchronized void decCountRequested() {
            if (countRequested > 0)
                countRequested-- ;
        }

        // won't rollback if we're closed
        synchronized void incCount() {
            // Refusing new frames once closed keeps count from rising after the deferred close was
            // scheduled.
            if (closed) throw new IllegalStateException("count incremented after image reader wrapper closed") ;
            count++ ;
        }

        // closes if we're down to 0 and we're closed
        synchronized void decCount() {
            // With two frames out after close, count goes 2 to 1 with no effect, then 1 to 0,
            // which closes the reader.
            count-- ;

            if (closed && count == 0)
                reader.close() ;
        }
    }

    /**
     * Sets up readers, opens the camera if needed, configures a session holding every reader
     * surface, starts the preview request when doVideo is set, and re-sends pictures still
     * pending. Returns false for an unknown format, a missing capture reader in picture-only mode,
     * a missing permission or any failure while opening. The open and configure callbacks go to
     * the manager's handler while this method blocks waiting for them, so it must not run on that
     * handler's thread.
     */
    public boolean startInternal(String format, int width, int height, long frameInterval, boolean doVideo, int pictureWidth, int pictureHeight, int picturesExpected) {
        // Unknown names map to 0, which is rejected just below.
        int pixelFormat = pixelFormatFromString(format);
        boolean ok = false ;
        stopping = false  ;

        if (pixelFormat == 0) {
           Log.e(TAG, "Unknown format " + format) ;
           return ok ;
        }

        // Clamps to 1..33: 0 becomes 1 and 50 becomes 33. The value becomes the capture reader's
        // maxImages, which CapturePicture uses as its pending-picture limit.
        if (picturesExpected <= 0) picturesExpected = 1;
        if (picturesExpected > 33) picturesExpected = 33;

        // The capture reader is created only when none exists, so its size and maxImages from the
        // first start persist until stopInternal(true) or the failure path clears it.
        if (imagereadercapture == null) {

            StreamConfigurationMap t_map = null;

            int maxImages = picturesExpected;

            // Size priority: the explicit picture size, then the largest output size for the
            // capture format, then the video size when doVideo is set.
            if (pictureWidth > 0 && pictureHeight > 0) {
                imagereadercapture = ImageReader.newInstance(pictureWidth, pictureHeight, pixelFormatFromString(capturePictureFormat), maxImages);
                Log.i(TAG, "startInternal: using width: " + pictureWidth + " height: " + pictureHeight + " for " + capturePictureFormat + " capture");
            }
            else {
                try {
                    t_map = manager.getCameraCharacteristics(this.deviceId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                } catch (Exception e) {
                    // ignored: falls back to the requested video size below
                }

                if (t_map != null) {
                    // Largest by area: 4000x3000 (12,000,000) beats 4032x2268 (9,144,576) although
                    // it is narrower.
                    Size itsSize = Collections.max(Arrays.asList(t_map.getOutputSizes(pixelFormatFromString(capturePictureFormat))), new CompareRectArea());
                    imagereadercapture = ImageReader.newInstance(itsSize.getWidth(), itsSize.getHeight(), pixelFormatFromString(capturePictureFormat), maxImages);
                    Log.i(TAG, "startInternal: using sensor width: " + itsSize.getWidth() + " sensor height: " + itsSize.getHeight() + " for " + capturePictureFormat + " capture");
                }
                else {
                    if (doVideo) {
                        // Last resort when the stream map could not be read; without video there
                        // is no size to use and no capture reader is made.
                        imagereadercapture = ImageReader.newInstance(width, height, pixelFormatFromString(capturePictureFormat), maxImages);
                        Log.e(TAG, "startInternal: using width: " + width + " height: " + height + " for " + capturePictureFormat + " capture");
                    } else {
                        Log.e(TAG, "startInternal: unable to get width or height for " + capturePictureFormat + " capture");
                    }
                }
            }

            if (imagereadercapture != null) {
                imageReaderCaptureWrapper = new ImageReaderWrapper(imagereadercapture);
            }
        }

        if (doVideo) {
            // Each video start replaces the preview reader; closing the old wrapper defers the old
            // reader's close until its outstanding frames are released.
            if (imagereader != null) imageReaderWrapper.close() ;
            imagereader = ImageReader.newInstance(width, height, pixelFormat, NUM_IMAGES) ;
        } else if (imagereadercapture == null) {
            Log.e(TAG, "startInternal: unable to get imageReader for " + capturePictureFormat + " capture");
            return ok;
        }

        // Enabled here and disabled by stopInternal(true) and by the failure path below.
        rotationNotifier.enable();
        // One handler carries every camera, session and reader callback of this capturer.
        final Handler handler = LmiVideoCapturerManagerCamera2.getHandler() ;

        {

            if (imagereader != null) {
                imagereader.setOnImageAvailableListener(this, handler) ;
                // A fresh wrapper for the new reader starts with zero counts; the old wrapper
                // keeps tracking the old reader's frames.
                imageReaderWrapper = new ImageReaderWrapper(imagereader) ;
            }

            try {

                // Without the CAMERA permission openCamera would refuse; this returns false
                // straight away, without the teardown in the catch block.
                if (context.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED ) {
                    Log.e(TAG, "Application does not have Camera permission");
                    ok = false ;
                    return ok ;
                }

                // After stopInternal(false) the device stays open and is reused; it is opened only
                // when none exists.
                if (cameraDevice == null) {

                    openComplete = new Semaphore(0) ;

                    manager.openCamera(deviceId, new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice camera) {
                            Log.i(TAG, "Camera " + deviceId + " opened");
                            // Only onOpened sets startSuccess; the other two callbacks just
                            // release the wait.
                            startSuccess = true ;
                            cameraDevice = camera ;
                            openComplete.release() ;
                        }
                        @Override
                        public void onDisconnected(CameraDevice camera) {
                            Log.e(TAG, "Camera " + deviceId + " disconnected");
                            openComplete.release() ;
                            // Disconnect and error wake startInternal and also report to the base
                            // class.
                            notifyDisconnected() ;
                        }
                        @Override
                        public void onError(CameraDevice camera, int error) {
                            Log.e(TAG, "Camera " + deviceId + " error #" + error + ": " + cameraDeviceErrToString(error));
                            openComplete.release() ;
                            notifyError(cameraDeviceErrToString(error)) ;
                        }
                    }, handler) ;

                    // Blocks until one of the three callbacks has run.
                    openComplete.acquireUninterruptibly() ;

                    if (!startSuccess) {
                        throw new Exception("Open camera failed");
                    }
                }

                // The session must list every surface a later request targets, so both readers go
                // in when present.
                List<Surface> surfaces = new ArrayList<Surface>();
                if (imagereadercapture != null) surfaces.add(imagereadercapture.getSurface()) ;
                if (imagereader != null) surfaces.add(imagereader.getSurface()) ;

                createCaptureComplete = new Semaphore(0);
                cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session)
                    {
                        captureSession = null ;

                        captureSession = session ;
                        createCaptureComplete.release();
                    }
                    @Override
                    public void onConfigureFailed(CameraCaptureSession session)
                    {
                        // Marks the start as failed so the check after the wait throws.
                        startSuccess = false ;
                        createCaptureComplete.release();
                    }
                }, handler);

                // Blocks until the session is configured or has failed.
                createCaptureComplete.acquireUninterruptibly();

                if (!startSuccess)
                {
                    throw new Exception("Create Capture failed");
                }

                // Only a video start sends a repeating preview request; a picture-only start
                // relies on CapturePicture requests.
                if (imagereader != null)
                {
                    CaptureRequest.Builder previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                    previewRequestBuilder.addTarget(imagereader.getSurface());

                    // The stored torch mode is applied here, including one set while no preview
                    // was running.
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, torchMode);

                    // setAdvancedCameraParameters runs after setFrameRate, so its AE, AF, AWB and
                    // stabilization settings apply on top of the frame-rate setup.
                    setFrameRate(previewRequestBuilder, frameInterval);
                    setAdvancedCameraParameters(previewRequestBuilder);

                    CaptureRequest previewRequest = previewRequestBuilder.build();

                    captureSession.setRepeatingRequest(previewRequest, null, handler);

                    // The field changes only after the repeating request is running, so
                    // setTorchModeInternal reuses the interval actually in use.
                    this.frameInterval = frameInterval;
                }

                // if we have requested image capture, push them on the queue in order to resume taking pictures
                int expectedPictures = imageReaderCaptureWrapper.getCountRequested();
                // Cleared before the loop because each CapturePicture call raises the count again:
                // with 2 pending the count goes 2, then 0, then back to 2 as both are re-sent.
                imageReaderCaptureWrapper.clearCountRequested();
                for(int ix = 0; ix < expectedPictures; ix++)
                    CapturePicture(capturePictureQuality, capturePictureFlashMode);
                if (expectedPictures > 0)
                    Log.i(TAG, "resume capturing of expected " + expectedPictures + " pictures");

                ok = true ;

            } catch (Exception e)
            {
                // Releases what was created: the session and device close, wrappers close or defer
                // until frames return, and both reader fields are cleared so the next start builds
                // new readers.
                Log.e(TAG, "Failed to open camera", e);
                if (captureSession != null)
                {
                    captureSession.close();
                    captureSession = null;
                }
                if (cameraDevice != null)
                {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                if (imageReaderWrapper != null)
                {
                    imageReaderWrapper.close();
                    imageReaderWrapper = null;
                }
                if (imageReaderCaptureWrapper != null)
                {
                    imageReaderCaptureWrapper.close();
                    imageReaderCaptureWrapper = null;
                }
                if (imagereader != null) {
                    imagereader = null;
                }
                if (imagereadercapture != null) {
                    imagereadercapture = null;
                }
                rotationNotifier.disable();
                ok = false;
            }
        }

        return ok ;
    }

    // Allow stopping only video capturing
    public void stopInternal(boolean stopAll) {

        // With stopAll false only the repeating preview request stops; the session, device and
        // capture reader remain, so CapturePicture still works.
        if (stopAll) {
            Log.i(TAG, "stopInternal") ;
            stopping = true ;
        } else {
            Log.i(TAG, "stopInternal : only video") ;
        }

        if (captureSession != null) {
            try {
                // A failure here is logged and does not keep the rest of the teardown from
                // running.
                captureSession.stopRepeating();
            } catch(Exception e) { Log.e(TAG, "Unable to stop Camera capture session", e); }
        }

        if (stopAll) {
            // Teardown order: session, then device, then readers through their wrappers, each
            // closing once its frames are released.
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            if (imagereader != null) {
                imageReaderWrapper.close();
                imagereader = null;
            }

            if (imagereadercapture != null) {
                // Clearing the field makes the next startInternal create a new capture reader with
                // its new size and limit.
                imageReaderCaptureWrapper.close();
                imagereadercapture = null;
            }

            // Only a full stop disables the listener, so device rotation keeps updating while only
            // video is stopped.
            rotationNotifier.disable();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public boolean hasTorchInternal() {
        try {
            // FLASH_INFO_AVAILABLE reports whether the camera has a flash unit;
            // CameraAccessException is rethrown unchecked.
            return manager.getCameraCharacteristics(this.deviceId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public boolean isTorchModeSupportedInternal(int mode) {
        // Only 0 (off) and 1 (torch) are accepted, matching the translation in the getter and
        // setter.
        if (mode != 0 && mode != 1)
            return false;
        return true;
    }

    @SuppressWarnings("unused")
    @Override
    public int getTorchModeInternal() {
        int mode;

        // Any other stored FLASH_MODE value cannot be expressed as 0 or 1 and is reported as an
        // exception.
        if (torchMode == CameraMetadata.FLASH_MODE_OFF)
            mode = 0;
        else if (torchMode == CameraMetadata.FLASH_MODE_TORCH)
            mode = 1;
        else
            throw new RuntimeException("Unknown or unsupported torch mode");

        return mode;
    }

    @SuppressWarnings("unused")
    @Override
    public void setTorchModeInternal(int mode) {
        try {
            int newTorchMode;

            // 0 maps to FLASH_MODE_OFF and 1 to FLASH_MODE_TORCH; anything else throws before any
            // state changes.
            if (mode == 0)
                newTorchMode = CameraMetadata.FLASH_MODE_OFF;
            else if (mode == 1)
                newTorchMode = CameraMetadata.FLASH_MODE_TORCH;
            else
                throw new RuntimeException("Unknown or unsupported torch mode");

            // Only while preview is streaming is a new request pushed; otherwise the mode is just
            // stored and applied by the next startInternal.
            if (captureSession != null && imagereader != null) {
                CaptureRequest.Builder previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                previewRequestBuilder.addTarget(imagereader.getSurface());

                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, newTorchMode);

                setFrameRate(previewRequestBuilder, frameInterval);
                setAdvancedCameraParameters(previewRequestBuilder);

                CaptureRequest previewRequest = previewRequestBuilder.build();

                // The old repeating request stops before the rebuilt one, with the new flash mode,
                // replaces it.
                captureSession.stopRepeating();
                captureSession.setRepeatingRequest(previewRequest, null, LmiVideoCapturerManagerCamera2.getHandler());
            }

            // Stored only after the request went through, so a CameraAccessException leaves the
            // previous mode in place.
            torchMode = newTorchMode;
        }
        catch (CameraAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends one still capture to the capture reader; returns false without a capture reader, when
     * pending pictures already reach its maxImages, or on CameraAccessException. Success only
     * means the request was queued: the picture arrives through onImageAvailable, and a failure
     * through pictureReceived(null).
     */
    @SuppressWarnings("unused")
    public boolean CapturePicture(int quality, int flashMode) {

        if (imagereadercapture != null) {
            final Handler handler = LmiVideoCapturerManagerCamera2.getHandler();
            boolean rc = false;

            // 1..100 allowed, -1 means use whatever defaults  we have setup
            if (quality > 0 && quality <= 100)
                capturePictureQuality = (byte) quality;
            // The flash preference is stored on every call, even when the quality argument is
            // ignored.
            capturePictureFlashMode = flashMode;

            // With maxImages 3 and 3 pictures pending, the request is refused and logged as
            // picture number 4.
            if (imagereadercapture.getMaxImages() <= imageReaderCaptureWrapper.getCountRequested())
            {
                Log.i(TAG, "unable to take picture number " + (imageReaderCaptureWrapper.getCountRequested()+1) + " as max number of allowed pictures is " + imagereadercapture.getMaxImages());
                return rc;
            }

            boolean doneIncCountRequested = false;

            try
            {
                // TEMPLATE_VIDEO_SNAPSHOT lets a still be taken while the preview request keeps
                // repeating.
                CaptureRequest.Builder picBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_VIDEO_SNAPSHOT);

                picBuilder.addTarget(imagereadercapture.getSurface());

                if (manager != null) {
                    final int picRotation;

                    // Rotates by the inverse of getOrientation. If that returns 0, the value here
                    // is 0.
                    picRotation = (360 - getOrientation()) % 360;
                    // With an orientation of 90 the request asks for 270, and 0 stays 0.
                    picBuilder.set(CaptureRequest.JPEG_ORIENTATION, picRotation);
                }

                // 1..100 allowed, otherwise device driver default is used
                if (capturePictureQuality > 0)
                    picBuilder.set(CaptureRequest.JPEG_QUALITY, capturePictureQuality);

                // Checked on every picture, so a CameraAccessException here becomes an unchecked
                // exception instead of a false return.
                boolean hasFlash;
                try {
                    hasFlash = manager.getCameraCharacteristics(this.deviceId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                } catch (CameraAccessException e) {
                    throw new RuntimeException(e);
                }

                // the picture flash mode only applies while the torch is off
                if (hasFlash && torchMode == CameraMetadata.FLASH_MODE_OFF)
                {
                    // A positive flash mode fires the flash once for this picture; otherwise the
                    // flash is forced off.
                    if (capturePictureFlashMode > 0) picBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_SINGLE);
                        else picBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                }

                CaptureRequest capturePictureRequest = picBuilder.build();

                // Registering here means the capture reader delivers images only after its first
                // picture request.
                imagereadercapture.setOnImageAvailableListener(this, handler);

                // Raised before the request is submitted, so the failure callbacks and the catch
                // block always have a count to lower.
                imageReaderCaptureWrapper.incCountRequested();
                doneIncCountRequested = true;

                // A shutter sound plays for every picture request that gets this far.
                MediaActionSound t_sound = new MediaActionSound();
                t_sound.play(MediaActionSound.SHUTTER_CLICK);

                // No success callback is given; a successful picture arrives through
                // onImageAvailable and is completed by releaseFrame.
                captureSession.capture(capturePictureRequest, new CameraCaptureSession.CaptureCallback() {
                    @Override
                    public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
                        Log.e(TAG, "CapturePicture:onCaptureBufferLost Error");

                        // A null picture tells the consumer this request produced nothing; the
                        // stop thread started below follows at once.
                        pictureReceived(null);

                        imageReaderCaptureWrapper.decCountRequested();

                        captureThreadRunnable = new CaptureThreadRunnable();
                        Thread thread = new Thread(captureThreadRunnable);
                        captureThreadRunnable.callStop();
                        thread.start();
                    }
                    @Override
                    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                        Log.e(TAG, "CapturePicture:onCaptureFailed Error");

                        pictureReceived(null);

                        imageReaderCaptureWrapper.decCountRequested();

                        captureThreadRunnable = new CaptureThreadRunnable();
                        Thread thread = new Thread(captureThreadRunnable);
                        captureThreadRunnable.callStop();
                        thread.start();
                    }
                }, handler);

                rc = true;
            } catch (CameraAccessException e) {
                // if we failed then we never got back the image form reader, and thus cannot dec count
                if (doneIncCountRequested == true) imageReaderCaptureWrapper.decCountRequested();
                Log.e(TAG, "CapturePicture: Failed to capture image", e);
            }

            return rc;
        }
        else {
            Log.e(TAG, "CapturePicture: Failed to access camera");
            return false;
        }
    }

    private static int pixelFormatFromString(String format) {
        // Names must match exactly; the API 23 names are checked only on M or later, and every
        // unmatched name gives 0.
        if (format.equals("JPEG"))  return ImageFormat.JPEG;
        else if (format.equals("NV16"))  return ImageFormat.NV16;
        else if (format.equals("NV21"))  return ImageFormat.NV21;
        else if (format.equals("YUY2"))  return ImageFormat.YUY2;
        else if (format.equals("YV12"))  return ImageFormat.YV12;
        else if (format.equals("I420"))  return ImageFormat.YUV_420_888;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return pixelFormatFromStringApi23(format);
        else return 0;
    }
    @TargetApi(Build.VERSION_CODES.M)
    private static int pixelFormatFromStringApi23(String format) {
        // Formats added in API 23, kept apart so the constants are only touched on M or later.
        if (format.equals("I422"))  return ImageFormat.YUV_422_888;
        else if (format.equals("I444"))  return ImageFormat.YUV_444_888;
        else if (format.equals("PRGB"))  return ImageFormat.FLEX_RGB_888;
        else if (format.equals("PRGA"))  return ImageFormat.FLEX_RGBA_8888;
        else return 0;
    }

    /**
     * Gives null for formats that are not offered, which both enumerations skip; NV21 is accepted
     * by pixelFormatFromString but maps to null here, so it never appears in enumerated
     * capabilities.
     */
    static String pixelFormatToString(int format) {
        switch(format) {
            case ImageFormat.JPEG :  return "JPEG";
            case ImageFormat.NV16 :  return "NV16";
            case ImageFormat.NV21 :  return null;
            case ImageFormat.YUY2 :  return "YUY2";
            case ImageFormat.YV12 :  return "YV12";
            case ImageFormat.YUV_420_888 : return "I420";
            case ImageFormat.YUV_422_888 : return "I422";
            case ImageFormat.YUV_444_888 : return "I444";
            case ImageFormat.FLEX_RGB_888 : return "PRGB";
            case ImageFormat.FLEX_RGBA_8888 : return "PRGA";
            case ImageFormat.RGB_565 : return null;
            case ImageFormat.DEPTH16 : return null;
            case ImageFormat.DEPTH_POINT_CLOUD : return null;
            case ImageFormat.PRIVATE : return null;
            case ImageFormat.RAW10 : return null;
            case ImageFormat.RAW12 : return null;
            case ImageFormat.RAW_SENSOR : return null;
            case ImageFormat.RAW_PRIVATE : return null;
            case ImageFormat.UNKNOWN : return null;
            default: {
                Log.i(TAG, "Unknown/unsupported pixel format " + format) ;
                return null;
            }
        }
    }

    /**
     * Lists one capability per format, size and autoexposure range, with the two rate values as
     * frame intervals in nanoseconds. A range [15,30] gives 33,333,333 to 66,666,666 ns; with a
     * 50,000,000 ns minimum frame duration the shortest interval is raised to 50,000,000, and a
     * [30,30] range is dropped because its longest interval is shorter than that. Any exception
     * gives null.
     */
    private static LmiVideoCapturerCapability[] enumerateCapabilitiesStatic(CameraCharacteristics chars_, String devId) {
        try {
            // availble formats
            StreamConfigurationMap t_map = chars_.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Range<Integer> aeRanges[] = chars_.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Log.i(TAG, "Camera "+ devId + ": AE ranges " + Arrays.toString(aeRanges));

            ArrayList<LmiVideoCapturerCapability> t_capabilities = new ArrayList<LmiVideoCapturerCapability>();

            int t_outputFormats[] = t_map.getOutputFormats();
            for (int t_format : t_outputFormats) {
                String t_formatString = pixelFormatToString(t_format);
                if (t_formatString == null) {
                    continue;
                }

                // avoid JPEG for streaming when other formats are available
                if ((t_format == ImageFormat.JPEG) && (t_outputFormats.length > 1)) {
                    continue;
                }

                Size[] t_outputSizes = t_map.getOutputSizes(t_format);
                for (Size t_size : t_outputSizes) {

                    long t_frameDuration = t_map.getOutputMinFrameDuration(t_format, t_size);
                    long t_stallDuration = t_map.getOutputStallDuration(t_format, t_size);

                    // skip sizes that stall the stream
                    if (t_stallDuration > 0) continue;

                    for(Range<Integer> range : aeRanges) {
                        // The upper fps bound gives the shortest interval and the lower bound the
                        // longest: 1,000,000,000 / 30 = 33,333,333 ns.
                        long minRate = (long)(TimeUnit.SECONDS.toNanos(1) / range.getUpper());
                        long maxRate = (long)(TimeUnit.SECONDS.toNanos(1) / range.getLower());

                        // check if supported
                        if (t_frameDuration > 0) {

                            // skip ae ranges whose longest frame interval is shorter than the minimum frame duration
                            if (maxRate < t_frameDuration) continue;
                            // clamp the shortest frame interval to the minimum frame duration
                            if (minRate < t_frameDuration) minRate = t_frameDuration;
                        }

                        // add ae range
                        LmiVideoCapturerCapability t_capability = new LmiVideoCapturerCapability(t_size.getWidth(), t_size.getHeight(), maxRate, minRate, t_formatString);

                        t_capabilities.add(t_capability);
                        Log.i(TAG, "Found Configuration format for device " + devId + pixelFormatToString(t_format) + " size: " + t_size.getWidth() + "x" + t_size.getHeight() + " range: " + range.getLower() + " - " + range.getUpper());
                    }
                }
            }


            // An empty array results when no format, size and range survive the filters.
            return t_capabilities.toArray(new LmiVideoCapturerCapability[t_capabilities.size()]);
        } catch (Exception e) {
            Log.e(TAG, "Exception enumerating capabilities", e);
            return null;
        }
    }

    /**
     * Orders sizes by pixel count; the products are taken as long so the subtraction cannot
     * overflow, and signum reduces the difference to -1, 0 or 1.
     */
    private class CompareRectArea implements Comparator<Size> {
        @Override
        public int compare(Size a, Size b) {
            return Long.signum((long)a.getWidth() * a.getHeight() - (long)b.getWidth() * b.getHeight());
        }
    }
}

/*
 * Shows a live camera preview in an AutoFitTextureView through the Camera2 API and reports opening
 * or failure to a GuestPreviewListener. Once the surface texture is available, either checked in
 * onStart or signalled through the surface listener, openCamera2 picks the first non-back camera
 * and a preview size, sets the view transform, and opens the device with callbacks on a background
 * HandlerThread. CameraStateCallback stores the device and posts session creation and listener
 * notifications to a main-thread handler. A one-permit semaphore is held from the open request
 * until the state callback fires, and again inside closeCamera, so opening and closing are
 * serialized. An accelerometer listener, registered in onResume, recomputes sizes and transform
 * when the display rotation changes; onStop closes the camera before quitting the background
 * thread.
 */
package com.mibevo.neomobile.login.guest.preview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class GuestPreviewFragment extends Fragment {

  /**
   * Log tag passed to every LogUtils call in this class.
   */
  private static final String TAG_CLASS_NAME = "CameraPreviewFragment";

  /**
   * Set in onConfigured once the preview session is ready and nulled in closeCamera;
   * OrientationListener does nothing while it is null.
   */
  CameraCaptureSession captureSession;
  /**
   * Written by CameraStateCallback on open and nulled on disconnect, error or close; the preview
   * task and onConfigured both check it so they skip work for a camera closed in the meantime.
   */
  CameraDevice cameraDevice;
  /**
   * Built in onConfigured from previewRequestBuilder and repeated on the session; onStop clears
   * both fields.
   */
  CaptureRequest previewRequest;
  CaptureRequest.Builder previewRequestBuilder;
  /**
   * Camera chosen by setUpCameraOutputs; while it is null, openCamera2 logs diagnostics instead of
   * opening a device.
   */
  private String cameraId;

  // An object to do our camera blocking.
  private Semaphore cameraOpenCloseLock = new Semaphore(1);

  /**
   * Receives open and error notifications on the main thread; CloseCameraTask and CameraErrorTask
   * dereference it without a null check, so it must be set before the camera opens.
   */
  public GuestPreviewListener listener;

  /**
   * Looked up in onCreateView, so onStart and the later lifecycle methods rely on the view having
   * been created first.
   */
  private AutoFitTextureView textureView;

  /**
   * Pending main-thread task that builds the preview session; kept so onStop can remove it, and
   * the task clears it when it runs.
   */
  private Runnable previewSessionRunnable;

  // Receives the state changes of the camera device.
  private final CameraDevice.StateCallback stateCallback = new CameraStateCallback(this);

  /**
   * Chosen by setUpCameraOutputs; configureTransform does nothing while it is null, and
   * createCameraPreviewSession uses it as the texture buffer size.
   */
  private Size previewSize;

  /**
   * Read by setAutoFlash; taken from FLASH_INFO_AVAILABLE, with a missing value treated as false.
   */
  boolean flashSupported;

  /**
   * Attached only when the texture isn't available yet in onStart; closeCamera detaches it, so
   * after a close only the next onStart can attach it again.
   */
  private final TextureView.SurfaceTextureListener surfaceTextureListener =
      new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
          LogUtils.debug(TAG_CLASS_NAME, "onSurfaceTextureAvailable");
          // The view's pixel size drives both the preview size choice and the transform inside
          // openCamera2.
          openCamera2(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
          LogUtils.debug(TAG_CLASS_NAME, "onSurfaceTextureSizeChanged");
          // Only the transform is recomputed; the preview size and aspect ratio keep their earlier
          // values.
          configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
          // Returning true lets the framework release the SurfaceTexture after the camera is
          // closed.
          closeCamera();
          return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
      };

  /**
   * An additional thread for running tasks that shouldn't block the UI.
   */
  private HandlerThread backgroundThread;

  /**
   * A {@link Handler} for running tasks in the background.
   */
  private Handler backgroundHandler;

  /**
   * Saves the current rotation of the device to know if there is a change of orientation.
   */
  private int displayRotation;

  /**
   * Handler to run tasks from the UI thread.
   */
  private Handler mainHandler;

  /**
   * Monitor the orientation of the device.
   */
  private SensorManager sensorManager;

  /**
   * Listener sensor events.
   */
  private OrientationListener orientationListener;

  /**
   * Picks a preview size of at most 1920x1080: the smallest one that covers the
   * texture view, or else the largest one that doesn't.
   *
   * @param choices The list of sizes that the camera supports for the intended
   * output class
   * @param textureViewWidth The width of the texture view relative to sensor coordinate
   * @param textureViewHeight The height of the texture view relative to sensor coordinate
   * @return The chosen {@code Size}, or the first choice if none is within the limit
   */
  private static Size chooseOptimalSize(Size[] choices,
      int textureViewWidth,
      int textureViewHeight) {
    List<Size> bigEnough = new ArrayList<>();
    List<Size> notBigEnough = new ArrayList<>();
    // Sizes over 1920 wide or 1080 high are dropped; the rest are split by whether both sides
    // cover the requested size.
    for (Size choice : choices) {
      if (choice.getWidth() <= 1920 &&
          choice.getHeight() <= 1080) {
        if (choice.getWidth() >= textureViewWidth &&
            choice.getHeight() >= textureViewHeight) {
          bigEnough.add(choice);
        } else {
          notBigEnough.add(choice);
        }
      }
    }

    // Example: choices 1920x1080, 1280x720 and 640x480 with a 1000x700 view give bigEnough
    // {1920x1080, 1280x720}, so the smaller area, 1280x720, wins; a 2000x1200 view is covered by
    // none, so the largest, 1920x1080, is taken.
    if (bigEnough.size() > 0) {
      return Collections.min(bigEnough, new SizeAreaComparator());
    } else if (notBigEnough.size() > 0) {
      return Collections.max(notBigEnough, new SizeAreaComparator());
    } else {
      LogUtils.error(TAG_CLASS_NAME, "Couldn't find any suitable preview size");
      // Reached only when every choice exceeds the 1920x1080 cap; the camera's first listed size
      // is then used as is.
      return choices[0];
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    LogUtils.debug(TAG_CLASS_NAME, "onCreateView");
    final View rootView = inflater
        .inflate(R.layout.fragment_camera_preview, container, false);
    textureView = rootView.findViewById(R.id.fragment_camera_preview_texture);
    // A no-argument Handler binds to the looper of the thread running onCreateView, the main
    // thread, so tasks the camera callbacks post here run on the UI thread.
    mainHandler = new Handler();
    return rootView;
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    LogUtils.debug(TAG_CLASS_NAME, "onAttach");
    // Kept for onResume and onPause; the requireNonNull in onResume fails fast if the service is
    // missing.
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  @Override
  public void onStart() {
    LogUtils.debug(TAG_CLASS_NAME, ">> onStart");
    super.onStart();
    LogUtils.debug(TAG_CLASS_NAME, "startBackgroundThread");
    // Start a background thread to manage camera requests
    backgroundThread = new HandlerThread("CameraBackground");
    // The thread must be started before getLooper can return its looper; openCamera2 passes this
    // handler to openCamera, so the device state callbacks run on this thread.
    backgroundThread.start();
    backgroundHandler = new Handler(backgroundThread.getLooper());
    // If the texture already exists, no availability callback will come, so the camera is opened
    // directly.
    if (textureView.isAvailable()) {
      openCamera2(textureView.getWidth(), textureView.getHeight());
    } else {
      textureView.setSurfaceTextureListener(surfaceTextureListener);
    }
    LogUtils.debug(TAG_CLASS_NAME, "<< onStart");
  }

  @Override
  public void onResume() {
    LogUtils.debug(TAG_CLASS_NAME, ">> onResume");
    super.onResume();
    // Only the first accelerometer is used; without one, no orientation listener is registered and
    // rotation changes don't refresh the preview.
    if (Objects.requireNonNull(sensorManager).getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
      final Sensor sensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
      orientationListener = new OrientationListener();
      sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    LogUtils.debug(TAG_CLASS_NAME, "<< onResume");
  }

  @Override
  public void onPause() {
    LogUtils.debug(TAG_CLASS_NAME, ">> onPause");
    super.onPause();
    // Stops rotation tracking while paused; onResume creates and registers a new listener.
    sensorManager.unregisterListener(orientationListener);
  }

  @Override
  public void onStop() {
    LogUtils.debug(TAG_CLASS_NAME, ">> onStop");
    super.onStop();
    // The camera is closed before the background thread quits because the device state callbacks
    // are delivered on that thread.
    closeCamera();
    LogUtils.debug(TAG_CLASS_NAME, "stopBackgroundThread");
    // quitSafely lets messages that are already due finish before the looper stops; the handler is
    // then dropped, and the next onStart builds a fresh thread and handler.
    backgroundThread.quitSafely();
    backgroundThread = null;
    backgroundHandler = null;
    sensorManager.unregisterListener(orientationListener);
    previewRequest = null;
    previewRequestBuilder = null;
    // Cancels a preview-session task that onOpened posted but the main thread hasn't run yet.
    mainHandler.removeCallbacks(previewSessionRunnable);
  }

  /**
   * Turns on auto flash for the request when the camera has a flash.
   */
  private void setAutoFlash(final CaptureRequest.Builder requestBuilder) {
    // Without a flash, the AE mode from the preview template is left unchanged.
    if (flashSupported) {
      requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
          CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
    }
  }

  /**
   * Creates a capture session that shows the camera preview on the texture view.
   */
  private void createCameraPreviewSession() {
    LogUtils.debug(TAG_CLASS_NAME, "createCameraPreviewSession");
    try {
      // Only runs after openCamera2 opened a device, which needs a non-null cameraId, and
      // setUpCameraOutputs sets that only after choosing previewSize.
      final SurfaceTexture texture = textureView.getSurfaceTexture();
      // The default buffer size is the size of the chosen camera preview
      texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

      // This is the output Surface we need to start preview.
      final Surface surface = new Surface(texture);

      // Kept in a field so onConfigured can add autofocus and flash settings before building the
      // request.
      previewRequestBuilder
          = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
      previewRequestBuilder.addTarget(surface);

      // The surface must be both a session output and a request target; with a null handler, the
      // session callbacks run on the calling thread's looper, here the main thread.
      cameraDevice.createCaptureSession(Collections.singletonList(surface),
          new CameraCaptureSession.StateCallback() {

            @Override
            public void onConfigured(final CameraCaptureSession cameraCaptureSession) {
              LogUtils.debug(TAG_CLASS_NAME,
                  "CameraCaptureSession.StateCallback, onConfigured");
              // The device may have closed or disconnected while the session was configuring; the
              // new session is then left unused.
              if (null == cameraDevice) {
                LogUtils.error(TAG_CLASS_NAME,
                    "CameraCaptureSession.StateCallback, onConfigured, "
                        + "the camera is already closed");
                return;
              }

              // When the session is ready, we start displaying the preview.
              captureSession = cameraCaptureSession;
              try {
                // Auto focus should be continuous for camera preview.
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                setAutoFlash(previewRequestBuilder);

                previewRequest = previewRequestBuilder.build();
                // The repeating request keeps frames flowing to the texture until the session
                // closes; a plain preview needs no capture callback or handler.
                captureSession.setRepeatingRequest(previewRequest, null, null);
              } catch (final CameraAccessException e) {
                LogUtils.error(TAG_CLASS_NAME, e.getMessage());
              }
            }

            @Override
            public void onConfigureFailed(final CameraCaptureSession cameraCaptureSession) {
              // Only logged: no preview appears, and the listener is not told.
              LogUtils.error(TAG_CLASS_NAME,
                  "CameraCaptureSession.StateCallback, onConfigureFailed");
            }
          }, null
      );
    } catch (final CameraAccessException e) {
      LogUtils.error(TAG_CLASS_NAME, e.getMessage());
    }
  }

  /**
   * Sets up member variables related to camera.
   *
   * @param width The width of available size for camera preview
   * @param height The height of available size for camera preview
   */
  private void setUpCameraOutputs(int width, int height) {
    LogUtils.debug(TAG_CLASS_NAME, ">> setUpCameraOutputs, width=" + width + ", height=" + height);
    final Activity activity = getActivity();
    final CameraManager manager = (CameraManager) Objects.requireNonNull(activity)
        .getSystemService(Context.CAMERA_SERVICE);
    // getSystemService returns null when the service is unavailable; previewSize and cameraId then
    // keep their earlier values.
    if (null == manager) {
      LogUtils.logException(TAG_CLASS_NAME, new Throwable("CameraManager is null. Device does not support Camera2 API"));
      LogUtils.error(TAG_CLASS_NAME, "CameraManager is null. Device does not support Camera2 API");
      return;
    }
    try {
      // Declared outside the loop, but the loop returns at the first usable camera, so only that
      // camera's rotation check sets it.
      boolean swappedDimensions = false;
      for (final String cId : manager.getCameraIdList()) {
        final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cId);

        // We don't use a back facing camera.
        final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // Cameras that report no facing are kept, so front and external cameras are candidates;
        // the first one that also has a stream configuration map is used.
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
          continue;
        }

        final StreamConfigurationMap map = characteristics.get(CameraCharacteristics
            .SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
          continue;
        }

        // Check if we need to swap dimension to get the preview size that can match texture view.
        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Example: a sensor at 270 degrees on a display at ROTATION_0 is sideways to the screen,
        // so a 1080x1920 view is matched against the output sizes as 1920x1080.
        int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        switch (displayRotation) {
          case Surface.ROTATION_0:
          case Surface.ROTATION_180:
            if ((sensorOrientation == 90 || sensorOrientation == 270)) {
              swappedDimensions = true;
            }
            break;
          case Surface.ROTATION_90:
          case Surface.ROTATION_270:
            if ((sensorOrientation == 0 || sensorOrientation == 180)) {
              swappedDimensions = true;
            }
            break;
          default:
            // An unknown rotation leaves the dimensions unswapped.
            LogUtils.error(TAG_CLASS_NAME, "Display rotation is invalid: " + displayRotation);
        }

        int rotatedPreviewWidth = width;
        int rotatedPreviewHeight = height;

        if (swappedDimensions) {
          rotatedPreviewWidth = height;
          rotatedPreviewHeight = width;
        }

        // Only sizes offered for SurfaceTexture output can feed the TextureView's surface.
        previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
            rotatedPreviewWidth, rotatedPreviewHeight
        );

        LogUtils.debug(TAG_CLASS_NAME, "setUpCameraOutputs, mPreviewSize = " + previewSize.toString());

        // We fit the aspect ratio of TextureView to the size of preview we picked.
        final int orientation = getResources().getInteger(R.integer.screen_orientation);
        // The ratio follows a resource-defined orientation, not the current rotation. Example: a
        // 1280x720 preview gives the view a 1280:720 ratio in landscape and 720:1280 otherwise.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
        } else {
          textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
        }

        // Check if the flash is supported.
        final Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        flashSupported = available == null ? false : available;

        // cameraId is set last, after previewSize and flashSupported, so a non-null id means that
        // camera's outputs are ready.
        cameraId = cId;
        return;
      }
    } catch (final CameraAccessException e) {
      LogUtils.error(TAG_CLASS_NAME, e.getMessage());
    }
    // Reached only when no camera qualified or an access error occurred.
    LogUtils.debug(TAG_CLASS_NAME, "<< setUpCameraOutputs, width=" + width + ", height=" + height);
  }

  /**
   * Opens the camera specified by {@link GuestPreviewFragment#cameraId}.
   */
  private void openCamera2(int width, int height) {
    LogUtils.debug(TAG_CLASS_NAME, ">> openCamera");
    // Sizes and transform are set up before the lock is taken, so they are applied even if the
    // open later times out or lacks permission.
    setUpCameraOutputs(width, height);
    configureTransform(width, height);
    final Activity activity = getActivity();
    CameraManager manager = (CameraManager) ((Activity) Objects.requireNonNull(activity))
        .getSystemService(Context.CAMERA_SERVICE);
    // Set while this method holds the lock; once the camera is being opened the state callback releases it
    boolean lockHeld = false;
    try {
      // Waits up to 2.5 seconds for a close or an earlier open to finish; on timeout it gives up
      // without opening.
      if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
        LogUtils.error(TAG_CLASS_NAME, "Time out waiting to lock camera opening.");
        return;
      }
      lockHeld = true;
      // lockHeld is already true, so the finally block releases the lock on this early return.
      if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED) {
        LogUtils.error(TAG_CLASS_NAME, "Permission to camera isn't granted");
        return;
      }
      LogUtils.debug(TAG_CLASS_NAME, "openCamera, mCameraId " + cameraId);
      // With no camera chosen, nothing is opened; each camera's facing and stream map are only
      // reported through logException.
      if (null == cameraId) {
        if (null == manager) {
          LogUtils.logException(TAG_CLASS_NAME, new Throwable("CameraManager is null, manager null"));
          return;
        }
        if (manager.getCameraIdList().length == 0) {
          LogUtils.logException(TAG_CLASS_NAME, new Throwable("Camera list is empty"));
          return;
        }
        final String[] cIds = manager.getCameraIdList();
        for (final String cId : cIds) {
          final CameraCharacteristics chars = manager.getCameraCharacteristics(cId);
          final Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
          LogUtils.logException(TAG_CLASS_NAME,
              new Throwable("Camera id was not initialized, facing  " + facing));
          StreamConfigurationMap scalerMap = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
          LogUtils.logException(TAG_CLASS_NAME,
              new Throwable("Camera id was not initialized, map  " + scalerMap));
        }
      } else {
        // openCamera returns at once and reports to stateCallback on backgroundHandler. The lock
        // now belongs to that callback, which releases it in onOpened, onDisconnected or onError,
        // so lockHeld is cleared here. If openCamera throws, lockHeld stays true and finally
        // releases the lock.
        Objects.requireNonNull(manager).openCamera(cameraId, stateCallback, backgroundHandler);
        lockHeld = false;
      }
    } catch (final CameraAccessException e) {
      LogUtils.error(TAG_CLASS_NAME, e.getMessage());
    } catch (final InterruptedException e) {
      LogUtils.error(TAG_CLASS_NAME, "Interrupted while trying to lock camera opening.");
    } finally {
      if (lockHeld) {
        cameraOpenCloseLock.release();
      }
    }
    LogUtils.debug(TAG_CLASS_NAME, "<< openCamera");
  }

  /**
   * Closes the current {@link CameraDevice}.
   */
  private void closeCamera() {
    LogUtils.debug(TAG_CLASS_NAME, ">> closeCamera");
    try {
      // Detached first so a texture that becomes available later can't call openCamera2 while the
      // camera closes.
      textureView.setSurfaceTextureListener(null);
      LogUtils.debug(TAG_CLASS_NAME, "closeCamera, acquire lock");
      // Blocks until a pending open has reached its state callback, so a device that is still
      // opening isn't missed by the close.
      cameraOpenCloseLock.acquire();
      LogUtils.debug(TAG_CLASS_NAME, "closeCamera, mCaptureSession "
          + captureSession);
      if (null != captureSession) {
        // The session is closed before its device; both fields are nulled so the preview task,
        // onConfigured and OrientationListener skip work.
        captureSession.close();
        captureSession = null;
      }
      LogUtils.debug(TAG_CLASS_NAME, "closeCamera, mCameraDevice "
          + cameraDevice);
      if (null != cameraDevice) {
        cameraDevice.close();
        cameraDevice = null;
      }
    } catch (InterruptedException e) {
      LogUtils.error(TAG_CLASS_NAME, "Interrupted while trying to lock camera closing.");
    } finally {
      LogUtils.debug(TAG_CLASS_NAME, "closeCamera, release lock");
      // Released in finally so a later openCamera2 can take the lock.
      cameraOpenCloseLock.release();
    }
    LogUtils.debug(TAG_CLASS_NAME, "<< closeCamera");
  }

  /**
   * Configures the necessary {@link Matrix} transformation to `textureView`. This method should be
   * called after the camera preview size is determined in setUpCameraOutputs and also the size of
   * `textureView` is fixed.
   *
   * @param width The width of `textureView`
   * @param height The height of `textureView`
   */
  private void configureTransform(int width, int height) {
    LogUtils.debug(TAG_CLASS_NAME, ">> configureTransform");
    final Activity activity = getActivity();
    // Returns early before setUpCameraOutputs has picked a size, for example when the surface size
    // changes before any camera is set up.
    if (null == textureView || null == previewSize || null == activity) {
      return;
    }
    final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    final Matrix matrix = new Matrix();
    final RectF viewRect = new RectF(0, 0, width, height);
    // The preview's width and height are swapped here, matching the quarter turn applied below.
    final RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
    final float centerX = viewRect.centerX();
    final float centerY = viewRect.centerY();
    // Example: ROTATION_90 (value 1), a 1920x1080 view and a 1280x720 preview. The view is mapped
    // onto the centred 720x1280 buffer rect, scaled by max(1080/720, 1920/1280) = 1.5, and rotated
    // by 90*(1-2) = -90 degrees; ROTATION_270 (value 3) rotates by +90 instead.
    if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
      bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
      matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
      final float scale = Math.max(
          (float) height / previewSize.getHeight(),
          (float) width / previewSize.getWidth());
      matrix.postScale(scale, scale, centerX, centerY);
      matrix.postRotate(90 * (rotation - 2), centerX, centerY);
    } else if (Surface.ROTATION_180 == rotation) {
      // At ROTATION_180 the image is only turned upside down about the centre; at ROTATION_0 the
      // matrix stays identity.
      matrix.postRotate(180, centerX, centerY);
    }
    // Changes only how the view draws the texture; the camera's buffer size is untouched.
    textureView.setTransform(matrix);
    LogUtils.debug(TAG_CLASS_NAME, "<< configureTransform");
  }

  /**
   * Compares two {@code Size}s based on their areas.
   */
  static final class SizeAreaComparator implements Comparator<Size> {

    /**
     * Long.signum reduces the long difference to -1, 0 or 1, so no narrowing to int can flip its
     * sign.
     */
    @Override
    public int compare(Size lhs, Size rhs) {
      // We cast here to ensure the multiplications won't overflow
      return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
          (long) rhs.getWidth() * rhs.getHeight());
    }

  }

  /**
   * Sets up the preview again when the display rotation changes.
   */
  private final class OrientationListener implements SensorEventListener {

    @Override
    public void onSensorChanged(final SensorEvent event) {
      // Acts only while a preview session is running; events before onConfigured or after
      // closeCamera are ignored.
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && cameraDevice != null &&
          textureView.isAvailable() && captureSession != null) {

        final Display display = Objects.requireNonNull(GuestPreviewFragment.this.getActivity())
            .getWindowManager().getDefaultDisplay();
        // displayRotation starts at 0, which is ROTATION_0, so the first move to another rotation
        // triggers a refresh, and repeated events at the same rotation do nothing.
        if (displayRotation == display.getRotation()) {
          return;
        }
        displayRotation = display.getRotation();
        // Recomputes preview size, aspect ratio and transform for the new rotation; the running
        // session keeps the buffer size it was created with.
        setUpCameraOutputs(textureView.getWidth(), textureView.getHeight());
        configureTransform(textureView.getWidth(), textureView.getHeight());
      }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
  }

  /**
   * Handles the state changes of the camera device.
   */
  static final class CameraStateCallback extends CameraDevice.StateCallback {

    /**
     * The posted tasks reach the listener through this field.
     */
    final GuestPreviewFragment fragment;

    CameraStateCallback(final GuestPreviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onOpened(final CameraDevice device) {
      LogUtils.debug(TAG_CLASS_NAME, "mStateCallback.onOpened");
      // Runs on the background thread; the device is stored here, but the session is built later
      // on the main thread.
      fragment.cameraDevice = device;
      fragment.previewSessionRunnable = new Runnable() {
        @Override
        public void run() {
          LogUtils.error(TAG_CLASS_NAME,
              ">> run, onOpened, mCameraDevice " + String.valueOf(fragment.cameraDevice));
          // Cleared first so onStop won't try to remove a task that has already run.
          fragment.previewSessionRunnable = null;
          if (fragment.cameraDevice == null) {
            LogUtils.error(TAG_CLASS_NAME, "mStateCallback.onOpened, the camera is already closed");
            return;
          }
          fragment.createCameraPreviewSession();
        }
      };
      // Both tasks go to the same main-thread handler, so session creation starts before the
      // listener's onCameraOpened runs; releasing the lock between the posts lets a waiting
      // closeCamera proceed.
      fragment.mainHandler.post(fragment.previewSessionRunnable);
      fragment.cameraOpenCloseLock.release();
      fragment.mainHandler.post(new CloseCameraTask(this));
    }

    @Override
    public void onDisconnected(final CameraDevice device) {
      LogUtils.debug(TAG_CLASS_NAME, "mStateCallback.onDisconnected");
      // Closing the device and releasing the lock let a waiting closeCamera or a later open
      // continue; the listener isn't notified here.
      device.close();
      fragment.cameraDevice = null;
      fragment.cameraOpenCloseLock.release();
    }

    @Override
    public void onError(final CameraDevice device, final int error) {
      LogUtils.error(TAG_CLASS_NAME, "mStateCallback.onError, error = " + error);
      // Same cleanup as onDisconnected, plus a CameraErrorTask so the listener gets onCameraError
      // on the main thread; the error code is only logged.
      device.close();
      fragment.cameraDevice = null;
      fragment.cameraOpenCloseLock.release();
      fragment.mainHandler.post(new CameraErrorTask(this));
    }
  }

  /**
   * Its methods are called on the main thread through the public listener field.
   */
  public interface GuestPreviewListener {

    void onCameraError();

    void onCameraOpened();

  }

}

/*
 * Wraps the conferencing SDK's Endpoint for the app. The constructor builds and configures the
 * Endpoint with a license key, log rotation and a font file, then registers this object for the
 * device, renderer and log callbacks it implements. Those callbacks keep lists and maps of local
 * and remote devices current. They route the first local microphone to remote speakers, route
 * remote microphones to the first local speaker, and republish most changes on RxJava subjects for
 * the UI. A camera error on the selected, unmuted camera triggers up to three delayed reselection
 * attempts on the main looper before the call is marked ERROR.
 */
package com.mibevo.neomobile.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.Call;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.DeviceWhiteList;
import com.mibevo.neomobile.util.FontFileWriter;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ScreenUtils;
import com.mibevo.neomobile.appcontext.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The Endpoint invokes these listener methods once the constructor has registered them. The device
 * lists below are read and written from those callbacks and from the retry runnable, which runs on
 * the main looper.
 */
public class EndpointEventHandler implements
        LocalRenderer.IRegisterPipEventListener,
        Endpoint.IRegisterLocalCameraEventListener,
        Endpoint.IRegisterLocalMicrophoneEventListener,
        Endpoint.IRegisterLocalMonitorEventListener,
        Endpoint.IRegisterLocalRendererEventListener,
        Endpoint.IRegisterLocalSpeakerEventListener,
        Endpoint.IRegisterLocalWindowShareEventListener,
        Endpoint.IRegisterLogEventListener,
        Endpoint.IRegisterRemoteCameraEventListener,
        Endpoint.IRegisterRemoteMicrophoneEventListener,
        Endpoint.IRegisterRemoteRendererEventListener,
        Endpoint.IRegisterRemoteSpeakerEventListener,
        Endpoint.IRegisterRemoteWindowShareEventListener
{
    /**
     * Each LocalCameraSelected, LocalCameraAdded, RemoteCameraEvent and RemoteWindowShareEvent
     * copies this value when it is built. Changing it later does not alter events already emitted.
     * It starts at 0.
     */
    public int appMode = 0;
    /**
     * PublishSubject replays nothing, so a subscriber that attaches late misses earlier additions.
     * Such a subscriber has to read the public fields and lists instead.
     */
    public final Subject<LocalRendererAdded> localRendererAddedEvents = PublishSubject.create();
    public final Subject<LocalRendererRemoved> localRendererRemovedEvents = PublishSubject.create();
    /**
     * Added and removed camera events carry the participant id, room id and appMode alongside the
     * camera.
     */
    public final Subject<RemoteCameraEvent> remoteCameraAddedEvents = PublishSubject.create();
    /**
     * Unlike the added and removed streams, state updates emit the bare RemoteCamera without
     * participant or room ids.
     */
    public final Subject<RemoteCamera> remoteCameraStateEvents = PublishSubject.create();
    public final Subject<RemoteCameraEvent> remoteCameraRemovedEvents = PublishSubject.create();
    public final Subject<LocalCameraAdded> localCameraAddedEvents = PublishSubject.create();
    public final Subject<RemoteWindowShareEvent> remoteWindowShareAddedEvents = PublishSubject.create();
    public final Subject<RemoteWindowShareEvent> remoteWindowShareRemovedEvents = PublishSubject.create();
    /**
     * Fed only by onPipLocationChanged, with coordinates already converted to pixels.
     */
    private final Subject<SelfViewInfo> selfViewEvents = PublishSubject.create();
    /**
     * setCallAvailability emits here only when the value actually changes.
     */
    public final Subject<CallAvailability> callAvailabilityEvents = PublishSubject.create();
    public final Subject<RemoteSpeaker> remoteSpeakerAddedEvents = PublishSubject.create();
    public final Subject<RemoteSpeaker> remoteSpeakerStateEvents = PublishSubject.create();
    public final Subject<RemoteRenderer> remoteRendererAddedEvents = PublishSubject.create();
    public final Subject<RemoteRenderer> remoteRendererStateEvents = PublishSubject.create();
    public final Subject<RemoteMicrophoneAdded> remoteMicrophoneAddedEvents = PublishSubject.create();
    public final Subject<RemoteMicrophoneRemoved> remoteMicrophoneRemovedEvents = PublishSubject.create();
    public final Subject<RemoteMicrophoneStateUpdated> remoteMicrophoneStateEvents = PublishSubject.create();
    /**
     * Holds the latest selection reported by onLocalCameraSelected. The wrapped camera can be
     * null, which is why onLocalCameraStateUpdated checks hasCamera before comparing ids.
     */
    public LocalCameraSelected selectedCamera;
    /**
     * Each selection is emitted here after it has been stored in selectedCamera.
     */
    public final Subject<LocalCameraSelected> localCameraSelectedEvents = PublishSubject.create();
    /**
     * Obtained from RoomManagerProvider.getInstance(). The remote camera callbacks tell it whether
     * a participant's camera is on or off in a given room.
     */
    private final RoomCallbackManager participantTracker;

    /**
     * Passed to the local renderer's high-DPI setup in onLocalRendererAdded.
     */
    private float pixelsPerInch;

    /**
     * AVAILABLE is the initial value. ERROR is set once the camera retries in
     * onLocalCameraStateUpdated run out.
     */
    public enum CallAvailability
    {
        AVAILABLE, ERROR
    }

    /**
     * Package-private and never assigned in this class. onPipLocationChanged reads its context for
     * display density, so it must be set before any PIP callback arrives.
     */
    ContextHolder hostView;

    public final Endpoint endpoint;
    /**
     * A CopyOnWriteArrayList, so iterating it while callbacks add or remove cameras does not throw
     * ConcurrentModificationException. selectedCameraIndex is always computed as size() - 1 of
     * this list.
     */
    public final List<LocalCamera> localCameras;
    /**
     * Only element 0 is routed to remote speakers and used for echo cancellation; any further
     * microphones are just kept in the list.
     */
    public ArrayList<LocalMicrophone> localMicrophones;
    public ArrayList<LocalSpeaker> localSpeakers;
    private ArrayList<LocalWindowShare> localWindowShares;
    private ArrayList<LocalMonitor> localMonitors;

    // Room participants
    public final Map<String, RemoteCamera> remoteCameras;
    /**
     * Microphones with the unprocessed signal type are never added here.
     */
    public ArrayList<RemoteMicrophone> remoteMicrophones;
    /**
     * Keyed by participant id, so a second share from the same participant replaces the first.
     */
    public final Map<String, RemoteWindowShare> remoteWindowShares;
    public ArrayList<RemoteRenderer> remoteRenderers;
    public ArrayList<RemoteSpeaker> remoteSpeakers;
    /**
     * An id is added when a microphone is added or resumed, and removed when one is removed or
     * paused. List.remove(Object) drops only the first matching entry.
     */
    public final List<String> participantIds;

    // Camera state
    public int selectedCameraIndex = -1;

    /**
     * Set in onLocalRendererAdded and set to null in onLocalRendererRemoved.
     */
    public LocalRenderer localRenderer;
    public Context context;

    /**
     * Change it only through setCallAvailability so that subscribers are notified.
     */
    public CallAvailability callAvailability = CallAvailability.AVAILABLE;

    /**
     * While true, camera error states are ignored rather than retried. It is set to true after
     * three failed retries.
     */
    public boolean isCameraMuted;

    /**
     * Checked when a microphone is added, so a new device starts paused if the user has muted.
     */
    public boolean isMicrophoneMuted;

    public Settings settings;

    /**
     * Writes the font file to storage; the Endpoint is then given the resulting path.
     */
    private FontFileWriter fontProvider;

    /**
     * Split into red, green and blue channels for the renderer. The value 25 survives the (byte)
     * cast unchanged.
     */
    private static final int BACKGROUND_COLOR = Color.rgb(25, 25, 25);

    /**
     * Setup order matters: dependencies are injected and settings created, then the font file is
     * written, the Endpoint is built and configured, the collections are created, and finally
     * listeners are registered.
     */
    public EndpointEventHandler(String productId,
                                String productVersionInfo,
                                Context context,
                                float pixelsPerInch)
    {
        // Runs the shared component's injection on this object before any other setup.
        MibevoApplication.getSharedComponent().inject(this);
        settings = new SharedPreferencesSettings (context);

        // Read from SharedPreferences-backed settings and applied to the Endpoint once it exists.
        String licenseKey = settings.getLicense();

        fontProvider = new FontFileWriter(context);
        // The font file must already be on storage before its path is handed to the Endpoint
        // below.
        fontProvider.writeFontFileToStorage();

        // The caller's productVersionInfo is passed in two argument positions.
        endpoint = new Endpoint(null,
                LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default,
                8,
                productVersionInfo,
                productVersionInfo,
                productId);
        endpoint.setLicenseKey(licenseKey);
        // The middle argument is one day expressed in nanoseconds, 86,400,000,000,000.
        endpoint.setFileLoggerRotationParameters(5000000L, TimeUnit.DAYS.toNanos(1L), 5L);
        // Both the file and console loggers stamp records in local time rather than UTC.
        endpoint.setFileLoggerUTC(false);
        endpoint.setConsoleLoggerUTC(false);
        endpoint.setFontFileName(fontProvider.getFontFilePath());

        // Every collection is created before any listener is registered, so callbacks arriving
        // after registration find them initialised.
        localCameras = new CopyOnWriteArrayList<>();
        localMicrophones = new ArrayList<>();
        localSpeakers = new ArrayList<>();
        localWindowShares = new ArrayList<>();
        localMonitors = new ArrayList<>();

        remoteCameras = new ConcurrentHashMap<>();
        remoteMicrophones = new ArrayList<>();
        remoteWindowShares = new ConcurrentHashMap<>();
        remoteRenderers = new ArrayList<>();
        remoteSpeakers = new ArrayList<>();
        participantIds = new ArrayList<>();

        this.context = context;
        isCameraMuted = false;
        isMicrophoneMuted = false;

        participantTracker = RoomManagerProvider.getInstance();

        // Starts with no camera, microphone or speaker selected. The camera is later chosen
        // through selectLocalCamera, for example by the retry runnable.
        endpoint.selectLocalCamera(null);
        endpoint.selectLocalMicrophone(null);
        endpoint.selectLocalSpeaker(null);

        // Registers this object for every device category it implements; after this the add,
        // remove and state callbacks below begin to drive the lists.
        endpoint.registerLocalCameraEventListener(this);
        endpoint.registerRemoteCameraEventListener(this);
        endpoint.registerLocalMicrophoneEventListener(this);
        endpoint.registerLocalSpeakerEventListener(this);
        endpoint.registerLocalWindowShareEventListener(this);
        endpoint.registerLocalMonitorEventListener(this);
        endpoint.registerLocalRendererEventListener(this);
        endpoint.registerRemoteMicrophoneEventListener(this);
        endpoint.registerRemoteSpeakerEventListener(this);
        endpoint.registerRemoteWindowShareEventListener(this);
        endpoint.registerRemoteRendererEventListener(this);
        // The second argument is a filter string handed to the SDK. Accepted records arrive in
        // onLog.
        endpoint.registerLogEventListener(this, "warning all@Application info@MibevoClient info@LmiPortalSession info@LmiPortalMembership info@LmiAudioCapturer info@LmiAudioPlaybackDevice info@LmiAudioProcessing  info@LmiResourceManagerUpdates info@LmiPace all@LmiIce");

        // Read later by onLocalRendererAdded when configuring high-DPI parameters.
        this.pixelsPerInch = pixelsPerInch;
    }

    /**
     * local camera selected
     */

    @Override
    public void onLocalCameraSelected(LocalCamera localCamera) {
        LogUtils.debug("EndpointCallbacks", "onLocalCameraSelected, localCamera " + localCamera);
        // A new wrapper is built with the current appMode and stored before emitting, so
        // subscribers that read selectedCamera see the new value.
        selectedCamera = new LocalCameraSelected(localCamera, appMode);
        localCameraSelectedEvents.onNext(selectedCamera);
    }

    /**
     * Exposes the same Endpoint instance as the public field, for subclasses and package code.
     */
    protected Endpoint getEndpoint()
    {
        return endpoint;
    }

    /**
     * local camera added - placed in local camera list
     */
    @Override
    public void onLocalCameraAdded(LocalCamera localCamera) {
        LogUtils.debug("EndpointCallbacks", "onLocalCameraAdded, mIsCameraMuted " + isCameraMuted);

        // The newest camera goes at the end of the list, which the index update below relies on.
        localCameras.add(localCamera);
        // Clears the preview label so no text is drawn over the self view.
        localCamera.setPreviewLabel("");

        // The 640×360 cap applies only when shouldApplyCameraConstraint returns false. For
        // example, on API 30 with a model that is not whitelisted, the method is false and the cap
        // is set; on API 26 it is true and no cap is set.
        if (!shouldApplyCameraConstraint()) {
            LogUtils.debug("EndpointCallbacks", "onLocalCameraAdded, setMaxConstraint 640, 360, 33333333");
            localCamera.setMaxConstraint(640, 360, 33333333);   // 30 fps
        }

        // Emitted before selectedCameraIndex changes, so subscribers still see the previous index
        // during onNext.
        localCameraAddedEvents.onNext(new LocalCameraAdded(localCamera, appMode));

        // Points at the newest camera. With two cameras the index becomes 1.
        selectedCameraIndex = localCameras.size() - 1;

        LogUtils.debug("EndpointCallbacks", "<< onLocalCameraAdded, mSelectedCameraIndex " + selectedCameraIndex);
    }

    /**
     * local camera removed - remove from list
     */
    @Override
    public void onLocalCameraRemoved(LocalCamera localCamera) {
        LogUtils.debug("EndpointCallbacks", ">> onLocalCameraRemoved, mSelectedCameraIndex " + selectedCameraIndex);

        // Removal is by object, so the remaining cameras may shift down.
        localCameras.remove(localCamera);

        LogUtils.debug("EndpointCallbacks", "onLocalCameraRemoved, mSelectedCameraIndex " + selectedCameraIndex);

        // Resets to the last remaining camera: one camera left gives 0, none gives -1.
        // initSelectedCameraSelection treats -1 as unset.
        selectedCameraIndex = localCameras.size() - 1;

        LogUtils.debug("EndpointCallbacks", "<< onLocalCameraRemoved, updated mSelectedCameraIndex " + selectedCameraIndex);
    }

    /**
     * local camera updated - an error occured somewhere, reinitialize
     */
    @Override
    public void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "LocalCameraStateUpdate, state " + deviceState);
        // Only ConfigureError and Error count as failures; every other state is logged and
        // ignored.
        boolean hasError = deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_ConfigureError ||
                deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Error;

        // True only when a camera is currently selected and it is the same device, matched by id,
        // as the one reporting.
        boolean isCurrentCamera = selectedCamera != null && selectedCamera.hasCamera() && selectedCamera.camera.id == localCamera.id;

        // Errors on a non-selected camera, or while the camera is muted, are ignored.
        if(isCurrentCamera && hasError && !isCameraMuted)
        {
            // Deselects the failing camera before any retry reselects it.
            endpoint.selectLocalCamera(null);
            // The runnable increments cameraRetryCount, so errors seen at counts 0, 1 and 2 each
            // schedule a retry 500 ms later. The error seen at count 3 gives up, mutes the camera
            // and reports ERROR. cancelCameraRetry resets the count to 0.
            if(cameraRetryCount < 3) {
                handler.postDelayed(cameraRetryRunnable, 500);
            } else {
                isCameraMuted = true;
                setCallAvailability(CallAvailability.ERROR);
            }
        }
    }

    /**
     * Emits only on a real change. Calling it with ERROR twice produces one event, and calling it
     * with the current value does nothing.
     */
    public final void setCallAvailability(CallAvailability newState)
    {
        // The field is written before onNext, so subscribers reading callAvailability see the new
        // value.
        if(callAvailability != newState)
        {
            callAvailability = newState;
            callAvailabilityEvents.onNext(newState);
        }
    }

    /**
     * remote camera updated
     */
    @Override
    public void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", ">> onRemoteCameraStateUpdated, remoteCamera.getName[" + remoteCamera.getName() + "]");
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraStateUpdated, remoteCamera.getId[" + remoteCamera.getId() + "]");
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraStateUpdated, participant.getId[" + participant.getId() + "]");

        // A state update also stores the camera under its participant id, so a camera seen first
        // through a state update still ends up in the map.
        remoteCameras.put(participant.getId(), remoteCamera);

        LogUtils.debug("EndpointCallbacks", "onRemoteCameraStateUpdated, mRemoteCameraAddedObservable.onNext");

        // Emitted after the map update, so subscribers can look the camera up by participant id.
        remoteCameraStateEvents.onNext(remoteCamera);

        remoteCamera.isControllable();

        LogUtils.debug("EndpointCallbacks", "<< onRemoteCameraStateUpdated, remoteCamera.getName[" + remoteCamera.getName() + "]");
    }

    @Override
    public void onLocalMicrophoneAdded(LocalMicrophone localMicrophone) {
        LogUtils.debug("EndpointCallbacks", "LocalMicrophoneAdded, is mic muted ? " + isMicrophoneMuted);

        // The new microphone is appended, so it becomes the routed microphone only if the list was
        // empty.
        localMicrophones.add(localMicrophone);

        // Routes microphone 0, which need not be the one just added, to each known remote speaker.
        if (remoteSpeakers.size() > 0) {
            for (int i = 0; i < remoteSpeakers.size(); i++) {
                localMicrophones.get(0).addToRemoteSpeaker(remoteSpeakers.get(i));
            }
        }

        // Recomputed here because echo cancellation needs both a microphone and a speaker; the
        // speaker may have arrived first.
        setEchoCancellationForLocalSpeaker();

        // Keeps the mute state across device changes: a microphone added while muted starts
        // paused.
        if (isMicrophoneMuted) {
            localMicrophone.pause();
        }

        LogUtils.debug("EndpointCallbacks", "LocalMicrophoneAdded: mLocalMics.size = " + String.valueOf(localMicrophones.size()));
    }

    /**
     * Enables echo cancellation on microphone 0 against each local speaker. It does nothing until
     * at least one of each exists, which is why both onLocalMicrophoneAdded and
     * onLocalSpeakerAdded call it.
     */
    private void setEchoCancellationForLocalSpeaker() {

        LogUtils.debug("EndpointCallbacks", "setEchoCancelationForLocalSpeaker");

        if (localSpeakers.size() > 0 && localMicrophones.size() > 0) {
            for (int i = 0; i < localSpeakers.size(); i++) {
                LogUtils.debug("EndpointCallbacks", "LocalMicrophoneAdded: SetEchoCancellation = TRUE");
                localMicrophones.get(0).setEchoCancellation(localSpeakers.get(i), true);
            }
        }
    }

    @Override
    public void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone) {
        LogUtils.debug("EndpointCallbacks", "LocalMicrophoneRemoved");

        // Every microphone is unrouted from every remote speaker before the list changes, so none
        // stays routed after its index shifts.
        for (RemoteSpeaker remoteSpeaker : remoteSpeakers) {
            for (LocalMicrophone microphone : localMicrophones) {
                microphone.removeFromRemoteSpeaker(remoteSpeaker);
            }
        }

        // Removal is by object; the next microphone, if any, moves to index 0.
        localMicrophones.remove(localMicrophone);

        // The remaining first microphone is routed to every remote speaker again.
        if (localMicrophones.size() > 0) {
            // Example: with microphones [A, B], removing A leaves B at index 0, and B is then
            // routed to each remote speaker.
            for (RemoteSpeaker remoteSpeaker : remoteSpeakers) {
                localMicrophones.get(0).addToRemoteSpeaker(remoteSpeaker);
            }
        }
    }

    @Override
    public void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "onLocalMicrophoneStateUpdated");
    }

    @Override
    public void onLocalSpeakerAdded(LocalSpeaker localSpeaker) {
        LogUtils.debug("EndpointCallbacks", "LocalSpeakerAdded");
        // Appended before echo cancellation is recomputed, so the new speaker is included in the
        // loop.
        localSpeakers.add(localSpeaker);
        LogUtils.debug("EndpointCallbacks", "LocalSpeakerAdded: Before SetEchoCancellation");
        setEchoCancellationForLocalSpeaker();
    }

    @Override
    public void onLocalSpeakerRemoved(LocalSpeaker localSpeaker) {
        LogUtils.debug("EndpointCallbacks", "LocalSpeakerRemoved");
        // Only the list entry is dropped; echo cancellation settings are not recomputed here.
        localSpeakers.remove(localSpeaker);
    }

    @Override
    public void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "onLocalSpeakerStateUpdated");
    }

    @Override
    public void onLocalWindowShareAdded(LocalWindowShare localWindowShare) {
        LogUtils.debug("EndpointCallbacks", "LocalWindowShareAdded");

        // Local shares are only tracked here; nothing else in this class reads the list.
        localWindowShares.add(localWindowShare);
    }

    @Override
    public void onLocalWindowShareRemoved(LocalWindowShare localWindowShare) {
        LogUtils.debug("EndpointCallbacks", "LocalWindowShareRemoved");

        localWindowShares.remove(localWindowShare);
    }

    @Override
    public void onLocalWindowShareSelected(LocalWindowShare localWindowShareDevice) {
        LogUtils.debug("EndpointCallbacks", "onLocalWindowShareSelected");
    }

    @Override
    public void onLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "onLocalWindowShareStateUpdated");
    }

    @Override
    public void onLocalMonitorAdded(LocalMonitor localMonitor) {
        LogUtils.debug("EndpointCallbacks", "LocalMonitorAdded");

        // Local monitors are only tracked here; nothing else in this class reads the list.
        localMonitors.add(localMonitor);
    }

    @Override
    public void onLocalMonitorRemoved(LocalMonitor localMonitor) {
        LogUtils.debug("EndpointCallbacks", "LocalMonitorRemoved");

        localMonitors.remove(localMonitor);
    }

    @Override
    public void onLocalMonitorSelected(LocalMonitor localMonitor) {
        LogUtils.debug("EndpointCallbacks", "onLocalMonitorSelected");
    }

    @Override
    public void onLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "LocalMonitorStateUpdate");
    }

    @Override
    public void onLocalRendererAdded(LocalRenderer renderer) {
        LogUtils.debug("EndpointCallbacks", ">> onLocalRendererAdded, localRenderer " + renderer);
        LogUtils.debug("EndpointCallbacks", ">> onLocalRendererAdded, mLocalRenderer " + localRenderer);
        // The renderer is stored and configured before the added event, so subscribers receive an
        // already configured instance.
        this.localRenderer = renderer;
        // limitRendererStreams sets this same limit to 1 when a caller needs it.
        this.localRenderer.setMaxStreams(0);
        this.localRenderer.showAudioMeters(false);
        this.localRenderer.setAnimationSpeed(0);
        this.localRenderer.showDebugStats(false);
        this.localRenderer.setBorderStyle(LocalRenderer.LocalRendererBorderStyle.MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight);
        // Registering here is what makes onPipLocationChanged fire for this renderer.
        this.localRenderer.registerPipEventListener(this);
        LogUtils.debug("EndpointCallbacks", "onLocalRendererAdded, mPixelsPerInch = " + pixelsPerInch);
        this.localRenderer.setParametersForHighDPIDevice(pixelsPerInch, 1.0f, true);

        // Emitted part-way through setup, so the self-view layout, colour and PIP calls below run
        // after subscribers have handled the event.
        localRendererAddedEvents.onNext(new LocalRendererAdded(renderer));

        LogUtils.debug("EndpointCallbacks", "LocalRendererAdded, EnableSelfViewCustomLayout");
        localRenderer.enableSelfViewCustomLayout(true);
        // Color.red, green and blue return 0–255 channels, which are cast to bytes for the SDK; 25
        // stays 25.
        localRenderer.setBackgroundColor((byte) Color.red(BACKGROUND_COLOR), (byte) Color.green(BACKGROUND_COLOR), (byte) Color.blue(BACKGROUND_COLOR));
        localRenderer.setTilesBackgroundColor((byte) Color.red(BACKGROUND_COLOR), (byte) Color.green(BACKGROUND_COLOR), (byte) Color.blue(BACKGROUND_COLOR));
        localRenderer.setPipPosition(LocalRenderer.LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX, LocalRenderer.LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX, true);
        localRenderer.enableFECCIconCustomLayout(true);
        LogUtils.debug("EndpointCallbacks", "<< LocalRendererAdded, localRenderer " + renderer);
    }

    /**
     * Static so it can be used without an instance. On API 28 it returns true only for whitelisted
     * models; on API 26 it is always true.
     */
    public static boolean shouldApplyCameraConstraint() {
        // Older than API level 27 or matches white list
        return Build.VERSION.SDK_INT < 27 || DeviceWhiteList.isWhiteListed(Build.MODEL);
    }

    @Override
    public void onLocalRendererRemoved(LocalRenderer renderer) {
        LogUtils.debug("EndpointCallbacks", "onLocalRendererRemoved, localRenderer [" + renderer + "], thread id [" + Thread.currentThread().getId() + "]");
        LogUtils.debug("EndpointCallbacks", "onLocalRendererRemoved, mLocalRenderer [" + localRenderer + "]");
        // Uses the stored field rather than the parameter. It therefore expects
        // onLocalRendererAdded to have run, since a null field throws here.
        localRenderer.unregisterPipEventListener();
        this.localRenderer = null;

        // The removed event carries no data and is sent after the field is cleared, so subscribers
        // see localRenderer as null.
        localRendererRemovedEvents.onNext(new LocalRendererRemoved());
    }

    @Override
    public void onLocalRendererSelected(LocalRenderer localRenderer) {
        LogUtils.debug("EndpointCallbacks", "onLocalRendererSelected");
    }

    @Override
    public void onLocalRendererStateUpdated(LocalRenderer localRenderer, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "onLocalRendererStateUpdated");
    }

    /**
     * remote camera added
     */
    @Override
    public void onRemoteCameraAdded(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant) {
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraAdded");
        // Stored before emitting, so subscribers can find the camera in the map by participant id.
        remoteCameras.put(participant.getId(), remoteCamera);
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraAdded, GetName[" + remoteCamera.getName() + "]");
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraAdded, GetId[" + remoteCamera.getId() + "]");
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraAdded, user.GetId[" + user.getId() + "]");
        LogUtils.debug("EndpointCallbacks", "onRemoteCameraAdded, participant.GetId[" + participant.getId() + "]");

        // The event carries participant and room ids plus the current appMode.
        remoteCameraAddedEvents.onNext(new RemoteCameraEvent(remoteCamera, participant.getId(), room.getId(), appMode));

        // The room tracker is updated after subscribers have handled the event.
        participantTracker.setParticipantHasCameraEnabled(room.getId(), participant, true);
    }

    /**
     * remote camera removed
     */
    @Override
    public void onRemoteCameraRemoved(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant) {
        LogUtils.debug("EndpointCallbacks", "RemoteCameraRemoved");

        // Emitted while the map still holds the camera; the entry is removed afterwards, and then
        // the tracker is told the camera is off.
        remoteCameraRemovedEvents.onNext(new RemoteCameraEvent(remoteCamera, participant.getId(), room.getId(), appMode));

        // Remove remote camera from map

        remoteCameras.remove(participant.getId());
        participantTracker.setParticipantHasCameraEnabled(room.getId(), participant, false);
    }

    /**
     * remote microphone added - added to list of remote microphones
     */
    @Override
    public void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant) {
        LogUtils.debug("EndpointCallbacks", ">> RemoteMicrophoneAdded: " + remoteMicrophone.getName() + ", participant = " + participant.id + ", " + participant.name);

        // Unprocessed microphones are skipped both when added and when removed, so they never
        // enter remoteMicrophones or participantIds.
        if (remoteMicrophone.getSignalType() == Device.DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed) {
            LogUtils.debug("EndpointCallbacks", "RemoteMicrophoneAdded: received unprocessed microphone, likely stethoscope. Ignoring.");
            return;
        }

        remoteMicrophones.add(remoteMicrophone);
        // Same rule as participantIds above: each add appends, even if the id is already present.
        participantIds.add(participant.id);

        // Routed only to the first local speaker, in dynamic mode, and only at add time.
        // onLocalSpeakerAdded does not route existing remote microphones.
        if (localSpeakers.size() > 0)
            remoteMicrophone.addToLocalSpeaker(localSpeakers.get(0), RemoteMicrophone.RemoteMicrophoneMode.MIBEVO_REMOTEMICROPHONEMODE_Dynamic);

        // Participant2 wraps the SDK participant for subscribers, together with the room id.
        remoteMicrophoneAddedEvents.onNext(new RemoteMicrophoneAdded(remoteMicrophone, new Participant2(participant), room.getId()));
        LogUtils.debug("EndpointCallbacks", "<< onRemoteMicrophoneAdded");
    }

    /**
     * remote microphone removed - removed from list of remote microphones
     */
    @Override
    public void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant) {
        LogUtils.debug("EndpointCallbacks", ">> RemoteMicrophoneRemoved: " + remoteMicrophone.getName() + ", participant = " + participant.id + ", " + participant.name);

        if (remoteMicrophone.getSignalType() == Device.DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed) {
            LogUtils.debug("EndpointCallbacks", "RemoteMicrophoneRemoved: removing unprocessed microphone, likely stethoscope. Ignoring.");
            return;
        }

        // Removal happens before the event, so subscribers see the updated list.
        remoteMicrophones.remove(remoteMicrophone);
        participantIds.remove(participant.id);

        remoteMicrophoneRemovedEvents.onNext(new RemoteMicrophoneRemoved(remoteMicrophone, new Participant2(participant), room.getId()));
        LogUtils.debug("EndpointCallbacks", "<< onRemoteMicrophoneRemoved");
    }

    @Override
    public void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", ">> RemoteMicrophoneStateUpdate, participant = " + participant.id + ", " + participant.name + ", state = " + deviceState);

        // Only Resumed and Paused change participantIds. Every state is still emitted below.
        if (deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Resumed) {
            participantIds.add(participant.id);
        } else if (deviceState == Device.DeviceState.MIBEVO_DEVICESTATE_Paused) {
            participantIds.remove(participant.id);
        }

        remoteMicrophoneStateEvents.onNext(new RemoteMicrophoneStateUpdated(remoteMicrophone, new Participant2(participant), room.getId(), deviceState));
        LogUtils.debug("EndpointCallbacks", "<< onRemoteMicrophoneStateUpdated");
    }

    /**
     * remote speaker added - the first local microphone is added to it
     */
    @Override
    public void onRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker, User user, Call call, Room room) {
        LogUtils.debug("EndpointCallbacks", "RemoteSpeakerAdded");

        // Speakers are tracked so microphones added later can be routed to them in
        // onLocalMicrophoneAdded.
        remoteSpeakers.add(remoteSpeaker);

        LogUtils.debug("EndpointCallbacks", "RemoteSpeakerAdded, mLocalMics " + localMicrophones);
        // Only microphone 0 is routed. If no microphone exists yet, routing happens when one is
        // added.
        if (localMicrophones.size() > 0) localMicrophones.get(0).addToRemoteSpeaker(remoteSpeaker);

        remoteSpeakerAddedEvents.onNext(remoteSpeaker);
    }

    @Override
    public void onRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker, User user, Call call, Room room) {
        LogUtils.debug("EndpointCallbacks", "RemoteSpeakerRemoved");

        // Unroutes microphone 0 while the speaker reference is still known, then drops it from the
        // list.
        if (localMicrophones.size() > 0) localMicrophones.get(0).removeFromRemoteSpeaker(remoteSpeaker);
        remoteSpeakers.remove(remoteSpeaker);
    }

    @Override
    public void onRemoteSpeakerStateUpdated(RemoteSpeaker remoteSpeaker, User user, Call call, Room room, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "onRemoteSpeakerStateUpdated, state = " + deviceState);
        // Emits the speaker itself; the new state is only logged.
        remoteSpeakerStateEvents.onNext(remoteSpeaker);
    }

    @Override
    public void onRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant) {
        LogUtils.debug("EndpointCallbacks", "RemoteWindowShareAdded");

        // Keyed by participant id, so a new share from the same participant replaces the previous
        // one.
        remoteWindowShares.put(participant.getId(), remoteWindowShare);
        LogUtils.debug("EndpointCallbacks", "RemoteCameraAdded, participant.GetId[" + participant.getId() + "]");

        // The event carries participant and room ids plus the current appMode.
        remoteWindowShareAddedEvents.onNext(new RemoteWindowShareEvent(remoteWindowShare, participant.getId(), room.getId(), appMode));
    }

    @Override
    public void onRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant) {
        LogUtils.debug("EndpointCallbacks", "RemoteWindowShareRemoved");

        // The map entry goes first, then the removed event is sent with the same ids.
        remoteWindowShares.remove(participant.getId());

        LogUtils.debug("EndpointCallbacks", "onRemoteWindowShareRemoved, participant.GetId[" + participant.getId() + "]");

        remoteWindowShareRemovedEvents.onNext(new RemoteWindowShareEvent(remoteWindowShare, participant.getId(), room.getId(), appMode));
    }

    @Override
    public void onRemoteWindowShareStateUpdated(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "LocalWindowShareStateUpdate");

    }

    @Override
    public void onRemoteRendererAdded(RemoteRenderer remoteRenderer, User user, Call call, Room room) {
        LogUtils.debug("EndpointCallbacks", ">> RemoteRendererAdded");
        // Added before emitting, so subscribers see the renderer in the list.
        remoteRenderers.add(remoteRenderer);

        remoteRendererAddedEvents.onNext(remoteRenderer);
        LogUtils.debug("EndpointCallbacks", "<< RemoteRendererAdded");
    }

    @Override
    public void onRemoteRendererRemoved(RemoteRenderer remoteRenderer, User user, Call call, Room room) {
        LogUtils.debug("EndpointCallbacks", "RemoteRendererRemoved");

        // Only the list entry is dropped; no event is sent for removal.
        remoteRenderers.remove(remoteRenderer);
    }

    @Override
    public void onRemoteRendererStateUpdated(RemoteRenderer remoteRenderer, User user, Call call, Room room, Device.DeviceState deviceState) {
        LogUtils.debug("EndpointCallbacks", "onRemoteRendererStateUpdated, remoteRenderer = " + remoteRenderer + ", state = " + deviceState);
        // The renderer itself is emitted; the state is only logged.
        remoteRendererStateEvents.onNext(remoteRenderer);
    }

    @Override
    public void onLog(LogRecord logRecord) {
        // Only the message text is forwarded, as a Crashlytics log line; other record fields are
        // dropped.
        Crashlytics.log(logRecord.message);
    }

    @Override
    public void onLocalMicrophoneSelected(LocalMicrophone localMicrophone) {
        LogUtils.debug("EndpointCallbacks", "onLocalMicrophoneSelected");
    }

    @Override
    public void onLocalSpeakerSelected(LocalSpeaker localSpeaker) {
        LogUtils.debug("EndpointCallbacks", "onLocalSpeakerSelected");
    }

    @Override
    public void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded) {
        LogUtils.debug("EndpointCallbacks", "onPipLocationChanged: (" + x + ", " + y + ", " + width + ", " + height + "), expanded = " + isExpanded);
        // The density comes from the host's resources, so hostView must be set before this fires.
        float density = hostView.context.getResources().getDisplayMetrics().density;
        // Each of the four values is converted from the SDK's points to pixels with the same
        // density before the SelfViewInfo is built.
        int scaledX = ScreenUtils.convertPointsToPixels(x, density);
        int scaledY = ScreenUtils.convertPointsToPixels(y, density);
        int scaledWidth = ScreenUtils.convertPointsToPixels(width, density);
        int scaledHeight = ScreenUtils.convertPointsToPixels(height, density);
        selfViewEvents.onNext(new SelfViewInfo(scaledX, scaledY, scaledWidth, scaledHeight, isExpanded));
    }

    /**
     * Unroutes every local microphone from every remote speaker; for example, 2 microphones and 3
     * speakers means 6 calls. Both lists are left intact.
     */
    public final void removeAllLocalMicsFromRemoteSpeakers()
    {
        LogUtils.debug("EndpointCallbacks", "removeAllLocalMicsFromRemoteSpeakers, mRemoteSpeakers.size " + remoteSpeakers.size());

        if (remoteSpeakers.size() > 0) {
            LogUtils.debug("EndpointCallbacks", "removeAllLocalMicsFromRemoteSpeakers, mRemoteSpeakers.size=" + Integer.toString(remoteSpeakers.size()));

            for (int localMicIndex = 0; localMicIndex < localMicrophones.size(); localMicIndex++) {
                for (int remoteSpeakerIndex = 0; remoteSpeakerIndex < remoteSpeakers.size(); remoteSpeakerIndex++)
                {
                    localMicrophones.get(localMicIndex).removeFromRemoteSpeaker(remoteSpeakers.get(remoteSpeakerIndex));
                }
            }
        }
    }

    /** Room left: local mics are unrouted, then the remote devices of the room are forgotten. */
    public final void cleanupRemoteDevices()
    {
        // Unrouting must come first, since clearing the lists loses the speaker references needed
        // for it.
        removeAllLocalMicsFromRemoteSpeakers();
        // participantIds and the local device lists are not touched here.
        remoteCameras.clear();
        remoteMicrophones.clear();
        remoteWindowShares.clear();
        remoteRenderers.clear();
        remoteSpeakers.clear();
    }

    /** The user muted or unmuted the camera: a pending error retry no longer applies. */
    public final void notifyCameraStateChanged()
    {
        // Resets the retry count and drops any pending retry.
        cancelCameraRetry();
    }

    /**
     * Shared by onLocalCameraStateUpdated, which reads it, the runnable, which increments it, and
     * cancelCameraRetry, which resets it.
     */
    private int cameraRetryCount = 0;

    /**
     * Bound to the main looper, so the retry runnable always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run increments the count first and fills an unset index. It then selects the camera at
     * that index, which may raise another error state and schedule the next attempt.
     */
    private Runnable cameraRetryRunnable = new Runnable() {
        @Override
        public void run() {
            cameraRetryCount++;
            initSelectedCameraSelection();
            endpoint.selectLocalCamera(localCameras.get(selectedCameraIndex));
        }
    };

    /**
     * Resets the count so a later error sequence gets three fresh attempts, and removes any retry
     * still queued.
     */
    public final void cancelCameraRetry() {
        cameraRetryCount = 0;
        handler.removeCallbacks(cameraRetryRunnable);
    }

    /**
     * Static helper that sets the given renderer's stream limit to 1, replacing the 0 set in
     * onLocalRendererAdded.
     */
    public static void limitRendererStreams(LocalRenderer renderer) {
        renderer.setMaxStreams(1);
    }

    /**
     * Fills the index only when it is -1; an existing index is kept. For example, with -1 and two
     * cameras it becomes 1, and with no cameras it stays -1.
     */
    public final void initSelectedCameraSelection()
    {
        LogUtils.verbose("EndpointCallbacks", "initSelectedCameraSelection, mSelectedCameraIndex " + selectedCameraIndex);

        if (selectedCameraIndex == -1)
        {
            LogUtils.verbose("EndpointCallbacks", "initSelectedCameraSelection, mLocalCameras isEmpty " + localCameras.isEmpty());
            if(! (localCameras.isEmpty()) )
            {
                selectedCameraIndex = localCameras.size() - 1;
                LogUtils.debug("EndpointCallbacks", "initSelectedCameraSelection, mSelectedCameraIndex" + selectedCameraIndex);
            }
        }
    }

    /**
     * Payload for remoteMicrophoneStateEvents: the microphone, the wrapped participant, the room
     * id and the new state.
     */
    public static final class RemoteMicrophoneStateUpdated {
        public final RemoteMicrophone microphone;
        public final Participant2 participant;
        public final String roomId;
        public final Device.DeviceState state;

        public RemoteMicrophoneStateUpdated(
                RemoteMicrophone microphone,
                Participant2 participant,
                String roomId,
                Device.DeviceState state) {
            this.microphone = microphone;
            this.participant = participant;
            this.roomId = roomId;
            this.state = state;
        }
    }

    /**
     * Payload for remoteMicrophoneRemovedEvents, built after the microphone has left the list.
     */
    public static final class RemoteMicrophoneRemoved {
        public final RemoteMicrophone microphone;
        public final Participant2 participant;
        public final String roomId;

        public RemoteMicrophoneRemoved(RemoteMicrophone microphone, Participant2 participant, String roomId) {
            this.microphone = microphone;
            this.participant = participant;
            this.roomId = roomId;
        }

    }

    /**
     * Payload for remoteMicrophoneAddedEvents, built after the microphone has been added and
     * routed.
     */
    public static final class RemoteMicrophoneAdded {
        public final RemoteMicrophone microphone;
        public final Participant2 participant;
        public final String roomId;

        public RemoteMicrophoneAdded(RemoteMicrophone microphone, Participant2 participant, String roomId) {
            this.microphone = microphone;
            this.participant = participant;
            this.roomId = roomId;
        }
    }

    /**
     * Carries no data; receiving the event is the whole signal.
     */
    public static final class LocalRendererRemoved
    {

    }

    /**
     * Payload for localRendererAddedEvents, holding the renderer that has just been configured.
     */
    public static final class LocalRendererAdded {
        public final LocalRenderer localRenderer;

        LocalRendererAdded(LocalRenderer localRenderer) {
            this.localRenderer = localRenderer;
        }

        @Override
        public final String toString() {
            return "LocalRendererAdded{" + "localRenderer=" + localRenderer + '}';
        }
    }

    /**
     * Payload for localCameraSelectedEvents; the camera may be null.
     */
    public static final class LocalCameraSelected {
        public final LocalCamera camera;
        public final int appMode;

        LocalCameraSelected(LocalCamera mibevoLocalCamera, int appMode) {
            this.camera = mibevoLocalCamera;
            this.appMode = appMode;
        }

        @Override
        public String toString()
        {
            return "LocalCameraSelected" + "{mibevoLocalCamera=" + camera + ", appMode=" + appMode + '}';
        }

        /**
         * Lets callers tell a real selection from one that wraps a null camera.
         */
        public boolean hasCamera()
        {
            return camera != null;
        }
    }

    /**
     * Payload for localCameraAddedEvents, built before selectedCameraIndex is updated.
     */
    public static final class LocalCameraAdded {
        public final LocalCamera camera;
        public final int appMode;

        LocalCameraAdded(LocalCamera camera, int appMode) {
            this.camera = camera;
            this.appMode = appMode;
        }
    }

    /**
     * Payload for the window share added and removed subjects.
     */
    public static final class RemoteWindowShareEvent {
        public final RemoteWindowShare windowShare;
        public final String participantId;
        public final String roomId;
        public final int appMode;

        RemoteWindowShareEvent(RemoteWindowShare windowShare, String participantId, String roomId, int appMode) {
            this.windowShare = windowShare;
            this.participantId = participantId;
            this.roomId = roomId;
            this.appMode = appMode;
        }
    }

    /**
     * Payload for the remote camera added and removed subjects.
     */
    public static final class RemoteCameraEvent {
        public final RemoteCamera camera;
        public final String participantId;
        public final String roomId;
        /**
         * Unlike the other fields and the other event classes, appMode is not final here.
         */
        public int appMode;

        RemoteCameraEvent(RemoteCamera camera, String participantId, String roomId, int appMode) {
            this.camera = camera;
            this.participantId = participantId;
            this.roomId = roomId;
            this.appMode = appMode;
        }
    }

    /**
     * Holds pixel values already scaled by onPipLocationChanged.
     */
    public static final class SelfViewInfo {
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final boolean isExpanded;

        SelfViewInfo(int x, int y, int width, int height, boolean isExpanded) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.isExpanded = isExpanded;
        }

        @Override
        public final String toString() {
            return "SelfViewInfo{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    ", isExpanded=" + isExpanded +
                    '}';
        }
    }

    /**
     * Logs through both Log.v and LogUtils, then calls the superclass finalizer.
     */
    @Override
    protected void finalize() {
        // Any Throwable from logging or super.finalize() is caught and discarded, so nothing
        // propagates out of finalization.
        try {
            Log.v("EndpointCallbacks", "EndpointCallbacks finalized!!");
            LogUtils.debug("EndpointCallbacks", "EndpointCallbacks finalized!!");
            super.finalize();
        } catch (Throwable throwable) {
        }
    }
}

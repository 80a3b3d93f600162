/*
 * Implements the conference controller by holding one ConferenceEndpoint and forwarding each call
 * to it, to its endpoint, or to the device lists and event streams it keeps. attachActivity must
 * run first: it initializes the endpoint package, creates the settings store and a Logs folder in
 * internal app storage, and builds the handler with the screen's horizontal density. Later attach
 * calls reuse that handler. Most methods read or change the handler's shared state (device lists,
 * muted flags, selected camera index, app mode) and then tell the endpoint the result. Event
 * getters hand out the handler's own streams, so subscribers see events the handler raises.
 */
package com.mibevo.neomobile.conference.control;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.MibevoClient.Endpoint.Property;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.EndpointUtils;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class EndpointCallbackManagerImpl implements ConferenceController {

    private static final String TAG = "EndpointCallbackManagerImpl";

    /**
     * Null until the first attachActivity, then the single handler every other method reads and
     * changes. Many methods dereference it without a null check, so they throw
     * NullPointerException if called before attach. It is public and not final, so other code can
     * read or replace it.
     */
    public ConferenceEndpoint callbacks;
    /**
     * Created together with the handler in attachActivity. selectRemoteCamera writes through it,
     * so that method throws before attach.
     */
    private Settings endpointConfig;
    /**
     * Set once in attachActivity to the Logs folder path and returned by getRoomName. It is null
     * before attach.
     */
    private String logDirectory;

    /**
     * Reaches the endpoint through the override in ConferenceEndpoint, which is visible here
     * because both classes share this package.
     */
    public Endpoint getEndpoint() {
        return callbacks.getEndpoint();
    }

    @Override
    public void attachActivity(Activity activity) {
        LogUtils.debug(TAG, ">> init, activity " + activity.getClass().getSimpleName());
        LogUtils.debug(TAG, ">> init, mEndpointCallbacks " + callbacks);

        // The UI context is updated on every call, even when the handler already exists, so the
        // endpoint package always holds the most recently attached activity.
        EndpointPkg.setApplicationUIContext(activity);
        // Only the first call builds the handler. A later activity only updates the context above
        // and goes to the warning branch.
        if (callbacks == null) {
            // Runs once, before the handler that uses the endpoint package is built.
            EndpointPkg.initialize();
            endpointConfig = new SharedPreferencesSettings();
            // Endpoint logs go to the internal app file storage
            final String logDir = activity.getFilesDir().getPath() + File.separator + "Logs";
            final File logDirFile = new File(logDir);
            // A failed mkdirs is only logged. The path is still used, so the handler can get a log
            // file whose folder does not exist.
            if (!logDirFile.exists()) {
                if (!logDirFile.mkdirs()) {
                    LogUtils.error(TAG, "Failed to create log dir");
                }
            }
            // The filter is read from the settings store created just above and handed to the
            // handler at construction.
            final String logFilter = endpointConfig.getLogFilterConfig();
            logDirectory = logDir;
            // For a files directory F, this gives F/Logs/ExampleCoAndroid.log.
            final String logFileName = logDir + File.separator + "ExampleCoAndroid.log";
            LogUtils.debug(TAG, "Log file path : " + logFileName + " ; Log filter : " + logFilter);
            final DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(activity.getWindowManager());
            // Only the horizontal density (xdpi) is passed as pixels per inch. The vertical value
            // is not used.
            final float pixelsPerInch = metrics.xdpi;
            LogUtils.debug(TAG, "pixelsPerInch = " + pixelsPerInch);
            callbacks = new ConferenceEndpoint(
                    logFileName,
                    logFilter,
                    activity, pixelsPerInch);
            LogUtils.debug("EndpointCallbacks", "logEndpointInfo , comment[init], mEndpoint " + callbacks.endpoint);
        } else {
            LogUtils.warning(TAG, "init, already initialized. Skip because we shouldn't create multiple objects of ViydoEndpoint");

        }
        LogUtils.debug(TAG, "<< init");
    }

    @Override
    public boolean isLocalCameraSelected() {
        // Returns true once attachActivity has built the handler, whatever the camera state is.
        return callbacks != null;
    }

    @Override
    public void detachActivity(Activity activity) {
        // Only swaps the UI context. The handler and its endpoint stay alive.
        EndpointPkg.setApplicationUIContext(activity);
    }

    @Override
    public void onConferenceLeft() {
        // Resets per-conference state in a fixed order. Remote microphones are detached from local
        // speakers before cleanupRemoteDevices is called. Then the muted flags, call availability,
        // camera selection and participant list are reset.
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "unwireAndCleanupOnRoomLeave()");
        LogUtils.debug("EndpointCallbacks", "removeAllRemoteMicsFromLocalSpeakers");
        // The guard only skips logging and looping when there are no speakers. Otherwise every
        // pair is detached; for example, 2 microphones and 3 speakers give 6
        // removeFromLocalSpeaker calls.
        if (handler.localSpeakers.size() > 0) {
            LogUtils.debug("EndpointCallbacks",
                    "removeAllRemoteMicsFromLocalSpeakers, mLocalSpeakers.size=" + Integer.toString(handler.localSpeakers.size()));
            for (int micIndex = 0; micIndex < handler.remoteMicrophones.size(); micIndex++) {
                for (int speakerIndex = 0; speakerIndex < handler.localSpeakers.size(); speakerIndex++) {
                    handler.remoteMicrophones.get(micIndex).removeFromLocalSpeaker(handler.localSpeakers.get(speakerIndex));
                }
            }
        }
        handler.cleanupRemoteDevices();
        LogUtils.debug("EndpointCallbacks", "clearMutedFlags");
        handler.isCameraMuted = false;
        handler.isMicrophoneMuted = false;
        // The field is written directly here, while leaveConference and switchCamera go through
        // setCallAvailability.
        handler.callAvailability = EndpointEventHandler.CallAvailability.AVAILABLE;
        LogUtils.debug("EndpointCallbacks", "clearCameraSelection");
        // Minus one means no camera is selected. leaveConference calls initSelectedCameraSelection
        // before indexing. switchCamera moves from minus one to index 0, because minus one only
        // equals lastIndex when the list is empty.
        handler.selectedCameraIndex = -1;
        handler.participantIds.clear();
    }

    @Override
    public boolean isUserPresent(String logFilter) {
        // Sets the console filter first and then the file filter. Because of the short-circuit
        // and, a false result from the console setter leaves the file filter unchanged. The method
        // returns true only if both setters return true.
        final Endpoint endpoint = callbacks.getEndpoint();
        return endpoint.setConsoleLoggerFilter(logFilter)
                && endpoint.setFileLoggerFilter(logFilter);
    }

    @Override
    public boolean logEndpointMessage(Endpoint.ClientAppLogLevel level, String message) {
        // Returns false instead of throwing when attach has not run or the handler has no
        // endpoint. It returns true once the message is handed to appLog.
        if (callbacks == null) {
            return false;
        }
        final Endpoint endpoint = getEndpoint();
        if (endpoint == null) {
            return false;
        }
        endpoint.appLog(level, message);
        return true;
    }

    @Override
    public String getRoomName() {
        // Returns the log directory path stored by attachActivity, or null before it.
        return logDirectory;
    }

    @Override
    public void stopWindowShare() {
        // Selecting a null local camera stops the camera. The muted flag is set before
        // notifyCameraStateChanged, so the notification is raised after the flag holds its new
        // value.
        final EndpointEventHandler handler = callbacks;
        LogUtils.info("EndpointCallbacks", ">> muteSelectedLocalCamera, selectLocalCamera(null)");
        handler.endpoint.selectLocalCamera(null);
        handler.isCameraMuted = true;
        handler.notifyCameraStateChanged();
        LogUtils.info("EndpointCallbacks", "<< muteSelectedLocalCamera");
    }

    @Override
    public void leaveConference() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.info("EndpointCallbacks", ">> unmuteSelectedLocalCamera");
        // Mode 1 is set by enableSelfPreview() when the endpoint goes to background
        if (handler.appMode == 1) {
            LogUtils.debug("EndpointCallbacks", "We are in background. Don't unmute");
            LogUtils.info("EndpointCallbacks", "<< unmuteSelectedLocalCamera");
            return;
        }
        // initSelectedCameraSelection runs first because the get below needs selectedCameraIndex to be a
        // valid index into localCameras. An index of -1 would throw.
        handler.initSelectedCameraSelection();
        LogUtils.info("EndpointCallbacks", "unmuteSelectedLocalCamera, selectLocalCamera mSelectedCameraIndex " + handler.selectedCameraIndex);
        handler.endpoint.selectLocalCamera(handler.localCameras.get(handler.selectedCameraIndex));
        handler.isCameraMuted = false;
        handler.notifyCameraStateChanged();
        // Availability is set only on the path that actually selects a camera, not on the early
        // return above.
        handler.setCallAvailability(EndpointEventHandler.CallAvailability.AVAILABLE);
        LogUtils.info("EndpointCallbacks", "<< unmuteSelectedLocalCamera");
    }

    @Override
    public void joinConference() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "unMuteRemoteRenderer, mRemoteRenderers.size() = " + handler.remoteRenderers.size());
        // Resumes every remote renderer. An empty list does nothing.
        for (RemoteRenderer renderer : handler.remoteRenderers) {
            renderer.resume();
        }
    }

    @Override
    public void disconnect() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "muteAllLocalMicrophones, mLocalMics " + handler.localMicrophones);
        // Pauses every local microphone. The muted flag is set even when the list is empty.
        for (int index = 0; index < handler.localMicrophones.size(); index++) {
            handler.localMicrophones.get(index).pause();
        }
        handler.isMicrophoneMuted = true;
    }

    @Override
    public void startVideo() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "unmuteAllLocalMicrophones, mLocalMics " + handler.localMicrophones);
        // Counterpart of disconnect: resumes every local microphone and clears the muted flag.
        for (int index = 0; index < handler.localMicrophones.size(); index++) {
            handler.localMicrophones.get(index).resume();
        }
        handler.isMicrophoneMuted = false;
    }

    @Override
    public void stopVideo() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "unMuteRemoteSpeaker, mRemoteSpeakers.size() = " + handler.remoteSpeakers.size());
        // Resumes every remote speaker. No flag is changed.
        for (RemoteSpeaker speaker : handler.remoteSpeakers) {
            speaker.resume();
        }
    }

    @Override
    public void resumeVideo() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "removeAllLocalSpeakers");
        // Detaches every remote microphone from every local speaker, like the first loop in
        // onConferenceLeft but without its size guard and without cleanup.
        for (LocalSpeaker speaker : handler.localSpeakers) {
            for (RemoteMicrophone microphone : handler.remoteMicrophones) {
                LogUtils.debug("EndpointCallbacks",
                        "removeAllLocalSpeakers, localSpeaker " + speaker + ", remoteMicrophone " + microphone);
                microphone.removeFromLocalSpeaker(speaker);
            }
        }
    }

    @Override
    public void switchCamera() {
        LogUtils.debug(TAG, "cycleLocalCamera");
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "cycleLocalCamera, mIsCameraMuted[" + handler.isCameraMuted + "]");
        // Does nothing while the camera is muted, so cycling cameras never unmutes it.
        if (!handler.isCameraMuted) {
            final int lastIndex = handler.localCameras.size() - 1;
            // Wraps around the list. With 3 cameras, lastIndex is 2, so index 2 goes to 0 and
            // index 0 goes to 1. At least one camera is needed: with an empty list, lastIndex is
            // minus one and the get below throws IndexOutOfBoundsException.
            if (handler.selectedCameraIndex == lastIndex) {
                handler.selectedCameraIndex = 0;
            } else {
                handler.selectedCameraIndex++;
            }
            LogUtils.debug("EndpointCallbacks", "Selected camera index : " + handler.selectedCameraIndex);
            LogUtils.debug("EndpointCallbacks", "cycleLocalCamera, mEndpoint.selectLocalCamera mSelectedCameraIndex " + handler.selectedCameraIndex);
            handler.endpoint.selectLocalCamera(handler.localCameras.get(handler.selectedCameraIndex));
            handler.isCameraMuted = false;
            handler.notifyCameraStateChanged();
            handler.setCallAvailability(EndpointEventHandler.CallAvailability.AVAILABLE);
        }
    }

    @Override
    public void pauseVideo() {
        LogUtils.debug(TAG, "addAllLocalSpeakers");
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "addAllLocalSpeakers");
        // Reverse of resumeVideo: every remote microphone is added to every local speaker in
        // Static mode. For example, 2 speakers and 2 microphones give 4 addToLocalSpeaker calls.
        for (LocalSpeaker speaker : handler.localSpeakers) {
            for (RemoteMicrophone microphone : handler.remoteMicrophones) {
                LogUtils.debug("EndpointCallbacks",
                        "addAllLocalSpeakers, localSpeaker " + speaker + ", remoteMicrophone " + microphone);
                microphone.addToLocalSpeaker(speaker,
                        RemoteMicrophone.RemoteMicrophoneMode.MIBEVO_REMOTEMICROPHONEMODE_Static);
            }
        }
    }

    @Override
    public Observable<EndpointEventHandler.LocalRendererAdded> observeLocalRendererAdded() {
        LogUtils.debug(TAG, "getLocalRendererAddedObservable");
        // Returns the handler's stream object itself, so subscribers get events as the handler
        // emits them.
        return callbacks.localRendererAddedEvents;
    }

    @Override
    public Observable<EndpointEventHandler.LocalRendererRemoved> observeLocalRendererRemoved() {
        return callbacks.localRendererRemovedEvents;
    }

    @Override
    public LocalRenderer getLocalRenderer() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "getSelectedRenderer, mLocalRenderer " + handler.localRenderer);
        // May return null. setViewSize, setAudioEnabled and isInCall check for null, but the pin
        // and debug methods dereference it directly.
        return handler.localRenderer;
    }

    @Override
    public void setPinnedParticipant(final Participant2 participant) {
        // Pins the participant's endpoint participant on the local renderer.
        // unpinRemoteParticipant passes false for the same call.
        callbacks.localRenderer.pinParticipant(participant.endpointParticipant, true);
    }

    @Override
    public void unpinRemoteParticipant(Participant2 participant) {
        callbacks.localRenderer.pinParticipant(participant.endpointParticipant, false);
    }

    @Override
    public void selectLocalCamera2(LocalCamera localCamera) {
        final EndpointEventHandler handler = callbacks;
        LogUtils.warning("EndpointCallbacks", ">> addLocalCameraToLocalRenderer");
        LogUtils.warning("EndpointCallbacks", "addLocalCameraToLocalRenderer, mIsCameraMuted " + handler.isCameraMuted);
        // While the camera is muted, the camera is not added to the renderer, so a muted camera
        // never appears in the local view.
        if (handler.isCameraMuted) {
            LogUtils.warning("EndpointCallbacks", "<< addLocalCameraToLocalRenderer. Camera is muted");
            return;
        }
        localCamera.addToLocalRenderer(handler.localRenderer);
        LogUtils.warning("EndpointCallbacks", "<< addLocalCameraToLocalRenderer");
    }

    @Override
    public void setViewSize(int h, int w) {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "SetPositionOnLocalRenderers");
        LogUtils.debug("EndpointCallbacks",
                "SetPositionOnLocalRenderers, mLocalRenderer =" + handler.localRenderer + ", w = " + w + ", h = " + h);
        // The parameters arrive as (h, w) but are passed on as width then height. For example,
        // setViewSize(1080, 1920) places the renderer at 0,0 with width 1920 and height 1080.
        // Nothing happens while there is no renderer.
        if (handler.localRenderer != null) {
            handler.localRenderer.setPosition(0, 0, w, h);
        }
    }

    @Override
    public void sendDtmfTone(char c) {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "playDtmfTone, tone[" + c + "], mLocalMics.isEmpty[" + handler.localMicrophones.isEmpty() + "]");
        // The tone plays on the first local microphone, and then on the first local speaker if one
        // exists. With no microphones, no tone plays at all, even if there are speakers.
        if (!handler.localMicrophones.isEmpty()) {
            handler.localMicrophones.get(0).playTone(c);
            LogUtils.debug("EndpointCallbacks", "playDtmfTone, tone[" + c + "], mLocalMics.isEmpty[" + handler.localSpeakers.isEmpty() + "]");
            if (!handler.localSpeakers.isEmpty()) {
                handler.localSpeakers.get(0).playTone(c);
            }
        }
    }

    @Override
    public Observable<EndpointEventHandler.LocalCameraAdded> observeLayoutChanges() {
        // Returns the handler's stream for added local cameras.
        return callbacks.localCameraAddedEvents;
    }

    @Override
    public void startShare() {
        final EndpointEventHandler handler = callbacks;
        // Sends the base endpoint properties as product info, with an empty list as the second
        // argument.
        final ArrayList<Property> productInfo = EndpointUtils.getEndpointProperties();
        handler.endpoint.setProductInfo(productInfo, new ArrayList<>());
    }

    @Override
    public void setMediaOptions(GuestURIModel guestURIModel) {
        LogUtils.debug(TAG, "getInfosFromGuestModel");
        final List<Property> properties = new ArrayList<>();
        // Each guest field becomes a property only when TextUtils.isEmpty is false, which is the
        // case when it is neither null nor zero-length. For example, a set extData with a null
        // extDataType adds one property.
        String prop = guestURIModel.extData;
        if (!TextUtils.isEmpty(prop)) {
            final Property property = new Property();
            property.name = "extData";
            property.value = prop;
            properties.add(property);
        }
        prop = guestURIModel.extDataType;
        if (!TextUtils.isEmpty(prop)) {
            final Property property = new Property();
            property.name = "extDataType";
            property.value = prop;
            properties.add(property);
        }
        // When neither field is set, the exception is only logged, not thrown, and product info is
        // left unchanged.
        if (properties.isEmpty()) {
            LogUtils.logException(TAG, new RuntimeException("setProductInfoFromGuestModel, guest link does not contain ext data"));
        } else {
            final EndpointEventHandler handler = callbacks;
            final ArrayList<Property> productInfo = EndpointUtils.getEndpointProperties();
            // Guest properties are appended after the base endpoint properties, so the base ones
            // come first in the list sent.
            productInfo.addAll(properties);
            handler.endpoint.setProductInfo(productInfo, new ArrayList<>());
        }
    }

    @Override
    public void setAudioEnabled(boolean b) {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "showRendererLabels, isEnabled [" + b + "]");
        // Shows or hides tile labels. Nothing happens while the renderer is null.
        if (handler.localRenderer != null) {
            handler.localRenderer.showLabel(b);
        }
    }

    @Override
    public void updateRenderer(Object view, int screenWidth, int screenHeight) {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks",
                "assignViewToCompositeRenderer, x = 0 y = 0screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
        // The view is first assigned to the composite renderer with the tile style and the value
        // 4, and only then shown at the origin across the full given screen size.
        handler.endpoint.assignViewToCompositeRenderer(view,
                LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_TilesWithRemoteCameraControlV2, 4);
        handler.endpoint.showViewAt(view, 0, 0, screenWidth, screenHeight);
    }

    @Override
    public void handleEvent(Object view) {
        final EndpointEventHandler handler = callbacks;
        LogUtils.debug("EndpointCallbacks", "hideConferenceView");
        handler.endpoint.hideView(view);
    }

    @Override
    public boolean isInCall() {
        // The null check short-circuits, so the tile query runs only when a renderer exists.
        // getLocalRenderer is called twice, and each call logs.
        return getLocalRenderer() != null && getLocalRenderer().isSelectedTileControllingRemoteCamera();
    }

    @Override
    public void stopShare() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.info("EndpointCallbacks", "setForegroundMode");
        // Clearing appMode to 0 here is what lets leaveConference select the camera again.
        handler.endpoint.setMode(Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Foreground);
        handler.appMode = 0;
    }

    @Override
    public void enableSelfPreview() {
        final EndpointEventHandler handler = callbacks;
        LogUtils.info("EndpointCallbacks", "setBackgroundMode, mEndpoint.setMode(MIBEVO_ENDPOINTMODE_Background)");
        // Mode 1 is the value leaveConference checks before it refuses to unmute the camera.
        handler.endpoint.setMode(Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Background);
        handler.appMode = 1;
    }

    @Override
    public void setVideoEnabled(boolean b) {
        if (b) {
            final EndpointEventHandler handler = callbacks;
            // The filter comes from the handler's own settings object, not from endpointConfig.
            // Any other argument disables debug.
            final String logFilter = handler.settings.getLogFilterConfig();
            handler.endpoint.enableDebug(7776, logFilter);
        } else {
            callbacks.endpoint.disableDebug();
        }
    }

    @Override
    public void setMicMuted(boolean b) {
        // Turns the renderer's debug stats on or off. This throws while localRenderer is null.
        callbacks.localRenderer.showDebugStats(b);
    }

    @Override
    public void setCameraMuted(boolean b) {
        if (b) {
            final EndpointEventHandler handler = callbacks;
            // Both branches use the first local microphone, so at least one is required.
            // requireNonNull throws when getExternalFilesDir returns null, which Android does when
            // shared storage is unavailable.
            handler.localMicrophones.get(0).enableDebugRecording(Objects.requireNonNull(handler.context.getExternalFilesDir(null)).getPath() + File.separator + "Logs");
        } else {
            callbacks.localMicrophones.get(0).disableDebugRecording();
        }
    }

    @Override
    public void setSpeakerMuted(boolean b) {
        // Turns the renderer's audio meters on or off. This throws while localRenderer is null.
        callbacks.localRenderer.showAudioMeters(b);
    }

    @Override
    public void selectRemoteCamera(String param) {
        // Only stores the log filter in settings. The running endpoint is not told; isUserPresent
        // applies a filter to it.
        endpointConfig.setLogFilterConfig(param);
    }

    @Override
    public boolean isMicMuted() {
        // Returns true at the first controllable remote camera. With no remote cameras it returns
        // false.
        Collection<RemoteCamera> cameras = callbacks.remoteCameras.values();
        for (RemoteCamera camera : cameras) {
            if (camera.isControllable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addLocalRenderer(LocalRenderer localRenderer) {
        // Delegates to the static limitRendererStreams, reached through ConferenceEndpoint. No
        // handler is needed, so this works before attach.
        ConferenceEndpoint.limitRendererStreams(localRenderer);
    }

    @Override
    public EndpointEventHandler.LocalCameraSelected getSelectedLocalCamera() {
       // Returns the handler's current value of selectedCamera, which may be null.
       return callbacks.selectedCamera;
    }

    @Override
    public RemoteCamera getRemoteCamera(String id) {
        return callbacks.remoteCameras.get(id);
    }

    @Override
    public RemoteWindowShare getRemoteWindowShare(String id) {
        return callbacks.remoteWindowShares.get(id);
    }

    @Override
    public Observable<EndpointEventHandler.RemoteWindowShareEvent> observeRemoteCameraStatus() {
        return callbacks.remoteWindowShareAddedEvents;
    }

    @Override
    public Observable<EndpointEventHandler.RemoteCameraEvent> observeRemoteCameraRemoved() {
        return callbacks.remoteCameraAddedEvents;
    }

    @Override
    public Observable<EndpointEventHandler.RemoteWindowShareEvent> observeRemoteCameraStatusChanges() {
        return callbacks.remoteWindowShareRemovedEvents;
    }

    @Override
    public Observable<EndpointEventHandler.RemoteCameraEvent> observeRemoteCameraRemovedEvents() {
        return callbacks.remoteCameraRemovedEvents;
    }

    @Override
    public Observable<RemoteCamera> observeRemoteCameras() {
        return callbacks.remoteCameraStateEvents;
    }

    @Override
    public Observable<EndpointEventHandler.LocalCameraSelected> observeLocalCameraSelected() {
        return callbacks.localCameraSelectedEvents;
    }

    @Override
    public Observable<EndpointEventHandler.CallAvailability> observeCameraDevice() {
        return callbacks.callAvailabilityEvents;
    }

    /**
     * These return the handler's subjects themselves. An RxJava Subject is also an Observer, so a
     * caller can push values into them as well as subscribe.
     */
    @Override
    public Subject<RemoteSpeaker> observeRemoteSpeakers() {
        return callbacks.remoteSpeakerAddedEvents;
    }

    @Override
    public Subject<RemoteSpeaker> observeRemoteSpeakerChanges() {
        return callbacks.remoteSpeakerStateEvents;
    }

    @Override
    public Subject<RemoteRenderer> observeRemoteRenderers() {
        return callbacks.remoteRendererAddedEvents;
    }

    @Override
    public Subject<RemoteRenderer> observeRemoteRendererChanges() {
        return callbacks.remoteRendererStateEvents;
    }

    @Override
    public Subject<EndpointEventHandler.RemoteMicrophoneAdded> observeShareState() {
        return callbacks.remoteMicrophoneAddedEvents;
    }

    @Override
    public Subject<EndpointEventHandler.RemoteMicrophoneRemoved> observeWindowShare() {
        return callbacks.remoteMicrophoneRemovedEvents;
    }

    @Override
    public Subject<EndpointEventHandler.RemoteMicrophoneStateUpdated> observeParticipantChanges() {
        return callbacks.remoteMicrophoneStateEvents;
    }

    @Override
    public void startWindowShare(VirtualWindowShare virtualWindowShare) {
        // Selects the given virtual window share on the endpoint. stopWindowShareSelection passes
        // null for the same call.
        callbacks.endpoint.selectVirtualWindowShare(virtualWindowShare);
    }

    @Override
    public void stopWindowShareSelection() {
        callbacks.endpoint.selectVirtualWindowShare(null);
    }

    @Override
    public List<String> getDeviceNames() {
        // Returns the live list that onConferenceLeft clears. It is not a copy.
        return callbacks.participantIds;
    }

    @Override
    public void removeLocalRenderer(LocalRenderer localRenderer) {
        // Caps the renderer at 4 streams when shouldApplyCameraConstraint returns true, and at 2
        // otherwise. It uses only static calls, so no handler is needed.
        if (EndpointEventHandler.shouldApplyCameraConstraint()) {
            localRenderer.setMaxStreams(4);
        } else {
            localRenderer.setMaxStreams(2);
        }
    }
}

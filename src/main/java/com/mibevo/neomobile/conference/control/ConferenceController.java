/*
 * Declares what a conference implementation offers its UI: commands for call, media, share and pin
 * control, queries of call and device state, and event streams. Methods typed Subject hand out
 * objects that can both be subscribed to and emit, while Observable ones can only be subscribed
 * to. The tiles manager in this document subscribes to four Observable streams here, reads the
 * local renderer and the selected camera, and drives pins and stream counts through
 * addLocalRenderer, removeLocalRenderer and unpinRemoteParticipant.
 */
package com.mibevo.neomobile.conference.control;

import android.app.Activity;

import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.Participant2;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.List;

/**
 * Conference control surface. Streams of type Observable and Subject are consumed by subscribers such as the
 * tiles manager.
 */
public interface ConferenceController
{
    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void startShare();

    void stopShare();

    boolean isInCall();

    void switchCamera();

    void onConferenceLeft();

    void joinConference();

    void leaveConference();

    void disconnect();

    /**
     * The tiles manager's constructor reads this once and later calls hasCamera() on it, so it
     * must not return null.
     */
    EndpointEventHandler.LocalCameraSelected getSelectedLocalCamera();

    /**
     * Elements are RemoteWindowShareEvent values, whatever the method name suggests.
     */
    Observable<EndpointEventHandler.RemoteWindowShareEvent> observeRemoteCameraStatus();

    Observable<EndpointEventHandler.RemoteCameraEvent> observeRemoteCameraRemoved();

    Observable<EndpointEventHandler.RemoteWindowShareEvent> observeRemoteCameraStatusChanges();

    /**
     * Each RemoteCameraEvent carries a participantId, which the tiles manager compares with its
     * pinned participants to drop their pins.
     */
    Observable<EndpointEventHandler.RemoteCameraEvent> observeRemoteCameraRemovedEvents();

    /**
     * The tiles manager sets its attached flag from this stream and the next, both observed on the
     * Android main thread.
     */
    Observable<EndpointEventHandler.LocalRendererAdded> observeLocalRendererAdded();

    Observable<EndpointEventHandler.LocalRendererRemoved> observeLocalRendererRemoved();

    Observable<EndpointEventHandler.CallAvailability> observeCameraDevice();

    Observable<EndpointEventHandler.LocalCameraAdded> observeLayoutChanges();

    Observable<EndpointEventHandler.LocalCameraSelected> observeLocalCameraSelected();

    Observable<RemoteCamera> observeRemoteCameras();

    /**
     * A Subject return lets a caller emit values as well as subscribe to them.
     */
    Subject<RemoteSpeaker> observeRemoteSpeakers();

    Subject<RemoteSpeaker> observeRemoteSpeakerChanges();

    Subject<RemoteRenderer> observeRemoteRenderers();

    Subject<RemoteRenderer> observeRemoteRendererChanges();

    Subject<EndpointEventHandler.RemoteMicrophoneAdded> observeShareState();

    Subject<EndpointEventHandler.RemoteMicrophoneRemoved> observeWindowShare();

    Subject<EndpointEventHandler.RemoteMicrophoneStateUpdated> observeParticipantChanges();

    void setMicMuted(boolean micMuted);

    void setCameraMuted(boolean cameraMuted);

    void setSpeakerMuted(boolean speakerMuted);

    void setAudioEnabled(boolean enable);

    void setVideoEnabled(boolean enable);

    /**
     * Returns whether the message was logged; isLoggable forwards to it unchanged.
     */
    boolean logEndpointMessage(Endpoint.ClientAppLogLevel level, String message);

    /** LogUtils' name for logEndpointMessage: false until the endpoint exists. */
    default boolean isLoggable(Endpoint.ClientAppLogLevel level, String message) {
        return logEndpointMessage(level, message);
    }

    void setMediaOptions(GuestURIModel guestURIModel);

    List<String> getDeviceNames();

    void sendDtmfTone(char tone);

    void attachActivity(final Activity activity);

    void detachActivity(final Activity activity);

    boolean isLocalCameraSelected();

    void selectLocalCamera2(LocalCamera localCamera);

    String getRoomName();

    boolean isMicMuted();

    /**
     * The tiles manager calls this only when a local renderer exists.
     */
    void unpinRemoteParticipant(Participant2 participant);

    void stopWindowShareSelection();

    void enableSelfPreview();

    void updateRenderer(Object renderer, int left, int top);

    boolean isUserPresent(String participantId);

    void setViewSize(int left, int top);

    RemoteCamera getRemoteCamera(String remoteCameraId);

    RemoteWindowShare getRemoteWindowShare(String remoteWindowShareId);

    void setPinnedParticipant(Participant2 pinnedParticipant);

    void startWindowShare(VirtualWindowShare windowShare);

    void stopWindowShare();

    /**
     * The tiles manager passes back getLocalRenderer() here after changing the pin mode or pins on
     * that renderer.
     */
    void addLocalRenderer(LocalRenderer localRenderer);

    /**
     * The tiles manager calls this from setDefaultTilesNumber, and only while a renderer exists.
     */
    void removeLocalRenderer(LocalRenderer localRenderer);

    void selectRemoteCamera(String remoteCameraId);

    void handleEvent(Object event);

    /**
     * May return null; the tiles manager treats null as no renderer yet and checks for it before
     * most uses.
     */
    LocalRenderer getLocalRenderer();
}

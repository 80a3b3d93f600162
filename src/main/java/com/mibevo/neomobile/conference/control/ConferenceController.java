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
import com.mibevo.neomobile.participant.Participant;

import io.reactivex.f_2;
import io.reactivex.i.d;

import java.util.List;

/**
 * Conference control surface. Streams of type f_2 and d are consumed by subscribers such as the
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

    void startCall();

    void joinConference();

    void leaveConference();

    void disconnect();

    /**
     * The tiles manager dereferences this result without checking, so callers expect a non-null
     * value.
     */
    EndpointEventHandler.LocalCameraSelected getSelectedLocalCamera();

    f_2<EndpointEventHandler.RemoteWindowShareEvent> observeRemoteCameraStatus();

    /**
     * A second remote-camera-removed stream. The tiles manager subscribes to
     * observeRemoteCameraRemovedEvents instead.
     */
    f_2<EndpointEventHandler.RemoteCameraEvent> observeRemoteCameraRemoved();

    f_2<EndpointEventHandler.RemoteWindowShareEvent> observeRemoteCameraStatusChanges();

    /**
     * The tiles manager matches these events against pinned participants by participantId.
     */
    f_2<EndpointEventHandler.RemoteCameraEvent> observeRemoteCameraRemovedEvents();

    /**
     * Each emission is followed by getLocalRenderer in the subscriber, which may be null only
     * outside these events.
     */
    f_2<EndpointEventHandler.LocalRendererAdded> observeLocalRendererAdded();

    f_2<EndpointEventHandler.LocalRendererRemoved> observeLocalRendererRemoved();

    f_2<EndpointEventHandler.CallAvailability> observeCameraDevice();

    f_2<EndpointEventHandler.LocalCameraAdded> observeLayoutChanges();

    /**
     * Events are cast straight to LocalCameraSelected by the consumer.
     */
    f_2<EndpointEventHandler.LocalCameraSelected> observeLocalCameraSelected();

    f_2<RemoteCamera> observeRemoteCameras();

    d<RemoteSpeaker> observeRemoteSpeakers();

    d<RemoteSpeaker> observeRemoteSpeakerChanges();

    d<RemoteRenderer> observeRemoteRenderers();

    d<RemoteRenderer> observeRemoteRendererChanges();

    d<EndpointEventHandler.RemoteMicrophoneAdded> observeShareState();

    d<EndpointEventHandler.RemoteMicrophoneRemoved> observeWindowShare();

    d<EndpointEventHandler.RemoteMicrophoneStateUpdated> observeParticipantChanges();

    void setMicMuted(boolean micMuted);

    void setCameraMuted(boolean cameraMuted);

    void setSpeakerMuted(boolean speakerMuted);

    void setAudioEnabled(boolean enable);

    void setVideoEnabled(boolean enable);

    boolean logEndpointMessage(Endpoint.ClientAppLogLevel level, String message);

    void setMediaOptions(GuestURIModel guestURIModel);

    List<String> getDeviceNames();

    void sendDtmfTone(char tone);

    void attachActivity(final Activity activity);

    void detachActivity(final Activity activity);

    boolean isLocalCameraSelected();

    void selectLocalCamera(LocalCamera localCamera);

    String getRoomName();

    boolean isMicMuted();

    /**
     * Called only when a local renderer exists.
     */
    void unpinRemoteParticipant(Participant participant);

    void clearRenderers();

    void enableSelfPreview();

    /**
     * left and top are passed through unchanged.
     */
    void updateRenderer(Object renderer, int left, int top);

    boolean isUserPresent(String participantId);

    void setViewSize(int left, int top);

    RemoteCamera getRemoteCamera(String remoteCameraId);

    RemoteWindowShare getRemoteWindowShare(String remoteWindowShareId);

    void setPinnedParticipant(Participant pinnedParticipant);

    void startWindowShare(VirtualWindowShare windowShare);

    void stopWindowShare();

    /**
     * Re-adding is expected after removeLocalRenderer, as the tile setup does.
     */
    void addLocalRenderer(LocalRenderer localRenderer);

    /**
     * Used to restore the default tile count, not only to detach the renderer.
     */
    void removeLocalRenderer(LocalRenderer localRenderer);

    void selectRemoteCamera(String remoteCameraId);

    void handleEvent(Object event);

    /**
     * May return null. Callers check for that, except when pinning.
     */
    LocalRenderer getLocalRenderer();
}

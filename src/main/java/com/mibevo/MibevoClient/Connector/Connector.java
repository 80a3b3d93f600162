/*
 * Wraps a native connector object behind the long handle held in objPtr. The constructors obtain
 * the handle. Nearly every public method passes it, with its own arguments, to a private native
 * counterpart and returns that result unchanged, and dispose releases the handle once. Events
 * travel in two halves: a register method stores the Java listener in a private field and then
 * calls its native twin with only the handle, while a public on* method of the same name forwards
 * each event to the stored listener if one is set. Connection outcomes follow the same path
 * through the IConnect that each connect variant saves. Each event kind holds at most one listener
 * at a time.
 */
package com.mibevo.MibevoClient.Connector;

import com.mibevo.MibevoClient.Device.AudioFrame;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.NetworkInterface;

import java.util.ArrayList;

/**
 * No field is volatile and no method is synchronized, so objPtr and the listener fields are
 * written and read without locking. If one thread registers a listener while another runs an on*
 * method, this class gives no ordering between them.
 */
public class Connector {

    /**
     * Native handle owned by this instance; 0 means there is no handle, either after dispose or
     * when a construct call returned 0. Each native wrapper passes it unchecked, so after dispose
     * those calls receive 0.
     */
    private long objPtr;

    /**
     * Returns the raw handle without giving up ownership: dispose still hands this same value to
     * destructNative. A caller that keeps it must not outlive this object's disposal or
     * finalization. It returns 0 once dispose has run.
     */
    public long GetObjectPtr()
    {
        // Returns the current field value rather than the value captured at construction, so the
        // result follows any dispose.
        return objPtr;
    }

    /**
     * All six arguments reach constructNative unchanged and in the same order, so the view and its
     * style are fixed at creation. The returned handle is stored without being checked. A 0 result
     * leaves an object whose dispose skips destructNative and whose other calls pass 0.
     */
    public Connector(Object view, ConnectorViewStyle style, int val, String str0, String str1, long longValue) {
        // If constructNative throws, no object is published, so finalize never runs with a
        // half-built handle.
        objPtr = constructNative(view, style, val, str0, str1, longValue);
    }

    /**
     * Takes a native pointer, for example one obtained from another instance's GetObjectPtr. This
     * object keeps only the value constructCopyNative returns and only ever destroys that value,
     * never the pointer it was given.
     */
    public Connector(long nativeConnectorIfCopy) {
        objPtr = constructCopyNative(nativeConnectorIfCopy);
    }

    /**
     * Like every native method here, it needs a loaded library that provides it, or the first call
     * throws UnsatisfiedLinkError. Nothing in this class loads one.
     */
    private native long constructNative(Object view, ConnectorViewStyle style, int val, String str0, String str1, long longValue);
    private native long constructCopyNative(long nativeConnectorIfCopy);
    /**
     * Called only from dispose, and only with a non-zero handle, so the native side is never asked
     * to destroy 0.
     */
    private native void destructNative(long objPtr);
    
    /**
     * Can be called more than once: the first call destroys the handle and zeroes it, so later
     * calls, including the one from finalize after an explicit dispose, skip destructNative. Being
     * protected, it can be reached only from this package and from subclasses. Other code depends
     * on finalize to release the handle.
     */
    protected void dispose() {
        // Guards against destroying the 0 handle, which is what a second dispose, or a failed
        // construction, would otherwise pass.
        if(objPtr != 0) {
            destructNative(objPtr);
        }
        // Cleared outside the if, so objPtr is 0 after any dispose, including one on an object
        // that never held a handle.
        objPtr = 0;
    }
    
    /**
     * The garbage collector runs this at a time the JVM chooses, possibly on its own finalizer
     * thread, so release of the native handle is not tied to any call in the program.
     */
    protected void finalize() throws Throwable {
        // The try ensures super.finalize still runs when destructNative throws. The exception
        // itself then propagates out of finalize.
        try {
            dispose(); 
        } finally {
            super.finalize();
        }
    }
    
    /**
     * Each of these fields holds the single listener for one event kind. The matching register
     * method writes it and the matching on* methods read it. A null value means events of that
     * kind are silently dropped. Registering again overwrites the field, so only the most recent
     * listener of each kind is called.
     */
    private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;
    private IRegisterWebProxyEventListener RegisterWebProxyEventListener;
    private IRegisterParticipantEventListener RegisterParticipantEventListener;
    private IRegisterMessageEventListener RegisterMessageEventListener;
    private IRegisterLogEventListener RegisterLogEventListener;
    private IRegisterNetworkInterfaceEventListener RegisterNetworkInterfaceEventListener;
    /**
     * One field serves every local camera. Registering a listener for a second camera replaces the
     * Java listener that frames from the first camera reach as well, even though the native
     * registration names a specific camera. The same holds for the other frame-listener fields
     * below.
     */
    private IRegisterLocalCameraFrameListener RegisterLocalCameraFrameListener;
    private IRegisterLocalCameraEventListener RegisterLocalCameraEventListener;
    private IRegisterLocalMicrophoneFrameListener RegisterLocalMicrophoneFrameListener;
    private IRegisterLocalMicrophoneEnergyListener RegisterLocalMicrophoneEnergyListener;
    private IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener;
    private IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener;
    private IRegisterLocalMonitorFrameListener RegisterLocalMonitorFrameListener;
    private IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener;
    private IRegisterLocalWindowShareFrameListener RegisterLocalWindowShareFrameListener;
    private IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener;
    private IRegisterRemoteCameraFrameListener RegisterRemoteCameraFrameListener;
    private IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener;
    private IRegisterRemoteMicrophoneFrameListener RegisterRemoteMicrophoneFrameListener;
    private IRegisterRemoteMicrophoneEnergyListener RegisterRemoteMicrophoneEnergyListener;
    private IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener;
    private IRegisterRemoteSpeakerEventListener RegisterRemoteSpeakerEventListener;
    private IRegisterRemoteRendererEventListener RegisterRemoteRendererEventListener;
    private IRegisterRemoteWindowShareFrameListener RegisterRemoteWindowShareFrameListener;
    private IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener;
    private IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener;

    /**
     * Receives the outcome of a connect attempt. It is stored in Connect, which each connect
     * variant overwrites before starting its native call.
     */
    public static interface IConnect {
        void onDisconnected(ConnectorDisconnectReason reason);
        void onFailure(ConnectorFailReason reason);
        void onSuccess();
    }
    
    /**
     * Null until the first connect call and never reset afterwards. After disconnect, the last
     * IConnect therefore still receives onDisconnected, onFailure and onSuccess.
     */
    private IConnect Connect;

    // Connection callbacks, forwarded to the IConnect passed to the last connect call
    public void onDisconnected(ConnectorDisconnectReason reason) {
        if (Connect != null) {
            Connect.onDisconnected(reason);
        }
    }

    /**
     * Passes the reason through untouched, whichever constant it is or null. Nothing here records
     * the failure, so getState is the only query this class offers for the current state.
     */
    public void onFailure(ConnectorFailReason reason) {
        if (Connect != null) {
            Connect.onFailure(reason);
        }
    }

    /**
     * Carries no data and records nothing. If no connect call has been made yet, Connect is null
     * and the event is dropped.
     */
    public void onSuccess() {
        if (Connect != null) {
            Connect.onSuccess();
        }
    }

    /**
     * Used by constructNative and assignViewToCompositeRendererNative, so a view style is fixed at
     * construction and can be given again per composite view.
     */
    public enum ConnectorViewStyle {
        MIBEVO_CONNECTORVIEWSTYLE_Default, MIBEVO_CONNECTORVIEWSTYLE_Tiles
    }
    
    /**
     * Written by setCpuTradeOffProfile and read by getCpuTradeOffProfile. The getter returns
     * whatever constant the native side yields.
     */
    public enum ConnectorTradeOffProfile {
        MIBEVO_CONNECTORTRADEOFFPROFILE_High, MIBEVO_CONNECTORTRADEOFFPROFILE_Medium, MIBEVO_CONNECTORTRADEOFFPROFILE_Low
    }
    
    /**
     * Result type of getState. The native side must hand back one of these constants, or null,
     * since no conversion happens in Java.
     */
    public enum ConnectorState {
        MIBEVO_CONNECTORSTATE_Idle, MIBEVO_CONNECTORSTATE_Ready, MIBEVO_CONNECTORSTATE_EstablishingConnection, MIBEVO_CONNECTORSTATE_FindingResource, MIBEVO_CONNECTORSTATE_ConnectingToResource, MIBEVO_CONNECTORSTATE_EnablingMedia, MIBEVO_CONNECTORSTATE_Connected
    }
    
    /**
     * Only consumer in this class is setMode.
     */
    public enum ConnectorMode {
        MIBEVO_CONNECTORMODE_Default, MIBEVO_CONNECTORMODE_Foreground, MIBEVO_CONNECTORMODE_Background
    }
    
    /**
     * Delivered only through onFailure to the stored IConnect.
     */
    public enum ConnectorFailReason {
        MIBEVO_CONNECTORFAILREASON_ConnectionFailed, MIBEVO_CONNECTORFAILREASON_ConnectionLost, MIBEVO_CONNECTORFAILREASON_ConnectionTimeout, MIBEVO_CONNECTORFAILREASON_NoResponse, MIBEVO_CONNECTORFAILREASON_Terminated, MIBEVO_CONNECTORFAILREASON_InvalidToken, MIBEVO_CONNECTORFAILREASON_UnableToCreateResource, MIBEVO_CONNECTORFAILREASON_NoResponseFromResource, MIBEVO_CONNECTORFAILREASON_InvalidResourceId, MIBEVO_CONNECTORFAILREASON_ResourceFull, MIBEVO_CONNECTORFAILREASON_NotMember, MIBEVO_CONNECTORFAILREASON_Banned, MIBEVO_CONNECTORFAILREASON_MediaNotEnabled, MIBEVO_CONNECTORFAILREASON_MediaFailed, MIBEVO_CONNECTORFAILREASON_MiscLocalError, MIBEVO_CONNECTORFAILREASON_MiscRemoteError, MIBEVO_CONNECTORFAILREASON_MiscError, MIBEVO_CONNECTORFAILREASON_InvalidDisplayNameLength
    }
    
    /**
     * Delivered only through onDisconnected to the stored IConnect.
     */
    public enum ConnectorDisconnectReason {
        MIBEVO_CONNECTORDISCONNECTREASON_Disconnected, MIBEVO_CONNECTORDISCONNECTREASON_ConnectionLost, MIBEVO_CONNECTORDISCONNECTREASON_ConnectionTimeout, MIBEVO_CONNECTORDISCONNECTREASON_NoResponse, MIBEVO_CONNECTORDISCONNECTREASON_Terminated, MIBEVO_CONNECTORDISCONNECTREASON_MiscLocalError, MIBEVO_CONNECTORDISCONNECTREASON_MiscRemoteError, MIBEVO_CONNECTORDISCONNECTREASON_MiscError
    }

    /**
     * Nested enums are implicitly static, so the static modifier changes nothing compared with the
     * enums above. The type is used only by setTURNAddressCredentials.
     */
    public static enum ConnectorBaseTransportType {
        MIBEVO_CONNECTORBASETRANSPORTTYPE_TLS, MIBEVO_CONNECTORBASETRANSPORTTYPE_TCP,MIBEVO_CONNECTORBASETRANSPORTTYPE_UDP
    }
    
    /**
     * Declared void, so the caller gets no signal whether the file at filePath was read or
     * accepted.
     */
    private native void setCertificateAuthorityListNative(long objPtr, String filePath);
    public void setCertificateAuthorityList(String filePath) {
        setCertificateAuthorityListNative(objPtr, filePath);
    }
    
    /* Class methods */
    
    private native boolean selectLocalCameraNative(long objPtr, LocalCamera localCamera);
    /**
     * Returns the native result unchanged. No null check is made, so a null camera reaches the
     * native side as a null reference.
     */
    public boolean selectLocalCamera(LocalCamera localCamera) {
        return selectLocalCameraNative(objPtr, localCamera);
    }
    
    private native boolean selectLocalMicrophoneNative(long objPtr, LocalMicrophone localMicrophone);
    /**
     * Independent of selectAudioContentShare, which takes the same type but goes to a different
     * native entry point.
     */
    public boolean selectLocalMicrophone(LocalMicrophone localMicrophone) {
        return selectLocalMicrophoneNative(objPtr, localMicrophone);
    }

    private native boolean selectAudioContentShareNative(long objPtr, LocalMicrophone localMicrophone);
    /**
     * Takes a LocalMicrophone like selectLocalMicrophone, but through its own native call.
     * Selecting a device here does not go through, or change, the selectLocalMicrophone path in
     * Java.
     */
    public boolean selectAudioContentShare(LocalMicrophone microphone) {
        return selectAudioContentShareNative(objPtr, microphone);
    }

    private native boolean selectLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker);
    /**
     * Parallel to selectLocalMicrophone, but for output devices; selectDefaultSpeaker and
     * cycleSpeaker are the alternatives that take no device.
     */
    public boolean selectLocalSpeaker(LocalSpeaker localSpeaker) {
        return selectLocalSpeakerNative(objPtr, localSpeaker);
    }
    
    private native boolean selectLocalMonitorNative(long objPtr, LocalMonitor localMonitor);
    /**
     * Monitor and window share are selected through separate calls and separate native entries,
     * each taking its own device type.
     */
    public boolean selectLocalMonitor(LocalMonitor localMonitor) {
        return selectLocalMonitorNative(objPtr, localMonitor);
    }

    private native boolean selectLocalWindowShareNative(long objPtr, LocalWindowShare localWindowShare);
    /**
     * Passes the LocalWindowShare object as given; the native side receives it as a Java object
     * reference.
     */
    public boolean selectLocalWindowShare(LocalWindowShare localWindowShare) {
        return selectLocalWindowShareNative(objPtr, localWindowShare);
    }

    private native boolean selectVideoContentShareNative(long objPtr, LocalCamera contentCamera);
    /**
     * Counterpart of selectAudioContentShare for video: it takes a LocalCamera, the same type as
     * selectLocalCamera, but goes to its own native entry.
     */
    public boolean selectVideoContentShare(LocalCamera contentCamera) {
        return selectVideoContentShareNative(objPtr, contentCamera);
    }

    private native boolean selectVirtualWindowShareNative(long objPtr, VirtualWindowShare virtualWindowShare);
    /**
     * Takes the VirtualWindowShare type, unlike selectLocalWindowShare, which takes
     * LocalWindowShare.
     */
    public boolean selectVirtualWindowShare(VirtualWindowShare virtualWindowShare) {
        return selectVirtualWindowShareNative(objPtr, virtualWindowShare);
    }

    private native boolean selectNetworkInterfaceForSignalingNative(long objPtr, NetworkInterface networkInterface);
    /**
     * Signaling and media each have their own selector, so choosing an interface here leaves the
     * media selection to selectNetworkInterfaceForMedia.
     */
    public boolean selectNetworkInterfaceForSignaling(NetworkInterface networkInterface) {
        return selectNetworkInterfaceForSignalingNative(objPtr, networkInterface);
    }

    private native boolean selectNetworkInterfaceForMediaNative(long objPtr, NetworkInterface networkInterface);
    /**
     * Media counterpart of the signaling selector; selectDefaultNetworkInterfaceForMedia is the
     * variant that takes no argument.
     */
    public boolean selectNetworkInterfaceForMedia(NetworkInterface networkInterface) {
        return selectNetworkInterfaceForMediaNative(objPtr, networkInterface);
    }

    private native boolean selectDefaultCameraNative(long objPtr);
    /**
     * Takes only the handle; which camera counts as the default is decided entirely on the native
     * side.
     */
    public boolean selectDefaultCamera() {
        return selectDefaultCameraNative(objPtr);
    }
    
    private native boolean selectDefaultMicrophoneNative(long objPtr);
    /**
     * Like selectDefaultCamera, it passes no device, so the result depends only on the native
     * side's state.
     */
    public boolean selectDefaultMicrophone() {
        return selectDefaultMicrophoneNative(objPtr);
    }

    private native boolean selectDefaultSpeakerNative(long objPtr);
    /**
     * Completes the set of default selectors for camera, microphone and speaker; each returns the
     * native result without interpreting it.
     */
    public boolean selectDefaultSpeaker() {
        return selectDefaultSpeakerNative(objPtr);
    }

    private native boolean setWebProxyTransportNative(long objPtr, boolean isActive);
    /**
     * The public parameter State is passed as the native parameter isActive.
     */
    public boolean setWebProxyTransport(boolean State) {
        return setWebProxyTransportNative(objPtr, State);
    }

    private native void setWebProxyAddressCredentialsNative(long objPtr, String Address, String Username, String Password);
    /**
     * Declared void, so a caller cannot tell from here whether the address and credentials were
     * accepted. The password travels as an ordinary Java String.
     */
    public void setWebProxyAddressCredentials(String Address, String Username, String Password) {
        setWebProxyAddressCredentialsNative(objPtr, Address, Username, Password);
    }
    
    private native boolean reportLocalParticipantOnJoinedNative(long objPtr, boolean onoff);
    /**
     * The flag is handed over as is; whether joins of the local participant reach
     * onParticipantJoined is decided outside this class.
     */
    public boolean reportLocalParticipantOnJoined(boolean onoff) {
        return reportLocalParticipantOnJoinedNative(objPtr, onoff);
    }
    
    private native boolean setTURNAddressCredentialsNative(long objPtr, String Address, int Port, String Username, String Password, ConnectorBaseTransportType type);
    /**
     * Address, port, credentials and transport type are passed in the declared order. There is no
     * range check on Port here, so a value such as -1 or 70000 reaches the native side unchanged.
     */
    public boolean setTURNAddressCredentials(String Address, int Port, String Username, String Password, ConnectorBaseTransportType type) {
        return setTURNAddressCredentialsNative(objPtr, Address, Port, Username, Password, type);
    }
    
    private native boolean setTURNServerCertificateRequiredNative(long objPtr, boolean isRequired);
    /**
     * The public parameter Required is passed as the native parameter isRequired.
     */
    public boolean setTURNServerCertificateRequired(boolean Required) {
        return setTURNServerCertificateRequiredNative(objPtr, Required);
    }

    private native void disableNative(long objPtr);
    /**
     * Does not touch objPtr and does not call destructNative, so dispose or finalize still runs
     * destructNative later with the same handle.
     */
    public void disable() {
        disableNative(objPtr);
    }
    
    private native boolean setUDPTransportNative(long objPtr, boolean isActive);
    /**
     * Returns the native result, so a false value is the only sign the setting was refused.
     */
    public boolean setUDPTransport(boolean State) {
        return setUDPTransportNative(objPtr, State);
    }
    
    private native boolean setTCPTransportNative(long objPtr, boolean IsOnoff);
    /**
     * Same shape as setUDPTransport; each transport is switched by its own call.
     */
    public boolean setTCPTransport(boolean IsOnoff) {
        return setTCPTransportNative(objPtr, IsOnoff);
    }
    
    private native boolean setFontFileNameNative(long objPtr, String filename);
    /**
     * The file name is passed as given, with no check here that the file exists.
     */
    public boolean setFontFileName(String Filename) {
        return setFontFileNameNative(objPtr, Filename);
    }
    
    private native boolean setModeNative(long objPtr, ConnectorMode Mode);
    /**
     * The mode constant is passed as an object, so a null Mode reaches the native side as null.
     */
    public boolean setMode(ConnectorMode Mode) {
        return setModeNative(objPtr, Mode);
    }
    
    private native boolean setMicrophonePrivacyNative(long objPtr, boolean isPrivate);
    /**
     * True means private. The value passes unchanged as isPrivate, and the same mapping holds for
     * the camera and speaker variants.
     */
    public boolean setMicrophonePrivacy(boolean Private) {
        return setMicrophonePrivacyNative(objPtr, Private);
    }
    
    private native boolean setCameraPrivacyNative(long objPtr, boolean isPrivate);
    /**
     * Independent of the microphone and speaker privacy calls; each goes to its own native method.
     */
    public boolean setCameraPrivacy(boolean Private) {
        return setCameraPrivacyNative(objPtr, Private);
    }
    
    private native boolean setSpeakerPrivacyNative(long objPtr, boolean isPrivate);
    /**
     * Output-side counterpart of the two privacy calls above.
     */
    public boolean setSpeakerPrivacy(boolean Private) {
        return setSpeakerPrivacyNative(objPtr, Private);
    }
    
    private native boolean setPoolNative(long objPtr, String Pool);
    /**
     * The pool string is passed through without validation.
     */
    public boolean setPool(String Pool) {
        return setPoolNative(objPtr, Pool);
    }
    
    private native ConnectorState getStateNative(long objPtr);
    /**
     * Not cached: each call asks the native side again, so two calls in a row can return different
     * states.
     */
    public ConnectorState getState() {
        return getStateNative(objPtr);
    }
    
    private native String getVersionWithoutBuildNumberNative(long objPtr);
    /**
     * Each call crosses into native code; nothing is stored on the Java side.
     */
    public String getVersionWithoutBuildNumber() {
        return getVersionWithoutBuildNumberNative(objPtr);
    }
    
    private native String getVersionNative(long objPtr);
    /**
     * Goes to a different native method than getVersionWithoutBuildNumber, so the two strings are
     * produced separately.
     */
    public String getVersion() {
        return getVersionNative(objPtr);
    }
    
    private native boolean assignViewToCompositeRendererNative(long objPtr, Object viewHandle, ConnectorViewStyle viewStyle, int remoteParticipants);
    /**
     * The view object, style and remoteParticipants are passed unchanged; an int such as 0 or a
     * negative count is not checked here.
     */
    public boolean assignViewToCompositeRenderer(Object view, ConnectorViewStyle style, int remoteParticipants) {
        return assignViewToCompositeRendererNative(objPtr, view, style, remoteParticipants);
    }
    
    private native boolean assignViewToLocalCameraNative(long objPtr, Object viewHandle, LocalCamera localCamera, boolean Low, boolean Force);
    /**
     * The fourth public parameter, named visible, is passed as the native parameter declared
     * Force. Low goes through under its own name.
     */
    public boolean assignViewToLocalCamera(Object view, LocalCamera camera, boolean Low, boolean visible) {
        return assignViewToLocalCameraNative(objPtr, view, camera, Low, visible);
    }
    
    private native boolean assignViewToRemoteCameraNative(long objPtr, Object viewHandle, RemoteCamera remoteCamera, boolean Low, boolean Force);
    /**
     * Same argument mapping as assignViewToLocalCamera: visible becomes Force. The camera,
     * however, is a RemoteCamera.
     */
    public boolean assignViewToRemoteCamera(Object view, RemoteCamera camera, boolean Low, boolean visible) {
        return assignViewToRemoteCameraNative(objPtr, view, camera, Low, visible);
    }

    private native boolean assignViewToLocalMonitorNative(long objPtr, Object viewHandle, LocalMonitor localMonitor, boolean Low, boolean Force);
    /**
     * Uses the same view, device, Low and visible-to-Force mapping, this time for a LocalMonitor.
     */
    public boolean assignViewToLocalMonitor(Object view, LocalMonitor monitor, boolean Low, boolean visible) {
        return assignViewToLocalMonitorNative(objPtr, view, monitor, Low, visible);
    }

    private native boolean assignViewToLocalWindowShareNative(long objPtr, Object viewHandle, LocalWindowShare localWindowShare, boolean Low, boolean Force);
    /**
     * Local window shares are assigned with this call; remote ones use
     * assignViewToRemoteWindowShare, which takes a different device type.
     */
    public boolean assignViewToLocalWindowShare(Object view, LocalWindowShare windowShare, boolean Low, boolean visible) {
        return assignViewToLocalWindowShareNative(objPtr, view, windowShare, Low, visible);
    }
    
    private native boolean assignViewToRemoteWindowShareNative(long objPtr, Object viewHandle, RemoteWindowShare remoteWindowShare, boolean Low, boolean Force);
    /**
     * The last of the assign calls that map visible to Force; it takes a RemoteWindowShare.
     */
    public boolean assignViewToRemoteWindowShare(Object view, RemoteWindowShare windowShare, boolean Low, boolean visible) {
        return assignViewToRemoteWindowShareNative(objPtr, view, windowShare, Low, visible);
    }
    
    private native boolean hideViewNative(long objPtr, Object viewHandle);
    /**
     * Takes only the view object; no device or style is involved.
     */
    public boolean hideView(Object view) {
        return hideViewNative(objPtr, view);
    }

    private native boolean showViewAtNative(long objPtr, Object viewHandle, int x, int y, int w, int h);
    /**
     * Has the same argument list as showViewAtPoints: x, y, w and h, in that order. The two differ
     * only in which native entry receives the rectangle.
     */
    public boolean showViewAt(Object view, int x, int y, int w, int h) {
        return showViewAtNative(objPtr, view, x, y, w, h);
    }
    
    private native boolean showViewAtPointsNative(long objPtr, Object viewHandle, int x, int y, int w, int h);
    /**
     * Arguments are passed exactly as in showViewAt; only the native method called is different.
     */
    public boolean showViewAtPoints(Object view, int x, int y, int w, int h) {
        return showViewAtPointsNative(objPtr, view, x, y, w, h);
    }

    private native boolean showPreviewNative(long objPtr, boolean status);
    /**
     * Status is passed as the native parameter status; there is no view argument.
     */
    public boolean showPreview(boolean Status) {
        return showPreviewNative(objPtr, Status);
    }

    private native boolean showWindowSharePreviewNative(long objPtr, boolean status);
    /**
     * Has no view argument either, so it applies through the connector handle alone.
     */
    public boolean showWindowSharePreview(boolean Status) {
        return showWindowSharePreviewNative(objPtr, Status);
    }

    private native boolean showViewLabelNative(long objPtr, Object viewHandle, boolean status);
    /**
     * Takes a view, so the label setting is given per view.
     */
    public boolean showViewLabel(Object view, boolean Status) {
        return showViewLabelNative(objPtr, view, Status);
    }

    private native boolean showAudioMetersNative(long objPtr, Object viewHandle, boolean status);
    /**
     * Takes a view like showViewLabel and returns the native result.
     */
    public boolean showAudioMeters(Object view, boolean Status) {
        return showAudioMetersNative(objPtr, view, Status);
    }

    private native boolean setViewBackgroundColorNative(long objPtr, Object viewHandle, byte R, byte G, byte B);
    /**
     * Java bytes are signed, so channel values above 127 must be cast. For example, (byte)200 is
     * -56 and reaches the native side as -56 in a signed byte.
     */
    public boolean setViewBackgroundColor(Object view, byte R, byte G, byte B) {
        return setViewBackgroundColorNative(objPtr, view, R, G, B);
    }

    private native boolean setViewAnimationSpeedNative(long objPtr, Object viewHandle, int animationSpeed);
    /**
     * The public parameter Speed becomes the native parameter animationSpeed; there is no range
     * check here.
     */
    public boolean setViewAnimationSpeed(Object view, int Speed) {
        return setViewAnimationSpeedNative(objPtr, view, Speed);
    }

    
    private native boolean connectNative(long objPtr, String Host, String DisplayName, String ResourceID, String Params);
    /**
     * Connect is set before connectNative, so a result callback that arrives while connectNative
     * is still running already finds it. The new IConnect stays stored even when connectNative
     * returns false. Passing null as iconnect silences the earlier IConnect too.
     */
    public boolean connect(String Host, String DisplayName, String ResourceID, String Params, IConnect iconnect) {
        this.Connect = iconnect;
        return connectNative(objPtr, Host, DisplayName, ResourceID, Params);
    }

    private native boolean connectToRoomAsGuestNative(long objPtr, String Host, String DisplayName, String ResourceID, String Params);
    /**
     * Same ordering as connect: the IConnect is saved first, then the five strings go to the
     * native call in the same positions.
     */
    public boolean connectToRoomAsGuest(String Host, String DisplayName, String ResourceID, String Params, IConnect iconnect) {
        this.Connect = iconnect;
        return connectToRoomAsGuestNative(objPtr, Host, DisplayName, ResourceID, Params);
    }

    private native boolean connectToRoomWithKeyNative(long objPtr, String Host, String DisplayName, String RoomKey, String Pin, String ViewId);
    /**
     * Room key and pin replace the resource id and params of connect. The IConnect is stored
     * before the native call, just as in connect.
     */
    public boolean connectToRoomWithKey(String Host, String DisplayName, String RoomKey, String Pin, String ViewId, IConnect iconnect) {
        this.Connect = iconnect;
        return connectToRoomWithKeyNative(objPtr, Host, DisplayName, RoomKey, Pin, ViewId);
    }

    private native boolean connectToRoomWithIdNative(long objPtr, String Host, String DisplayName, String RoomKey, String Pin, String ViewId);
    /**
     * The room id is passed in the position the native declaration names RoomKey. Only position
     * matters to the call, so the value arrives as the room id argument.
     */
    public boolean connectToRoomWithId(String Host, String DisplayName, String RoomId, String Pin, String ViewId, IConnect iconnect) {
        this.Connect = iconnect;
        return connectToRoomWithIdNative(objPtr, Host, DisplayName, RoomId, Pin, ViewId);
    }

    private native boolean connectToRoomWithTokenAndKeyNative(long objPtr, String Host, String DisplayName, String RoomKey, String Pin, String ViewId);
    /**
     * Saves the IConnect, then passes the room key, pin and view id unchanged.
     */
    public boolean connectToRoomWithTokenAndKey(String Host, String DisplayName, String RoomKey, String Pin, String ViewId, IConnect iconnect) {
        this.Connect = iconnect;
        return connectToRoomWithTokenAndKeyNative(objPtr, Host, DisplayName, RoomKey, Pin, ViewId);
    }
    private native boolean connectToRoomWithTokenAndIdNative(long objPtr, String Host, String DisplayName, String RoomID, String Pin, String ViewId);
    /**
     * The final connect variant; like every other one, it overwrites Connect before the native
     * call.
     */
    public boolean connectToRoomWithTokenAndId(String Host, String DisplayName, String RoomID, String Pin, String ViewId, IConnect iconnect) {
        this.Connect = iconnect;
        return connectToRoomWithTokenAndIdNative(objPtr, Host, DisplayName, RoomID, Pin, ViewId);
    }
    
    private native void disconnectNative(long objPtr);
    /**
     * Leaves Connect set, so an onDisconnected raised afterwards still reaches the last IConnect.
     */
    public void disconnect() {
        disconnectNative(objPtr);
    }
    
    private native boolean enableDebugNative(long objPtr, int Port, String LogFileFilter);
    /**
     * Port is an int passed without a range check; LogFileFilter is passed as given.
     */
    public boolean enableDebug(int Port, String LogFileFilter) {
        return enableDebugNative(objPtr, Port, LogFileFilter);
    }
    
    private native void disableDebugNative(long objPtr);
    /**
     * Declared void, so there is no feedback whether debugging was on.
     */
    public void disableDebug() {
        disableDebugNative(objPtr);
    }

    private native boolean setAdvancedOptionsNative(long objPtr, String Params);
    /**
     * The params string is passed unparsed; any syntax check happens natively.
     */
    public boolean setAdvancedOptions(String Params) {
        return setAdvancedOptionsNative(objPtr, Params);
    }
    
    private native boolean setCpuTradeOffProfileNative(long objPtr, ConnectorTradeOffProfile profile);
    /**
     * Pairs with getCpuTradeOffProfile; it returns the native result of the set.
     */
    public boolean setCpuTradeOffProfile(ConnectorTradeOffProfile Profile) {
        return setCpuTradeOffProfileNative(objPtr, Profile);
    }

    private native ConnectorTradeOffProfile getCpuTradeOffProfileNative(long objPtr);
    /**
     * Reads the profile from the native side on each call rather than remembering the last value
     * set.
     */
    public ConnectorTradeOffProfile getCpuTradeOffProfile() {
        return getCpuTradeOffProfileNative(objPtr);
    }
    
    private native boolean setCameraNudgeConfigurationNative(long objPtr, String confName);
    /**
     * The public parameter Ini is passed as the native parameter confName.
     */
    public boolean setCameraNudgeConfiguration(String Ini) {
        return setCameraNudgeConfigurationNative(objPtr, Ini);
    }
    
    private native void setMaxBitRateNative(long objPtr, int maxBitRate);
    /**
     * Declared void, and MaxBitRate is passed with no unit conversion or range check.
     */
    public void setMaxBitRate(int MaxBitRate) {
        setMaxBitRateNative(objPtr, MaxBitRate);
    }
    
    private native String getStatsJsonNative(long objPtr); 
    /**
     * Returns the string exactly as produced; nothing here parses it, so malformed text or null
     * reaches the caller unchanged.
     */
    public String getStatsJson() {
        return getStatsJsonNative(objPtr);
    }

    private native boolean setWebProxyTransportAddressNative(long objPtr, String Address, int Port);
    /**
     * Sets the proxy address and port only; credentials go through setWebProxyAddressCredentials.
     */
    public boolean setWebProxyTransportAddress(String Address, int Port) {
        return setWebProxyTransportAddressNative(objPtr, Address, Port);
    }
    
    private native boolean setLocationNative(long objPtr, double latitude, double longitude);
    /**
     * Latitude comes first, then longitude, both unchecked; for example, 91.0 would pass through
     * as is.
     */
    public boolean setLocation(double latitude, double longitude) {
        return setLocationNative(objPtr, latitude, longitude);
    }

    private native boolean sendChatMessageNative(long objPtr, String message);
    /**
     * Outgoing text only; incoming messages arrive through onChatMessageReceived once a message
     * listener is registered.
     */
    public boolean sendChatMessage(String message) {
        return sendChatMessageNative(objPtr, message);
    }

    private native boolean requestToSpeakNative(long objPtr);
    /**
     * Takes no argument and returns the native result.
     */
    public boolean requestToSpeak() {
        return requestToSpeakNative(objPtr);
    }

    private native boolean requestToResumeVideoNative(long objPtr);
    /**
     * Same shape as requestToSpeak: the handle only.
     */
    public boolean requestToResumeVideo() {
        return requestToResumeVideoNative(objPtr);
    }

    private native boolean cycleCameraNative(long objPtr);
    /**
     * Takes no device, unlike selectLocalCamera; the native side chooses the next device.
     */
    public boolean cycleCamera() {
        return cycleCameraNative(objPtr);
    }
    
    private native boolean cycleMicrophoneNative(long objPtr);
    /**
     * Same no-argument form as cycleCamera.
     */
    public boolean cycleMicrophone() {
        return cycleMicrophoneNative(objPtr);
    }
    
    private native boolean cycleSpeakerNative(long objPtr);
    /**
     * Completes the three cycle calls; each returns the native result.
     */
    public boolean cycleSpeaker() {
        return cycleSpeakerNative(objPtr);
    }

    /////////////////////////////////////////////
    /// IRegisterResourceManagerEventListener ///
    /////////////////////////////////////////////
    private native boolean registerResourceManagerEventListenerNative(long objPtr);
    /**
     * The field is assigned before the native call, so events raised during that call are not
     * dropped. The field stays assigned even if the call returns false.
     */
    public boolean registerResourceManagerEventListener(IRegisterResourceManagerEventListener Listener) {
        this.RegisterResourceManagerEventListener = Listener;
        return registerResourceManagerEventListenerNative(objPtr);
    }

    private native boolean unregisterResourceManagerEventListenerNative(long objPtr);
    /**
     * Only the native registration is undone; the field keeps the listener, so a direct call to
     * these on* methods still reaches it.
     */
    public boolean unregisterResourceManagerEventListener() {
        return unregisterResourceManagerEventListenerNative(objPtr);
    }

    /**
     * Its methods mirror the public forwarding methods below one to one, including parameter
     * order.
     */
    public interface IRegisterResourceManagerEventListener
    {
        void onAvailableResourcesChanged(int availableRemoteSources, int availableRemoteSourceLimit, int availableResourceGroups, int resourceGroupLimit);
        void onMaxRemoteSourcesChanged(int maxRemoteSources);
    }

    /**
     * The four counts are forwarded unchanged in the order received.
     */
    public void onAvailableResourcesChanged(int availableRemoteSources, int availableRemoteSourceLimit, int availableResourceGroups, int resourceGroupLimit) {
        if (RegisterResourceManagerEventListener != null) {
            RegisterResourceManagerEventListener.onAvailableResourcesChanged(availableRemoteSources, availableRemoteSourceLimit, availableResourceGroups, resourceGroupLimit);
        }
    }
    /**
     * The parameter is named availableRemoteSources here, but it is forwarded as the listener's
     * single maxRemoteSources argument.
     */
    public void onMaxRemoteSourcesChanged(int availableRemoteSources) {
        if (RegisterResourceManagerEventListener != null) {
            RegisterResourceManagerEventListener.onMaxRemoteSourcesChanged(availableRemoteSources);
        }
    }

    //////////////////////////////////////
    /// IRegisterWebProxyEventListener ///
    //////////////////////////////////////
    private native boolean registerWebProxyEventListenerNative(long objPtr);
    /**
     * Stores the listener, then registers natively with the handle alone, as every register method
     * does.
     */
    public boolean registerWebProxyEventListener(IRegisterWebProxyEventListener Listener) {
        this.RegisterWebProxyEventListener = Listener;
        return registerWebProxyEventListenerNative(objPtr);
    }

    private native boolean unregisterWebProxyEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only; the listener field is left in place.
     */
    public boolean unregisterWebProxyEventListener() {
        return unregisterWebProxyEventListenerNative(objPtr);
    }

    /**
     * Has a single method, so a lambda can implement it.
     */
    public interface IRegisterWebProxyEventListener
    {
        void onWebProxyCredentialsRequest(final String proxy);
    }
    
    /**
     * The proxy string is passed on unchanged, including null.
     */
    public void onWebProxyCredentialsRequest(final String proxy) 
    {
        if( RegisterWebProxyEventListener != null)
        {
            RegisterWebProxyEventListener.onWebProxyCredentialsRequest(proxy);
        }
    }


    /////////////////////////////////////////
    /// IRegisterParticipantEventListener ///
    /////////////////////////////////////////
    private native boolean registerParticipantEventListenerNative(long objPtr);
    /**
     * The native call gets no listener reference, so participant events reach the listener only
     * through the four forwarding methods below.
     */
    public boolean registerParticipantEventListener(IRegisterParticipantEventListener Listener) {
        this.RegisterParticipantEventListener = Listener;
        return registerParticipantEventListenerNative(objPtr);
    }
    
    private native boolean unregisterParticipantEventListenerNative(long objPtr);
    /**
     * Affects the native registration only; RegisterParticipantEventListener keeps its value.
     */
    public boolean unregisterParticipantEventListener() {
        return unregisterParticipantEventListenerNative(objPtr);
    }

    /**
     * Four methods; the list-based one carries a whole set of participants at once, the others a
     * single participant each.
     */
    public interface IRegisterParticipantEventListener
    {
        void onDynamicParticipantChanged(final ArrayList<Participant> participants);
        void onLoudestParticipantChanged(final Participant participant, boolean audioOnly);
        void onParticipantJoined(final Participant participant);
        void onParticipantLeft(final Participant participant);
    }
    
    /**
     * The list reference is passed on as is, without copying, so the listener sees the same
     * ArrayList object the caller supplied.
     */
    public void onDynamicParticipantChanged(final ArrayList<Participant> participants) 
    {
        if( RegisterParticipantEventListener != null)
        {
            RegisterParticipantEventListener.onDynamicParticipantChanged(participants);
        }
    }

    /**
     * The audioOnly flag travels alongside the participant unchanged.
     */
    public void onLoudestParticipantChanged(final Participant participant, boolean audioOnly)
    {
        if( RegisterParticipantEventListener != null)
        {
            RegisterParticipantEventListener.onLoudestParticipantChanged(participant, audioOnly);
        }
    }

    /**
     * Forwards the participant object as received.
     */
    public void onParticipantJoined(final Participant participant)
    {
        if( RegisterParticipantEventListener != null)
        {
            RegisterParticipantEventListener.onParticipantJoined(participant);
        }
    }

    /**
     * Counterpart of onParticipantJoined and guarded by the same null check.
     */
    public void onParticipantLeft(final Participant participant)
    {
        if( RegisterParticipantEventListener != null)
        {
            RegisterParticipantEventListener.onParticipantLeft(participant);
        }
    }

    
    /////////////////////////////////////
    /// IRegisterMessageEventListener ///
    /////////////////////////////////////
    private native boolean registerMessageEventListenerNative(long objPtr);
    /**
     * Stores the listener first, then registers natively; a false result leaves the listener
     * stored.
     */
    public boolean registerMessageEventListener(IRegisterMessageEventListener Listener) {
        this.RegisterMessageEventListener = Listener;
        return registerMessageEventListenerNative(objPtr);
    }
    
    private native boolean unregisterMessageEventListenerNative(long objPtr);
    /**
     * Undoes only the native side.
     */
    public boolean unregisterMessageEventListener() {
        return unregisterMessageEventListenerNative(objPtr);
    }
    
    /**
     * Single-method interface carrying both the sender and the message.
     */
    public interface IRegisterMessageEventListener
    {
        void onChatMessageReceived(final Participant participant, final ChatMessage chatMessage);
    }
    
    /**
     * Both arguments pass through unchanged; a null participant is not filtered out.
     */
    public void onChatMessageReceived(final Participant participant, final ChatMessage chatMessage) 
    {
        if ( RegisterMessageEventListener != null)
            RegisterMessageEventListener.onChatMessageReceived(participant, chatMessage);
    }
    
    /////////////////////////////////
    /// IRegisterLogEventListener ///
    /////////////////////////////////
    private native boolean registerLogEventListenerNative(long objPtr, String LogFileFilter);
    /**
     * The filter reaches the native side only here, so changing it means calling this method
     * again, which also replaces the stored listener.
     */
    public boolean registerLogEventListener(IRegisterLogEventListener Listener, String LogFileFilter) {
        this.RegisterLogEventListener = Listener;
        return registerLogEventListenerNative(objPtr, LogFileFilter);
    }
    
    private native boolean unregisterLogEventListenerNative(long objPtr);
    /**
     * No filter argument is needed to unregister.
     */
    public boolean unregisterLogEventListener() {
        return unregisterLogEventListenerNative(objPtr);
    }
    
    /**
     * Single-method interface; a lambda can implement it.
     */
    public interface IRegisterLogEventListener
    {
        void onLog(final LogRecord log_record);
    }

    
    /**
     * The LogRecord is forwarded as received.
     */
    public void onLog(final LogRecord log_record) 
    {
        if ( RegisterLogEventListener != null)
            RegisterLogEventListener.onLog(log_record);
    }
    
    //////////////////////////////////////////////
    /// IRegisterNetworkInterfaceEventListener ///
    //////////////////////////////////////////////
    private native boolean registerNetworkInterfaceEventListenerNative(long objPtr);
    /**
     * One listener receives all four network interface events below.
     */
    public boolean registerNetworkInterfaceEventListener(IRegisterNetworkInterfaceEventListener Listener) {
        this.RegisterNetworkInterfaceEventListener = Listener;
        return registerNetworkInterfaceEventListenerNative(objPtr);
    }
    
    private native boolean unregisterNetworkInterfaceEventListenerNative(long objPtr);
    /**
     * Undoes the native registration and leaves the Java field in place.
     */
    public boolean unregisterNetworkInterfaceEventListener() {
        return unregisterNetworkInterfaceEventListenerNative(objPtr);
    }
    
    /**
     * The selection event carries a transport type and the state event a state, both nested types
     * of NetworkInterface.
     */
    public interface IRegisterNetworkInterfaceEventListener
    {
        void onNetworkInterfaceAdded(final NetworkInterface iface);
        void onNetworkInterfaceRemoved(final NetworkInterface iface);
        void onNetworkInterfaceSelected(final NetworkInterface iface, NetworkInterface.NetworkInterfaceTransportType transportType);
        void onNetworkInterfaceStateUpdated(final NetworkInterface iface, final NetworkInterface.NetworkInterfaceState state);
    }
    
    /**
     * Forwards without checking whether the interface was seen before, so duplicate additions
     * reach the listener twice.
     */
    public void onNetworkInterfaceAdded(final NetworkInterface iface) 
    {
        if ( RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceAdded(iface);            
    }

    /**
     * Forwards the interface object unchanged.
     */
    public void onNetworkInterfaceRemoved(final NetworkInterface iface)
    {
        if ( RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceRemoved(iface);
    }

    /**
     * The transportType value tells the listener which use the interface was selected for.
     */
    public void onNetworkInterfaceSelected(final NetworkInterface iface, NetworkInterface.NetworkInterfaceTransportType transportType)
    {
        if ( RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceSelected(iface, transportType);
    }

    /**
     * The state value is passed on exactly as received.
     */
    public void onNetworkInterfaceStateUpdated(final NetworkInterface iface, final NetworkInterface.NetworkInterfaceState state)
    {
        if ( RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceStateUpdated(iface, state);
    }
    
    private native boolean selectDefaultNetworkInterfaceForSignalingNative(long objPtr);
    /**
     * Default counterpart of selectNetworkInterfaceForSignaling; it takes no interface argument.
     */
    public boolean selectDefaultNetworkInterfaceForSignaling() {
        return selectDefaultNetworkInterfaceForSignalingNative(objPtr);
    }
    
    private native boolean selectDefaultNetworkInterfaceForMediaNative(long objPtr);
    /**
     * Default counterpart of selectNetworkInterfaceForMedia.
     */
    public boolean selectDefaultNetworkInterfaceForMedia() {
        return selectDefaultNetworkInterfaceForMediaNative(objPtr);
    }


    /////////////////////////////////////////////
    /// IRegisterLocalCameraFrameListener ///////
    /////////////////////////////////////////////
    private native boolean registerLocalCameraFrameListenerNative(long objPtr, LocalCamera camera,
                                                 int FrameRate, int FrameType, long DeliveryType);
    /**
     * FrameRate and FrameType are ints and DeliveryType a long, all passed unchecked. The listener
     * field is shared by all cameras, so a second call for another camera replaces the Java
     * listener for both.
     */
    public boolean registerLocalCameraFrameListener(IRegisterLocalCameraFrameListener Listener, LocalCamera localCamera, int FrameRate, int FrameType, long DeliveryType) {
        this.RegisterLocalCameraFrameListener = Listener;
        return registerLocalCameraFrameListenerNative(objPtr, localCamera, FrameRate, FrameType, DeliveryType);
    }
    
    private native boolean unregisterLocalCameraFrameListenerNative(long objPtr, LocalCamera localCamera);
    /**
     * Takes the camera, so the native side is told which registration to drop; the shared Java
     * field is left as it is.
     */
    public boolean unregisterLocalCameraFrameListener(LocalCamera localCamera) {
        return unregisterLocalCameraFrameListenerNative(objPtr, localCamera);
    }
    

    /////////////////////////////////////////////
    /// IRegisterLocalCameraEventListener ///////
    /////////////////////////////////////////////
    private native boolean registerLocalCameraEventListenerNative(long objPtr);
    /**
     * The event listener is kept apart from the frame listener, so each can be registered without
     * the other.
     */
    public boolean registerLocalCameraEventListener(IRegisterLocalCameraEventListener Listener) {
        this.RegisterLocalCameraEventListener = Listener;
        return registerLocalCameraEventListenerNative(objPtr);
    }
    
    private native boolean unregisterLocalCameraEventListenerNative(long objPtr);
    /**
     * Clears only the native event registration, not the frame one.
     */
    public boolean unregisterLocalCameraEventListener() {
        return unregisterLocalCameraEventListenerNative(objPtr);
    }

    /**
     * Each frame comes with the camera that produced it, which a single listener needs in order to
     * tell frames from several cameras apart.
     */
    public interface IRegisterLocalCameraFrameListener {
        void onLocalCameraFrame(LocalCamera camera, VideoFrame videoFrame);
    }

    /**
     * Added, removed, selected and state-updated events all go to one listener.
     */
    public interface IRegisterLocalCameraEventListener
    {
        void onLocalCameraAdded(LocalCamera camera);
        void onLocalCameraRemoved(LocalCamera camera);
        void onLocalCameraSelected(LocalCamera camera);
        void onLocalCameraStateUpdated(LocalCamera camera, Device.DeviceState state);
    }

    /**
     * Reads the frame-listener field, not the event-listener field, so the two registrations stay
     * independent.
     */
    public void onLocalCameraFrame(LocalCamera camera, VideoFrame videoFrame) {
        if (RegisterLocalCameraFrameListener != null)
            RegisterLocalCameraFrameListener.onLocalCameraFrame(camera, videoFrame);
    }

    /**
     * Forwards the camera unchanged; duplicates are not filtered.
     */
    public void onLocalCameraAdded(LocalCamera camera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraAdded(camera);
    }

    /**
     * Guarded by the same null check as the other event methods.
     */
    public void onLocalCameraRemoved(LocalCamera camera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraRemoved(camera);
    }

    /**
     * Forwards the selection to the listener as received.
     */
    public void onLocalCameraSelected(LocalCamera camera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraSelected(camera);
    }

    /**
     * The state value is a Device.DeviceState passed through untouched.
     */
    public void onLocalCameraStateUpdated(LocalCamera camera, Device.DeviceState state) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraStateUpdated(camera, state);
    }
    
    ///////////////////////////////////////////////
    /// IRegisterLocalMicrophoneFrameListener /////
    ///////////////////////////////////////////////
    private native boolean registerLocalMicrophoneFrameListenerNative(long objPtr, LocalMicrophone localMicrophone);
    /**
     * Takes a microphone but no rate or type arguments, unlike the camera frame registration.
     */
    public boolean registerLocalMicrophoneFrameListener(IRegisterLocalMicrophoneFrameListener Listener, LocalMicrophone localMicrophone) {
        this.RegisterLocalMicrophoneFrameListener = Listener;
        return registerLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }
    private native boolean unregisterLocalMicrophoneFrameListenerNative(long objPtr, LocalMicrophone localMicrophone);
    /**
     * Names the microphone whose native registration is dropped.
     */
    public boolean unregisterLocalMicrophoneFrameListener(LocalMicrophone localMicrophone) {
        return unregisterLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    
    ///////////////////////////////////////////////
    /// IRegisterLocalMicrophoneEnergyListener ////
    ///////////////////////////////////////////////
    private native boolean registerLocalMicrophoneEnergyListenerNative(long objPtr);
    /**
     * Takes no device, yet each energy event names the microphone it came from.
     */
    public boolean registerLocalMicrophoneEnergyListener(IRegisterLocalMicrophoneEnergyListener Listener) {
        this.RegisterLocalMicrophoneEnergyListener = Listener;
        return registerLocalMicrophoneEnergyListenerNative(objPtr);
    }
    private native boolean unregisterLocalMicrophoneEnergyListenerNative(long objPtr);
    /**
     * Drops only the energy registration; frame and event registrations are separate.
     */
    public boolean unregisterLocalMicrophoneEnergyListener() {
        return unregisterLocalMicrophoneEnergyListenerNative(objPtr);
    }

    
    ///////////////////////////////////////////////
    /// IRegisterLocalMicrophoneEventListener /////
    ///////////////////////////////////////////////
    private native boolean registerLocalMicrophoneEventListenerNative(long objPtr);
    /**
     * The third, separate microphone registration, for device events.
     */
    public boolean registerLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener Listener) {
        this.RegisterLocalMicrophoneEventListener = Listener;
        return registerLocalMicrophoneEventListenerNative(objPtr);
    }
    private native boolean unregisterLocalMicrophoneEventListenerNative(long objPtr);
    /**
     * Leaves the stored event listener in place.
     */
    public boolean unregisterLocalMicrophoneEventListener() {
        return unregisterLocalMicrophoneEventListenerNative(objPtr);
    }
    
    /**
     * Frame, energy and event listeners for microphones are three distinct interfaces with three
     * distinct fields.
     */
    public interface IRegisterLocalMicrophoneFrameListener
    {
        void onLocalMicrophoneFrame(LocalMicrophone localMicrophone, AudioFrame audioFrame);
    }

    /**
     * energy is a plain int; nothing here defines its scale.
     */
    public interface IRegisterLocalMicrophoneEnergyListener
    {
        void onLocalMicrophoneEnergy(LocalMicrophone localMicrophone, int energy);
    }

    /**
     * Same four-event shape as the camera event interface.
     */
    public interface IRegisterLocalMicrophoneEventListener
    {
        void onLocalMicrophoneAdded(LocalMicrophone localMicrophone);
        void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone);
        void onLocalMicrophoneSelected(LocalMicrophone localMicrophone);
        void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state);
    }

    /**
     * Passes the AudioFrame object through unchanged.
     */
    public void onLocalMicrophoneFrame(LocalMicrophone localMicrophone, AudioFrame audioFrame) {
        if (RegisterLocalMicrophoneFrameListener != null)
            RegisterLocalMicrophoneFrameListener.onLocalMicrophoneFrame(localMicrophone, audioFrame);
    }

    /**
     * The int is forwarded without scaling or clamping.
     */
    public void onLocalMicrophoneEnergy(LocalMicrophone localMicrophone, int energy) {
        if (RegisterLocalMicrophoneEnergyListener != null)
            RegisterLocalMicrophoneEnergyListener.onLocalMicrophoneEnergy(localMicrophone, energy);
    }

    /**
     * Forwards the added microphone unchanged.
     */
    public void onLocalMicrophoneAdded(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneAdded(localMicrophone);
    }

    /**
     * Forwards the removed microphone unchanged.
     */
    public void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneRemoved(localMicrophone);
    }

    /**
     * Forwards the selected microphone unchanged.
     */
    public void onLocalMicrophoneSelected(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneSelected(localMicrophone);
    }

    /**
     * Forwards the microphone with its DeviceState unchanged.
     */
    public void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneStateUpdated(localMicrophone, state);
    }

    
    
    ///////////////////////////////////////////////
    /// IRegisterLocalSpeakerEventListener ////////
    ///////////////////////////////////////////////
    private native boolean registerLocalSpeakerEventListenerNative(long objPtr);
    /**
     * Speakers have an event listener but no frame or energy listener in this class.
     */
    public boolean registerLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener Listener) {
        this.RegisterLocalSpeakerEventListener = Listener;
        return registerLocalSpeakerEventListenerNative(objPtr);
    }
    private native boolean unregisterLocalSpeakerEventListenerNative(long objPtr);
    /**
     * Undoes the native speaker registration only.
     */
    public boolean unregisterLocalSpeakerEventListener() {
        return unregisterLocalSpeakerEventListenerNative(objPtr);
    }
    /**
     * Same four-event shape as the camera and microphone event interfaces.
     */
    public interface IRegisterLocalSpeakerEventListener
    {
        void onLocalSpeakerAdded(LocalSpeaker localSpeaker);
        void onLocalSpeakerRemoved(LocalSpeaker localSpeaker);
        void onLocalSpeakerSelected(LocalSpeaker localSpeaker);
        void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state);
    }

    /**
     * Forwards the speaker object unchanged.
     */
    public void onLocalSpeakerAdded(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerAdded(localSpeaker);
    }

    /**
     * Forwards the removed speaker object unchanged.
     */
    public void onLocalSpeakerRemoved(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerRemoved(localSpeaker);
    }

    /**
     * Forwards the selected speaker object unchanged.
     */
    public void onLocalSpeakerSelected(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerSelected(localSpeaker);
    }

    /**
     * Passes the DeviceState through untouched.
     */
    public void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerStateUpdated(localSpeaker, state);
    }

    
    ///////////////////////////////////////////////
    /// IRegisterLocalMonitorFrameListener ////////
    ///////////////////////////////////////////////
    private native boolean registerLocalMonitorFrameListenerNative(long objPtr, LocalMonitor localMonitor, int width, int height, long delivery);
    /**
     * Width, height and delivery are passed unchecked; a value such as a zero width reaches the
     * native side as 0.
     */
    public boolean registerLocalMonitorFrameListener(IRegisterLocalMonitorFrameListener Listener, LocalMonitor localMonitor, int width, int height, long delivery) {
        this.RegisterLocalMonitorFrameListener = Listener;
        return registerLocalMonitorFrameListenerNative(objPtr, localMonitor, width, height, delivery);
    }
    private native boolean unregisterLocalMonitorFrameListenerNative(long objPtr, LocalMonitor localMonitor);
    /**
     * Names the monitor whose frame registration is dropped.
     */
    public boolean unregisterLocalMonitorFrameListener(LocalMonitor localMonitor) {
        return unregisterLocalMonitorFrameListenerNative(objPtr, localMonitor);
    }
    
    
    ///////////////////////////////////////////////
    /// IRegisterLocalMonitorEventListener ////////
    ///////////////////////////////////////////////
    private native boolean registerLocalMonitorEventListenerNative(long objPtr);
    /**
     * Monitor events use their own field, separate from monitor frames.
     */
    public boolean registerLocalMonitorEventListener(IRegisterLocalMonitorEventListener Listener) {
        this.RegisterLocalMonitorEventListener = Listener;
        return registerLocalMonitorEventListenerNative(objPtr);
    }
    private native boolean unregisterLocalMonitorEventListenerNative(long objPtr);
    /**
     * Undoes only the native monitor event registration.
     */
    public boolean unregisterLocalMonitorEventListener() {
        return unregisterLocalMonitorEventListenerNative(objPtr);
    }
    /**
     * Each frame arrives together with the monitor that produced it.
     */
    public interface IRegisterLocalMonitorFrameListener
    {
        void onLocalMonitorFrame(LocalMonitor localMonitor, VideoFrame videoFrame);
    }
    /**
     * Four events, the same shape as the other local device event interfaces.
     */
    public interface IRegisterLocalMonitorEventListener
    {
        void onLocalMonitorAdded(LocalMonitor localMonitor);
        void onLocalMonitorRemoved(LocalMonitor localMonitor);
        void onLocalMonitorSelected(LocalMonitor localMonitor);
        void onLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state);
    }

    /**
     * Reads the monitor frame field only.
     */
    public void onLocalMonitorFrame(LocalMonitor localMonitor, VideoFrame videoFrame) {
        if (RegisterLocalMonitorFrameListener != null)
            RegisterLocalMonitorFrameListener.onLocalMonitorFrame(localMonitor, videoFrame);
    }

    /**
     * Forwards the added monitor unchanged.
     */
    public void onLocalMonitorAdded(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorAdded(localMonitor);
    }

    /**
     * Forwards the removed monitor unchanged.
     */
    public void onLocalMonitorRemoved(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorRemoved(localMonitor);
    }

    /**
     * Forwards the selected monitor unchanged.
     */
    public void onLocalMonitorSelected(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorSelected(localMonitor);
    }

    /**
     * Passes the state through unchanged.
     */
    public void onLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorStateUpdated(localMonitor, state);
    }
    
    
    ///////////////////////////////////////////////
    /// IRegisterLocalWindowShareFrameListener ////
    ///////////////////////////////////////////////
    private native boolean registerLocalWindowShareFrameListenerNative(long objPtr, LocalWindowShare windowShare, int width, int height, long delivery);
    /**
     * Has the same width, height and delivery argument shape as the monitor frame registration.
     */
    public boolean registerLocalWindowShareFrameListener(IRegisterLocalWindowShareFrameListener Listener, LocalWindowShare windowShare, int width, int height, long delivery) {
        this.RegisterLocalWindowShareFrameListener = Listener;
        return registerLocalWindowShareFrameListenerNative(objPtr, windowShare, width, height, delivery);
    }
    private native boolean unregisterLocalWindowShareFrameListenerNative(long objPtr, LocalWindowShare windowShare);
    /**
     * Names the window share whose registration is dropped.
     */
    public boolean unregisterLocalWindowShareFrameListener(LocalWindowShare windowShare) {
        return unregisterLocalWindowShareFrameListenerNative(objPtr, windowShare);
    }
    
    
    ///////////////////////////////////////////////
    /// IRegisterLocalWindowShareEventListener ////
    ///////////////////////////////////////////////
    private native boolean registerLocalWindowShareEventListenerNative(long objPtr);
    /**
     * Window share events have their own listener field.
     */
    public boolean registerLocalWindowShareEventListener(IRegisterLocalWindowShareEventListener Listener) {
        this.RegisterLocalWindowShareEventListener = Listener;
        return registerLocalWindowShareEventListenerNative(objPtr);
    }
    private native boolean unregisterLocalWindowShareEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only.
     */
    public boolean unregisterLocalWindowShareEventListener() {
        return unregisterLocalWindowShareEventListenerNative(objPtr);
    }
    /**
     * Each frame arrives together with the window share that produced it.
     */
    public interface IRegisterLocalWindowShareFrameListener
    {
        void onLocalWindowShareFrame(LocalWindowShare windowShare, VideoFrame videoFrame);
    }
    /**
     * Four events, mirroring the monitor event interface.
     */
    public interface IRegisterLocalWindowShareEventListener
    {
        void onLocalWindowShareAdded(LocalWindowShare windowShare);
        void onLocalWindowShareRemoved(LocalWindowShare windowShare);
        void onLocalWindowShareSelected(LocalWindowShare windowShare);
        void onLocalWindowShareStateUpdated(LocalWindowShare windowShare, Device.DeviceState state);
    }

    /**
     * Forwards the frame unchanged.
     */
    public void onLocalWindowShareFrame(LocalWindowShare windowShare, VideoFrame videoFrame) {
        if (RegisterLocalWindowShareFrameListener != null)
            RegisterLocalWindowShareFrameListener.onLocalWindowShareFrame(windowShare, videoFrame);
    }

    /**
     * Forwards the added window share unchanged.
     */
    public void onLocalWindowShareAdded(LocalWindowShare windowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareAdded(windowShare);
    }

    /**
     * Forwards the removed window share unchanged.
     */
    public void onLocalWindowShareRemoved(LocalWindowShare windowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareRemoved(windowShare);
    }

    /**
     * Forwards the selected window share unchanged.
     */
    public void onLocalWindowShareSelected(LocalWindowShare windowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareSelected(windowShare);
    }

    /**
     * Passes the state through unchanged.
     */
    public void onLocalWindowShareStateUpdated(LocalWindowShare windowShare, Device.DeviceState state) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareStateUpdated(windowShare, state);
    }
    
    
    ///////////////////////////////////////////////
    /// IRegisterRemoteCameraFrameListener ////////
    ///////////////////////////////////////////////
    private native boolean registerRemoteCameraFrameListenerNative(long objPtr, RemoteCamera remoteCamera, int width, int height, long delivery);
    /**
     * Same width, height and delivery shape as the local video frame registrations, but for a
     * RemoteCamera.
     */
    public boolean registerRemoteCameraFrameListener(IRegisterRemoteCameraFrameListener Listener, RemoteCamera remoteCamera, int width, int height, long delivery) {
        this.RegisterRemoteCameraFrameListener = Listener;
        return registerRemoteCameraFrameListenerNative(objPtr, remoteCamera, width, height, delivery);
    }
    private native boolean unregisterRemoteCameraFrameListenerNative(long objPtr, RemoteCamera remoteCamera);
    /**
     * Names the remote camera whose registration is dropped.
     */
    public boolean unregisterRemoteCameraFrameListener(RemoteCamera remoteCamera) {
        return unregisterRemoteCameraFrameListenerNative(objPtr, remoteCamera);
    }
    
    
    
    ///////////////////////////////////////////////
    /// IRegisterRemoteCameraEventListener ////////
    ///////////////////////////////////////////////
    private native boolean registerRemoteCameraEventListenerNative(long objPtr);
    /**
     * Remote camera events have no selected event, unlike local cameras.
     */
    public boolean registerRemoteCameraEventListener(IRegisterRemoteCameraEventListener Listener) {
        this.RegisterRemoteCameraEventListener = Listener;
        return registerRemoteCameraEventListenerNative(objPtr);
    }
    private native boolean unregisterRemoteCameraEventListenerNative(long objPtr);
    /**
     * Undoes the native registration; the field keeps its listener.
     */
    public boolean unregisterRemoteCameraEventListener() {
        return unregisterRemoteCameraEventListenerNative(objPtr);
    }
    /**
     * Remote frames carry the owning Participant in addition to the camera and the frame.
     */
    public interface IRegisterRemoteCameraFrameListener
    {
        void onRemoteCameraFrame(RemoteCamera remoteCamera, Participant participant, VideoFrame videoFrame);
    }
    /**
     * Three events, each with the participant the camera belongs to.
     */
    public interface IRegisterRemoteCameraEventListener
    {
        void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant);
        void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant);
        void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState state);
    }

    /**
     * All three arguments are forwarded in order.
     */
    public void onRemoteCameraFrame(RemoteCamera remoteCamera, Participant participant, VideoFrame videoFrame) {
        if (RegisterRemoteCameraFrameListener != null)
            RegisterRemoteCameraFrameListener.onRemoteCameraFrame(remoteCamera, participant, videoFrame);
    }

    /**
     * Forwards the camera together with its participant.
     */
    public void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.onRemoteCameraAdded(remoteCamera, participant);
    }

    /**
     * Forwards the removed camera together with its participant.
     */
    public void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.onRemoteCameraRemoved(remoteCamera, participant);
    }

    /**
     * Forwards the state together with the camera and participant.
     */
    public void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState state) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.onRemoteCameraStateUpdated(remoteCamera, participant, state);
    }
    
    
    ///////////////////////////////////////////////////
    /// IRegisterRemoteMicrophoneFrameListener ////////
    ///////////////////////////////////////////////////
    private native boolean registerRemoteMicrophoneFrameListenerNative(long objPtr, RemoteMicrophone remoteMicrophone);
    /**
     * Takes a remote microphone and no format arguments, like the local microphone frame
     * registration.
     */
    public boolean registerRemoteMicrophoneFrameListener(IRegisterRemoteMicrophoneFrameListener Listener, RemoteMicrophone remoteMicrophone) {
        this.RegisterRemoteMicrophoneFrameListener = Listener;
        return registerRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }
    private native boolean unregisterRemoteMicrophoneFrameListenerNative(long objPtr, RemoteMicrophone remoteMicrophone);
    /**
     * Names the remote microphone whose registration is dropped.
     */
    public boolean unregisterRemoteMicrophoneFrameListener(RemoteMicrophone remoteMicrophone) {
        return unregisterRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }
    
    
    ///////////////////////////////////////////////////
    /// IRegisterRemoteMicrophoneEnergyListener ///////
    ///////////////////////////////////////////////////
    private native boolean registerRemoteMicrophoneEnergyListenerNative(long objPtr);
    /**
     * Takes no device; each energy event names the microphone and participant.
     */
    public boolean registerRemoteMicrophoneEnergyListener(IRegisterRemoteMicrophoneEnergyListener Listener) {
        this.RegisterRemoteMicrophoneEnergyListener = Listener;
        return registerRemoteMicrophoneEnergyListenerNative(objPtr);
    }
    private native boolean unregisterRemoteMicrophoneEnergyListenerNative(long objPtr);
    /**
     * Drops only the energy registration.
     */
    public boolean unregisterRemoteMicrophoneEnergyListener() {
        return unregisterRemoteMicrophoneEnergyListenerNative(objPtr);
    }
    
    
    ///////////////////////////////////////////////////
    /// IRegisterRemoteMicrophoneEventListener ////////
    ///////////////////////////////////////////////////
    private native boolean registerRemoteMicrophoneEventListenerNative(long objPtr);
    /**
     * The third, separate remote microphone registration.
     */
    public boolean registerRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener Listener) {
        this.RegisterRemoteMicrophoneEventListener = Listener;
        return registerRemoteMicrophoneEventListenerNative(objPtr);
    }
    private native boolean unregisterRemoteMicrophoneEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only.
     */
    public boolean unregisterRemoteMicrophoneEventListener() {
        return unregisterRemoteMicrophoneEventListenerNative(objPtr);
    }
    /**
     * Audio frames arrive with both the microphone and its participant.
     */
    public interface IRegisterRemoteMicrophoneFrameListener
    {
        void onRemoteMicrophoneFrame(RemoteMicrophone remoteMicrophone, Participant participant, AudioFrame audioFrame);
    }
    /**
     * energy is an int forwarded without scaling.
     */
    public interface IRegisterRemoteMicrophoneEnergyListener
    {
        void onRemoteMicrophoneEnergy(RemoteMicrophone remoteMicrophone, Participant participant, int energy);
    }
    /**
     * Three events; like remote cameras, there is no selected event.
     */
    public interface IRegisterRemoteMicrophoneEventListener
    {
        void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant);
        void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant);
        void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, Participant participant, Device.DeviceState state);
    }

    /**
     * Forwards all three arguments in order.
     */
    public void onRemoteMicrophoneFrame(RemoteMicrophone remoteMicrophone, Participant participant, AudioFrame audioFrame) {
        if (RegisterRemoteMicrophoneFrameListener != null)
            RegisterRemoteMicrophoneFrameListener.onRemoteMicrophoneFrame(remoteMicrophone, participant, audioFrame);
    }

    /**
     * Forwards the energy value unchanged.
     */
    public void onRemoteMicrophoneEnergy(RemoteMicrophone remoteMicrophone, Participant participant, int energy) {
        if (RegisterRemoteMicrophoneEnergyListener != null)
            RegisterRemoteMicrophoneEnergyListener.onRemoteMicrophoneEnergy(remoteMicrophone, participant, energy);
    }

    /**
     * Forwards the added remote microphone together with its participant.
     */
    public void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneAdded(remoteMicrophone, participant);
    }

    /**
     * Forwards the removed remote microphone together with its participant.
     */
    public void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneRemoved(remoteMicrophone, participant);
    }

    /**
     * Forwards the state together with the microphone and participant.
     */
    public void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, Participant participant, Device.DeviceState state) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneStateUpdated(remoteMicrophone, participant, state);
    }
    
    
    ///////////////////////////////////////////////
    /// IRegisterRemoteSpeakerEventListener ///////
    ///////////////////////////////////////////////
    private native boolean registerRemoteSpeakerEventListenerNative(long objPtr);
    /**
     * Remote speaker events carry no Participant, unlike remote camera and remote microphone
     * events.
     */
    public boolean registerRemoteSpeakerEventListener(IRegisterRemoteSpeakerEventListener Listener) {
        this.RegisterRemoteSpeakerEventListener = Listener;
        return registerRemoteSpeakerEventListenerNative(objPtr);
    }
    private native boolean unregisterRemoteSpeakerEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only.
     */
    public boolean unregisterRemoteSpeakerEventListener() {
        return unregisterRemoteSpeakerEventListenerNative(objPtr);
    }
    /**
     * Three events, each with just the device and, where relevant, its state.
     */
    public interface IRegisterRemoteSpeakerEventListener
    {
        void onRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker);
        void onRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker);
        void onRemoteSpeakerStateUpdated(RemoteSpeaker remoteSpeaker, Device.DeviceState state);
    }

    /**
     * Forwards the added remote speaker unchanged.
     */
    public void onRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker) {
        if (RegisterRemoteSpeakerEventListener != null)
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerAdded(remoteSpeaker);
    }

    /**
     * Forwards the removed remote speaker unchanged.
     */
    public void onRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker) {
        if (RegisterRemoteSpeakerEventListener != null)
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerRemoved(remoteSpeaker);
    }

    /**
     * Passes the state through unchanged.
     */
    public void onRemoteSpeakerStateUpdated(RemoteSpeaker remoteSpeaker, Device.DeviceState state) {
        if (RegisterRemoteSpeakerEventListener != null)
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerStateUpdated(remoteSpeaker, state);
    }
    
    
    ///////////////////////////////////////////////
    /// IRegisterRemoteRendererEventListener //////
    ///////////////////////////////////////////////
    private native boolean registerRemoteRendererEventListenerNative(long objPtr);
    /**
     * Renderer events have the same three-event shape as remote speaker events.
     */
    public boolean registerRemoteRendererEventListener(IRegisterRemoteRendererEventListener Listener) {
        this.RegisterRemoteRendererEventListener = Listener;
        return registerRemoteRendererEventListenerNative(objPtr);
    }
    private native boolean unregisterRemoteRendererEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only.
     */
    public boolean unregisterRemoteRendererEventListener() {
        return unregisterRemoteRendererEventListenerNative(objPtr);
    }
    /**
     * No Participant argument in any of the three events.
     */
    public interface IRegisterRemoteRendererEventListener
    {
        void onRemoteRendererAdded(RemoteRenderer remoteRenderer);
        void onRemoteRendererRemoved(RemoteRenderer remoteRenderer);
        void onRemoteRendererStateUpdated(RemoteRenderer remoteRenderer, Device.DeviceState state);
    }

    /**
     * Forwards the added renderer unchanged.
     */
    public void onRemoteRendererAdded(RemoteRenderer remoteRenderer) {
        if (RegisterRemoteRendererEventListener != null)
            RegisterRemoteRendererEventListener.onRemoteRendererAdded(remoteRenderer);
    }

    /**
     * Forwards the removed renderer unchanged.
     */
    public void onRemoteRendererRemoved(RemoteRenderer remoteRenderer) {
        if (RegisterRemoteRendererEventListener != null)
            RegisterRemoteRendererEventListener.onRemoteRendererRemoved(remoteRenderer);
    }

    /**
     * Passes the state through unchanged.
     */
    public void onRemoteRendererStateUpdated(RemoteRenderer remoteRenderer, Device.DeviceState state) {
        if (RegisterRemoteRendererEventListener != null)
            RegisterRemoteRendererEventListener.onRemoteRendererStateUpdated(remoteRenderer, state);
    }
    
    
    ////////////////////////////////////////////////
    /// IRegisterRemoteWindowShareFrameListener ////
    ////////////////////////////////////////////////
    private native boolean registerRemoteWindowShareFrameListenerNative(long objPtr, RemoteWindowShare remoteWindowShare, int width, int height, long delivery);
    /**
     * Same width, height and delivery shape as the other video frame registrations, for a
     * RemoteWindowShare.
     */
    public boolean registerRemoteWindowShareFrameListener(IRegisterRemoteWindowShareFrameListener Listener, RemoteWindowShare remoteWindowShare, int width, int height, long delivery) {
        this.RegisterRemoteWindowShareFrameListener = Listener;
        return registerRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare, width, height, delivery);
    }
    private native boolean unregisterRemoteWindowShareFrameListenerNative(long objPtr, RemoteWindowShare remoteWindowShare);
    /**
     * Names the remote window share whose registration is dropped.
     */
    public boolean unregisterRemoteWindowShareFrameListener(RemoteWindowShare remoteWindowShare) {
        return unregisterRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare);
    }
    
    
    ////////////////////////////////////////////////
    /// IRegisterRemoteWindowShareEventListener ////
    ////////////////////////////////////////////////
    private native boolean registerRemoteWindowShareEventListenerNative(long objPtr);
    /**
     * Remote window share events use their own field.
     */
    public boolean registerRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener Listener) {
        this.RegisterRemoteWindowShareEventListener = Listener;
        return registerRemoteWindowShareEventListenerNative(objPtr);
    }
    private native boolean unregisterRemoteWindowShareEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only.
     */
    public boolean unregisterRemoteWindowShareEventListener() {
        return unregisterRemoteWindowShareEventListenerNative(objPtr);
    }
    /**
     * Frames carry the owning Participant together with the share and the frame.
     */
    public interface IRegisterRemoteWindowShareFrameListener
    {
        void onRemoteWindowShareFrame(RemoteWindowShare remoteWindowShare, Participant participant, VideoFrame videoFrame);
    }
    /**
     * Three events, each with the participant; there is no selected event.
     */
    public interface IRegisterRemoteWindowShareEventListener
    {
        void onRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, Participant participant);
        void onRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, Participant participant);
        void onRemoteWindowShareStateUpdated(RemoteWindowShare remoteWindowShare, Participant participant, Device.DeviceState state);
    }

    /**
     * Forwards all three arguments in order.
     */
    public void onRemoteWindowShareFrame(RemoteWindowShare remoteWindowShare, Participant participant, VideoFrame videoFrame) {
        if (RegisterRemoteWindowShareFrameListener != null)
            RegisterRemoteWindowShareFrameListener.onRemoteWindowShareFrame(remoteWindowShare, participant, videoFrame);
    }

    /**
     * Forwards the added share together with its participant.
     */
    public void onRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareAdded(remoteWindowShare, participant);
    }

    /**
     * Forwards the removed share together with its participant.
     */
    public void onRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareRemoved(remoteWindowShare, participant);
    }

    /**
     * Forwards the state together with the share and participant.
     */
    public void onRemoteWindowShareStateUpdated(RemoteWindowShare remoteWindowShare, Participant participant, Device.DeviceState state) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareStateUpdated(remoteWindowShare, participant, state);
    }
    
    
    ///////////////////////////////////////////////////
    /// IRegisterRecorderInCallEventListener //////////
    ///////////////////////////////////////////////////
    private native boolean registerRecorderInCallEventListenerNative(long objPtr);
    /**
     * Stores the listener, then registers natively; a false result leaves it stored.
     */
    public boolean registerRecorderInCallEventListener(IRegisterRecorderInCallEventListener Listener) {
        this.RegisterRecorderInCallEventListener = Listener;
        return registerRecorderInCallEventListenerNative(objPtr);
    }
    private native boolean unregisterRecorderInCallEventListenerNative(long objPtr);
    /**
     * Undoes the native registration only.
     */
    public boolean unregisterRecorderInCallEventListener() {
        return unregisterRecorderInCallEventListenerNative(objPtr);
    }
    /**
     * A single boolean event, so a lambda can implement it.
     */
    public interface IRegisterRecorderInCallEventListener
    {
        void recorderInCall(boolean Active);
    }

    /**
     * Active is passed through as given, true or false.
     */
    public void recorderInCall(boolean Active) {
        if (RegisterRecorderInCallEventListener != null)
            RegisterRecorderInCallEventListener.recorderInCall(Active);
    }

}

/*
 * Wraps a native endpoint object behind a long handle so Java code can configure logging, select
 * and preview devices, place views and set network and licensing options, and can receive device,
 * frame, log and network events. Each command method passes objPtr, set by one of the two
 * constructors, to a matching private native method and returns that call's result unchanged.
 * Events go the other way through the public on... methods, and each of them forwards to the one
 * listener held for its kind. A register... method stores that listener before native registration
 * starts. dispose, also reached from finalize, releases the handle once and then sets it to 0.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.AudioFrame;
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
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.NetworkInterface;
import com.mibevo.MibevoClient.Stats.EndpointStats;

import java.util.ArrayList;

/**
 * Each instance owns its own handle and its own set of listener fields. Listeners registered on
 * one Endpoint are not visible through another Endpoint, even one built from this object's handle
 * with the copy constructor.
 */
public class Endpoint {

    // Handle to the native endpoint object
    private long objPtr;


    public enum EndpointMediaState {
        MIBEVO_ENDPOINTMEDIASTATE_Idle,
        MIBEVO_ENDPOINTMEDIASTATE_GreenRoom,
        MIBEVO_ENDPOINTMEDIASTATE_Live
    }

    /**
     * The caller picks one of these values as the baseTransport argument of
     * setTURNAddressCredentials, and it reaches the native call unchanged.
     */
    public enum EndpointBaseTransportType {
        MIBEVO_ENDPOINTBASETRANSPORTTYPE_TLS,
        MIBEVO_ENDPOINTBASETRANSPORTTYPE_TCP,
        MIBEVO_ENDPOINTBASETRANSPORTTYPE_UDP
    }

    /**
     * Severity given to appLog together with each message. Nothing in this class converts or
     * filters it before the native call.
     */
    public enum ClientAppLogLevel {
        MIBEVO_CLIENTAPPLOGLEVEL_Info,
        MIBEVO_CLIENTAPPLOGLEVEL_Debug,
        MIBEVO_CLIENTAPPLOGLEVEL_Warning,
        MIBEVO_CLIENTAPPLOGLEVEL_Error
    }

    /**
     * Reaches the ICompressLogs callback through onLogCompressionComplete. Only two outcomes
     * exist, so every failure kind is reported as MiscError.
     */
    public enum EndpointLogCompressionResult {
        MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_Success,
        MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_MiscError
    }

    public enum EndpointTone {
        MIBEVO_ENDPOINTTONE_Join,
        MIBEVO_ENDPOINTTONE_Leave,
        MIBEVO_ENDPOINTTONE_MsgRecv,
        MIBEVO_ENDPOINTTONE_MsgSend,
        MIBEVO_ENDPOINTTONE_Ring,
        MIBEVO_ENDPOINTTONE_Max
    }

    /**
     * getCpuTradeOffProfile returns this type and setCpuTradeOffProfile accepts it, so a value
     * that was read can be written back as is.
     */
    public enum EndpointTradeOffProfile
    {
        MIBEVO_ENDPOINTTRADEOFFPROFILE_High,
        MIBEVO_ENDPOINTTRADEOFFPROFILE_Medium,
        MIBEVO_ENDPOINTTRADEOFFPROFILE_Low
    }

    /**
     * The only argument of setMode; the choice is handed to the native side without a check.
     */
    public enum EndpointMode {
        MIBEVO_ENDPOINTMODE_Default,
        MIBEVO_ENDPOINTMODE_Foreground,
        MIBEVO_ENDPOINTMODE_Background
    }

    /**
     * Creates a new native endpoint and stores the handle it returns in objPtr. That field is the
     * first argument of every later native call in this class. If the returned handle were 0,
     * dispose would skip destructNative.
     */
    public Endpoint(Object view, LocalRenderer.LocalRendererViewStyle viewStyle, int foregroundIntervalMs,
                    String productName, String productVersion, String productId) {
        objPtr = constructNative(view, viewStyle, foregroundIntervalMs,
                productName, productVersion, productId);
    }

    private native long constructNative(Object view, LocalRenderer.LocalRendererViewStyle viewStyle, int foregroundIntervalMs,
    String productName, String productVersion, String productId);

    /**
     * Exposes the raw handle, for example so another Endpoint can be built from it with the long
     * constructor. Ownership stays here: this object's dispose releases it no matter who else
     * holds the number, and after dispose it reads 0.
     */
    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Builds a second wrapper from an existing handle. The handle stored is the one
     * constructCopyNative returns, not objPtr_ itself, and this object's own dispose releases it.
     * Its listener fields start out null, so events dispatched through the new instance reach
     * nothing until its own register... methods are called.
     */
    public Endpoint(long objPtr_) {
        objPtr = constructCopyNative(objPtr_);
    }

    private native long constructCopyNative(long objPtr);


    /**
     * Releases the native endpoint at most once. The zero check skips destructNative when there is
     * no handle, and resetting objPtr to 0 turns a later call into a no-op, for example an
     * explicit dispose followed by finalize. After this, every wrapper method passes 0 to its
     * native counterpart.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        objPtr = 0;
    }

    private native void destructNative(long objPtr);

    /**
     * Lets garbage collection release the handle when dispose was never called. The finally block
     * makes sure super.finalize runs even if dispose throws. dispose is protected, so code outside
     * the package and outside subclasses relies on this path.
     */
    @Override
    protected void finalize() throws Throwable {
        try
        {
            dispose();
        }
        finally
        {
            super.finalize();
        }
    }

    // Interface IRegisterLocalCameraEventListener
    private IRegisterLocalCameraEventListener   RegisterLocalCameraEventListener;
    /**
     * Callbacks about local cameras being added, removed, selected or changing state. Only one
     * implementation at a time is held, in RegisterLocalCameraEventListener.
     */
    public interface IRegisterLocalCameraEventListener
    {
        void onLocalCameraAdded(
            LocalCamera localCamera);

        void onLocalCameraRemoved(
                LocalCamera localCamera);

        void onLocalCameraSelected(
                LocalCamera localCamera);

        void onLocalCameraStateUpdated(
                LocalCamera localCamera,
                Device.DeviceState state);
    };

    /**
     * Forwards to the stored listener. With no listener registered the event is dropped without
     * error, so events that arrive before registerLocalCameraEventListener are lost and not
     * queued.
     */
    public void onLocalCameraAdded(
            LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraAdded(localCamera);
    }

    /**
     * Same null-guarded forwarding as onLocalCameraAdded. The camera object is passed through
     * untouched.
     */
    public void onLocalCameraRemoved(
            LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraRemoved(localCamera);
    }

    /**
     * Forwards the selection event. No record of the selected camera is kept in this class.
     */
    public void onLocalCameraSelected(
            LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraSelected(localCamera);
    }

    /**
     * Passes both the camera and its new Device.DeviceState on, in the same order the listener
     * method declares them.
     */
    public void onLocalCameraStateUpdated(
            LocalCamera localCamera,
            Device.DeviceState state) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.onLocalCameraStateUpdated(localCamera, state);
    }

    /**
     * Stores cb before asking the native side to start reporting, so an event delivered right
     * after registration already finds a listener. The field is assigned even if the native call
     * returns false. There is one slot, so a second call replaces the first listener.
     */
    public boolean registerLocalCameraEventListener(
            IRegisterLocalCameraEventListener cb) {
        RegisterLocalCameraEventListener = cb;
        return registerLocalCameraEventListenerNative(objPtr);
    }

    private native boolean registerLocalCameraEventListenerNative(long objPtr);

    /**
     * Only the native registration is changed here; the Java listener field keeps whatever it
     * holds.
     */
    public boolean unregisterLocalCameraEventListener() {
        return unregisterLocalCameraEventListenerNative(objPtr);
    }

    private native boolean unregisterLocalCameraEventListenerNative(long objPtr);


    // Interface IRegisterLocalCameraFrameListener
    private IRegisterLocalCameraFrameListener   RegisterLocalCameraFrameListener;
    /**
     * Receives captured frames paired with the local camera that produced them.
     */
    public interface IRegisterLocalCameraFrameListener
    {
        void onLocalCameraFrame(
                LocalCamera localCamera,
                VideoFrame videoFrame);
    };

    /**
     * Null-guarded like the event dispatchers. The VideoFrame is handed on as received, with no
     * copy made in this class.
     */
    public void onLocalCameraFrame(
            LocalCamera localCamera,
            VideoFrame videoFrame) {
        if (RegisterLocalCameraFrameListener != null)
            RegisterLocalCameraFrameListener.onLocalCameraFrame(localCamera, videoFrame);
    }

    /**
     * width, height and periodMs go only to the native call, together with the camera; the Java
     * side keeps just cb. One field serves every camera, so registering for a second camera
     * replaces the listener that frames from the first camera are forwarded to.
     */
    public boolean registerLocalCameraFrameListener(
            LocalCamera localCamera,
            IRegisterLocalCameraFrameListener cb,
            int width,
            int height,
            long periodMs) {
        RegisterLocalCameraFrameListener = cb;
        return registerLocalCameraFrameListenerNative(objPtr, localCamera, width, height, periodMs);
    }

    private native boolean registerLocalCameraFrameListenerNative(long objPtr,
            LocalCamera localCamera,
            int width,
            int height,
            long periodMs);

    /**
     * Names the camera, so the native side can stop frames from that device alone. The shared
     * listener field is not touched.
     */
    public boolean unregisterLocalCameraFrameListener(
            LocalCamera localCamera) {
        return unregisterLocalCameraFrameListenerNative(objPtr, localCamera);
    }

    private native boolean unregisterLocalCameraFrameListenerNative(long objPtr,
            LocalCamera localCamera);

    // Interface IRegisterLocalMicrophoneEnergyListener
    private IRegisterLocalMicrophoneEnergyListener  RegisterLocalMicrophoneEnergyListener;
    public interface IRegisterLocalMicrophoneEnergyListener
    {
        void onLocalMicrophoneEnergy(
                LocalMicrophone localMicrophone,
                int energy);
    };

    /**
     * Forwards the energy value as an int, unchanged, together with the microphone that reported
     * it.
     */
    public void onLocalMicrophoneEnergy(
            LocalMicrophone localMicrophone,
            int energy) {
        if (RegisterLocalMicrophoneEnergyListener != null)
            RegisterLocalMicrophoneEnergyListener.onLocalMicrophoneEnergy(localMicrophone, energy);
    }

    /**
     * Unlike registerLocalMicrophoneFrameListener, no device is passed. Reports still name their
     * microphone when they arrive in onLocalMicrophoneEnergy.
     */
    public boolean registerLocalMicrophoneEnergyListener(
            IRegisterLocalMicrophoneEnergyListener cb) {
        RegisterLocalMicrophoneEnergyListener = cb;
        return registerLocalMicrophoneEnergyListenerNative(objPtr);
    }

    private native boolean registerLocalMicrophoneEnergyListenerNative(long objPtr);

    /**
     * Takes no device and leaves RegisterLocalMicrophoneEnergyListener as it is.
     */
    public boolean unregisterLocalMicrophoneEnergyListener() {
        return unregisterLocalMicrophoneEnergyListenerNative(objPtr);
    }

    private native boolean unregisterLocalMicrophoneEnergyListenerNative(long objPtr);


    // Interface IRegisterLocalMicrophoneEventListener
    private IRegisterLocalMicrophoneEventListener   RegisterLocalMicrophoneEventListener;
    /**
     * Same four-event shape as the local camera listener, applied to microphones.
     */
    public interface IRegisterLocalMicrophoneEventListener
    {
        void onLocalMicrophoneAdded(
                LocalMicrophone localMicrophone);

        void onLocalMicrophoneRemoved(
                LocalMicrophone localMicrophone);

        void onLocalMicrophoneSelected(
                LocalMicrophone localMicrophone);

        void onLocalMicrophoneStateUpdated(
                LocalMicrophone localMicrophone,
                Device.DeviceState state);
    };

    /**
     * Dropped silently when no microphone event listener is stored.
     */
    public void onLocalMicrophoneAdded(
            LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneAdded(localMicrophone);
    }

    public void onLocalMicrophoneRemoved(
            LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneRemoved(localMicrophone);
    }

    public void onLocalMicrophoneSelected(
            LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneSelected(localMicrophone);
    }

    /**
     * Carries the new Device.DeviceState together with the microphone it applies to.
     */
    public void onLocalMicrophoneStateUpdated(
            LocalMicrophone localMicrophone,
            Device.DeviceState state) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneStateUpdated(localMicrophone, state);
    }

    /**
     * Assigns the listener first and then registers natively, so early events are not lost to a
     * null field. A later call overwrites this listener.
     */
    public boolean registerLocalMicrophoneEventListener(
            IRegisterLocalMicrophoneEventListener cb) {
        RegisterLocalMicrophoneEventListener = cb;
        return registerLocalMicrophoneEventListenerNative(objPtr);
    }

    private native boolean registerLocalMicrophoneEventListenerNative(long objPtr);

    /**
     * Native-side stop only. The stored listener is left in place.
     */
    public boolean unregisterLocalMicrophoneEventListener() {
        return unregisterLocalMicrophoneEventListenerNative(objPtr);
    }

    private native boolean unregisterLocalMicrophoneEventListenerNative(long objPtr);


    // Interface IRegisterLocalMicrophoneFrameListener
    private IRegisterLocalMicrophoneFrameListener   RegisterLocalMicrophoneFrameListener;
    /**
     * Receives AudioFrame objects paired with their microphone.
     */
    public interface IRegisterLocalMicrophoneFrameListener
    {
        void onLocalMicrophoneFrame(LocalMicrophone localMicrophone, AudioFrame audioFrame);
    };

    /**
     * Null-guarded forwarding of one audio frame.
     */
    public void onLocalMicrophoneFrame(
            LocalMicrophone localMicrophone,
            AudioFrame audioFrame) {
        if (RegisterLocalMicrophoneFrameListener != null)
            RegisterLocalMicrophoneFrameListener.onLocalMicrophoneFrame(localMicrophone, audioFrame);
    }

    /**
     * Unlike the video frame registrations, no size or period is passed; the microphone alone
     * identifies the source. A single field holds the listener for every microphone.
     */
    public boolean registerLocalMicrophoneFrameListener(
            LocalMicrophone localMicrophone,
            IRegisterLocalMicrophoneFrameListener cb) {
        RegisterLocalMicrophoneFrameListener = cb;
        return registerLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    private native boolean registerLocalMicrophoneFrameListenerNative(long objPtr,
            LocalMicrophone localMicrophone);

    /**
     * Stops frames for the given microphone on the native side only.
     */
    public boolean unregisterLocalMicrophoneFrameListener(
            LocalMicrophone localMicrophone) {
        return unregisterLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    private native boolean unregisterLocalMicrophoneFrameListenerNative(long objPtr,
            LocalMicrophone localMicrophone);


    // Interface IRegisterLocalMonitorEventListener
    private IRegisterLocalMonitorEventListener  RegisterLocalMonitorEventListener;
    /**
     * Events for local monitors, the same four-method shape as cameras and microphones.
     */
    public interface IRegisterLocalMonitorEventListener
    {
        void onLocalMonitorAdded(
                LocalMonitor localMonitor);

        void onLocalMonitorRemoved(
                LocalMonitor localMonitor);

        void onLocalMonitorSelected(
                LocalMonitor localMonitor);

        void onLocalMonitorStateUpdated(
                LocalMonitor localMonitor,
                Device.DeviceState state);
    };

    /**
     * Forwards only when RegisterLocalMonitorEventListener is set; otherwise nothing happens.
     */
    public void onLocalMonitorAdded(
            LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorAdded(localMonitor);
    }

    public void onLocalMonitorRemoved(
            LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorRemoved(localMonitor);
    }

    public void onLocalMonitorSelected(
            LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorSelected(localMonitor);
    }

    /**
     * Hands the monitor and its state straight to the listener.
     */
    public void onLocalMonitorStateUpdated(
            LocalMonitor localMonitor,
            Device.DeviceState state) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.onLocalMonitorStateUpdated(localMonitor, state);
    }

    /**
     * Stores cb and then starts native reporting. Registering again replaces the single stored
     * listener.
     */
    public boolean registerLocalMonitorEventListener(
            IRegisterLocalMonitorEventListener cb) {
        RegisterLocalMonitorEventListener = cb;
        return registerLocalMonitorEventListenerNative(objPtr);
    }

    private native boolean registerLocalMonitorEventListenerNative(long objPtr);

    /**
     * Calls only the native unregister and leaves the field unchanged.
     */
    public boolean unregisterLocalMonitorEventListener() {
        return unregisterLocalMonitorEventListenerNative(objPtr);
    }

    private native boolean unregisterLocalMonitorEventListenerNative(long objPtr);


    // Interface IRegisterLocalMonitorFrameListener
    private IRegisterLocalMonitorFrameListener RegisterLocalMonitorFrameListener;
    /**
     * Frames captured from a local monitor arrive here as VideoFrame objects.
     */
    public interface IRegisterLocalMonitorFrameListener
    {
        void onLocalMonitorFrame(LocalMonitor localMonitor, VideoFrame videoFrame);
    };

    /**
     * Null-guarded forwarding of one monitor frame.
     */
    public void onLocalMonitorFrame(
            LocalMonitor localMonitor,
            VideoFrame videoFrame) {
        if (RegisterLocalMonitorFrameListener != null)
            RegisterLocalMonitorFrameListener.onLocalMonitorFrame(localMonitor, videoFrame);
    }

    /**
     * Same width, height and periodMs parameters as the camera frame registration, forwarded
     * unchanged. For example, 640, 360 and 1000 reach the native call exactly as given, with no
     * check made here.
     */
    public boolean registerLocalMonitorFrameListener(
            LocalMonitor localMonitor,
            IRegisterLocalMonitorFrameListener cb,
            int width,
            int height,
            long periodMs) {
        RegisterLocalMonitorFrameListener = cb;
        return registerLocalMonitorFrameListenerNative(objPtr, localMonitor, width, height, periodMs);
    }

    private native boolean registerLocalMonitorFrameListenerNative(long objPtr,
            LocalMonitor localMonitor,
            int width,
            int height,
            long periodMs);

    /**
     * Stops native frame delivery for this monitor. The shared Java listener is kept.
     */
    public boolean unregisterLocalMonitorFrameListener(
            LocalMonitor localMonitor) {
        return unregisterLocalMonitorFrameListenerNative(objPtr, localMonitor);
    }

    private native boolean unregisterLocalMonitorFrameListenerNative(long objPtr,
            LocalMonitor localMonitor);


    // Interface IRegisterLocalRendererEventListener
    private IRegisterLocalRendererEventListener  RegisterLocalRendererEventListener;
    /**
     * Events for local renderers. These are also the objects that removeRenderer and the renderer
     * SelectAdvanced methods take.
     */
    public interface IRegisterLocalRendererEventListener
    {
        void onLocalRendererAdded(
                LocalRenderer localRenderer);

        void onLocalRendererRemoved(
                LocalRenderer localRenderer);

        void onLocalRendererSelected(
                LocalRenderer localRenderer);

        void onLocalRendererStateUpdated(
                LocalRenderer localRenderer,
                Device.DeviceState state);
    };

    /**
     * Dropped when no renderer listener is stored.
     */
    public void onLocalRendererAdded(
            LocalRenderer localRenderer) {
        if (RegisterLocalRendererEventListener != null)
            RegisterLocalRendererEventListener.onLocalRendererAdded(localRenderer);
    }

    public void onLocalRendererRemoved(
            LocalRenderer localRenderer) {
        if (RegisterLocalRendererEventListener != null)
            RegisterLocalRendererEventListener.onLocalRendererRemoved(localRenderer);
    }

    public void onLocalRendererSelected(
            LocalRenderer localRenderer) {
        if (RegisterLocalRendererEventListener != null)
            RegisterLocalRendererEventListener.onLocalRendererSelected(localRenderer);
    }

    /**
     * Forwards the renderer and its new state.
     */
    public void onLocalRendererStateUpdated(
            LocalRenderer localRenderer,
            Device.DeviceState state) {
        if (RegisterLocalRendererEventListener != null)
            RegisterLocalRendererEventListener.onLocalRendererStateUpdated(localRenderer, state);
    }

    /**
     * Listener first, then native registration, so the first event after registration has
     * somewhere to go.
     */
    public boolean registerLocalRendererEventListener(
            IRegisterLocalRendererEventListener cb) {
        RegisterLocalRendererEventListener = cb;
        return registerLocalRendererEventListenerNative(objPtr);
    }

    private native boolean registerLocalRendererEventListenerNative(long objPtr);

    /**
     * Native unregister only.
     */
    public boolean unregisterLocalRendererEventListener() {
        return unregisterLocalRendererEventListenerNative(objPtr);
    }

    private native boolean unregisterLocalRendererEventListenerNative(long objPtr);


    // Interface IRegisterLocalSpeakerEventListener
    private IRegisterLocalSpeakerEventListener  RegisterLocalSpeakerEventListener;
    /**
     * Events for local speakers, following the shared add, remove, select and state-update
     * pattern.
     */
    public interface IRegisterLocalSpeakerEventListener
    {
        void onLocalSpeakerAdded(
                LocalSpeaker localSpeaker);

        void onLocalSpeakerRemoved(
                LocalSpeaker localSpeaker);

        void onLocalSpeakerSelected(
                LocalSpeaker localSpeaker);

        void onLocalSpeakerStateUpdated(
                LocalSpeaker localSpeaker,
                Device.DeviceState state);
    };

    /**
     * Forwards only if a speaker listener exists.
     */
    public void onLocalSpeakerAdded(
            LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerAdded(localSpeaker);
    }

    public void onLocalSpeakerRemoved(
            LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerRemoved(localSpeaker);
    }

    public void onLocalSpeakerSelected(
            LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerSelected(localSpeaker);
    }

    /**
     * Passes the speaker and its Device.DeviceState through.
     */
    public void onLocalSpeakerStateUpdated(
            LocalSpeaker localSpeaker,
            Device.DeviceState state) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.onLocalSpeakerStateUpdated(localSpeaker, state);
    }

    /**
     * Overwrites any earlier speaker listener and then registers natively. The boolean comes from
     * the native call.
     */
    public boolean registerLocalSpeakerEventListener(
            IRegisterLocalSpeakerEventListener cb) {
        RegisterLocalSpeakerEventListener = cb;
        return registerLocalSpeakerEventListenerNative(objPtr);
    }

    private native boolean registerLocalSpeakerEventListenerNative(long objPtr);

    /**
     * Leaves RegisterLocalSpeakerEventListener untouched.
     */
    public boolean unregisterLocalSpeakerEventListener() {
        return unregisterLocalSpeakerEventListenerNative(objPtr);
    }

    private native boolean unregisterLocalSpeakerEventListenerNative(long objPtr);


    // Interface IRegisterLocalWindowShareEventListener
    private IRegisterLocalWindowShareEventListener  RegisterLocalWindowShareEventListener;
    /**
     * Events for local window-share sources.
     */
    public interface IRegisterLocalWindowShareEventListener
    {
        void onLocalWindowShareAdded(
                LocalWindowShare localWindowShare);

        void onLocalWindowShareRemoved(
                LocalWindowShare localWindowShare);

        void onLocalWindowShareSelected(
                LocalWindowShare localWindowShare);

        void onLocalWindowShareStateUpdated(
                LocalWindowShare localWindowShare,
                Device.DeviceState state);
    };

    /**
     * Null check first; with no listener the event has no effect.
     */
    public void onLocalWindowShareAdded(
            LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareAdded(localWindowShare);
    }

    public void onLocalWindowShareRemoved(
            LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareRemoved(localWindowShare);
    }

    public void onLocalWindowShareSelected(
            LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareSelected(localWindowShare);
    }

    /**
     * Forwards the window share and its state.
     */
    public void onLocalWindowShareStateUpdated(
            LocalWindowShare localWindowShare,
            Device.DeviceState state) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.onLocalWindowShareStateUpdated(localWindowShare, state);
    }

    /**
     * Stores cb before native registration, for the same reason as the other register methods.
     */
    public boolean registerLocalWindowShareEventListener(
            IRegisterLocalWindowShareEventListener cb) {
        RegisterLocalWindowShareEventListener = cb;
        return registerLocalWindowShareEventListenerNative(objPtr);
    }

    private native boolean registerLocalWindowShareEventListenerNative(long objPtr);

    /**
     * Only the native side is unregistered.
     */
    public boolean unregisterLocalWindowShareEventListener() {
        return unregisterLocalWindowShareEventListenerNative(objPtr);
    }

    private native boolean unregisterLocalWindowShareEventListenerNative(long objPtr);


    // Interface IRegisterLocalWindowShareFrameListener
    private IRegisterLocalWindowShareFrameListener  RegisterLocalWindowShareFrameListener;
    /**
     * Frames captured from a shared window.
     */
    public interface IRegisterLocalWindowShareFrameListener
    {
        void onLocalWindowShareFrame(
                LocalWindowShare localWindowShare,
                VideoFrame videoFrame);
    };

    /**
     * Forwards one frame when a listener is present.
     */
    public void onLocalWindowShareFrame(
            LocalWindowShare localWindowShare,
            VideoFrame videoFrame) {
        if (RegisterLocalWindowShareFrameListener != null)
            RegisterLocalWindowShareFrameListener.onLocalWindowShareFrame(localWindowShare, videoFrame);
    }

    /**
     * Takes the same size and period arguments as the camera and monitor frame registrations. One
     * listener field covers every window share, so a second registration redirects frames from the
     * first.
     */
    public boolean registerLocalWindowShareFrameListener(
            LocalWindowShare localWindowShare,
            IRegisterLocalWindowShareFrameListener cb,
            int width,
            int height,
            long periodMs) {
        RegisterLocalWindowShareFrameListener = cb;
        return registerLocalWindowShareFrameListenerNative(objPtr, localWindowShare, width, height, periodMs);
    }

    private native boolean registerLocalWindowShareFrameListenerNative(long objPtr,
            LocalWindowShare localWindowShare,
            int width,
            int height,
            long periodMs);

    /**
     * Native stop for one window share; the Java field stays set.
     */
    public boolean unregisterLocalWindowShareFrameListener(
            LocalWindowShare localWindowShare) {
        return unregisterLocalWindowShareFrameListenerNative(objPtr, localWindowShare);
    }

    private native boolean unregisterLocalWindowShareFrameListenerNative(long objPtr,
            LocalWindowShare localWindowShare);


    // Interface IRegisterLogEventListener
    private IRegisterLogEventListener RegisterLogEventListener;
    /**
     * Receives one LogRecord per log event.
     */
    public interface IRegisterLogEventListener
    {
        void    onLog(LogRecord logRecord);
    };

    /**
     * Forwards to the log listener when one is set; records are otherwise discarded.
     */
    public void onLog(LogRecord logRecord) {
        if (RegisterLogEventListener != null)
            RegisterLogEventListener.onLog(logRecord);
    }

    /**
     * filter goes to the native call and is not inspected here. The listener is stored first, so
     * records produced during native registration can already be forwarded.
     */
    public boolean registerLogEventListener(
            IRegisterLogEventListener cb,
            String filter) {
        RegisterLogEventListener = cb;
        return registerLogEventListenerNative(objPtr, filter);
    }

    private native boolean registerLogEventListenerNative(long objPtr,
            String filter);

    /**
     * Native unregister only; RegisterLogEventListener keeps its value.
     */
    public boolean unregisterLogEventListener() {
        return unregisterLogEventListenerNative(objPtr);
    }

    private native boolean unregisterLogEventListenerNative(long objPtr);

    // Interface ICompressLogs
    private ICompressLogs   CompressLogs;
    /**
     * One-shot style callback for compressLogs, held in the CompressLogs field.
     */
    public interface ICompressLogs
    {
        void    onLogCompressionComplete(
                String logFileName,
                EndpointLogCompressionResult result);
    };

    /**
     * The callback reached here is whatever the latest compressLogs call stored. Two overlapping
     * compressions therefore both report to the second callback, with logFileName telling them
     * apart.
     */
    public void onLogCompressionComplete(
            String logFileName,
            EndpointLogCompressionResult result) {
        if (CompressLogs != null)
            CompressLogs.onLogCompressionComplete(logFileName, result);
    }

    /**
     * Returns nothing, so the result can only be observed through isDebugEnabled.
     */
    public void disableDebug() {
        disableDebugNative(objPtr);
    }

    private native void disableDebugNative(long objPtr);

    /**
     * void like disableDebug. The handle stays valid, since this does not touch objPtr; only
     * dispose releases it.
     */
    public void disable() {
        disableNative(objPtr);
    }

    private native void disableNative(long objPtr);

    /**
     * port and caFile are forwarded unchanged. disableDebug undoes this, and isDebugEnabled
     * reports the resulting state.
     */
    public boolean enableDebug(
            int port,
            String caFile) {
        return enableDebugNative(objPtr, port, caFile);
    }

    private native boolean enableDebugNative(long objPtr,
            int port,
            String caFile);

    /**
     * fileName and filter go to the native call unchanged. The setFileLogger... methods further
     * down take the same handle and tune file logging options.
     */
    public boolean enableFileLogger(
            String fileName,
            String filter) {
        return enableFileLoggerNative(objPtr, fileName, filter);
    }

    private native boolean enableFileLoggerNative(long objPtr,
            String fileName,
            String filter);

    /**
     * Read counterpart of setApplicationTag; the String comes straight from the native call.
     */
    public String getApplicationTag() {
        return getApplicationTagNative(objPtr);
    }

    private native String getApplicationTagNative(long objPtr);

    /**
     * The caller supplies the list, and it goes to the native call with the handle. The list is
     * neither created nor cleared here, and the boolean result is the native call's.
     */
    public boolean getFileLoggerCategoryList(
            ArrayList<LoggerCategory> categories) {
        return getFileLoggerCategoryListNative(objPtr, categories);
    }

    private native boolean getFileLoggerCategoryListNative(long objPtr,
            ArrayList<LoggerCategory> categories);

    /**
     * Returns the profile last accepted natively, as an EndpointTradeOffProfile that
     * setCpuTradeOffProfile can take back.
     */
    public EndpointTradeOffProfile getCpuTradeOffProfile() {
        return getCpuTradeOffProfileNative(objPtr);
    }

    private native EndpointTradeOffProfile getCpuTradeOffProfileNative(long objPtr);

    /**
     * Returns the native identifier String unchanged.
     */
    public String getId() {
        return getIdNative(objPtr);
    }

    private native String getIdNative(long objPtr);

    /**
     * Both lists are supplied by the caller and passed on as is. setProductInfo takes the same
     * pair of list types.
     */
    public boolean getProductInfo(
            ArrayList<Property> productPropertiesList,
            ArrayList<Property>  extraPropertiesList) {
        return getProductInfoNative(objPtr, productPropertiesList, extraPropertiesList);
    }

    private native boolean getProductInfoNative(long objPtr,
            ArrayList<Property> productPropertiesList,
            ArrayList<Property>  extraPropertiesList);

    /**
     * Statistics as an EndpointStats object. getStatsJson is a separate native call, so the two
     * forms can reflect different moments.
     */
    public EndpointStats getStats() {
        return getStatsNative(objPtr);
    }

    private native EndpointStats getStatsNative(long objPtr);

    /**
     * Statistics as a JSON String, fetched by its own native call rather than built from getStats.
     */
    public String getStatsJson() {
        return getStatsJsonNative(objPtr);
    }

    private native String getStatsJsonNative(long objPtr);

    /**
     * Takes the same Object view type as the constructor and the showView... methods.
     */
    public boolean hideView(
            Object view) {
        return hideViewNative(objPtr, view);
    }

    private native boolean hideViewNative(long objPtr,
            Object view);

    /**
     * Reports the debug state set by enableDebug and disableDebug.
     */
    public boolean isDebugEnabled() {
        return isDebugEnabledNative(objPtr);
    }

    private native boolean isDebugEnabledNative(long objPtr);


    // Interface IRegisterNetworkInterfaceEventListener
    private IRegisterNetworkInterfaceEventListener  RegisterNetworkInterfaceEventListener;
    /**
     * Network interface events. Selection carries a transport type, and a state update carries a
     * NetworkInterfaceState.
     */
    public interface IRegisterNetworkInterfaceEventListener
    {
        void onNetworkInterfaceAdded(
                NetworkInterface networkInterface);

        void onNetworkInterfaceRemoved(
                NetworkInterface networkInterface);

        void onNetworkInterfaceSelected(
                NetworkInterface networkInterface,
                NetworkInterface.NetworkInterfaceTransportType transportType);

        void onNetworkInterfaceStateUpdated(
                NetworkInterface networkInterface,
                NetworkInterface.NetworkInterfaceState state);
    };

    /**
     * Dropped when no network interface listener is registered.
     */
    public void onNetworkInterfaceAdded(
            NetworkInterface networkInterface) {
        if (RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceAdded(networkInterface);
    }

    public void onNetworkInterfaceRemoved(
            NetworkInterface networkInterface) {
        if (RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceRemoved(networkInterface);
    }

    /**
     * Forwards both the interface and the transport type it was selected for.
     */
    public void onNetworkInterfaceSelected(
            NetworkInterface networkInterface,
            NetworkInterface.NetworkInterfaceTransportType transportType) {
        if (RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceSelected(networkInterface, transportType);
    }

    /**
     * Passes the interface and its new NetworkInterfaceState on.
     */
    public void onNetworkInterfaceStateUpdated(
            NetworkInterface networkInterface,
            NetworkInterface.NetworkInterfaceState state) {
        if (RegisterNetworkInterfaceEventListener != null)
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceStateUpdated(networkInterface, state);
    }

    /**
     * Stores cb first and then registers natively; a later call replaces it.
     */
    public boolean registerNetworkInterfaceEventListener(
            IRegisterNetworkInterfaceEventListener cb) {
        RegisterNetworkInterfaceEventListener = cb;
        return registerNetworkInterfaceEventListenerNative(objPtr);
    }

    private native boolean registerNetworkInterfaceEventListenerNative(long objPtr);

    /**
     * Native unregister only.
     */
    public boolean unregisterNetworkInterfaceEventListener() {
        return unregisterNetworkInterfaceEventListenerNative(objPtr);
    }

    private native boolean unregisterNetworkInterfaceEventListenerNative(long objPtr);


    // Interface IRegisterRemoteCameraEventListener
    private IRegisterRemoteCameraEventListener  RegisterRemoteCameraEventListener;
    /**
     * Remote camera events carry the user, call, room and participant together with the camera, so
     * the listener gets all of them in one call.
     */
    public interface IRegisterRemoteCameraEventListener
    {
        void onRemoteCameraAdded(
                RemoteCamera remoteCamera,
                User user,
                Call call,
                Room room,
                Participant participant);

        void onRemoteCameraRemoved(
                RemoteCamera remoteCamera,
                User user,
                Call call,
                Room room,
                Participant participant);

        void onRemoteCameraStateUpdated(
                RemoteCamera remoteCamera,
                User user,
                Call call,
                Room room,
                Participant participant,
                Device.DeviceState state);
    };

    /**
     * Forwards all five arguments in order when a listener exists.
     */
    public void onRemoteCameraAdded(
            RemoteCamera remoteCamera,
            User user,
            Call call,
            Room room,
            Participant participant) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.onRemoteCameraAdded(remoteCamera, user, call, room, participant);
    }

    public void onRemoteCameraRemoved(
            RemoteCamera remoteCamera,
            User user,
            Call call,
            Room room,
            Participant participant) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.onRemoteCameraRemoved(remoteCamera, user, call, room, participant);
    }

    /**
     * Adds the Device.DeviceState as the sixth argument.
     */
    public void onRemoteCameraStateUpdated(
            RemoteCamera remoteCamera,
            User user,
            Call call,
            Room room,
            Participant participant,
            Device.DeviceState state) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.onRemoteCameraStateUpdated(remoteCamera, user, call, room, participant, state);
    }

    /**
     * One listener for remote camera events, stored before native registration.
     */
    public boolean registerRemoteCameraEventListener(
            IRegisterRemoteCameraEventListener cb) {
        RegisterRemoteCameraEventListener = cb;
        return registerRemoteCameraEventListenerNative(objPtr);
    }

    private native boolean registerRemoteCameraEventListenerNative(long objPtr);

    /**
     * Leaves RegisterRemoteCameraEventListener as it is.
     */
    public boolean unregisterRemoteCameraEventListener() {
        return unregisterRemoteCameraEventListenerNative(objPtr);
    }

    private native boolean unregisterRemoteCameraEventListenerNative(long objPtr);


    // Interface IRegisterRemoteCameraFrameListener
    private IRegisterRemoteCameraFrameListener  RegisterRemoteCameraFrameListener;
    /**
     * Remote frames come with the participant they belong to, unlike local camera frames.
     */
    public interface IRegisterRemoteCameraFrameListener
    {
        void    onRemoteCameraFrame(
                RemoteCamera remoteCamera,
                Participant participant,
                VideoFrame videoFrame);
    };

    /**
     * Null-guarded forwarding of camera, participant and frame.
     */
    public void onRemoteCameraFrame(
            RemoteCamera remoteCamera,
            Participant participant,
            VideoFrame videoFrame) {
        if (RegisterRemoteCameraFrameListener != null)
            RegisterRemoteCameraFrameListener.onRemoteCameraFrame(remoteCamera, participant, videoFrame);
    }

    /**
     * Same width, height and periodMs parameters as the local frame registrations. A single field
     * serves every remote camera, so registering a second one replaces the listener used for the
     * first.
     */
    public boolean registerRemoteCameraFrameListener(
            RemoteCamera remoteCamera,
            IRegisterRemoteCameraFrameListener cb,
            int width,
            int height,
            long periodMs) {
        RegisterRemoteCameraFrameListener = cb;
        return registerRemoteCameraFrameListenerNative(objPtr, remoteCamera, width, height, periodMs);
    }

    private native boolean registerRemoteCameraFrameListenerNative(long objPtr,
            RemoteCamera remoteCamera,
            int width,
            int height,
            long periodMs);

    /**
     * Stops frames for one remote camera natively.
     */
    public boolean unregisterRemoteCameraFrameListener(
            RemoteCamera remoteCamera) {
        return unregisterRemoteCameraFrameListenerNative(objPtr, remoteCamera);
    }

    private native boolean unregisterRemoteCameraFrameListenerNative(long objPtr,
            RemoteCamera remoteCamera);


    // Interface IRegisterRemoteMicrophoneEnergyListener
    private IRegisterRemoteMicrophoneEnergyListener RegisterRemoteMicrophoneEnergyListener;
    /**
     * Energy reports for remote microphones, tagged with their participant.
     */
    public interface IRegisterRemoteMicrophoneEnergyListener
    {
        void    onRemoteMicrophoneEnergy(
                RemoteMicrophone remoteMicrophone,
                Participant participant,
                int energy);
    };

    /**
     * Forwards the int energy unchanged.
     */
    public void onRemoteMicrophoneEnergy(
            RemoteMicrophone remoteMicrophone,
            Participant participant,
            int energy) {
        if (RegisterRemoteMicrophoneEnergyListener != null)
            RegisterRemoteMicrophoneEnergyListener.onRemoteMicrophoneEnergy(remoteMicrophone, participant, energy);
    }

    /**
     * No device argument; reports identify their microphone and participant in the callback.
     */
    public boolean registerRemoteMicrophoneEnergyListener(
            IRegisterRemoteMicrophoneEnergyListener cb) {
        RegisterRemoteMicrophoneEnergyListener = cb;
        return registerRemoteMicrophoneEnergyListenerNative(objPtr);
    }

    private native boolean registerRemoteMicrophoneEnergyListenerNative(long objPtr);

    /**
     * Native unregister only.
     */
    public boolean unregisterRemoteMicrophoneEnergyListener() {
        return unregisterRemoteMicrophoneEnergyListenerNative(objPtr);
    }

    private native boolean unregisterRemoteMicrophoneEnergyListenerNative(long objPtr);


    // Interface IRegisterRemoteMicrophoneEventListener
    private IRegisterRemoteMicrophoneEventListener  RegisterRemoteMicrophoneEventListener;
    /**
     * Remote microphone events, with the same five-argument context as remote cameras.
     */
    public interface IRegisterRemoteMicrophoneEventListener
    {
        void onRemoteMicrophoneAdded(
                RemoteMicrophone remoteMicrophone,
                User user,
                Call call,
                Room room,
                Participant participant);

        void onRemoteMicrophoneRemoved(
                RemoteMicrophone remoteMicrophone,
                User user,
                Call call,
                Room room,
                Participant participant);

        void onRemoteMicrophoneStateUpdated(
                RemoteMicrophone remoteMicrophone,
                User user,
                Call call,
                Room room,
                Participant participant,
                Device.DeviceState state);
    };

    /**
     * Forwards when a listener is set; otherwise the event is dropped.
     */
    public void onRemoteMicrophoneAdded(
            RemoteMicrophone remoteMicrophone,
            User user,
            Call call,
            Room room,
            Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneAdded(remoteMicrophone, user, call, room, participant);
    }

    public void onRemoteMicrophoneRemoved(
            RemoteMicrophone remoteMicrophone,
            User user,
            Call call,
            Room room,
            Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneRemoved(remoteMicrophone, user, call, room, participant);
    }

    /**
     * Forwards with the state as the last argument.
     */
    public void onRemoteMicrophoneStateUpdated(
            RemoteMicrophone remoteMicrophone,
            User user,
            Call call,
            Room room,
            Participant participant,
            Device.DeviceState state) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneStateUpdated(remoteMicrophone, user, call, room, participant, state);
    }

    /**
     * Listener stored and then native registration requested.
     */
    public boolean registerRemoteMicrophoneEventListener(
            IRegisterRemoteMicrophoneEventListener cb) {
        RegisterRemoteMicrophoneEventListener = cb;
        return registerRemoteMicrophoneEventListenerNative(objPtr);
    }

    private native boolean registerRemoteMicrophoneEventListenerNative(long objPtr);

    /**
     * Java field unchanged.
     */
    public boolean unregisterRemoteMicrophoneEventListener() {
        return unregisterRemoteMicrophoneEventListenerNative(objPtr);
    }

    private native boolean unregisterRemoteMicrophoneEventListenerNative(long objPtr);


    // Interface IRegisterRemoteMicrophoneFrameListener
    private IRegisterRemoteMicrophoneFrameListener  RegisterRemoteMicrophoneFrameListener;
    /**
     * Remote audio frames, paired with their participant.
     */
    public interface IRegisterRemoteMicrophoneFrameListener
    {
        void    onRemoteMicrophoneFrame(
                RemoteMicrophone remoteMicrophone,
                Participant participant,
                AudioFrame audioFrame);
    };

    /**
     * Null-guarded forwarding of microphone, participant and frame.
     */
    public void onRemoteMicrophoneFrame(
            RemoteMicrophone remoteMicrophone,
            Participant participant,
            AudioFrame audioFrame) {
        if (RegisterRemoteMicrophoneFrameListener != null)
            RegisterRemoteMicrophoneFrameListener.onRemoteMicrophoneFrame(remoteMicrophone, participant, audioFrame);
    }

    /**
     * Like the local microphone version, no size or period is passed. One listener field covers
     * every remote microphone.
     */
    public boolean registerRemoteMicrophoneFrameListener(
            RemoteMicrophone remoteMicrophone,
            IRegisterRemoteMicrophoneFrameListener cb) {
        RegisterRemoteMicrophoneFrameListener = cb;
        return registerRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }

    private native boolean registerRemoteMicrophoneFrameListenerNative(long objPtr,
            RemoteMicrophone remoteMicrophone);

    /**
     * Stops delivery for this remote microphone on the native side.
     */
    public boolean unregisterRemoteMicrophoneFrameListener(
            RemoteMicrophone remoteMicrophone) {
        return unregisterRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }

    private native boolean unregisterRemoteMicrophoneFrameListenerNative(long objPtr,
            RemoteMicrophone remoteMicrophone);


    // Interface IRegisterRemoteRendererEventListener
    private IRegisterRemoteRendererEventListener    RegisterRemoteRendererEventListener;
    /**
     * Remote renderer and speaker events carry user, call and room but no participant, unlike the
     * remote camera, microphone and window share events.
     */
    public interface IRegisterRemoteRendererEventListener
    {
        void onRemoteRendererAdded(
                RemoteRenderer remoteRenderer,
                User user,
                Call call,
                Room room);

        void onRemoteRendererRemoved(
                RemoteRenderer remoteRenderer,
                User user,
                Call call,
                Room room);

        void onRemoteRendererStateUpdated(
                RemoteRenderer remoteRenderer,
                User user,
                Call call,
                Room room,
                Device.DeviceState state);
    };

    /**
     * Four-argument forwarding, guarded by a null check.
     */
    public void onRemoteRendererAdded(
            RemoteRenderer remoteRenderer,
            User user,
            Call call,
            Room room) {
        if (RegisterRemoteRendererEventListener != null)
            RegisterRemoteRendererEventListener.onRemoteRendererAdded(remoteRenderer, user, call, room);
    }

    public void onRemoteRendererRemoved(
            RemoteRenderer remoteRenderer,
            User user,
            Call call,
            Room room) {
        if (RegisterRemoteRendererEventListener != null)
            RegisterRemoteRendererEventListener.onRemoteRendererRemoved(remoteRenderer, user, call, room);
    }

    /**
     * The state is the fifth argument here, because there is no participant.
     */
    public void onRemoteRendererStateUpdated(
            RemoteRenderer remoteRenderer,
            User user,
            Call call,
            Room room,
            Device.DeviceState state) {
        if (RegisterRemoteRendererEventListener != null)
            RegisterRemoteRendererEventListener.onRemoteRendererStateUpdated(remoteRenderer, user, call, room, state);
    }

    /**
     * Stores cb before native registration.
     */
    public boolean registerRemoteRendererEventListener(
            IRegisterRemoteRendererEventListener cb) {
        RegisterRemoteRendererEventListener = cb;
        return registerRemoteRendererEventListenerNative(objPtr);
    }

    private native boolean registerRemoteRendererEventListenerNative(long objPtr);

    /**
     * Native unregister only.
     */
    public boolean unregisterRemoteRendererEventListener() {
        return unregisterRemoteRendererEventListenerNative(objPtr);
    }

    private native boolean unregisterRemoteRendererEventListenerNative(long objPtr);


    // Interface IRegisterRemoteSpeakerEventListener
    private IRegisterRemoteSpeakerEventListener RegisterRemoteSpeakerEventListener;
    /**
     * Remote speaker events, with the same context as remote renderers.
     */
    public interface IRegisterRemoteSpeakerEventListener
    {
        void onRemoteSpeakerAdded(
                RemoteSpeaker remoteSpeaker,
                User user,
                Call call,
                Room room);

        void onRemoteSpeakerRemoved(
                RemoteSpeaker remoteSpeaker,
                User user,
                Call call,
                Room room);

        void onRemoteSpeakerStateUpdated(
                RemoteSpeaker remoteSpeaker,
                User user,
                Call call,
                Room room,
                Device.DeviceState state);
    };

    /**
     * Dropped when no listener is stored.
     */
    public void onRemoteSpeakerAdded(
            RemoteSpeaker remoteSpeaker,
            User user,
            Call call,
            Room room) {
        if (RegisterRemoteSpeakerEventListener != null)
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerAdded(remoteSpeaker, user, call, room);
    }

    public void onRemoteSpeakerRemoved(
            RemoteSpeaker remoteSpeaker,
            User user,
            Call call,
            Room room) {
        if (RegisterRemoteSpeakerEventListener != null)
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerRemoved(remoteSpeaker, user, call, room);
    }

    /**
     * Forwards the speaker, its context and its new state.
     */
    public void onRemoteSpeakerStateUpdated(
            RemoteSpeaker remoteSpeaker,
            User user,
            Call call,
            Room room,
            Device.DeviceState state) {
        if (RegisterRemoteSpeakerEventListener != null)
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerStateUpdated(remoteSpeaker, user, call, room, state);
    }

    /**
     * Replaces any earlier listener and then registers natively.
     */
    public boolean registerRemoteSpeakerEventListener(
            IRegisterRemoteSpeakerEventListener cb) {
        RegisterRemoteSpeakerEventListener = cb;
        return registerRemoteSpeakerEventListenerNative(objPtr);
    }

    private native boolean registerRemoteSpeakerEventListenerNative(long objPtr);

    /**
     * Leaves the stored listener in place.
     */
    public boolean unregisterRemoteSpeakerEventListener() {
        return unregisterRemoteSpeakerEventListenerNative(objPtr);
    }

    private native boolean unregisterRemoteSpeakerEventListenerNative(long objPtr);


    // Interface IRegisterRemoteWindowShareEventListener
    private IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener;
    /**
     * Remote window share events carry the full five-item context.
     */
    public interface IRegisterRemoteWindowShareEventListener
    {
        void onRemoteWindowShareAdded(
                RemoteWindowShare remoteWindowShare,
                User user,
                Call call,
                Room room,
                Participant participant);

        void onRemoteWindowShareRemoved(
                RemoteWindowShare remoteWindowShare,
                User user,
                Call call,
                Room room,
                Participant participant);

        void onRemoteWindowShareStateUpdated(
                RemoteWindowShare remoteWindowShare,
                User user,
                Call call,
                Room room,
                Participant participant,
                Device.DeviceState state);
    };

    /**
     * Forwards when RegisterRemoteWindowShareEventListener is set.
     */
    public void onRemoteWindowShareAdded(
            RemoteWindowShare remoteWindowShare,
            User user,
            Call call,
            Room room,
            Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareAdded(remoteWindowShare, user, call, room, participant);
    }

    public void onRemoteWindowShareRemoved(
            RemoteWindowShare remoteWindowShare,
            User user,
            Call call,
            Room room,
            Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareRemoved(remoteWindowShare, user, call, room, participant);
    }

    /**
     * The state follows the participant, as in the remote camera events.
     */
    public void onRemoteWindowShareStateUpdated(
            RemoteWindowShare remoteWindowShare,
            User user,
            Call call,
            Room room,
            Participant participant,
            Device.DeviceState state) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareStateUpdated(remoteWindowShare, user, call, room, participant, state);
    }

    /**
     * Listener first, then native registration.
     */
    public boolean registerRemoteWindowShareEventListener(
            IRegisterRemoteWindowShareEventListener cb) {
        RegisterRemoteWindowShareEventListener = cb;
        return registerRemoteWindowShareEventListenerNative(objPtr);
    }

    private native boolean registerRemoteWindowShareEventListenerNative(long objPtr);

    /**
     * Native unregister only.
     */
    public boolean unregisterRemoteWindowShareEventListener() {
        return unregisterRemoteWindowShareEventListenerNative(objPtr);
    }

    private native boolean unregisterRemoteWindowShareEventListenerNative(long objPtr);


    // Interface IRegisterRemoteWindowShareFrameListener
    private IRegisterRemoteWindowShareFrameListener RegisterRemoteWindowShareFrameListener;
    /**
     * Remote window share frames, tagged with their participant.
     */
    public interface IRegisterRemoteWindowShareFrameListener
    {
        void onRemoteWindowShareFrame(
                RemoteWindowShare remoteWindowShare,
                Participant participant,
                VideoFrame videoFrame);
    };

    /**
     * Null-guarded forwarding of one frame.
     */
    public void onRemoteWindowShareFrame(
            RemoteWindowShare remoteWindowShare,
            Participant participant,
            VideoFrame videoFrame) {
        if (RegisterRemoteWindowShareFrameListener != null)
            RegisterRemoteWindowShareFrameListener.onRemoteWindowShareFrame(remoteWindowShare, participant, videoFrame);
    }

    /**
     * Takes the same size and period arguments as the other video frame registrations. The single
     * field is shared across every remote window share.
     */
    public boolean registerRemoteWindowShareFrameListener(
            RemoteWindowShare remoteWindowShare,
            IRegisterRemoteWindowShareFrameListener cb,
            int width,
            int height,
            long periodMs) {
        RegisterRemoteWindowShareFrameListener = cb;
        return registerRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare, width, height, periodMs);
    }

    private native boolean registerRemoteWindowShareFrameListenerNative(long objPtr,
            RemoteWindowShare remoteWindowShare,
            int width,
            int height,
            long periodMs);

    /**
     * Stops frames for this window share natively.
     */
    public boolean unregisterRemoteWindowShareFrameListener(
            RemoteWindowShare remoteWindowShare) {
        return unregisterRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare);
    }

    private native boolean unregisterRemoteWindowShareFrameListenerNative(long objPtr,
            RemoteWindowShare remoteWindowShare);

    /**
     * Sends a message to native logging at the given severity. There is no return value to signal
     * failure.
     */
    public void appLog(
            ClientAppLogLevel level,
            String message) {
        appLogNative(objPtr, level, message);
    }

    private native void appLogNative(long objPtr,
            ClientAppLogLevel level,
            String message);

    /**
     * viewId is an int chosen by the caller; createRendererFromViewId and createRenderer also take
     * one.
     */
    public boolean assignViewToCompositeRenderer(
            Object view,
            LocalRenderer.LocalRendererViewStyle viewStyle,
            int viewId) {
        return assignViewToCompositeRendererNative(objPtr, view, viewStyle, viewId);
    }

    private native boolean assignViewToCompositeRendererNative(long objPtr,
            Object view,
            LocalRenderer.LocalRendererViewStyle viewStyle,
            int viewId);

    /**
     * locallyMirrored and allowZoom pass through unchanged. The same pair appears on the other
     * assignViewTo... methods.
     */
    public boolean assignViewToLocalCamera(
            Object view,
            LocalCamera localCamera,
            boolean locallyMirrored,
            boolean allowZoom) {
        return assignViewToLocalCameraNative(objPtr, view, localCamera, locallyMirrored, allowZoom);
    }

    private native boolean assignViewToLocalCameraNative(long objPtr,
            Object view,
            LocalCamera localCamera,
            boolean locallyMirrored,
            boolean allowZoom);

    /**
     * Same shape as assignViewToLocalCamera, with a LocalMonitor as the source.
     */
    public boolean assignViewToLocalMonitor(
            Object view,
            LocalMonitor localMonitor,
            boolean locallyMirrored,
            boolean allowZoom) {
        return assignViewToLocalMonitorNative(objPtr, view, localMonitor, locallyMirrored, allowZoom);
    }

    private native boolean assignViewToLocalMonitorNative(long objPtr,
            Object view,
            LocalMonitor localMonitor,
            boolean locallyMirrored,
            boolean allowZoom);

    /**
     * Binds a view to a local window share, with the same mirroring and zoom flags.
     */
    public boolean assignViewToLocalWindowShare(
            Object view,
            LocalWindowShare localWindowShare,
            boolean locallyMirrored,
            boolean allowZoom) {
        return assignViewToLocalWindowShareNative(objPtr, view, localWindowShare, locallyMirrored, allowZoom);
    }

    private native boolean assignViewToLocalWindowShareNative(long objPtr,
            Object view,
            LocalWindowShare localWindowShare,
            boolean locallyMirrored,
            boolean allowZoom);

    /**
     * Remote camera version of the assignViewTo... calls.
     */
    public boolean assignViewToRemoteCamera(
            Object view,
            RemoteCamera remoteCamera,
            boolean locallyMirrored,
            boolean allowZoom) {
        return assignViewToRemoteCameraNative(objPtr, view, remoteCamera, locallyMirrored, allowZoom);
    }

    private native boolean assignViewToRemoteCameraNative(long objPtr,
            Object view,
            RemoteCamera remoteCamera,
            boolean locallyMirrored,
            boolean allowZoom);

    /**
     * Remote window share version; the arguments are forwarded as given.
     */
    public boolean assignViewToRemoteWindowShare(
            Object view,
            RemoteWindowShare remoteWindowShare,
            boolean locallyMirrored,
            boolean allowZoom) {
        return assignViewToRemoteWindowShareNative(objPtr, view, remoteWindowShare, locallyMirrored, allowZoom);
    }

    private native boolean assignViewToRemoteWindowShareNative(long objPtr,
            Object view,
            RemoteWindowShare remoteWindowShare,
            boolean locallyMirrored,
            boolean allowZoom);

    /**
     * Stores cb in CompressLogs first, so completion reported through onLogCompressionComplete
     * finds it. The result is the native call's boolean, and the callback stays stored even when
     * that is false.
     */
    public boolean compressLogs(
            String logFileName,
            ICompressLogs cb) {
        CompressLogs = cb;
        return compressLogsNative(objPtr, logFileName);
    }

    private native boolean compressLogsNative(long objPtr,
            String logFileName);

    /**
     * Takes no view or size; only the handle is passed.
     */
    public boolean createRendererMultiScreen() {
        return createRendererMultiScreenNative(objPtr);
    }

    private native boolean createRendererMultiScreenNative(long objPtr);

    /**
     * depth, width, height and viewId are forwarded as given and none is checked here, so zero or
     * negative sizes reach the native side unchanged.
     */
    public boolean createRendererFromViewId(
            Object view,
            int depth,
            int width,
            int height,
            int viewId) {
        return createRendererFromViewIdNative(objPtr, view, depth, width, height, viewId);
    }

    private native boolean createRendererFromViewIdNative(long objPtr,
            Object view,
            int depth,
            int width,
            int height,
            int viewId);

    /**
     * Builds the renderer from a LocalMonitor instead of a view, so no width or height is passed.
     */
    public boolean createRenderer(
            LocalMonitor localMonitor,
            int depth,
            int viewId) {
        return createRendererNative(objPtr, localMonitor, depth, viewId);
    }

    private native boolean createRendererNative(long objPtr,
            LocalMonitor localMonitor,
            int depth,
            int viewId);

    /**
     * Takes no argument; the choice of the next camera is made natively. cycleMicrophone and
     * cycleSpeaker work the same way.
     */
    public boolean cycleCamera() {
        return cycleCameraNative(objPtr);
    }

    private native boolean cycleCameraNative(long objPtr);

    public boolean cycleMicrophone() {
        return cycleMicrophoneNative(objPtr);
    }

    private native boolean cycleMicrophoneNative(long objPtr);

    public boolean cycleSpeaker() {
        return cycleSpeakerNative(objPtr);
    }

    private native boolean cycleSpeakerNative(long objPtr);

    /**
     * Returns nothing, unlike selectLocalCamera, so a failure cannot be seen in a result. Each
     * ...SelectAdvanced method has an ...UnselectAdvanced counterpart that takes the same device.
     */
    public void localCameraSelectAdvanced(
            LocalCamera localCamera) {
        localCameraSelectAdvancedNative(objPtr, localCamera);
    }

    private native void localCameraSelectAdvancedNative(long objPtr,
            LocalCamera localCamera);

    public void localCameraUnselectAdvanced(
            LocalCamera localCamera) {
        localCameraUnselectAdvancedNative(objPtr, localCamera);
    }

    private native void localCameraUnselectAdvancedNative(long objPtr,
            LocalCamera localCamera);

    /**
     * withAEC is the only extra flag among the SelectAdvanced methods and goes to the native call
     * unchanged.
     */
    public void localMicrophoneSelectAdvanced(
            LocalMicrophone localMicrophone,
            boolean withAEC) {
        localMicrophoneSelectAdvancedNative(objPtr, localMicrophone, withAEC);
    }

    private native void localMicrophoneSelectAdvancedNative(long objPtr,
            LocalMicrophone localMicrophone,
            boolean withAEC);

    public void localMicrophoneUnselectAdvanced(
            LocalMicrophone localMicrophone) {
        localMicrophoneUnselectAdvancedNative(objPtr, localMicrophone);
    }

    private native void localMicrophoneUnselectAdvancedNative(long objPtr,
            LocalMicrophone localMicrophone);

    /**
     * void, like the other advanced selections; pair it with localMonitorUnselectAdvanced.
     */
    public void localMonitorSelectAdvanced(
            LocalMonitor localMonitor) {
        localMonitorSelectAdvancedNative(objPtr, localMonitor);
    }

    private native void localMonitorSelectAdvancedNative(long objPtr,
            LocalMonitor localMonitor);

    public void localMonitorUnselectAdvanced(
            LocalMonitor localMonitor) {
        localMonitorUnselectAdvancedNative(objPtr, localMonitor);
    }

    private native void localMonitorUnselectAdvancedNative(long objPtr,
            LocalMonitor localMonitor);

    /**
     * Renderer version of the advanced select, with no result.
     */
    public void localRendererSelectAdvanced(
            LocalRenderer localRenderer) {
        localRendererSelectAdvancedNative(objPtr, localRenderer);
    }

    private native void localRendererSelectAdvancedNative(long objPtr,
            LocalRenderer localRenderer);

    public void localRendererUnselectAdvanced(
            LocalRenderer localRenderer) {
        localRendererUnselectAdvancedNative(objPtr, localRenderer);
    }

    private native void localRendererUnselectAdvancedNative(long objPtr,
            LocalRenderer localRenderer);

    /**
     * Speaker version; localSpeakerUnselectAdvanced reverses it.
     */
    public void localSpeakerSelectAdvanced(
            LocalSpeaker localSpeaker) {
        localSpeakerSelectAdvancedNative(objPtr, localSpeaker);
    }

    private native void localSpeakerSelectAdvancedNative(long objPtr,
            LocalSpeaker localSpeaker);

    public void localSpeakerUnselectAdvanced(
            LocalSpeaker localSpeaker) {
        localSpeakerUnselectAdvancedNative(objPtr, localSpeaker);
    }

    private native void localSpeakerUnselectAdvancedNative(long objPtr,
            LocalSpeaker localSpeaker);

    /**
     * Window share version; localWindowShareUnselectAdvanced reverses it.
     */
    public void localWindowShareSelectAdvanced(
            LocalWindowShare localWindowShare) {
        localWindowShareSelectAdvancedNative(objPtr, localWindowShare);
    }

    private native void localWindowShareSelectAdvancedNative(long objPtr,
            LocalWindowShare localWindowShare);

    public void localWindowShareUnselectAdvanced(
            LocalWindowShare localWindowShare) {
        localWindowShareUnselectAdvancedNative(objPtr, localWindowShare);
    }

    private native void localWindowShareUnselectAdvancedNative(long objPtr,
            LocalWindowShare localWindowShare);

    /**
     * Takes the LocalRenderer to remove and returns nothing.
     */
    public void removeRenderer(
            LocalRenderer localRenderer) {
        removeRendererNative(objPtr, localRenderer);
    }

    private native void removeRendererNative(long objPtr,
            LocalRenderer localRenderer);

    /**
     * Both request methods take only the handle and return the native boolean.
     */
    public boolean requestToResumeVideo() {
        return requestToResumeVideoNative(objPtr);
    }

    private native boolean requestToResumeVideoNative(long objPtr);

    public boolean requestToSpeak() {
        return requestToSpeakNative(objPtr);
    }

    private native boolean requestToSpeakNative(long objPtr);

    /**
     * Takes a LocalMicrophone, while selectVideoContentShare takes a LocalCamera.
     */
    public boolean selectAudioContentShare(
            LocalMicrophone localMicrophone) {
        return selectAudioContentShareNative(objPtr, localMicrophone);
    }

    private native boolean selectAudioContentShareNative(long objPtr,
            LocalMicrophone localMicrophone);

    /**
     * The selectDefault... methods take no device and leave the choice to the native side.
     */
    public boolean selectDefaultCamera() {
        return selectDefaultCameraNative(objPtr);
    }

    private native boolean selectDefaultCameraNative(long objPtr);

    public boolean selectDefaultMicrophone() {
        return selectDefaultMicrophoneNative(objPtr);
    }

    private native boolean selectDefaultMicrophoneNative(long objPtr);

    /**
     * Media and signaling have separate selections, each with a default form and a form that takes
     * a NetworkInterface.
     */
    public boolean selectDefaultNetworkInterfaceForMedia() {
        return selectDefaultNetworkInterfaceForMediaNative(objPtr);
    }

    private native boolean selectDefaultNetworkInterfaceForMediaNative(long objPtr);

    public boolean selectDefaultNetworkInterfaceForSignaling() {
        return selectDefaultNetworkInterfaceForSignalingNative(objPtr);
    }

    private native boolean selectDefaultNetworkInterfaceForSignalingNative(long objPtr);

    public boolean selectDefaultSpeaker() {
        return selectDefaultSpeakerNative(objPtr);
    }

    private native boolean selectDefaultSpeakerNative(long objPtr);

    /**
     * Returns the native boolean, unlike localCameraSelectAdvanced.
     */
    public boolean selectLocalCamera(
            LocalCamera localCamera) {
        return selectLocalCameraNative(objPtr, localCamera);
    }

    private native boolean selectLocalCameraNative(long objPtr,
            LocalCamera localCamera);

    public boolean selectLocalMicrophone(
            LocalMicrophone localMicrophone) {
        return selectLocalMicrophoneNative(objPtr, localMicrophone);
    }

    private native boolean selectLocalMicrophoneNative(long objPtr,
            LocalMicrophone localMicrophone);

    public boolean selectLocalMonitor(
            LocalMonitor localMonitor) {
        return selectLocalMonitorNative(objPtr, localMonitor);
    }

    private native boolean selectLocalMonitorNative(long objPtr,
            LocalMonitor localMonitor);

    public boolean selectLocalSpeaker(
            LocalSpeaker localSpeaker) {
        return selectLocalSpeakerNative(objPtr, localSpeaker);
    }

    private native boolean selectLocalSpeakerNative(long objPtr,
            LocalSpeaker localSpeaker);

    public boolean selectLocalWindowShare(
            LocalWindowShare localWindowShare) {
        return selectLocalWindowShareNative(objPtr, localWindowShare);
    }

    private native boolean selectLocalWindowShareNative(long objPtr,
            LocalWindowShare localWindowShare);

    /**
     * Chooses the interface for media only; signaling is set by
     * selectNetworkInterfaceForSignaling.
     */
    public boolean selectNetworkInterfaceForMedia(
            NetworkInterface networkInterface) {
        return selectNetworkInterfaceForMediaNative(objPtr, networkInterface);
    }

    private native boolean selectNetworkInterfaceForMediaNative(long objPtr,
            NetworkInterface networkInterface);

    public boolean selectNetworkInterfaceForSignaling(
            NetworkInterface networkInterface) {
        return selectNetworkInterfaceForSignalingNative(objPtr, networkInterface);
    }

    private native boolean selectNetworkInterfaceForSignalingNative(long objPtr,
            NetworkInterface networkInterface);

    public boolean selectVideoContentShare(
            LocalCamera localCamera) {
        return selectVideoContentShareNative(objPtr, localCamera);
    }

    private native boolean selectVideoContentShareNative(long objPtr,
            LocalCamera localCamera);

    /**
     * Takes a VirtualWindowShare; virtualWindowShareSelectAdvanced is the void variant.
     */
    public boolean selectVirtualWindowShare(
            VirtualWindowShare virtualWindowShare) {
        return selectVirtualWindowShareNative(objPtr, virtualWindowShare);
    }

    private native boolean selectVirtualWindowShareNative(long objPtr,
            VirtualWindowShare virtualWindowShare);

    /**
     * options is a String passed through without parsing in Java.
     */
    public boolean setAdvancedOptions(
            String options) {
        return setAdvancedOptionsNative(objPtr, options);
    }

    private native boolean setAdvancedOptionsNative(long objPtr,
            String options);

    /**
     * getApplicationTag reads the value back.
     */
    public boolean setApplicationTag(
            String tag) {
        return setApplicationTagNative(objPtr, tag);
    }

    private native boolean setApplicationTagNative(long objPtr,
            String tag);

    public boolean setCameraNudgeConfiguration(
            String configuration) {
        return setCameraNudgeConfigurationNative(objPtr, configuration);
    }

    private native boolean setCameraNudgeConfigurationNative(long objPtr,
            String configuration);

    /**
     * setMicrophonePrivacy and setSpeakerPrivacy follow the same one-boolean form.
     */
    public boolean setCameraPrivacy(
            boolean privacy) {
        return setCameraPrivacyNative(objPtr, privacy);
    }

    private native boolean setCameraPrivacyNative(long objPtr,
            boolean privacy);

    /**
     * setFileLoggerFilter and setDebugFilter take the same kind of filter String.
     */
    public boolean setConsoleLoggerFilter(
            String filter) {
        return setConsoleLoggerFilterNative(objPtr, filter);
    }

    private native boolean setConsoleLoggerFilterNative(long objPtr,
            String filter);

    /**
     * category and level are plain Strings, so a misspelled name is not caught in Java; the
     * boolean comes from the native call.
     */
    public boolean setConsoleLoggerLevelAndCategory(
            String category,
            String level,
            boolean enable) {
        return setConsoleLoggerLevelAndCategoryNative(objPtr, category, level, enable);
    }

    private native boolean setConsoleLoggerLevelAndCategoryNative(long objPtr,
            String category,
            String level,
            boolean enable);

    public boolean setFileLoggerLevelAndCategory(
            String category,
            String level,
            boolean enable) {
        return setFileLoggerLevelAndCategoryNative(objPtr, category, level, enable);
    }

    private native boolean setFileLoggerLevelAndCategoryNative(long objPtr,
            String category,
            String level,
            boolean enable);

    /**
     * setFileLoggerUTC is the file logger counterpart.
     */
    public boolean setConsoleLoggerUTC(
            boolean enableUTC) {
        return setConsoleLoggerUTCNative(objPtr, enableUTC);
    }

    private native boolean setConsoleLoggerUTCNative(long objPtr,
            boolean enableUTC);

    /**
     * Accepts any EndpointTradeOffProfile value, and getCpuTradeOffProfile reads it back.
     */
    public boolean setCpuTradeOffProfile(
            EndpointTradeOffProfile cpuTradeOffProfile) {
        return setCpuTradeOffProfileNative(objPtr, cpuTradeOffProfile);
    }

    private native boolean setCpuTradeOffProfileNative(long objPtr,
            EndpointTradeOffProfile cpuTradeOffProfile);

    public boolean setDebugFilter(
            String filter) {
        return setDebugFilterNative(objPtr, filter);
    }

    private native boolean setDebugFilterNative(long objPtr,
            String filter);

    public boolean setFileLoggerFilter(
            String filter) {
        return setFileLoggerFilterNative(objPtr, filter);
    }

    private native boolean setFileLoggerFilterNative(long objPtr,
            String filter);

    /**
     * All three are Java longs, which are signed, so a negative value passes through unchanged.
     * For example, 10485760 bytes is a 10 MiB size limit.
     */
    public boolean setFileLoggerRotationParameters(
            long maxSizeBytes,
            long maxFilesToRetain,
            long minRotationIntervalSec) {
        return setFileLoggerRotationParametersNative(objPtr, maxSizeBytes, maxFilesToRetain, minRotationIntervalSec);
    }

    private native boolean setFileLoggerRotationParametersNative(long objPtr,
            long maxSizeBytes,
            long maxFilesToRetain,
            long minRotationIntervalSec);

    public boolean setFileLoggerUTC(
            boolean utc) {
        return setFileLoggerUTCNative(objPtr, utc);
    }

    private native boolean setFileLoggerUTCNative(long objPtr,
            boolean utc);

    public boolean setFontFileName(
            String fontFileName) {
        return setFontFileNameNative(objPtr, fontFileName);
    }

    private native boolean setFontFileNameNative(long objPtr,
            String fontFileName);

    /**
     * validateLicenseKey takes a key as well, plus a productId.
     */
    public boolean setLicenseKey(
            String licenseKey) {
        return setLicenseKeyNative(objPtr, licenseKey);
    }

    private native boolean setLicenseKeyNative(long objPtr,
            String licenseKey);

    /**
     * Both coordinates are doubles passed as given; startLocationDetection and
     * stopLocationDetection are the other location controls.
     */
    public boolean setLocation(
            double locationLatitude,
            double locationLongitude) {
        return setLocationNative(objPtr, locationLatitude, locationLongitude);
    }

    private native boolean setLocationNative(long objPtr,
            double locationLatitude,
            double locationLongitude);

    /**
     * void, so there is no success signal. The unit is kilobits per second, so 2 Mbit/s is passed
     * as 2000.
     */
    public void setMaxBitRate(
            int kbps) {
        setMaxBitRateNative(objPtr, kbps);
    }

    private native void setMaxBitRateNative(long objPtr,
            int kbps);

    public boolean setMicrophonePrivacy(
            boolean privacy) {
        return setMicrophonePrivacyNative(objPtr, privacy);
    }

    private native boolean setMicrophonePrivacyNative(long objPtr,
            boolean privacy);

    /**
     * Accepts any EndpointMode value.
     */
    public boolean setMode(
            EndpointMode endpointMode) {
        return setModeNative(objPtr, endpointMode);
    }

    private native boolean setModeNative(long objPtr,
            EndpointMode endpointMode);

    public boolean setPool(
            String pool) {
        return setPoolNative(objPtr, pool);
    }

    private native boolean setPoolNative(long objPtr,
            String pool);

    /**
     * showPreview and showWindowSharePreview are separate boolean switches.
     */
    public boolean setPreview(
            boolean previewEnabled) {
        return setPreviewNative(objPtr, previewEnabled);
    }

    private native boolean setPreviewNative(long objPtr,
            boolean previewEnabled);

    /**
     * Both lists are passed as given; getProductInfo takes the same two types.
     */
    public boolean setProductInfo(
            ArrayList<Property> productPropertiesList,
            ArrayList<Property>  extraPropertiesList) {
        return setProductInfoNative(objPtr, productPropertiesList, extraPropertiesList);
    }

    private native boolean setProductInfoNative(long objPtr,
            ArrayList<Property> productPropertiesList,
            ArrayList<Property>  extraPropertiesList);

    public boolean setSpeakerPrivacy(
            boolean privacy) {
        return setSpeakerPrivacyNative(objPtr, privacy);
    }

    private native boolean setSpeakerPrivacyNative(long objPtr,
            boolean privacy);

    /**
     * port is an int passed without a range check, while valid TCP and UDP ports run from 1 to
     * 65535. The password travels to the native call as a plain String.
     */
    public boolean setTURNAddressCredentials(
            String host,
            int port,
            String username,
            String password,
            EndpointBaseTransportType baseTransport) {
        return setTURNAddressCredentialsNative(objPtr, host, port, username, password, baseTransport);
    }

    private native boolean setTURNAddressCredentialsNative(long objPtr,
            String host,
            int port,
            String username,
            String password,
            EndpointBaseTransportType baseTransport);

    /**
     * The boolean switches TLS server certificate verification for the TURN connection.
     */
    public boolean setTURNServerCertificateRequired(
            boolean enableTLSServerCertificateVerification) {
        return setTURNServerCertificateRequiredNative(objPtr, enableTLSServerCertificateVerification);
    }

    private native boolean setTURNServerCertificateRequiredNative(long objPtr,
            boolean enableTLSServerCertificateVerification);

    public boolean setViewAnimationSpeed(
            Object view,
            int speed) {
        return setViewAnimationSpeedNative(objPtr, view, speed);
    }

    private native boolean setViewAnimationSpeedNative(long objPtr,
            Object view,
            int speed);

    /**
     * Java bytes are signed, so channel values 128 to 255 arrive as negatives; for example, (byte)
     * 200 is -56. The native side receives the raw byte.
     */
    public boolean setViewBackgroundColor(
            Object view,
            byte red,
            byte green,
            byte blue) {
        return setViewBackgroundColorNative(objPtr, view, red, green, blue);
    }

    private native boolean setViewBackgroundColorNative(long objPtr,
            Object view,
            byte red,
            byte green,
            byte blue);

    public boolean showAudioMeters(
            Object view,
            boolean show) {
        return showAudioMetersNative(objPtr, view, show);
    }

    private native boolean showAudioMetersNative(long objPtr,
            Object view,
            boolean show);

    public boolean showPreview(
            boolean show) {
        return showPreviewNative(objPtr, show);
    }

    private native boolean showPreviewNative(long objPtr,
            boolean show);

    /**
     * showViewAtPoints has the same signature; both forward x, y, width and height unchanged.
     */
    public boolean showViewAt(
            Object view,
            int x,
            int y,
            int width,
            int height) {
        return showViewAtNative(objPtr, view, x, y, width, height);
    }

    private native boolean showViewAtNative(long objPtr,
            Object view,
            int x,
            int y,
            int width,
            int height);

    public boolean showViewAtPoints(
            Object view,
            int x,
            int y,
            int width,
            int height) {
        return showViewAtPointsNative(objPtr, view, x, y, width, height);
    }

    private native boolean showViewAtPointsNative(long objPtr,
            Object view,
            int x,
            int y,
            int width,
            int height);

    public boolean showViewLabel(
            Object view,
            boolean show) {
        return showViewLabelNative(objPtr, view, show);
    }

    private native boolean showViewLabelNative(long objPtr,
            Object view,
            boolean show);

    public boolean showWindowSharePreview(
            boolean show) {
        return showWindowSharePreviewNative(objPtr, show);
    }

    private native boolean showWindowSharePreviewNative(long objPtr,
            boolean show);

    /**
     * Register the matching event listener first: events that reach onLocalCameraAdded before a
     * listener is stored are dropped. Each start...Detection returns a boolean, while each
     * stop...Detection returns nothing.
     */
    public boolean startLocalCameraDetection() {
        return startLocalCameraDetectionNative(objPtr);
    }

    private native boolean startLocalCameraDetectionNative(long objPtr);

    public boolean startLocalMicrophoneDetection() {
        return startLocalMicrophoneDetectionNative(objPtr);
    }

    private native boolean startLocalMicrophoneDetectionNative(long objPtr);

    public boolean startLocalMonitorDetection() {
        return startLocalMonitorDetectionNative(objPtr);
    }

    private native boolean startLocalMonitorDetectionNative(long objPtr);

    public boolean startLocalSpeakerDetection() {
        return startLocalSpeakerDetectionNative(objPtr);
    }

    private native boolean startLocalSpeakerDetectionNative(long objPtr);

    public boolean startLocalWindowShareDetection() {
        return startLocalWindowShareDetectionNative(objPtr);
    }

    private native boolean startLocalWindowShareDetectionNative(long objPtr);

    public boolean startLocationDetection() {
        return startLocationDetectionNative(objPtr);
    }

    private native boolean startLocationDetectionNative(long objPtr);

    /**
     * void, so whether detection stopped cannot be read from a result.
     */
    public void stopLocalCameraDetection() {
        stopLocalCameraDetectionNative(objPtr);
    }

    private native void stopLocalCameraDetectionNative(long objPtr);

    public void stopLocalMicrophoneDetection() {
        stopLocalMicrophoneDetectionNative(objPtr);
    }

    private native void stopLocalMicrophoneDetectionNative(long objPtr);

    public void stopLocalMonitorDetection() {
        stopLocalMonitorDetectionNative(objPtr);
    }

    private native void stopLocalMonitorDetectionNative(long objPtr);

    public void stopLocalSpeakerDetection() {
        stopLocalSpeakerDetectionNative(objPtr);
    }

    private native void stopLocalSpeakerDetectionNative(long objPtr);

    public void stopLocalWindowShareDetection() {
        stopLocalWindowShareDetectionNative(objPtr);
    }

    private native void stopLocalWindowShareDetectionNative(long objPtr);

    public void stopLocationDetection() {
        stopLocationDetectionNative(objPtr);
    }

    private native void stopLocationDetectionNative(long objPtr);

    /**
     * Checks a key against a productId, the same kind of value the first constructor receives.
     */
    public boolean validateLicenseKey(
            String licenseKey,
            String productId) {
        return validateLicenseKeyNative(objPtr, licenseKey, productId);
    }

    private native boolean validateLicenseKeyNative(long objPtr,
            String licenseKey,
            String productId);

    /**
     * Advanced selection for a virtual window share, reversed by
     * virtualWindowShareUnselectAdvanced.
     */
    public void virtualWindowShareSelectAdvanced(
            VirtualWindowShare virtualWindowShare) {
        virtualWindowShareSelectAdvancedNative(objPtr, virtualWindowShare);
    }

    private native void virtualWindowShareSelectAdvancedNative(long objPtr,
            VirtualWindowShare virtualWindowShare);

    /**
     * Takes the same VirtualWindowShare that was selected and returns nothing.
     */
    public void virtualWindowShareUnselectAdvanced(
            VirtualWindowShare virtualWindowShare) {
        virtualWindowShareUnselectAdvancedNative(objPtr, virtualWindowShare);
    }

    private native void virtualWindowShareUnselectAdvancedNative(long objPtr,
            VirtualWindowShare virtualWindowShare);


};

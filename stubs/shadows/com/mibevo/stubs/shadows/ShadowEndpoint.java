// Stand-in for the native side of Endpoint: the phone's local devices (detection, selection), the
// composite renderer drawn into an app view, the virtual window share sent, listener registration
// and the app's log lines. Devices come from the in-memory Portal; each is one Java object, handed
// to the Added, Selected and Removed callbacks.
package com.mibevo.stubs.shadows;

import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

import static com.mibevo.stubs.shadows.Portal.post;

@Implements(value = Endpoint.class, isInAndroidSdk = false)
public class ShadowEndpoint {
    @RealObject Endpoint endpoint;
    /** Each device kind is reported once per Endpoint, when its detection starts. */
    private boolean camerasDetected;
    private boolean microphonesDetected;
    private boolean speakersDetected;

    @Implementation
    protected long constructNative(Object view, LocalRenderer.LocalRendererViewStyle style, int foregroundIntervalMs,
                                   String productName, String productVersion, String productId) {
        Portal.get().endpoint = endpoint;
        return Portal.get().handle("endpoint");
    }

    @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
    @Implementation protected void destructNative(long objPtr) { }

    /** The app's log lines go to logcat, as the library's console logger writes them. */
    @Implementation protected void appLogNative(long objPtr, Endpoint.ClientAppLogLevel level, String message) { android.util.Log.i("MibevoClient", message); }

    /**
     * The loggers' filter: space-separated "level" or "level@category" tokens (e.g. "warning all@Application");
     * the library refuses a filter with no token or with an unknown level.
     */
    @Implementation protected boolean setConsoleLoggerFilterNative(long objPtr, String filter) { return isLogFilter(filter); }
    @Implementation protected boolean setFileLoggerFilterNative(long objPtr, String filter) { return isLogFilter(filter); }

    private static boolean isLogFilter(String filter) {
        String[] tokens = filter.trim().split("\\s+");
        for (String token : tokens) {
            if (!token.matches("(none|fatal|error|warning|info|debug|sent|received|all)(@\\w+)?")) {
                return false;
            }
        }
        return true;
    }

    @Implementation protected boolean registerLocalCameraEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerLocalMicrophoneEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerLocalSpeakerEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerLocalRendererEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerRemoteCameraEventListenerNative(long objPtr) { return true; }
    @Implementation protected boolean registerRemoteMicrophoneEventListenerNative(long objPtr) { return true; }

    @Implementation
    protected boolean startLocalCameraDetectionNative(long objPtr) {
        if (camerasDetected) {
            return true;
        }
        camerasDetected = true;
        Portal portal = Portal.get();
        portal.detectDevices();
        List<LocalCamera> all = portal.cameras;
        post(() -> {
            for (LocalCamera camera : all) {
                endpoint.onLocalCameraAdded(camera);
            }
        });
        return true;
    }

    @Implementation
    protected boolean startLocalMicrophoneDetectionNative(long objPtr) {
        if (microphonesDetected) {
            return true;
        }
        microphonesDetected = true;
        Portal portal = Portal.get();
        portal.detectDevices();
        List<LocalMicrophone> all = portal.microphones;
        post(() -> {
            for (LocalMicrophone microphone : all) {
                endpoint.onLocalMicrophoneAdded(microphone);
            }
        });
        return true;
    }

    @Implementation
    protected boolean startLocalSpeakerDetectionNative(long objPtr) {
        if (speakersDetected) {
            return true;
        }
        speakersDetected = true;
        Portal portal = Portal.get();
        portal.detectDevices();
        List<LocalSpeaker> all = portal.speakers;
        post(() -> {
            for (LocalSpeaker speaker : all) {
                endpoint.onLocalSpeakerAdded(speaker);
            }
        });
        return true;
    }

    @Implementation
    protected boolean selectLocalCameraNative(long objPtr, LocalCamera camera) {
        Portal.get().selectedCamera = camera;
        post(() -> endpoint.onLocalCameraSelected(camera));
        return true;
    }

    @Implementation
    protected boolean selectLocalMicrophoneNative(long objPtr, LocalMicrophone microphone) {
        Portal.get().selectedMicrophone = microphone;
        post(() -> endpoint.onLocalMicrophoneSelected(microphone));
        return true;
    }

    @Implementation
    protected boolean selectLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        Portal.get().selectedSpeaker = speaker;
        post(() -> endpoint.onLocalSpeakerSelected(speaker));
        return true;
    }

    /** Selecting a share starts it (5 frames a second, as an interval in ns, RGBA); null stops the one selected. */
    @Implementation
    protected boolean selectVirtualWindowShareNative(long objPtr, VirtualWindowShare share) {
        Portal portal = Portal.get();
        VirtualWindowShare previous = portal.selectedShare;
        portal.selectedShare = share;
        if (previous != null && previous != share) {
            post(() -> previous.stopCallback(0));
        }
        if (share != null && share != previous) {
            post(() -> share.startCallback(200_000_000L, MediaFormat.MIBEVO_MEDIAFORMAT_RGBA, 0));
        }
        return true;
    }

    /** One composite renderer per view: it is added when the view is first assigned. */
    @Implementation
    protected boolean assignViewToCompositeRendererNative(long objPtr, Object view, LocalRenderer.LocalRendererViewStyle style, int viewId) {
        Portal portal = Portal.get();
        if (view == null) {
            return false;
        }
        if (portal.renderers.containsKey(view)) {
            return true;
        }
        Portal.DeviceRecord rendererRecord = new Portal.DeviceRecord();
        rendererRecord.id = "renderer-" + viewId;
        rendererRecord.name = "Composite renderer";
        LocalRenderer renderer = new LocalRenderer(portal.handle(rendererRecord));
        renderer.id = rendererRecord.id;
        renderer.name = rendererRecord.name;
        portal.renderers.put(view, renderer);
        ShadowDevices.ShadowLocalRenderer.draw(view, true);
        post(() -> endpoint.onLocalRendererAdded(renderer));
        return true;
    }

    @Implementation
    protected boolean hideViewNative(long objPtr, Object view) {
        LocalRenderer renderer = Portal.get().renderers.remove(view);
        if (renderer == null) {
            return false;
        }
        ShadowDevices.ShadowLocalRenderer.draw(view, false);
        post(() -> endpoint.onLocalRendererRemoved(renderer));
        return true;
    }
}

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
    private boolean camerasDetected, microphonesDetected, speakersDetected;

    @Implementation
    protected long constructNative(Object view, LocalRenderer.LocalRendererViewStyle style, int foregroundIntervalMs,
                                   String productName, String productVersion, String productId) {
        Portal.get().endpoint = endpoint;
        return Portal.get().handle("endpoint");
    }

    @Implementation protected long constructCopyNative(long p) { return p; }
    @Implementation protected void destructNative(long p) { }

    /** The app's log lines go to logcat, as the library's console logger writes them. */
    @Implementation protected void appLogNative(long p, Endpoint.ClientAppLogLevel level, String message) { android.util.Log.i("MibevoClient", message); }

    /**
     * The loggers' filter: space-separated "level" or "level@category" tokens (e.g. "warning all@Application");
     * the library refuses a filter with no token or with an unknown level.
     */
    @Implementation protected boolean setConsoleLoggerFilterNative(long p, String filter) { return isLogFilter(filter); }
    @Implementation protected boolean setFileLoggerFilterNative(long p, String filter) { return isLogFilter(filter); }

    private static boolean isLogFilter(String filter) {
        String[] tokens = filter.trim().split("\\s+");
        for (String token : tokens) {
            if (!token.matches("(none|fatal|error|warning|info|debug|sent|received|all)(@\\w+)?")) return false;
        }
        return true;
    }

    @Implementation protected boolean registerLocalCameraEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerLocalMicrophoneEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerLocalSpeakerEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerLocalRendererEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerRemoteCameraEventListenerNative(long p) { return true; }
    @Implementation protected boolean registerRemoteMicrophoneEventListenerNative(long p) { return true; }

    @Implementation
    protected boolean startLocalCameraDetectionNative(long p) {
        if (camerasDetected) return true;
        camerasDetected = true;
        Portal portal = Portal.get();
        portal.detectDevices();
        List<LocalCamera> all = portal.cameras;
        post(() -> { for (LocalCamera c : all) endpoint.onLocalCameraAdded(c); });
        return true;
    }

    @Implementation
    protected boolean startLocalMicrophoneDetectionNative(long p) {
        if (microphonesDetected) return true;
        microphonesDetected = true;
        Portal portal = Portal.get();
        portal.detectDevices();
        List<LocalMicrophone> all = portal.microphones;
        post(() -> { for (LocalMicrophone m : all) endpoint.onLocalMicrophoneAdded(m); });
        return true;
    }

    @Implementation
    protected boolean startLocalSpeakerDetectionNative(long p) {
        if (speakersDetected) return true;
        speakersDetected = true;
        Portal portal = Portal.get();
        portal.detectDevices();
        List<LocalSpeaker> all = portal.speakers;
        post(() -> { for (LocalSpeaker s : all) endpoint.onLocalSpeakerAdded(s); });
        return true;
    }

    @Implementation
    protected boolean selectLocalCameraNative(long p, LocalCamera camera) {
        Portal.get().selectedCamera = camera;
        post(() -> endpoint.onLocalCameraSelected(camera));
        return true;
    }

    @Implementation
    protected boolean selectLocalMicrophoneNative(long p, LocalMicrophone microphone) {
        Portal.get().selectedMicrophone = microphone;
        post(() -> endpoint.onLocalMicrophoneSelected(microphone));
        return true;
    }

    @Implementation
    protected boolean selectLocalSpeakerNative(long p, LocalSpeaker speaker) {
        Portal.get().selectedSpeaker = speaker;
        post(() -> endpoint.onLocalSpeakerSelected(speaker));
        return true;
    }

    /** Selecting a share starts it (5 frames a second, as an interval in ns, RGBA); null stops the one selected. */
    @Implementation
    protected boolean selectVirtualWindowShareNative(long p, VirtualWindowShare share) {
        Portal portal = Portal.get();
        VirtualWindowShare previous = portal.selectedShare;
        portal.selectedShare = share;
        if (previous != null && previous != share) post(() -> previous.stopCallback(0));
        if (share != null && share != previous) post(() -> share.startCallback(200_000_000L, MediaFormat.MIBEVO_MEDIAFORMAT_RGBA, 0));
        return true;
    }

    /** One composite renderer per view: it is added when the view is first assigned. */
    @Implementation
    protected boolean assignViewToCompositeRendererNative(long p, Object view, LocalRenderer.LocalRendererViewStyle style, int viewId) {
        Portal portal = Portal.get();
        if (view == null) return false;
        if (portal.renderers.containsKey(view)) return true;
        Portal.D d = new Portal.D(); d.id = "renderer-" + viewId; d.name = "Composite renderer";
        LocalRenderer renderer = new LocalRenderer(portal.handle(d));
        renderer.id = d.id; renderer.name = d.name;
        portal.renderers.put(view, renderer);
        ShadowDevices.ShadowLocalRenderer.draw(view, true);
        post(() -> endpoint.onLocalRendererAdded(renderer));
        return true;
    }

    @Implementation
    protected boolean hideViewNative(long p, Object view) {
        LocalRenderer renderer = Portal.get().renderers.remove(view);
        if (renderer == null) return false;
        ShadowDevices.ShadowLocalRenderer.draw(view, false);
        post(() -> endpoint.onLocalRendererRemoved(renderer));
        return true;
    }
}

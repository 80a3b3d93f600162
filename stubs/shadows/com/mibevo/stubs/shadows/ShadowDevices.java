// Stand-in for the native side of the local and remote device handles (cameras, microphones,
// speakers, the composite renderer, the app's virtual window share, other participants' window
// shares): their id and name, frames shared
// (counted in the Portal so tests can see them arrive), microphone mute (pause/resume, reported as
// a device state), DTMF tones (recorded in the Portal so tests can read them) and pinning a tile.
// The composite renderer's picture is a TextureView holding one plain frame, in the view it draws in.
package com.mibevo.stubs.shadows;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;
import com.mibevo.MibevoClient.Endpoint.Participant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import static com.mibevo.stubs.shadows.Portal.post;

public final class ShadowDevices {
    private ShadowDevices() { }

    static Portal.D dev(long p) { return Portal.get().dev(p); }
    static String id(long p) { Portal.D d = dev(p); return d == null ? null : d.id; }
    static String name(long p) { Portal.D d = dev(p); return d == null ? null : d.name; }

    @Implements(value = LocalCamera.class, isInAndroidSdk = false)
    public static class ShadowLocalCamera {
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
    }

    @Implements(value = LocalMicrophone.class, isInAndroidSdk = false)
    public static class ShadowLocalMicrophone {
        @RealObject LocalMicrophone microphone;

        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
        @Implementation protected void pauseNative(long p) { setPaused(p, true); }
        @Implementation protected void resumeNative(long p) { setPaused(p, false); }
        @Implementation protected void playToneNative(long p, char tone) { Portal.get().tones.append(tone); }

        private void setPaused(long p, boolean paused) {
            Portal.D d = dev(p);
            if (d.paused == paused) return;
            d.paused = paused;
            Endpoint e = Portal.get().endpoint;
            Device.DeviceState state = paused ? Device.DeviceState.MIBEVO_DEVICESTATE_Paused : Device.DeviceState.MIBEVO_DEVICESTATE_Resumed;
            if (e != null) post(() -> e.onLocalMicrophoneStateUpdated(microphone, state));
        }
    }

    @Implements(value = LocalSpeaker.class, isInAndroidSdk = false)
    public static class ShadowLocalSpeaker {
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
        @Implementation protected void playToneNative(long p, char tone) { Portal.get().tones.append(tone); }
    }

    @Implements(value = LocalRenderer.class, isInAndroidSdk = false)
    public static class ShadowLocalRenderer {
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
        @Implementation protected boolean registerPipEventListenerNative(long p) { return true; }

        /** What the renderer draws into the app's view: a TextureView whose frame is one plain colour. */
        static final class Frame extends android.view.TextureView {
            Frame(android.content.Context context) { super(context); }

            @Override public android.graphics.Bitmap getBitmap() {
                android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(getWidth(), 16),
                        Math.max(getHeight(), 9), android.graphics.Bitmap.Config.ARGB_8888);
                frame.eraseColor(android.graphics.Color.DKGRAY);
                return frame;
            }
        }

        /** The renderer starts (true) or stops drawing in view, when the app assigns or hides it. */
        static void draw(Object view, boolean on) {
            if (!(view instanceof android.view.ViewGroup)) return;
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (group.getChildAt(i) instanceof Frame) group.removeViewAt(i);
            }
            if (on) group.addView(new Frame(group.getContext()));
        }

        @Implementation
        protected boolean pinParticipantNative(long p, Participant participant, boolean pin) {
            Portal portal = Portal.get();
            if (pin) portal.pinned = participant;
            else if (participant != null && participant.equals(portal.pinned)) portal.pinned = null;
            return true;
        }
    }

    @Implements(value = RemoteCamera.class, isInAndroidSdk = false)
    public static class ShadowRemoteCamera {
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
        @Implementation protected boolean isControllableNative(long p) { Portal.D d = dev(p); return d != null && d.controllable; }
    }

    @Implements(value = RemoteMicrophone.class, isInAndroidSdk = false)
    public static class ShadowRemoteMicrophone {
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
        @Implementation protected Device.DeviceAudioSignalType getSignalTypeNative(long p) {
            return Device.DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice;
        }
    }

    @Implements(value = com.mibevo.MibevoClient.Device.RemoteWindowShare.class, isInAndroidSdk = false)
    public static class ShadowRemoteWindowShare {
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
    }

    @Implements(value = VirtualWindowShare.class, isInAndroidSdk = false)
    public static class ShadowVirtualWindowShare {
        @Implementation protected long constructNative(String name, String id, String appName) {
            Portal.D d = new Portal.D(); d.id = id; d.name = name;
            return Portal.get().handle(d);
        }
        @Implementation protected long constructCopyNative(long p) { return p; }
        @Implementation protected void destructNative(long p) { }
        @Implementation protected String getIdNative(long p) { return id(p); }
        @Implementation protected String getNameNative(long p) { return name(p); }
        @Implementation protected boolean setBoundsConstraintsNative(long p, long w, long h, int fw, int fh, int fx, int fy) { return true; }
        @Implementation protected void onFrameNative(long p, VideoFrame frame, MediaFormat format) {
            if (frame != null) Portal.get().frames.incrementAndGet();
        }
    }
}

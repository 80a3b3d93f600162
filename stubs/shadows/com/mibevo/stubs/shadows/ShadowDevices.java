// Stand-in for the native side of the local and remote device handles (cameras, microphones,
// speakers, the composite renderer, the app's virtual window share, other participants' window
// shares): their id and name, microphone mute (pause/resume, reported as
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

    static Portal.DeviceRecord device(long objPtr) {
        return Portal.get().deviceAt(objPtr);
    }

    static String id(long objPtr) {
        Portal.DeviceRecord deviceRecord = device(objPtr);
        return deviceRecord == null ? null : deviceRecord.id;
    }

    static String name(long objPtr) {
        Portal.DeviceRecord deviceRecord = device(objPtr);
        return deviceRecord == null ? null : deviceRecord.name;
    }

    @Implements(value = LocalCamera.class, isInAndroidSdk = false)
    public static class ShadowLocalCamera {
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
    }

    @Implements(value = LocalMicrophone.class, isInAndroidSdk = false)
    public static class ShadowLocalMicrophone {
        @RealObject LocalMicrophone microphone;

        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
        @Implementation protected void pauseNative(long objPtr) { setPaused(objPtr, true); }
        @Implementation protected void resumeNative(long objPtr) { setPaused(objPtr, false); }
        @Implementation protected void playToneNative(long objPtr, char tone) { Portal.get().tones.append(tone); }

        private void setPaused(long objPtr, boolean paused) {
            Portal.DeviceRecord deviceRecord = device(objPtr);
            if (deviceRecord.paused == paused) {
                return;
            }
            deviceRecord.paused = paused;
            Endpoint endpoint = Portal.get().endpoint;
            Device.DeviceState state = paused ? Device.DeviceState.MIBEVO_DEVICESTATE_Paused : Device.DeviceState.MIBEVO_DEVICESTATE_Resumed;
            if (endpoint != null) {
                post(() -> endpoint.onLocalMicrophoneStateUpdated(microphone, state));
            }
        }
    }

    @Implements(value = LocalSpeaker.class, isInAndroidSdk = false)
    public static class ShadowLocalSpeaker {
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
        @Implementation protected void playToneNative(long objPtr, char tone) { Portal.get().tones.append(tone); }
    }

    @Implements(value = LocalRenderer.class, isInAndroidSdk = false)
    public static class ShadowLocalRenderer {
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
        @Implementation protected boolean registerPipEventListenerNative(long objPtr) { return true; }

        /** What the renderer draws into the app's view: a TextureView whose frame is one plain colour. */
        static final class Frame extends android.view.TextureView {
            Frame(android.content.Context context) { super(context); }

            /**
             * Unlike Android's TextureView, which returns null while its surface texture is not
             * available, this override always returns a new dark-grey ARGB_8888 bitmap the size of
             * the view, at least 16 by 9 pixels, and never reads real content.
             */
            @Override public android.graphics.Bitmap getBitmap() {
                android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(getWidth(), 16),
                        Math.max(getHeight(), 9), android.graphics.Bitmap.Config.ARGB_8888);
                frame.eraseColor(android.graphics.Color.DKGRAY);
                return frame;
            }
        }

        /** The renderer starts (true) or stops drawing in view, when the app assigns or hides it. */
        static void draw(Object view, boolean on) {
            if (!(view instanceof android.view.ViewGroup)) {
                return;
            }
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (group.getChildAt(i) instanceof Frame) {
                    group.removeViewAt(i);
                }
            }
            if (on) {
                group.addView(new Frame(group.getContext()));
            }
        }

        @Implementation
        protected boolean pinParticipantNative(long objPtr, Participant participant, boolean pin) {
            Portal portal = Portal.get();
            if (pin) {
                portal.pinned = participant;
            } else if (participant != null && participant.equals(portal.pinned)) {
                portal.pinned = null;
            }
            return true;
        }
    }

    @Implements(value = RemoteCamera.class, isInAndroidSdk = false)
    public static class ShadowRemoteCamera {
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
        @Implementation protected boolean isControllableNative(long objPtr) {
            Portal.DeviceRecord deviceRecord = device(objPtr);
            return deviceRecord != null && deviceRecord.controllable;
        }
    }

    @Implements(value = RemoteMicrophone.class, isInAndroidSdk = false)
    public static class ShadowRemoteMicrophone {
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
        @Implementation protected Device.DeviceAudioSignalType getSignalTypeNative(long objPtr) {
            return Device.DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice;
        }
    }

    @Implements(value = com.mibevo.MibevoClient.Device.RemoteWindowShare.class, isInAndroidSdk = false)
    public static class ShadowRemoteWindowShare {
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
    }

    @Implements(value = VirtualWindowShare.class, isInAndroidSdk = false)
    public static class ShadowVirtualWindowShare {
        @Implementation protected long constructNative(String name, String id, String appName) {
            Portal.DeviceRecord shareRecord = new Portal.DeviceRecord();
            shareRecord.id = id;
            shareRecord.name = name;
            return Portal.get().handle(shareRecord);
        }
        @Implementation protected long constructCopyNative(long objPtr) { return objPtr; }
        @Implementation protected void destructNative(long objPtr) { }
        @Implementation protected String getIdNative(long objPtr) { return id(objPtr); }
        @Implementation protected String getNameNative(long objPtr) { return name(objPtr); }
        @Implementation
        protected boolean setBoundsConstraintsNative(long objPtr, long width, long height, int freezeWidth,
                                                     int freezeHeight, int freezeX, int freezeY) {
            return true;
        }
        @Implementation protected void onFrameNative(long objPtr, VideoFrame frame, MediaFormat format) { }
    }
}

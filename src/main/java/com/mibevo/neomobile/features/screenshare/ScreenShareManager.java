/*
 * Coordinates local screen sharing in a conference: it starts a capture session over a
 * MediaProjection, forwards each captured frame to the endpoint capture provider, draws share
 * borders, and tears all of this down when the session ends. Remote shares reported by the remote
 * share controller stop any local capture and are relayed to the ShareListener. A phone listener
 * stops capture when an incoming call rings. Callers must set shareListener and projectionIntent
 * before startCapture; stopping goes through requestStopCapture, and cleanup is done in the
 * onSessionEnded and onCaptureDisposed callbacks wired up in startCapture.
 */
package com.mibevo.neomobile.features.screenshare;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.features.screenshare.capture.provider.CaptureProviderListener;
import com.mibevo.neomobile.features.screenshare.capture.provider.ConferenceCaptureProvider;
import com.mibevo.neomobile.features.screenshare.capture.session.CaptureSession;
import com.mibevo.neomobile.features.screenshare.capture.session.CaptureSessionListener;
import com.mibevo.neomobile.features.screenshare.capture.session.ShareCaptureSession;
import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.features.share.endpoint.EndpointCaptureProvider;
import com.mibevo.neomobile.features.share.endpoint.CaptureStartTask;
import com.mibevo.neomobile.features.share.endpoint.CaptureStopTask;
import com.mibevo.neomobile.features.remoteshare.RemoteShareController;
import com.mibevo.neomobile.features.remoteshare.RemoteShareEntity;
import com.mibevo.neomobile.features.screenshare.border.ScreenShareBorderDisplay;
import com.mibevo.neomobile.features.screenshare.bubble.ScreenShareBubbleView;
import com.mibevo.neomobile.features.screenshare.bubble.ShareBubbleDisplay;
import com.mibevo.neomobile.util.LogUtils;

final public class ScreenShareManager {

    final public RemoteShareController remoteShare;
    final public ShareBubbleDisplay shareButton;
    final EndpointCaptureProvider endpointCapture;
    public final ConferenceCaptureProvider captureProvider;
    final PhoneStateListener phoneStateListener;
    final ScreenShareBorderDisplay shareOverlay;
    /**
     * Result intent from the screen capture permission request; read by startCapture and cleared
     * when the capture is disposed.
     */
    public Intent projectionIntent;
    /**
     * Tracks whether a remote share is active; only the remote share callbacks below change it.
     */
    public boolean sharing;
    public ShareListener shareListener;
    final TelephonyManager telephonyManager;

    public ScreenShareManager(Context context, ConferenceController conferenceController, RoomCallbackManager roomCallbackManager) {
        // Registered only while capturing; state 1 is TelephonyManager.CALL_STATE_RINGING, so an
        // incoming call ends the share.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public final void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                if (state == 1) {
                    LogUtils.debug("ScreenShareManager", "CALL_STATE_RINGING");
                    ScreenShareManager.this.requestStopCapture();
                }
            }
        };
        LogUtils.debug("ScreenShareManager", ">> ScreenShareManager");
        this.captureProvider = new ConferenceCaptureProvider(context);
        this.shareButton = new ScreenShareBubbleView(context);
        this.shareOverlay = new ScreenShareBorderDisplay(context);
        this.endpointCapture = new EndpointCaptureProvider(conferenceController);
        this.remoteShare = new RemoteShareController(conferenceController, roomCallbackManager);
        // Replaces any listener the controller had; destroy sets it back to null.
        this.remoteShare.listener = new RemoteShareController.RemoteShareListener() {
            @Override
            public final void onRemoteShareAdded() {
                // Any local capture is stopped before the listener is told of the remote share.
                if (ScreenShareManager.this.isCapturing()) {
                    ScreenShareManager.this.requestStopCapture();
                }
                ScreenShareManager.this.shareListener.onRemoteShareStarted();
                ScreenShareManager.this.sharing = true;
            }

            @Override
            public final void onRemoteShareRemoved() {
                ScreenShareManager.this.shareListener.onRemoteShareStopped();
                ScreenShareManager.this.sharing = false;
            }
        };
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LogUtils.debug("ScreenShareManager", "<< ScreenShareManager");
    }

    /**
     * True from startCapture until the session's onSessionEnded clears the provider's session.
     */
    public final boolean isCapturing() {
        boolean isCapturing = this.captureProvider.hasSession();
        LogUtils.debug("ScreenShareManager", "isCapturing: " + isCapturing);
        return isCapturing;
    }

    /**
     * Only asks the session to stop; the provider's session, the endpoint provider and the UI are
     * cleaned up later in onSessionEnded and onCaptureDisposed. Call it only while isCapturing()
     * is true, because captureSession is used without a null check.
     */
    public final void requestStopCapture() {
        LogUtils.debug("ScreenShareManager", ">> requestStopCapture");
        ConferenceCaptureProvider conferenceCaptureProvider = this.captureProvider;
        LogUtils.debug("ConferenceCaptureProvider", ">> requestStopCapture");
        conferenceCaptureProvider.captureSession.stop();
        LogUtils.debug("ConferenceCaptureProvider", "<< requestStopCapture");
        LogUtils.debug("ScreenShareManager", "<< requestStopCapture");
    }

    public final void startCapture(CropParameters cropParameters) {
        final ScreenShareManager screenShareManager = this;
        final CropParameters cropParameters2 = cropParameters;
        LogUtils.debug("ScreenShareManager", ">> startCapture");
        // A whiteboard share blocks screen sharing: the listener gets the active remote share and
        // nothing is started.
        if (screenShareManager.remoteShare.isWhiteboardShareActive()) {
            screenShareManager.shareListener.onWhiteBoardShareIsOn(screenShareManager.remoteShare.remoteShare);
            return;
        }
        ConferenceCaptureProvider conferenceCaptureProvider = screenShareManager.captureProvider;
        final Intent intent = screenShareManager.projectionIntent;
        final ConferenceCaptureProvider conferenceCaptureProvider2 = conferenceCaptureProvider;
        LogUtils.debug("ConferenceCaptureProvider", ">> startCapture");
        // A fresh session fills the provider's slot, which makes isCapturing() true from here on.
        conferenceCaptureProvider2.captureSession = new ShareCaptureSession();
        // -1 is Activity.RESULT_OK, paired with the stored permission result intent to obtain the
        // projection.
        MediaProjection mediaProjection = conferenceCaptureProvider2.projectionManager.getMediaProjection(-1, intent);
        CaptureSession captureSession = conferenceCaptureProvider2.captureSession;
        Context context = conferenceCaptureProvider2.context;
        CaptureSessionListener sessionListener = new CaptureSessionListener() {
            @Override
            public final void onSessionEnded() {
                final ConferenceCaptureProvider conferenceCaptureProvider = conferenceCaptureProvider2;
                LogUtils.debug("ConferenceCaptureProvider", ">> disposeCapture");
                // Clearing the session first makes isCapturing() false before onCaptureDisposed
                // runs the UI teardown; the listener is then dropped so later frames are ignored.
                conferenceCaptureProvider.captureSession = null;
                conferenceCaptureProvider.frameListener.onCaptureDisposed();
                conferenceCaptureProvider.frameListener = null;
                LogUtils.debug("ConferenceCaptureProvider", "<< disposeCapture");
            }

            @Override
            public final void onFrame(CapturedFrame capturedFrame) {
                // Frames that arrive before frameListener is assigned below, or after disposal,
                // are dropped.
                if (conferenceCaptureProvider2.frameListener != null) {
                    conferenceCaptureProvider2.frameListener.onFrame(capturedFrame);
                }
            }
        };
        captureSession.start(context, mediaProjection, cropParameters2, sessionListener);
        LogUtils.debug("ConferenceCaptureProvider", "<< startCapture");
        conferenceCaptureProvider.frameListener = new CaptureProviderListener() {
            @Override
            public final void onCaptureDisposed() {
                // Undoes each step of startCapture: stops the endpoint provider on its executor,
                // hides the borders (null bounds), forgets the projection intent so the next
                // startCapture needs a new one, removes the bubble and stops call-state listening
                // (flag 0 is LISTEN_NONE).
                final ScreenShareManager screenShareManager = ScreenShareManager.this;
                LogUtils.debug("ScreenShareManager", ">> disposeCapture");
                EndpointCaptureProvider endpointCaptureProvider = screenShareManager.endpointCapture;
                LogUtils.debug("EndpointCaptureProvider", "stopCaptureProvider");
                endpointCaptureProvider.callbackExecutor.submit(new CaptureStopTask(endpointCaptureProvider));
                screenShareManager.shareOverlay.showShareBorders(null);
                screenShareManager.projectionIntent = null;
                screenShareManager.removeShareButton();
                screenShareManager.telephonyManager.listen(screenShareManager.phoneStateListener, 0);
                screenShareManager.shareListener.onShareStopped();
                LogUtils.debug("ScreenShareManager", "<< disposeCapture");

            }

            @Override
            public final void onFrame(CapturedFrame capturedFrame) {
                // Each frame overwrites the previous one; nothing is queued.
                ScreenShareManager.this.endpointCapture.frameProvider.latestFrame = capturedFrame;
            }
        };
        EndpointCaptureProvider endpointCaptureProvider = screenShareManager.endpointCapture;
        LogUtils.debug("EndpointCaptureProvider", "startCaptureProvider");
        // The endpoint provider is started on its callback executor, so this method returns before
        // that start runs.
        endpointCaptureProvider.callbackExecutor.submit(new CaptureStartTask(endpointCaptureProvider));
        screenShareManager.shareOverlay.showShareBorders(cropParameters2);
        // 32 is PhoneStateListener.LISTEN_CALL_STATE, so the ringing check above is active only
        // while this capture lasts.
        screenShareManager.telephonyManager.listen(screenShareManager.phoneStateListener, 32);
        screenShareManager.shareListener.onShareStarted();
        LogUtils.debug("ScreenShareManager", "<< startCapture");
    }

    /**
     * Changes the crop area of a running capture and redraws the borders to match; like
     * requestStopCapture it needs an active session.
     */
    public final void updateShareBounds(CropParameters bounds) {
        LogUtils.debug("ScreenShareManager", ">> updateShareBounds");
        this.captureProvider.captureSession.updateBounds(bounds);
        shareOverlay.showShareBorders(bounds);
        LogUtils.debug("ScreenShareManager", "<< updateShareBounds");
    }

    public final void removeShareButton() {
        LogUtils.debug("ScreenShareManager", ">> removeShareButton");
        this.shareButton.removeButton();
        LogUtils.debug("ScreenShareManager", "<< removeShareButton");
    }

    /**
     * Does nothing unless capturing; otherwise it requests a stop and then calls destroy, so the
     * remote share link is dropped as well.
     */
    public final void finalizeScreenShare() {
        LogUtils.debug("ScreenShareManager", ">> finalizeScreenShare");
        if (isCapturing()) {
            requestStopCapture();
            destroy();
        }
        LogUtils.debug("ScreenShareManager", "<< finalizeScreenShare");
    }

    /**
     * Clears the remote share controller's subscriptions and detaches this manager as its
     * listener.
     */
    public final void destroy() {
        LogUtils.debug("ScreenShareManager", "destroy");
        RemoteShareController remoteShareController = this.remoteShare;
        LogUtils.debug("RemoteShareController", "clear");
        remoteShareController.disposables.clear();
        remoteShareController.listener = null;
    }

    /**
     * Callbacks for share state changes; the manager calls them without null checks, so an
     * implementation must be set before capture starts or remote share events arrive.
     */
    public interface ShareListener {

        void onRemoteShareStopped();

        void onRemoteShareStarted();

        void onWhiteBoardShareIsOn(RemoteShareEntity remoteShareEntity);

        void onAnotherShareIsPlaced(RemoteShareEntity remoteShareEntity);

        void onShareStopped();

        void onShareRequestAccepted();

        void onShareStarted();

    }
}

/*
 * Keeps the conference's local renderer in line with UI state: how many video streams it shows,
 * whether the self-preview is drawn, and which participant or share is pinned. The constructor
 * subscribes four consumer objects to controller streams on the Android main thread, and each
 * consumer writes the manager's public fields and calls back into its methods. Pin and mode fields
 * are stored even while no renderer exists, and LocalRendererAddedConsumer reapplies them when a
 * renderer appears. The four Disposable fields hold the constructor's subscriptions.
 */
package com.mibevo.neomobile.conference.tiles;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

public final class ConferenceTilesManager
{
    /**
     * Emits true each time a local renderer is added; no other value is sent on it.
     */
    public final io.reactivex.subjects.PublishSubject<Boolean> rendererReadySubject = io.reactivex.subjects.PublishSubject.create();
    public final ConferenceController conference;
    /**
     * Copied from remoteShareActive by applyShareLayout; together with shareInProgress it picks
     * one stream for the share tile over zero.
     */
    public boolean shareTileOnly;
    /**
     * Starts true, so a newly selected camera goes onto the renderer unless preview is turned off.
     */
    public boolean selfPreviewVisible = true;
    /**
     * The two pins are independent: isPinned accepts either one, and the snapshot pin wins when a
     * renderer is added.
     */
    public Participant2 pinnedParticipantForSnapshot;
    public Participant2 pinnedParticipant;
    /** Video tiles are held back (voice-content-only mode): at most the share tile is shown. */
    public boolean shareInProgress;
    /**
     * When true, a newly added renderer keeps the share pinned, and the participant pins are not
     * reapplied.
     */
    public boolean sharePinned;
    /** A remote participant shares content; set by the presenter. */
    public boolean remoteShareActive;
    /** A local renderer exists, so layout changes can be applied now. */
    public boolean attached;
    /**
     * These subscriptions deliver on the main thread, so the consumers read and write the public
     * fields there.
     */
    public final io.reactivex.disposables.Disposable localCameraDisposable;
    public final io.reactivex.disposables.Disposable localRendererAddedDisposable;
    public final io.reactivex.disposables.Disposable localRendererRemovedDisposable;
    public final io.reactivex.disposables.Disposable remoteCameraRemovedDisposable;
    /**
     * Package-private so LocalCameraSelectedConsumer can replace it.
     */
    EndpointEventHandler.LocalCameraSelected selectedLocalCamera;

    public ConferenceTilesManager(final ConferenceController conference)
    {
        LogUtils.verbose("ConferenceTilesManager", ">> ConferenceTilesManager constructor, this " + this);
        this.conference = conference;
        localCameraDisposable = conference.observeLocalCameraSelected()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LocalCameraSelectedConsumer(this));
        localRendererAddedDisposable = conference.observeLocalRendererAdded()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LocalRendererAddedConsumer(this));
        localRendererRemovedDisposable = conference.observeLocalRendererRemoved()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LocalRendererRemovedConsumer(this));
        remoteCameraRemovedDisposable = conference.observeRemoteCameraRemovedEvents()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RemoteCameraRemovedConsumer(this));
        // Read after subscribing; a selection event delivered later through the main-thread
        // observer replaces this value.
        selectedLocalCamera = conference.getSelectedLocalCamera();
        LogUtils.verbose("ConferenceTilesManager", "<< ConferenceTilesManager constructor, this " + this);
    }

    /**
     * Does nothing unless a camera is selected and a renderer exists; otherwise it adds the camera
     * to the renderer or removes it, following selfPreviewVisible. It runs again after each camera
     * selection and each pin, so the preview follows the current renderer.
     */
    public final void updateLocalCameraPreview()
    {
        LogUtils.verbose("ConferenceTilesManager", "handleLocalCameraSelected hasLocalCamera " + selectedLocalCamera.hasCamera());
        if(selectedLocalCamera.hasCamera() && conference.getLocalRenderer() != null)
        {
            LogUtils.verbose("ConferenceTilesManager", "handleLocalCameraSelected mSelfPreviewVisible " + selfPreviewVisible);
            LogUtils.verbose("ConferenceTilesManager", "handleLocalCameraSelected localRenderer " + conference.getLocalRenderer());
            if(selfPreviewVisible)
            {
                selectedLocalCamera.camera.addToLocalRenderer(conference.getLocalRenderer());
            }
            else
            {
                selectedLocalCamera.camera.removeFromLocalRenderer(conference.getLocalRenderer());
            }
        }
    }

    public final boolean isPinned(final Participant2 participant)
    {
        // equals is called on the argument, so participant must not be null; pin fields that are
        // null just compare false.
        final boolean pinned = participant.equals(pinnedParticipantForSnapshot) || participant.equals(pinnedParticipant);
        LogUtils.verbose("ConferenceTilesManager", "isParticipantPinned " + pinned);
        return pinned;
    }

    public final void pinOnLocalRenderer(final Participant2 participant)
    {
        LogUtils.verbose("ConferenceTilesManager", "pinParticipantOnLocalRenderer, mLocalRenderer " + conference.getLocalRenderer());
        // No null check: callers run this only with a renderer present, either after
        // hasLocalRenderer() or from the renderer-added consumer.
        conference.getLocalRenderer().pinParticipant(participant.participantUri, true);
        updateLocalCameraPreview();
    }

    public final boolean hasLocalRenderer()
    {
        final boolean hasLocalRenderer = conference.getLocalRenderer() != null;
        LogUtils.verbose("ConferenceTilesManager", "hasLocalRenderer [" + hasLocalRenderer + "]");
        return hasLocalRenderer;
    }

    public final void unpinParticipant(final Participant2 participant)
    {
        LogUtils.verbose("ConferenceTilesManager", "unpinParticipant");
        // The field is cleared even without a renderer, so a later renderer-added event will not
        // reapply this pin.
        pinnedParticipant = null;
        if(hasLocalRenderer())
        {
            conference.unpinRemoteParticipant(participant);
        }
    }

    public final void disableAllVideoTiles()
    {
        LogUtils.debug("ConferenceTilesManager", "disableAllVideoTiles");
        final LocalRenderer renderer = conference.getLocalRenderer();
        if(renderer != null)
        {
            LogUtils.debug("ConferenceTilesManager", "LocalRenderer::setMaxStreams " + 0);
            // Zero streams leaves no video tile on screen.
            renderer.setMaxStreams(0);
        }
    }

    public final void leaveOnlyShareTile()
    {
        LogUtils.debug("ConferenceTilesManager", "leaveOnlyShareTile");
        final LocalRenderer renderer = conference.getLocalRenderer();
        if(renderer != null)
        {
            LogUtils.debug("ConferenceTilesManager", "LocalRenderer::setMaxStreams " + 1);
            // One stream leaves room for the share tile only.
            renderer.setMaxStreams(1);
        }
    }

    public final void setDefaultTilesNumber()
    {
        LogUtils.debug("ConferenceTilesManager", "setDefaultTilesNumber");
        if(conference.getLocalRenderer() != null)
        {
            // Despite its name, the controller's removeLocalRenderer keeps the renderer and sets
            // its default stream count.
            LogUtils.debug("ConferenceTilesManager", "LocalRenderer::setMaxStreams default");
            conference.removeLocalRenderer(conference.getLocalRenderer());
        }
    }

    /** Voice-content-only: remote video tiles go away, a remote share keeps its tile. */
    public final void onAudioOnlyModeEnabled()
    {
        LogUtils.debug("ConferenceTilesManager", "onAudioOnlyModeEnabled");
        // The flag is set before the layout is applied, so a renderer added later gets the same
        // reduced layout.
        shareInProgress = true;
        applyShareLayout();
    }

    public final void onAudioOnlyModeDisabled()
    {
        LogUtils.debug("ConferenceTilesManager", "onAudioOnlyModeDisabled");
        // Once cleared, later renderer-added events restore the default counts and reapply pins;
        // setDefaultTilesNumber does the same now if a renderer exists.
        shareInProgress = false;
        setDefaultTilesNumber();
    }

    public final void showShareLayout()
    {
        // This and hideShareLayout both recompute from remoteShareActive, so the caller must set
        // that field first.
        applyShareLayout();
    }

    public final void hideShareLayout()
    {
        applyShareLayout();
    }

    /**
     * Changes the renderer only in audio-only mode: with shareInProgress true, remoteShareActive
     * true gives one stream and false gives zero. Outside that mode only shareTileOnly is updated,
     * for use when a renderer is added.
     */
    private void applyShareLayout()
    {
        shareTileOnly = remoteShareActive;
        if(shareInProgress)
        {
            if(shareTileOnly)
            {
                leaveOnlyShareTile();
            }
            else
            {
                disableAllVideoTiles();
            }
        }
    }

    /** The snapshot pin: only the chosen camera tile is shown, the share loses its pin. */
    public final void pinParticipantCameraForSnapshot(final Participant2 participant)
    {
        pinnedParticipantForSnapshot = participant;
        if(hasLocalRenderer())
        {
            // Same order as the renderer-added replay: share pin mode off, pin the participant,
            // then hand the renderer to addLocalRenderer.
            conference.getLocalRenderer().setRemoteWindowSharePinMode(false);
            pinOnLocalRenderer(participant);
            conference.addLocalRenderer(conference.getLocalRenderer());
        }
    }

    public final void unpinParticipantCameraForSnapshot(final Participant2 participant)
    {
        // Cleared before the renderer check, so the pin is not reapplied to a later renderer.
        pinnedParticipantForSnapshot = null;
        if(hasLocalRenderer())
        {
            conference.unpinRemoteParticipant(participant);
            setDefaultTilesNumber();
        }
    }

    public final void pinParticipantShareForSnapshot()
    {
        // Set even without a renderer, so LocalRendererAddedConsumer pins the share once one
        // arrives.
        sharePinned = true;
        if(hasLocalRenderer())
        {
            conference.getLocalRenderer().setRemoteWindowSharePinMode(true);
            conference.addLocalRenderer(conference.getLocalRenderer());
        }
    }

    public final void unpinParticipantShareForSnapshot()
    {
        sharePinned = false;
        if(hasLocalRenderer())
        {
            conference.getLocalRenderer().setRemoteWindowSharePinMode(false);
            // After the share pin is dropped, the default stream count is restored.
            setDefaultTilesNumber();
        }
    }
}

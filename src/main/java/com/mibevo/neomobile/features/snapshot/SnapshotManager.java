/*
 * Declares the contract for the snapshot feature: capturing a bitmap from a view tree, building a
 * snapshot message, running a permission and consent flow, and showing, saving, retaking or
 * cancelling a preview. Progress is read through getState and pushed to the SnapshotCallback given
 * to start.
 */
package com.mibevo.neomobile.features.snapshot;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.mibevo.neomobile.features.snapshot.permission.PermissionStrategy;
import com.mibevo.neomobile.message.snapshot.SnapshotMessage;

public interface SnapshotManager {
    Bitmap takeSnapshot(ViewGroup view);
    SnapshotMessage createSnapshotMessage(String message);

    void setPermissionStrategy(PermissionStrategy permissionStrategy);
    void start(SnapshotCallback callback);

    void requestSnapshot(SnapshotOption option);

    void setRecording(boolean isRecording);

    void release();
    void stop();
    void unregisterListeners();

    void activate();
    void onConsentContinue();
    void onStoragePermissionDenied();

    SnapshotManager.SnapshotState getState();

    boolean isActive();

    Bitmap getPreview();
    void save();
    void saveTryAgain();

    void onStoragePermissionGranted();
    void goToSettings();
    void requestCancelPreview();
    void retryOnPermissionTimeout();
    void onPreviewShown();
    void retake();

    boolean isPermissionGranted();

    boolean isPreviewOpen();

    boolean isLocalOnly();

    void onAudioOnlyModeEnabled();
    void onAudioOnlyModeDisabled();

    /**
     * States cover the permission request (consent, progress, grant, denial, error, timeout), the
     * taken snapshot and cancelling its preview, and saving, including storage permission requests
     * and a trip through settings.
     */
    enum SnapshotState {
        IDLE,
        STARTED,
        SNAPSHOT_PERMISSION_PENDING_CONSENT,
        SNAPSHOT_PERMISSION_IN_PROGRESS,
        SNAPSHOT_PERMISSION_GRANTED,
        SNAPSHOT_PERMISSION_DENIED,
        SNAPSHOT_PERMISSION_ERROR,
        SNAPSHOT_PERMISSION_TIMEOUT,
        INITIAL,
        SNAPSHOT_TAKEN,
        CANCEL_PREVIEW_REQUESTED,
        REQUESTING_STORAGE_PERMISSION,
        PENDING_GO_TO_SETTINGS_FOR_STORAGE_PERMISSIONS,
        PENDING_RETURN_FROM_SETTINGS,
        SAVING_SNAPSHOT,
        SNAPSHOT_SAVED,
        FAILED_SAVE_SNAPSHOT,
        FAILED_SAVE_SNAPSHOT_STORAGE_PERMISSIONS_DENIED
    }

    /**
     * Supplied to start. Besides state changes, it reports when an option becomes unavailable and
     * answers whether starting and saving are allowed and whether a media permission rationale
     * should be shown.
     */
    interface SnapshotCallback {
        void onOptionBecomeUnavailable();
        void onStateChanged(SnapshotState snapshotState);
        boolean canStart();

        boolean canSave();

        boolean shouldShowMediaPermissionRationale();

    }
}

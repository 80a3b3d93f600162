package com.mibevo.neomobile.features.snapshot;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.mibevo.neomobile.features.snapshot.permission.PermissionStrategy;
import com.mibevo.neomobile.message.snapshot.SnapshotMessage;

/**
 * Contract for the snapshot flow: capture, preview, storage permission and save.
 */
public interface SnapshotView {
    Bitmap captureBitmap(ViewGroup view);
    SnapshotMessage getSnapshotStatus(String message);

    void setSnapshotSettings(PermissionStrategy permissionStrategy);
    void setCallback(SnapshotCallback callback);

    void setOption(SnapshotOption option);

    void setRecording(boolean isRecording);

    void startSnapshot();
    void cancel();
    void requestStoragePermission();

    void onPermissionGranted();
    void onPermissionDenied();
    void saveSnapshot();

    SnapshotView.SnapshotState getState();

    boolean isBusy();

    Bitmap getPreviewBitmap();
    void showPreview();
    void hidePreview();

    void onSnapshotTaken();
    void onSaving();
    void onSaved();
    void onSaveFailed();
    void retry();
    void goToSettings();

    boolean isPermissionGranted();

    boolean isSaving();
    void reset();

    void dismiss();

    /**
     * Covers the flow from start through remote permission consent, preview and storage
     * permission, to save success or failure.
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
     * Callback from the snapshot view to its owner. canStart and canSave let the owner block those
     * steps.
     */
    interface SnapshotCallback {
        void start();
        void onStateChanged(SnapshotState snapshotState);
        boolean canStart();

        boolean canSave();

    }
}

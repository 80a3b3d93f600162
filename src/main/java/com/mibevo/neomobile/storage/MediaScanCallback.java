/*
 * Provides one shared scan-completion listener, created once in a static field, that only logs
 * when the media scanner finishes indexing a saved image.
 */
package com.mibevo.neomobile.storage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.mibevo.neomobile.util.LogUtils;

final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    private static final String TAG = "StorageHelper";

    static final MediaScannerConnection.OnScanCompletedListener listener  = new MediaScanCallback();

    private MediaScanCallback() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        LogUtils.debug(TAG, "saveImage, image file saved");
    }
}

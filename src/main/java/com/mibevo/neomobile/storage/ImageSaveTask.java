/*
 * Saves a bitmap as a full-quality PNG in a snapshot folder under the shared camera directory when
 * called, and returns true or throws IOException. From Android Q it inserts a media store entry
 * and writes through the content resolver; on older versions it writes a file directly and then
 * asks the media scanner to index it. If compression fails, the new entry or file is removed
 * before the exception is thrown.
 */
package com.mibevo.neomobile.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.mibevo.neomobile.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public final class ImageSaveTask implements Callable<Boolean> {

    private static final String TAG = "StorageHelper";

    private final ContextHolder  contextHolder;
    private final Bitmap         bitmap;
    private final String         fileName;

    public ImageSaveTask(ContextHolder contextHolder, Bitmap bitmap, String fileName) {
        this.contextHolder = contextHolder;
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    @Override
    public final Boolean call() throws IOException {
        LogUtils.debug(TAG, ">> saveImage, OS version[" + Build.VERSION.SDK_INT + "]");
        OutputStream fos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.debug(TAG, "saveImageOnAndroidQ");

            ContentResolver resolver = contextHolder.context.getContentResolver();

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // The display name is used as given, with no extension appended, unlike the file path
            // in the older branch; the MIME type marks it as PNG.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM" + File.separator + "Sample-Snapshot");

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            fos = resolver.openOutputStream(imageUri);

            // PNG is lossless, so the quality value of 100 does not change the output.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The stream is flushed and closed before the result is checked, so it is released
            // whether compression succeeded or not.
            fos.flush();
            fos.close();
            if (!compressed) {
                if (resolver.delete(imageUri, null, null) > 0) {
                    LogUtils.debug(TAG, "saveImage, wrong image deleted.");
                }
                LogUtils.debug(TAG, "saveImage, failed to save image file.");
                throw new IOException("Unable to save image");
            }
        } else {
            LogUtils.debug(TAG, "saveImageOnAndroidLowerQ");

            File imagesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
                    File.separator +
                    "Sample-Snapshot");

            if (!imagesDir.exists()) {
                imagesDir.mkdir();
            }

            // Example: a file name of snap is written as snap.png in the Sample-Snapshot folder of
            // the public camera directory.
            File image = new File(imagesDir, fileName + ".png");
            fos = new FileOutputStream(image);

            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (!compressed) {
                image.delete();
                LogUtils.debug(TAG, "saveImage, failed to save image file.");
                throw new IOException("Unable to save image");
            }

            // A file written by path does not appear in the media store until it is scanned; the
            // callback only logs completion.
            MediaScannerConnection.scanFile(contextHolder.context, new String[]{image.toString()}, null, MediaScanCallback.listener);
        }
        LogUtils.debug(TAG, "<< saveImage");
        return true;
    }
}

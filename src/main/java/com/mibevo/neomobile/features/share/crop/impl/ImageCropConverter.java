/*
 * Converts a single-plane RGBA screen Image into a CapturedFrame. It copies the pixels into a
 * bitmap, trims the row padding, and then, when crop settings are present, keeps only the region
 * chosen by CropCalculator. The resulting bytes are then copied out and the bitmaps are recycled.
 */
package com.mibevo.neomobile.features.share.crop.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

import com.mibevo.neomobile.features.screenshare.CapturedFrame;
import com.mibevo.neomobile.features.share.crop.CropCalculator;
import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.features.share.crop.ImageConverter;

import java.nio.ByteBuffer;

public final class ImageCropConverter extends ImageConverter {

    private final CropHolder holder = new CropHolder();

    @Override
    public CapturedFrame apply(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();

        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Example: width 1080, pixelStride 4, rowStride 4352 gives rowPadding 4352 - 4320 = 32
        // bytes and paddingPixels 8. The bitmap becomes 1088 wide, so each ARGB_8888 row is
        // exactly 4352 bytes, matching the buffer.
        int rowPadding = rowStride - pixelStride * image.getWidth();
        int paddingPixels = rowPadding / pixelStride;

        // The buffer rows may be padded, so the bitmap is first created with the padded width.
        int evenPaddingWidth = image.getWidth() + paddingPixels;
        int height = image.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(evenPaddingWidth, height, Bitmap.Config.ARGB_8888);
        // This works only because the bitmap's row byte size equals rowStride. Any other width
        // would shift every row after the first.
        bitmap.copyPixelsFromBuffer(buffer);
        
        if (paddingPixels > 0) {
            // Drops the padding columns on the right, for example 1088 back to 1080.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, evenPaddingWidth - paddingPixels, height);
        }

        if (this.holder.cropParameters != null) {
            // The crop is computed on the unpadded size, so the activity bounds must be in the
            // same pixel space as the captured image.
            Rect rect = CropCalculator.computeCropRect(bitmap.getWidth(), bitmap.getHeight(), this.holder.cropParameters);
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            // Bitmap.createBitmap can return the source itself when the region is the whole
            // bitmap. Recycling it in that case would destroy the result.
            if (old != bitmap) {
                old.recycle();
            }
        } 

        // A heap buffer is used so that array() below returns its backing bytes without a copy.
        ByteBuffer imageBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(imageBuffer);

        byte[] data = imageBuffer.array();
        CapturedFrame result = new CapturedFrame(data, bitmap.getWidth(), bitmap.getHeight(), image.getTimestamp());
        // The bitmap can be recycled here because data already holds its own copy of the pixels.
        bitmap.recycle();
        return result;
    }

    @Override
    public void setCropParameters(CropParameters cropParameters) {
        this.holder.cropParameters = cropParameters;
    }
}

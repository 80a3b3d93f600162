/*
 * Walks a view tree depth-first and returns a bitmap copied from a TextureView in it, or null when
 * none yields one.
 */
package com.mibevo.neomobile.features.snapshot;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.neomobile.util.LogUtils;

final class SnapshotHelper {
    static Bitmap findTextureBitmap(ViewGroup viewGroup) {
        Bitmap bitmap = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View viewChild = viewGroup.getChildAt(i);
            LogUtils.debug("SnapshotHelper", "extractBitmap, viewChild " + viewChild.getClass());
            if (viewChild instanceof ViewGroup) {
                // A non-null result from a nested group replaces any earlier one, so later
                // children win: a TextureView followed by a group holding another TextureView
                // returns the second one's bitmap.
                Bitmap nestedBitmap = findTextureBitmap((ViewGroup) viewChild);
                if (nestedBitmap != null) {
                    bitmap = nestedBitmap;
                }
            } else if (viewChild instanceof TextureView) {
                LogUtils.debug("SnapshotHelper", "extractBitmap, found TextureView");
                bitmap = ((TextureView) viewChild).getBitmap();
            }
        }
        return bitmap;
    }
}

/*
 * Returns a blurred copy of what a View currently draws. It turns on the drawing cache, copies the
 * cache bitmap at scale 1, and runs RenderScript's ScriptIntrinsicBlur with radius 7.5 into a
 * second bitmap, which is returned.
 */
package com.mibevo.neomobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public final class BlurUtils
{
	/**
	 * With a scale of 1 the size is unchanged: a 1080×1920 cache gives a 1080×1920 result.
	 */
	private static final float BITMAP_SCALE = 1F;
	/**
	 * ScriptIntrinsicBlur accepts radii up to 25.
	 */
	private static final float BLUR_RADIUS = 7.5f;

	public static Bitmap getBlurredBitmap(View v)
	{
		v.setDrawingCacheEnabled(true);

		Context context = v.getContext();
		Bitmap paramBitmap = v.getDrawingCache();

		int width = Math.round(paramBitmap.getWidth() * BITMAP_SCALE);
		int height = Math.round(paramBitmap.getHeight() * BITMAP_SCALE);

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(paramBitmap, width, height, false);
		// The output bitmap starts as a copy of the input so it has the same size and config as
		// the U8_4 allocation.
		Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);
		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(blurredBitmap);

		// Turned off only after the blur, because the cache bitmap is still read until then.
		v.setDrawingCacheEnabled(false);
		return blurredBitmap;
	}
}

/*
 * Contract for turning an Android Image into a CapturedFrame, with crop settings that can be
 * changed between conversions.
 */
package com.mibevo.neomobile.features.share.crop;

import android.arch.core.util.Function;
import android.media.Image;

import com.mibevo.neomobile.features.screenshare.CapturedFrame;

public abstract class ImageConverter implements Function<Image, CapturedFrame> {

    /**
     * Settings given here apply to later apply calls.
     */
    public abstract void setCropParameters(CropParameters cropParameters);

}

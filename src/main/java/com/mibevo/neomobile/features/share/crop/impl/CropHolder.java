/*
 * Mutable slot that keeps the current crop settings for ImageCropConverter. It starts null, which
 * means no crop.
 */
package com.mibevo.neomobile.features.share.crop.impl;

import com.mibevo.neomobile.features.share.crop.CropParameters;

final class CropHolder {
   CropParameters cropParameters;
}

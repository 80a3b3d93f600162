/*
 * Derives max and min share dimensions from a frame size, capping the shorter side at 1080. The
 * original size is kept so that callers can tell when a frame's size has changed.
 */
package com.mibevo.neomobile.features.share.endpoint;

final class ShareConstraints {
    public final int maxWidth;
    public final int minWidth;
    public final int maxHeight;
    public final int minHeight;

    final int originalWidth;
    final int originalHeight;

    ShareConstraints(int originalWidth, int originalHeight) {
        float modifier;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;

        int shortestDimension = originalWidth < originalHeight ? originalWidth : originalHeight;
        // Scale down so the shorter side is at most 1080.
        if (shortestDimension < 1080) {
            modifier = 1.0F;
        } else {
            // For 1440x2560, the shorter side is 1440, so the modifier is 0.75 and the maximum is
            // 1080x1920. For 720x1280, the modifier is 1 and the maximum stays 720x1280.
            modifier = 1080.0F / shortestDimension;
        }

        this.maxWidth = (int) (originalWidth * modifier);
        this.maxHeight = (int) (originalHeight * modifier);
        // The minimum is two thirds of the maximum. 1080x1920 gives 720x1280, and 720x1280 gives
        // 480x853 after truncation.
        float minWidthModifier = modifier / 1.5F;
        this.minWidth = (int) (originalWidth * minWidthModifier);
        this.minHeight = (int) (originalHeight * minWidthModifier);
    }

    @Override
    public String toString() {
        return "VirtualShareConstraints{" +
               "maxWidth=" + maxWidth +
               ", minWidth=" + minWidth +
               ", maxHeight=" + maxHeight +
               ", minHeight=" + minHeight +
               ", originalWidth=" + originalWidth +
               ", originalHeight=" + originalHeight +
               '}';
    }
}

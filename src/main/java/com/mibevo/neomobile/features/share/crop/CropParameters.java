/*
 * Value object that carries the activity's bounds, orientation, position and system insets into
 * the crop step. Two instances are equal when all four match, with the position array compared
 * element by element.
 */
package com.mibevo.neomobile.features.share.crop;

import android.graphics.Rect;

import java.util.Arrays;

public final class CropParameters {

    public final Rect activityBounds;
    public final Rect systemInsets;
    /**
     * Compared with Configuration.ORIENTATION_LANDSCAPE by CropCalculator. It is the only mutable
     * field, and it feeds hashCode, so changing it alters the hash.
     */
    public int orientation;

    /**
     * Compared and hashed by content through Arrays, so two different arrays with the same
     * elements count as equal.
     */
    public final int[] activityPosition;

    public CropParameters(Rect activityBounds, int orientation, int[] activityPosition, Rect systemInsets) {
        this.activityBounds = activityBounds;
        this.orientation = orientation;
        this.activityPosition = activityPosition;
        this.systemInsets = systemInsets;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CropParameters that = (CropParameters) o;

        // Cheap int and array checks run before the Rect comparisons. activityBounds and
        // systemInsets must be non-null here, because equals is called on them directly.
        if (this.orientation != that.orientation) return false;
        if (!Arrays.equals(this.activityPosition, that.activityPosition)) return false;
        if (!this.activityBounds.equals(that.activityBounds)) return false;
        return this.systemInsets.equals(that.systemInsets);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination of the same four fields that equals compares, which
        // keeps equal objects hashing equally.
        int result = Arrays.hashCode(this.activityPosition);
        result = 31 * result + this.activityBounds.hashCode();
        result = 31 * result + this.systemInsets.hashCode();
        result = 31 * result + this.orientation;
        return result;
    }

    public String toString() {
        return "CropParameters{" +
               "activityPosition=" + Arrays.toString(this.activityPosition) +
               ", activityBounds=" + this.activityBounds +
               ", systemInsets=" + this.systemInsets +
               ", orientation=" + this.orientation +
               '}';
    }
}

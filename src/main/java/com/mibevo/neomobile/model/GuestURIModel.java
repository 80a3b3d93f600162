/*
 * Gathers the values for a guest URI, namely portal, room key, extra data, display name, payload
 * and feature flags, into one Serializable object. Objects come only from builder(), which makes
 * an empty instance through the private constructor and returns an inner Builder bound to it; each
 * setter writes straight into that instance and build hands back the same object. Mic and camera
 * state are set not by the builder but through the two static setters. equals and hashCode compare
 * every field except guestUriPayload.
 */
package com.mibevo.neomobile.model;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("unused")
public final class GuestURIModel implements Serializable {

    public String portal;
    public  String roomKey;
    public  String extData;
    public  String extDataType;
    public  String displayName;
    public  GuestUriPayload guestUriPayload;
    public boolean isMicMuted;
    public boolean isCameraMuted;
    public boolean isDisabledTC;
    public boolean isGuestBeautyScreenEnabled;
    public boolean isGuestRejoinScreenEnabled;
    public boolean isChatEnabled;
    public boolean isAudioOnlyEnabled;

    /**
     * Writes the flag into the given model and returns the same value, so a call can sit inside an
     * expression; a null model throws NullPointerException.
     */
    public static boolean setMicMuted(GuestURIModel model, boolean isMicMuted) {
        model.isMicMuted = isMicMuted;
        return isMicMuted;
    }

    /**
     * Same pattern as setMicMuted, for the camera flag.
     */
    public static boolean setCameraMuted(GuestURIModel model, boolean isCameraMuted) {
        model.isCameraMuted = isCameraMuted;
        return isCameraMuted;
    }

    private GuestURIModel() {
    }

    /**
     * Needs an outer instance because Builder is an inner class; the new model starts with null
     * strings and false flags.
     */
    public static Builder builder() {
        return new GuestURIModel().new Builder();
    }

    /**
     * Holds no state of its own: every setter changes the enclosing model directly, so calling
     * setters after build also changes the object already returned.
     */
    public final class Builder {

        private Builder() {
        }

        public final Builder setPortal(String portal) {
            GuestURIModel.this.portal = portal;
            return this;
        }

        public final Builder setRoomKey(String roomKey) {
            GuestURIModel.this.roomKey = roomKey;
            return this;
        }

        public final Builder setExtData(String extData) {
            GuestURIModel.this.extData = extData;
            return this;
        }

        public final Builder setExtDataType(String extDataType) {
            GuestURIModel.this.extDataType = extDataType;
            return this;
        }

        public final Builder setDisplayName(String displayName) {
            GuestURIModel.this.displayName = displayName;
            return this;
        }

        public final Builder setDisabledTC(boolean isDisabledTC) {
            GuestURIModel.this.isDisabledTC = isDisabledTC;
            return this;
        }

        public final Builder setGuestUriPayload(GuestUriPayload guestUriPayload) {
            GuestURIModel.this.guestUriPayload = guestUriPayload;
            return this;
        }

        public final Builder setGuestBeautyScreenEnabled(boolean isGuestBeautyScreenEnabled) {
            GuestURIModel.this.isGuestBeautyScreenEnabled = isGuestBeautyScreenEnabled;
            return this;
        }

        /**
         * Sets isGuestRejoinScreenEnabled despite the shorter method name.
         */
        public final Builder setGuestRejoinScreen(boolean isGuestRejoinScreenEnabled) {
            GuestURIModel.this.isGuestRejoinScreenEnabled = isGuestRejoinScreenEnabled;
            return this;
        }

        public final Builder setChatEnabled(boolean isChatEnabled) {
            GuestURIModel.this.isChatEnabled = isChatEnabled;
            return this;
        }

        public final Builder setAudioOnlyEnabled(boolean isAudioOnlyEnabled) {
            GuestURIModel.this.isAudioOnlyEnabled = isAudioOnlyEnabled;
            return this;
        }

        /**
         * Returns the enclosing model itself, not a copy, so repeated build calls on one builder
         * yield the same object.
         */
        public final GuestURIModel build() {
            return GuestURIModel.this;
        }

    }

    /**
     * True when either extData or extDataType is set, even if the other is null; an empty string
     * also counts as set.
     */
    public final boolean hasExtData() {
        return this.extData != null || this.extDataType != null;
    }

    /**
     * guestUriPayload is left out, so two models that differ only in payload are equal; hashCode
     * leaves it out too, which keeps the two consistent.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GuestURIModel that = (GuestURIModel) o;
        return isDisabledTC == that.isDisabledTC &&
                isGuestBeautyScreenEnabled == that.isGuestBeautyScreenEnabled &&
                isGuestRejoinScreenEnabled == that.isGuestRejoinScreenEnabled &&
                isChatEnabled == that.isChatEnabled &&
                isMicMuted == that.isMicMuted &&
                isCameraMuted == that.isCameraMuted &&
                isAudioOnlyEnabled == that.isAudioOnlyEnabled &&
                Objects.equals(portal, that.portal) &&
                Objects.equals(roomKey, that.roomKey) &&
                Objects.equals(extData, that.extData) &&
                Objects.equals(extDataType, that.extDataType) &&
                Objects.equals(displayName, that.displayName);
    }

    @Override
    public final int hashCode() {
        // Folds each field into result with the usual multiply-by-31 step, treating null strings
        // as 0; Boolean.hashCode gives 1231 for true and 1237 for false.
        int result = portal != null ? portal.hashCode() : 0;
        result = 31 * result + (roomKey != null ? roomKey.hashCode() : 0);
        result = 31 * result + (extData != null ? extData.hashCode() : 0);
        result = 31 * result + (extDataType != null ? extDataType.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(isDisabledTC).hashCode();
        result = 31 * result + Boolean.valueOf(isDisabledTC).hashCode();
        result = 31 * result + Boolean.valueOf(isGuestBeautyScreenEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(isGuestRejoinScreenEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(isChatEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(isMicMuted).hashCode();
        result = 31 * result + Boolean.valueOf(isCameraMuted).hashCode();
        result = 31 * result + Boolean.valueOf(isAudioOnlyEnabled).hashCode();

        return result;
    }

    /**
     * Prints every field, including the payload through its toString, which GuestUriPayload does
     * not define, so Object's class-and-hash form appears.
     */
    @Override
    public final String toString() {
        return "GuestURIModel{" +
                "mPortal='" + portal + '\'' +
                ", mRoomKey='" + roomKey + '\'' +
                ", mExtData='" + extData + '\'' +
                ", mExtDataType='" + extDataType + '\'' +
                ", mDisplayName='" + displayName + '\'' +
                ", mIsDisabledTC=" + isDisabledTC +
                ", mGuestUriPayload=" + guestUriPayload +
                ", mIsGuestBeautyScreenEnabled=" + isGuestBeautyScreenEnabled +
                ", mIsGuestRejoinScreenEnabled=" + isGuestRejoinScreenEnabled +
                ", mIsChatEnabled=" + isChatEnabled +
                ", mIsMicMuted=" + isMicMuted +
                ", mIsCameraMuted=" + isCameraMuted +
                ", mIsAudioOnlyEnabled=" + isAudioOnlyEnabled +
                '}';
    }

}

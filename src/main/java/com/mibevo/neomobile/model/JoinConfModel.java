/*
 * Collects, as one Serializable value, the portal, room key, extra data, display name, media and
 * feature flags and an optional payload. Three constructors chain from the widest down to the
 * nine-argument one, each later one adding a few flags on top. Most fields are final; the chat,
 * beauty-screen, rejoin-screen and audio-only flags stay writable after construction.
 */
package com.mibevo.neomobile.model;

import java.io.Serializable;

public final class JoinConfModel implements Serializable {

    /**
     * Field initializers run before the nine-argument constructor's body, so these three flags are
     * true unless a wider constructor overwrites them.
     */
    public boolean isChatEnabled = true;
    public boolean isGuestBeautyScreenEnabled = true;
    public boolean isGuestRejoinScreenEnabled = true;
    public final String portal;
    public final String roomKey;
    public final String extData;
    public final String extDataType;
    public final String displayName;
    public final boolean isMicMuted;
    public final boolean isCameraMuted;
    public final boolean isDisabledTC;
    public final GuestUriPayload guestUriPayload;
    /**
     * Has no initializer, so it is false unless the thirteen-argument constructor sets it.
     */
    public boolean isAudioOnlyEnabled;

    /**
     * Leaves the chat, beauty-screen and rejoin-screen flags at true and audio-only at false.
     */
    public JoinConfModel(String portal,
                         String roomKey,
                         boolean isMicMuted,
                         boolean isCameraMuted,
                         String extData,
                         String extDataType,
                         String displayName,
                         boolean isDisabledTC,
                         GuestUriPayload guestUriPayload) {
        this.portal = portal;
        this.roomKey = roomKey;
        this.isMicMuted = isMicMuted;
        this.isCameraMuted = isCameraMuted;
        this.extData = extData;
        this.extDataType = extDataType;
        this.displayName = displayName;
        this.isDisabledTC = isDisabledTC;
        this.guestUriPayload = guestUriPayload;
    }

    /**
     * Delegates to the nine-argument constructor, then overwrites the three flags that default to
     * true.
     */
    public JoinConfModel(String portal,
                         String roomKey,
                         boolean isMicMuted,
                         boolean isCameraMuted,
                         String extData,
                         String extDataType,
                         String displayName,
                         boolean isDisabledTC,
                         GuestUriPayload guestUriPayload,
                         boolean isChatEnabled,
                         boolean isGuestBeautyScreenEnabled,
                         boolean isGuestRejoinScreenEnabled) {
        // All nine shared fields are assigned in this delegated call; only after it returns are
        // the three flags replaced.
        this(portal,
                roomKey,
                isMicMuted,
                isCameraMuted,
                extData,
                extDataType,
                displayName,
                isDisabledTC,
                guestUriPayload);

        this.isChatEnabled = isChatEnabled;
        this.isGuestBeautyScreenEnabled = isGuestBeautyScreenEnabled;
        this.isGuestRejoinScreenEnabled = isGuestRejoinScreenEnabled;
    }

    /**
     * Takes isAudioOnlyEnabled right after isCameraMuted, a different place from the other flags,
     * so positional arguments must follow this order; delegates to the twelve-argument constructor
     * and then sets audio-only.
     */
    public JoinConfModel(String portal,
                         String roomKey,
                         boolean isMicMuted,
                         boolean isCameraMuted,
                         boolean isAudioOnlyEnabled,
                         String extData,
                         String extDataType,
                         String displayName,
                         boolean isDisabledTC,
                         GuestUriPayload guestUriPayload,
                         boolean isChatEnabled,
                         boolean isGuestBeautyScreenEnabled,
                         boolean isGuestRejoinScreenEnabled) {
        this(portal,
                roomKey,
                isMicMuted,
                isCameraMuted,
                extData,
                extDataType,
                displayName,
                isDisabledTC,
                guestUriPayload,
                isChatEnabled,
                isGuestBeautyScreenEnabled,
                isGuestRejoinScreenEnabled);

        // Runs last, after both delegated constructors, so nothing in the chain resets it.
        this.isAudioOnlyEnabled = isAudioOnlyEnabled;
    }

    /**
     * Shows the payload through the default Object toString, since GuestUriPayload defines none.
     */
    @Override
    public final String toString() {
        return "JoinConfModel{" +
                "mPortal='" + portal + '\'' +
                ", mRoomKey='" + roomKey + '\'' +
                ", mExtData='" + extData + '\'' +
                ", mExtDataType='" + extDataType + '\'' +
                ", mDisplayName='" + displayName + '\'' +
                ", mIsMicMuted=" + isMicMuted +
                ", mIsCameraMuted=" + isCameraMuted +
                ", mIsDisabledTC=" + isDisabledTC +
                ", mGuestUriPayload=" + guestUriPayload +
                ", mIsChatEnabled=" + isChatEnabled +
                ", mIsGuestBeautyScreenEnabled=" + isGuestBeautyScreenEnabled +
                ", mIsGuestRejoinScreenEnabled=" + isGuestRejoinScreenEnabled +
                "}";
    }

}

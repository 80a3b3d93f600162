/*
 * A plain mutable holder with public fields. The constructor used decides which fields are set;
 * the others keep the Java defaults of false and null.
 */
package com.mibevo.neomobile.login.guest;

/**
 * Result of a guest entry screen handed to the host: the media choices and room found by the
 * join (to start the conference), or the link data for "sign in before joining".
 */
public final class GuestEnterIntentParameters {
    public boolean isMicMuted;
    public boolean isCameraMuted;
    public boolean isAudioOnly;
    public String roomId;
    public String roomOwner;
    public String displayName;
    /**
     * portal, roomKey and extData are set only by the four-argument constructor.
     */
    public String portal;
    public String roomKey;
    public String extData;

    public GuestEnterIntentParameters(boolean isMicMuted, boolean isCameraMuted, String roomId,
                                      String roomOwner, String displayName) {
        // Callers that make no audio-only choice get false.
        this(isMicMuted, isCameraMuted, false, roomId, roomOwner, displayName);
    }

    public GuestEnterIntentParameters(boolean isMicMuted, boolean isCameraMuted, boolean isAudioOnly,
                                      String roomId, String roomOwner, String displayName) {
        this.isMicMuted = isMicMuted;
        this.isCameraMuted = isCameraMuted;
        this.isAudioOnly = isAudioOnly;
        this.roomId = roomId;
        this.roomOwner = roomOwner;
        this.displayName = displayName;
    }

    /**
     * In the link-data form, the media flags stay false and roomId and roomOwner stay null.
     */
    public GuestEnterIntentParameters(String portal, String roomKey, String extData, String displayName) {
        this.portal = portal;
        this.roomKey = roomKey;
        this.extData = extData;
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        // Lists every field, whichever constructor was used, for log lines such as the host's
        // startConference log.
        return "GuestEnterIntentParameters{isMicMuted=" + isMicMuted + ", isCameraMuted=" + isCameraMuted
                + ", isAudioOnly=" + isAudioOnly + ", roomId=" + roomId + ", roomOwner=" + roomOwner
                + ", displayName=" + displayName + ", portal=" + portal + ", roomKey=" + roomKey
                + ", extData=" + extData + "}";
    }
}

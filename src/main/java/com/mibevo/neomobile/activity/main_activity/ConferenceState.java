/*
 * Collects the settings for opening a conference in one mutable object. The fields are
 * package-private, are read directly by code in this package, and are filled through the inner
 * ConferenceStateBuilder. Any field never set keeps its Java default: null for references and
 * false for flags.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

/**
 * What a guest join into a room of the current portal needs to start ConferenceActivity: built by
 * RoomFetchConsumer from the guest link and the fetched room.
 */
public final class ConferenceState {
    String roomKey;
    boolean isMicMuted;
    boolean isCameraMuted;
    boolean isAudioOnly;
    String roomId;
    String roomOwner;
    boolean isRecording;
    /**
     * Stored as given; the setter does not copy the list, so later changes to it show through.
     */
    List<Participant2> participants;
    String extData;
    String extDataType;
    String displayName;
    boolean isDisabledTC;
    GuestUriPayload guestUriPayload;
    boolean isChatEnabled;

    /**
     * Not a static nested class, so it is tied to an existing state and is made with state.new
     * ConferenceStateBuilder(). Each setter writes straight into that outer object and returns the
     * builder for chaining.
     */
    public final class ConferenceStateBuilder {
        public ConferenceStateBuilder setRoomKey(String roomKey) {
            // Example: setRoomKey followed by setIsMicMuted(true) leaves roomKey set and
            // isMicMuted true on the outer state before build is even called.
            ConferenceState.this.roomKey = roomKey;
            return this;
        }

        public ConferenceStateBuilder setIsMicMuted(boolean isMicMuted) {
            ConferenceState.this.isMicMuted = isMicMuted;
            return this;
        }

        public ConferenceStateBuilder setIsCameraMuted(boolean isCameraMuted) {
            ConferenceState.this.isCameraMuted = isCameraMuted;
            return this;
        }

        public ConferenceStateBuilder setIsAudioOnly(boolean isAudioOnly) {
            ConferenceState.this.isAudioOnly = isAudioOnly;
            return this;
        }

        public ConferenceStateBuilder setRoomId(String roomId) {
            ConferenceState.this.roomId = roomId;
            return this;
        }

        public ConferenceStateBuilder setRoomOwner(String roomOwner) {
            ConferenceState.this.roomOwner = roomOwner;
            return this;
        }

        public ConferenceStateBuilder setIsRecording(boolean isRecording) {
            ConferenceState.this.isRecording = isRecording;
            return this;
        }

        public ConferenceStateBuilder setParticipants(List<Participant2> participants) {
            ConferenceState.this.participants = participants;
            return this;
        }

        public ConferenceStateBuilder setExtData(String extData) {
            ConferenceState.this.extData = extData;
            return this;
        }

        public ConferenceStateBuilder setExtDataType(String extDataType) {
            ConferenceState.this.extDataType = extDataType;
            return this;
        }

        public ConferenceStateBuilder setDisplayName(String displayName) {
            ConferenceState.this.displayName = displayName;
            return this;
        }

        public ConferenceStateBuilder setIsDisabledTC(boolean isDisabledTC) {
            ConferenceState.this.isDisabledTC = isDisabledTC;
            return this;
        }

        public ConferenceStateBuilder setGuestUriPayload(GuestUriPayload guestUriPayload) {
            ConferenceState.this.guestUriPayload = guestUriPayload;
            return this;
        }

        public ConferenceStateBuilder setIsChatEnabled(boolean isChatEnabled) {
            ConferenceState.this.isChatEnabled = isChatEnabled;
            return this;
        }

        /**
         * Returns the outer object itself rather than a new one, so every build call yields the
         * same instance, and a setter used after build still changes the state already handed out.
         */
        public ConferenceState build() {
            return ConferenceState.this;
        }
    }
}

/*
 * Immutable pairing of a participant, the kind of source to capture and that source's id. The
 * manager reads type and participant, while id is only used in toString.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.model.Participant2;

/**
 * Represents option of snapshot which can be activated:
 * camera and share for some participant.
 */
public final class SnapshotOption {

    public final OptionType type;
    private final String id;
    public final Participant2 participant;

    /**
     * Makes no null checks; the manager later dereferences participant and type.
     */
    public SnapshotOption(Participant2 participant, OptionType type, String id) {
        this.participant = participant;
        this.type = type;
        this.id = id;
    }

    @Override
    public final String toString() {
        return "SnapshotOption{" +
                "mType=" + type +
                ", mId='" + id +
                ", mParticipant=" + participant +
                '}';
    }

    /**
     * Each constant carries a fixed source name string, readable through mSourceName.
     */
    public enum OptionType {
        SHARE("shareScreen"),
        CAMERA("shareCamera");

        public String mSourceName;

        OptionType(String name) {
            mSourceName = name;
        }
    }
}

package com.mibevo.neomobile.features.direct_call.outgoing_call;

import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.model.Contact2;

import java.io.Serializable;

/**
 * Input of an outgoing contact call: whom to call and with which media muted. The contact uri is
 * the contact id the invite is sent to.
 */
public final class OutgoingCallData implements Serializable {
    /**
     * The contact id the invite is sent to.
     */
    public final String contactUri;
    public final String contactName;
    public final String contactPhoto;
    public final boolean audioMuted;
    public final boolean videoMuted;
    /**
     * Must be Serializable as well, or serializing this object fails.
     */
    public final DetailsFragment.EntranceReason entranceReason;

    /** Calling back a missed call. */
    public OutgoingCallData(IncomingCallData missedCall, boolean cameraEnabled, boolean micEnabled,
                            DetailsFragment.EntranceReason entranceReason) {
        // Enabled flags become mute flags. cameraEnabled true and micEnabled false give audioMuted
        // true and videoMuted false.
        this(missedCall.contactId, missedCall.contactName, missedCall.contactPhoto, !micEnabled, !cameraEnabled, entranceReason);
    }

    /** Calling a contact from its details screen: its "turn off" switches give the mute states. */
    public OutgoingCallData(Contact2 contact, boolean audioMuted, boolean videoMuted,
                            DetailsFragment.EntranceReason entranceReason) {
        // Uses displayName and falls back to name only when displayName is null.
        this(contact.id, contact.displayName != null ? contact.displayName : contact.name, contact.photo,
                audioMuted, videoMuted, entranceReason);
    }

    private OutgoingCallData(String contactUri, String contactName, String contactPhoto, boolean audioMuted,
                             boolean videoMuted, DetailsFragment.EntranceReason entranceReason) {
        this.contactUri = contactUri;
        this.contactName = contactName;
        this.contactPhoto = contactPhoto;
        this.audioMuted = audioMuted;
        this.videoMuted = videoMuted;
        this.entranceReason = entranceReason;
    }

    @Override
    public String toString() {
        // Leaves out name and photo. Only the id and mute flags reach the logs.
        return "OutgoingCallData{contactUri=" + contactUri + ", audioMuted=" + audioMuted + ", videoMuted=" + videoMuted + '}';
    }
}

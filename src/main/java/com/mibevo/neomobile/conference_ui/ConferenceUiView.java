/*
 * Extends the service-facing view with call-screen calls: resuming with a CallState, showing and
 * hiding the conference view for a controller, listing reconnecting participants and enabling the
 * PIN control.
 */
package com.mibevo.neomobile.conference_ui;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.conference_service.CallState;
import com.mibevo.neomobile.conference_service.ConferenceServiceView;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

public interface ConferenceUiView extends ConferenceServiceView {
    void onConferenceResumed(CallState conferenceState);

    void showConferenceView(ConferenceController controller);

    void updateReconnectingParticipants(List<Participant2> participants);

    void hideConferenceView(ConferenceController controller);

    void setPinEnabled(boolean enabled);
}

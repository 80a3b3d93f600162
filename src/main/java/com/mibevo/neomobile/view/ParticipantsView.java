/*
 * Shows a compact participant strip: up to two contact views plus a count of the remaining
 * participants, inflated from a layout into this FrameLayout. setParticipants decides visibility
 * from the list size and calls fillContacts. fillContacts looks up the two contact views and fills
 * them through getNextParticipantIndex, which skips the local session user. The count holder is
 * shown only for lists longer than three.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;

public class ParticipantsView extends FrameLayout {

    public ParticipantsView(Context context) {
        super(context);
        initViews();
    }

    public ParticipantsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ParticipantsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ParticipantsView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private ContactView mFirstContact;
    private ContactView mSecondContact;
    private View mAdditionalCountHolder;
    private TextView mAdditionalCountView;

    /**
     * Only the count views are cached here; the two contact views are looked up again on each
     * fillContacts call.
     */
    private void initViews() {
        View vg = inflate(getContext(), R.layout.participants_view, this);

        mAdditionalCountView = vg.findViewById(R.id.participants_additional_count_view);
        mAdditionalCountHolder = vg.findViewById(R.id.participants_additional_count_view_holder);
    }

    /**
     * A null or empty list hides the view. A single participant also hides it. Two or more
     * participants make the view VISIBLE again.
     */
    public void setParticipants(List<Participant2> participants) {
        if (participants == null || participants.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        final int participantsCount = participants.size();

        // With five participants two contacts are shown and the count text gets "2", the size
        // minus three; a list of two or three hides the count holder.
        if (participantsCount > 3) {
            fillContacts(participants);
            setVisibility(VISIBLE);
            mAdditionalCountHolder.setVisibility(View.VISIBLE);

            int additionalCount = participants.size() - 3;
            mAdditionalCountView.setText(getContext().getString(R.string
                            .CONFERENCE__participants_view_additional_count_of_participants,
                    Integer.toString(additionalCount)));
        } else if (participantsCount > 1) {
            fillContacts(participants);
            setVisibility(VISIBLE);
            mAdditionalCountHolder.setVisibility(View.GONE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Method works if only participantsCount is greater than 1.
     *
     * @param participants list of participants.
     */
    private void fillContacts(List<Participant2> participants) {
        mFirstContact = findViewById(R.id.participants_view_first_contact);
        mSecondContact = findViewById(R.id.participants_view_second_contact);

        final int participantsCount = participants.size();
        // For [local, A, B] the first lookup skips index 0 and returns 1, so A goes first; the
        // second lookup then starts at 2 and returns B.
        int participantIndex = getNextParticipantIndex(participants, 0);
        mFirstContact.setContact(participants.get(participantIndex));
        // With exactly two participants only one contact is shown, and it is the other user when
        // the local user is in the list.
        if (participantsCount == 2) {
            LogUtils.debug("ParticipantsView", "fillParticipantsViewsWithoutAdditional, " +
                    "count of participants[" + participantsCount +
                    "], AMOUNT_OF_CONTACTS_TO_SHOW[" + 2 + "]");
            mSecondContact.setVisibility(View.GONE);
        } else {
            participantIndex = getNextParticipantIndex(participants, participantIndex + 1);
            mSecondContact.setContact(participants.get(participantIndex));
            mSecondContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns i, or i + 1 when the participant at i has the session's user id. It checks only that
     * one position, so the caller must make sure i + 1 is a valid index whenever a skip can
     * happen. A null userId throws.
     */
    private static int getNextParticipantIndex(List<Participant2> participants, int i) {
        Participant2 participant;
        LogUtils.debug("ParticipantsView", ">> getNextParticipantIndex, current " +
                "index [" + i + "]");
        ClientSession cs = StateProvider.getInstance();
        participant = participants.get(i);
        // skip the local user
        if (participant.userId.equals(cs.getUserId())) {
            i++;
        }

        LogUtils.debug("ParticipantsView", "getNextParticipantIndex, new " +
                "index [" + i + "]");
        return i;
    }

}

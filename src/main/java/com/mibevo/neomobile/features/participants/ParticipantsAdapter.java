/*
 * RecyclerView adapter listing conference participants. Each row shows a contact icon, the name, a
 * guest label for anonymous participants, and a menu button. The callback decides, per
 * participant, whether a menu is offered through getParticipantActions, and opens it through
 * showMenu with the row position and the button as anchor. The list is held by reference, so
 * changes made by the owner appear once the adapter is notified.
 */
package com.mibevo.neomobile.features.participants;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.ContactView;
import com.mibevo.neomobile.view.GuardedClickListener;

import java.util.ArrayList;
import java.util.List;

public final class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder> {
    final ParticipantMenuCallback listener;
    private final List<Participant2> participants;

    /**
     * The list is stored as given, without a copy. getItemCount and binding read it live, so the
     * caller must keep it in step with adapter notifications.
     */
    public ParticipantsAdapter(ArrayList<Participant2> participants, ParticipantMenuCallback listener) {
        this.participants = participants;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        LogUtils.verbose("ParticipantsAdapter", "getItemCount, mParticipants.size " + this.participants.size());
        return this.participants.size();
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.participant_item, parent, false);
        return new ParticipantViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder viewHolder, int position) {
        Participant2 participant = this.participants.get(position);
        LogUtils.verbose("ParticipantsAdapter", "onBindViewHolder participant[" + participant.name + "]");

        // The label is hidden explicitly in the else branch because holders are recycled. Without
        // it, a row reused from a guest would keep showing the guest label.
        if (participant.participant.trust == com.mibevo.MibevoClient.Endpoint.Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Anonymous) {
            viewHolder.statusView.setText(R.string.CONFERENCE__participant_guest);
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(participant.name);
        viewHolder.contactView.setContact(participant);

        // The callback is asked for the participant's actions on every bind. An empty list hides
        // the whole menu area, so a participant with no actions gets no clickable menu.
        viewHolder.menuContainer.setVisibility(this.listener.getParticipantActions(participant).isEmpty() ? View.GONE : View.VISIBLE);
        final View menuButton = viewHolder.menuButton;
        viewHolder.menuContainer.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onGuardedClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct if rows move after binding. It can be RecyclerView.NO_POSITION
                // while the row is being removed.
                listener.showMenu(viewHolder.getAdapterPosition(), menuButton);
            }
        });
    }

    /**
     * Caches the row's subviews, looked up once when the row is inflated, so binding does not
     * repeat findViewById.
     */
    public static final class ParticipantViewHolder extends RecyclerView.ViewHolder {
        public final ContactView contactView;
        private final TextView nameView;
        private final TextView statusView;
        final View menuButton;
        private final View menuContainer;

        public ParticipantViewHolder(View itemView) {
            super(itemView);
            this.contactView = itemView.findViewById(R.id.contact_icon);
            this.nameView = itemView.findViewById(R.id.contact_name);
            this.statusView = itemView.findViewById(R.id.contact_status);
            this.menuButton = itemView.findViewById(R.id.participant_menu);
            this.menuContainer = itemView.findViewById(R.id.participant_menu_container);
        }
    }

    /**
     * showMenu receives the adapter position and the menu button to anchor the menu.
     * getParticipantActions controls whether the menu area is shown at all.
     */
    public interface ParticipantMenuCallback {
        void showMenu(int i, View view);

        List<ParticipantAction> getParticipantActions(Participant2 participant);
    }
}

/*
 * Feeds a RecyclerView with chat rows built from a list of ConnectionInfo entries, showing each
 * entry as either an outgoing or an incoming bubble. getItemViewType turns each entry's
 * isDisabledTC flag into a view type. onCreateViewHolder inflates the layout and holder for that
 * type. onBindViewHolder casts the holder back by the same type and fills it from the entry. The
 * constructor stores the caller's list itself, so later changes to that list are what the adapter
 * reads.
 */
package com.mibevo.neomobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.model.ConnectionInfo;
import com.mibevo.neomobile.view.ContactView;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The empty list is replaced in the constructor, so the list passed in must not be null,
     * because every callback reads it.
     */
    private List<ConnectionInfo> messages = new ArrayList<>();

    public ChatMessageAdapter(List<ConnectionInfo> messages)
    {
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 1 marks an outgoing bubble (isDisabledTC true) and 0 an incoming one; both other
        // callbacks depend on exactly these two values.
        return messages.get(position).isDisabledTC ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 1 gets the incoming layout, so type 0 lands here.
        if (viewType != 1) {
            View view = inflater.inflate(R.layout.chat_incoming_msg_layout, parent, false);
            return new IncomingMessageHolder(view);
        } else {
            View view = inflater.inflate(R.layout.chat_outgoing_msg_layout, parent, false);
            return new OutgoingMessageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The type is recomputed from the same entry used in onCreateViewHolder, so the cast below
        // matches the holder built for it.
        int viewType = getItemViewType(position);
        ConnectionInfo info = messages.get(position);
        switch (viewType)
        {
            case 0:
                IncomingMessageHolder incomingMessageHolder = (IncomingMessageHolder) holder;
                incomingMessageHolder.messageText.setText(info.extData);
                incomingMessageHolder.ownerName.setText(info.roomKey);
                // Incoming rows show the sender through a ContactView built from the entry's
                // portal and roomKey; roomKey also fills the owner name text.
                incomingMessageHolder.contact.setContact(new Contact2(info.portal, info.roomKey));
                break;
            case 1:
                OutgoingMessageHolder outgoingMessageHolder = (OutgoingMessageHolder) holder;
                outgoingMessageHolder.text.setText(info.extData);
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        return messages.size();
    }

    private static final class OutgoingMessageHolder extends RecyclerView.ViewHolder
    {
        TextView text;

        OutgoingMessageHolder(View view)
        {
            super(view);
            text = (TextView) view.findViewById(R.id.outgoing_msg_txt);
        }
    }

    private static final class IncomingMessageHolder extends RecyclerView.ViewHolder
    {
        ContactView contact;
        TextView ownerName;
        TextView messageText;

        IncomingMessageHolder(View view)
        {
            super(view);
            contact = (ContactView) view.findViewById(R.id.chat_incoming_msg_contact);
            ownerName = (TextView) view.findViewById(R.id.chat_incoming_msg_owner_name);
            messageText = (TextView) view.findViewById(R.id.chat_incoming_msg_txt);
        }
    }
}

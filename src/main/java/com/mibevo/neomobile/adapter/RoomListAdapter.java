/*
 * Renders a list of RoomInfo into item_room rows: an icon, a name and a status line. The icon
 * marks rooms whose ownerList contains the given userId. The status line comes from the room's
 * access flags and user count. getView reuses recycled rows through a RoomViewHolder kept in the
 * view tag, then resets and rebinds every field, because a recycled row still shows its previous
 * room.
 */
package com.mibevo.neomobile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import java.util.List;

public final class RoomListAdapter extends ArrayAdapter<RoomInfo>
{
    /**
     * Compared against each room's ownerList to choose the owner icon over the plain room icon.
     */
    private String userId;

    public RoomListAdapter(List<RoomInfo> list, String userId, Context context)
    {
        super(context, R.layout.item_room, list);
        this.userId = userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = parent.getContext();

        RoomViewHolder holder;
        View view = convertView;
        // A new row gets its holder attached as the tag; a recycled row already carries one, which
        // saves the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_room, null);
            holder = new RoomViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RoomViewHolder) view.getTag();
        }

        RoomInfo roomInfo = getItem(position);
        boolean isRoomOwner = roomInfo.ownerList.contains(userId);

        holder.icon.setImageResource(isRoomOwner ? R.drawable.room_list_room_owner : R.drawable.room);
        holder.name.setText(roomInfo.name);
        // Visibility, drawable and color are reset first, because a recycled row may still be GONE
        // or show the locked look from the room it showed before.
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.status.setTextColor(ContextCompat.getColor(context, R.color.colorRoomStatusText));
        // The checks run in priority order: members-only wins over password protection, which wins
        // over the user count. For example, a password-protected room with 3 users shows only the
        // access-code text.
        if (roomInfo.isMembersOnly) {
            holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_list_locked, 0, 0, 0);
            holder.status.setText(context.getString(R.string.ROOMS__status_locked));
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.colorRoomStatusLockedText));
        } else if (roomInfo.isPasswordProtected) {
            holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_list_access_code_required, 0, 0, 0);
            holder.status.setText(context.getString(R.string.CALLINITIATION__info_accessCodeRequired));
        } else if (roomInfo.numUsers == 0) {
            holder.status.setVisibility(View.GONE);
        } else if (roomInfo.numUsers == 1) {
            holder.status.setText(context.getString(R.string.ROOMS__status_participant, roomInfo.numUsers));
        } else {
            holder.status.setText(context.getString(R.string.ROOMS__room_list_status_participants, roomInfo.numUsers));
        }

        return view;
    }

    private static final class RoomViewHolder
    {
        ImageView icon;
        TextView name;
        TextView status;

        RoomViewHolder(View view)
        {
            icon = (ImageView) view.findViewById(R.id.room_icon);
            name = (TextView) view.findViewById(R.id.room_name);
            status = (TextView) view.findViewById(R.id.room_status);
        }
    }
}

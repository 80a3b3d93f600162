/*
 * Renders calendar events as rows and tracks one selected row. Rows are bound from meetings by
 * position. A click on a row passes its adapter position to itemSelectedListener. setItemSelected
 * moves the highlight by redrawing the old and new rows, and records the chosen event.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MeetingsAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 until a list is assigned.
     */
    List<CalendarEvent> meetings = new ArrayList<>();
    /**
     * Called directly from every row click, so it must be set before the first click; the fragment
     * sets it in onCreateView.
     */
    ItemSelectedListener itemSelectedListener;
    /**
     * -1 means no row is selected, because no adapter position is negative.
     */
    int selectedPosition = -1;
    /**
     * The event at selectedPosition, as recorded by the last setItemSelected call.
     */
    CalendarEvent selectedMeeting;

    MeetingsAdapter() {}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false);
        return new MeetingViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeetingViewHolder viewHolder = (MeetingViewHolder) holder;

        CalendarEvent meeting = meetings.get(position);
        viewHolder.headerView.setText(meeting.title);
        viewHolder.ownerView.setText(meeting.ownerName);
        // String.valueOf accepts any timeRange value. For ALL_DAY events the text is replaced
        // below by the localized all-day label.
        String timeRange = String.valueOf(meeting.timeRange);
        CalendarEvent.EventType type = meeting.type;
        // Visibility is set on every bind because holders are reused; otherwise the marker from an
        // earlier NOW row would remain. INVISIBLE rather than GONE keeps the marker's space in the
        // row layout.
        switch (type) {
            case USUAL:
                viewHolder.nowView.setVisibility(View.INVISIBLE);
                break;
            case NOW:
                viewHolder.nowView.setVisibility(View.VISIBLE);
                break;
            case ALL_DAY:
                timeRange = viewHolder.itemView.getResources().getString(R.string.MEETINGS__all_day);
                viewHolder.nowView.setVisibility(View.INVISIBLE);
                break;
        }

        boolean alreadyHeld = false;
        // An event counts as already held once its end time in milliseconds is before now. For
        // example, an event that ended one second ago is greyed, while one ending later stays
        // black.
        if ((meeting.endDate) < Calendar.getInstance().getTimeInMillis()) {
            alreadyHeld = true;
        }

        Resources resources = viewHolder.itemView.getResources();
        // Both branches set all three colors, because a recycled holder would otherwise keep the
        // colors of the row it showed before.
        if (alreadyHeld) {
            viewHolder.headerView.setTextColor(resources.getColor(R.color.colorMeetingItemPassed));
            viewHolder.ownerView.setTextColor(resources.getColor(R.color.colorMeetingItemPassed));
            viewHolder.timeView.setTextColor(resources.getColor(R.color.colorMeetingItemPassed));
        } else {
            viewHolder.headerView.setTextColor(resources.getColor(R.color.colorBlack));
            viewHolder.ownerView.setTextColor(resources.getColor(R.color.colorBlack));
            viewHolder.timeView.setTextColor(resources.getColor(R.color.colorBlack));
        }
        viewHolder.timeView.setText(timeRange);

        // Selection comes from the holder's current adapter position, so only the row equal to
        // selectedPosition is drawn selected.
        viewHolder.itemView.setSelected(selectedPosition == viewHolder.getAdapterPosition());
    }

    @Override
    public final int getItemCount() {
        return meetings.size();
    }

    /**
     * Receives the adapter position of the row the user clicked.
     */
    interface ItemSelectedListener {
        void onItemSelected(int position);
    }

    final class MeetingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView headerView;
        TextView ownerView;
        TextView timeView;
        TextView nowView;

        MeetingViewHolder(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.meetings_item_header);
            ownerView = (TextView) view.findViewById(R.id.meetings_item_owner);
            timeView = (TextView) view.findViewById(R.id.meetings_item_time);
            nowView = (TextView) view.findViewById(R.id.meetings_item_now);

            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            itemSelectedListener.onItemSelected(getAdapterPosition());
        }
    }

    /**
     * Redraws the previous row and the new row so onBindViewHolder updates their selected state,
     * then stores the event. For example, moving from row 2 to row 5 rebinds both rows and records
     * meetings.get(5). position must lie within meetings, or get throws.
     */
    final void setItemSelected(int position) {
        LogUtils.debug("MeetingsAdapter", "setItemSelected, previousPosition = " + selectedPosition + ", newPosition = " + position);
        int previousPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPos);
        notifyItemChanged(selectedPosition);

        selectedMeeting = meetings.get(position);
    }
}

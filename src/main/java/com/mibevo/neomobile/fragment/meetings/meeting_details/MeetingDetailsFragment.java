/*
 * Shows one CalendarEvent passed in the fragment's arguments and turns button presses into
 * view-model calls or host callbacks. onAttach injects the fragment, takes the host as
 * MeetingDetailsCallbacks and reads the meeting. onCreateView fills the texts and wires the
 * buttons. onActivityCreated builds the view model and observes its connection state, share event
 * and meeting link. Join builds a JoinConfModel in the view model and hands it to the host.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Detail pane of one of today's calendar meetings: title, owner and time, with Join (through the
 * meeting's guest link), Share and Info. The host activity must implement MeetingDetailsCallbacks.
 */
public final class MeetingDetailsFragment extends DetailsFragment {

    public interface MeetingDetailsCallbacks {
        void onJoinMeeting(com.mibevo.neomobile.model.JoinConfModel joinConfModel);
    }

    private static final String TAG = "MeetingDetailsFragment";
    private static final String EXTRA_MEETING = "EXTRA_MEETING";

    AnalyticsTracker analytics;
    private MeetingDetailsCallbacks callbacks;
    private MeetingDetailsViewModel viewModel;
    private CalendarEvent meeting;

    /**
     * Pairs with onAttach, which reads the event back under EXTRA_MEETING; the event must be
     * Serializable to be stored this way.
     */
    public static Bundle createArguments(CalendarEvent event, EntranceReason entranceReason) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MEETING, event);
        putEntranceReason(args, entranceReason);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MibevoApplication.getSharedComponent().inject(this);
        // A host that does not implement MeetingDetailsCallbacks fails here with a
        // ClassCastException.
        callbacks = (MeetingDetailsCallbacks) context;
        // The meeting is read here, before onCreateView, which uses it to fill the texts.
        meeting = (CalendarEvent) getArguments().getSerializable(EXTRA_MEETING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView, meeting " + meeting);
        View view = inflater.inflate(R.layout.fragment_meeting_details, container, false);
        ((TextView) view.findViewById(R.id.meeting_details_title)).setText(meeting.title);
        ((TextView) view.findViewById(R.id.meeting_details_owner)).setText(meeting.ownerName);
        ((TextView) view.findViewById(R.id.meeting_details_time)).setText(meeting.timeRange);
        // The listeners read viewModel only when clicked, because it is assigned in
        // onActivityCreated, after this method returns.
        view.findViewById(R.id.meeting_details_join).setOnClickListener(
                v -> callbacks.onJoinMeeting(viewModel.createJoinModel(meeting)));
        view.findViewById(R.id.meeting_details_share).setOnClickListener(v -> viewModel.shareMeeting(meeting));
        view.findViewById(R.id.meeting_details_info).setOnClickListener(v -> viewModel.openMeetingInfo(meeting));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MeetingDetailsViewModelFactory factory = new MeetingDetailsViewModelFactory();
        // The factory gets its dependencies injected before the provider uses it to build the view
        // model.
        MibevoApplication.getSharedComponent().inject(factory);
        // ViewModelProviders keeps one instance for the fragment's scope, so a configuration
        // change reuses the view model and its connection subscription.
        viewModel = ViewModelProviders.of(this, factory).get(MeetingDetailsViewModel.class);
        View join = getView().findViewById(R.id.meeting_details_join);
        // Join is enabled only for a true value; null or false disables it.
        viewModel.connected.observe(getViewLifecycleOwner(), connected -> join.setEnabled(Boolean.TRUE.equals(connected)));
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed.
        viewModel.shareEvent.observe(getViewLifecycleOwner(), new ShareEventObserver(this));
        viewModel.meetingInfoUri.observe(getViewLifecycleOwner(), new MeetingInfoUriObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen(ScreenTypes.Screen.MEETING_DETAILS);
    }
}

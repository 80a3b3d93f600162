/*
 * Shows the call's participants in a RecyclerView and gives each row an action menu. The host
 * activity, cast in onAttach, loads participants, starts updates in onResume and stops them in
 * onPause, supplies the room name and per-participant actions, and handles action clicks. The
 * fragment's participants list is given to ParticipantsAdapter, whose menu callback lands in
 * showMenu. The shared MenuPopupController remembers the open menu's row: onConfigurationChanged
 * re-shows it after layout, onStop keeps it only when a visible popup was closed, and onDetach
 * discards it.
 */
package com.mibevo.neomobile.features.participants;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.call.CallerNameComparator;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the list of call participants.
 *
 * @see Host
 */
public final class ParticipantsListFragment extends Fragment implements ParticipantsAdapter.ParticipantMenuCallback {

    public static ParticipantsListFragment newInstance() {
        return new ParticipantsListFragment();
    }


    /**
     * Must be implemented by the Context the fragment attaches to. The cast in onAttach throws
     * ClassCastException otherwise.
     */
    public interface ParticipantsListHost {

        void loadParticipants();

        void startUpdates();

        void stopUpdates();

        String getRoomName();

        void onNavigateBack();

        List<ParticipantAction> getParticipantActions(Participant2 participant);

        void onParticipantActionClicked(ParticipantAction action);
    }

    /**
     * Null between onDetach and the next onAttach, so every path that calls the host must run
     * while the fragment is attached.
     */
    private ParticipantsListHost host;
    /**
     * Filled by the injector during onAttach, before onResume uses it.
     */
    AnalyticsTracker analytics;

    /**
     * The adapter's action requests and the menu's data source both end at the host.
     */
    @Override
    public final List<ParticipantAction> getParticipantActions(final Participant2 participant) {
        return host.getParticipantActions(participant);
    }

    public final CallerNameComparator participantsCache = new CallerNameComparator();

    /**
     * The same list instance is given to the adapter and read by index in ParticipantsDataSource.
     */
    public final ArrayList<Participant2> participants = new ArrayList<>();

    public ParticipantsAdapter adapter;

    /**
     * List with all participants in conference
     */
    public RecyclerView recyclerView;

    /**
     * TITLE View
     */
    public TextView titleView;

    private LinearLayoutManager layoutManager;

    /**
     * Indexes straight into participants, so an index no longer in range after the list shrinks
     * throws IndexOutOfBoundsException.
     */
    private final class ParticipantsDataSource implements MenuPopupController.MenuDataSource {

        @Override
        public final int getParticipantCount() {
            return participants.size();
        }

        @Override
        public final Participant2 getParticipant(final int participantIndex) {
            return participants.get(participantIndex);
        }

        @Override
        public final List<ParticipantAction> getParticipantActions(final Participant2 participant) {
            return host.getParticipantActions(participant);
        }

        @Override
        public final void performAction(final ParticipantAction action) {
            host.onParticipantActionClicked(action);
        }
    }

    public MenuPopupController menuController = new MenuPopupController(new ParticipantsDataSource());

    @Override
    public final void showMenu(final int participantIndex, final View anchor) {
        // Records the row's index and id before showing, so a later configuration change can find
        // the row again.
        MenuPopupController menuController = this.menuController;
        LogUtils.debug("MenuPopupController", "displayMenu, participantIndex = " + participantIndex
                + ", anchor = " + anchor);
        Participant2 participant = menuController.dataSource.getParticipant(participantIndex);
        LogUtils.debug("MenuPopupController", "displayMenu, participant = " + participant);
        menuController.participantIndex = participantIndex;
        menuController.participantId = participant.participantId;
        menuController.showPopup(participant, anchor);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        LogUtils.debug("CallParticipantsListFragment", "onAttach");
        // Injection runs before the host cast and before onCreateView, so analytics is set before
        // any lifecycle method reads it.
        MibevoApplication.getComponent(context).inject(this);
        host = (ParticipantsListHost) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        LogUtils.debug("CallParticipantsListFragment", "onDetach");

        // Dismisses any popup and forgets the participant, since the host that would handle its
        // actions is going away.
        menuController.discardMenu();

        host = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.verbose("CallParticipantsListFragment", ">> onCreateView");

        final View rootView = inflater.inflate(R.layout.partisipants_list_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_participants);
        titleView = (TextView) rootView.findViewById(R.id.screen_title);

        // This local shadows the field and reads a different view id from the MibevoClient library
        // resources.
        TextView titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
        // The room name goes into action_bar_title, not into the screen_title view held by the
        // field.
        titleView.setText(host.getRoomName());

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.verbose("CallParticipantsListFragment", "onClick");
                // Back navigation is left entirely to the host.
                host.onNavigateBack();
            }
        });

        setupParticipantsListView();

        // Participants are requested only on first creation. When the fragment is recreated with
        // saved state, they are not requested here.
        if (savedInstanceState == null) {
            host.loadParticipants();
        }
        LogUtils.verbose("CallParticipantsListFragment", "<< onCreateView");

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtils.debug("CallParticipantsListFragment", "onResume");
        // Counted on every resume, including a return from the background.
        analytics.trackScreen(Screen.PARTICIPANT_LIST);
        // Paired with stopUpdates in onPause, so updates run only while the fragment is resumed.
        host.startUpdates();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        LogUtils.debug("CallParticipantsListFragment", ">> onConfigurationChanged");

        super.onConfigurationChanged(newConfig);

        final MenuPopupController menuController = this.menuController;
        final RecyclerView recyclerView = this.recyclerView;
        LogUtils.debug("MenuPopupController", ">> onConfigurationChanged");
        // Acts only when a menu was opened for a row and is visibly showing at the moment the
        // configuration changes.
        if (menuController.participantIndex != -1 && menuController.popup != null
                && menuController.popup.popup.isShowing()) {
            LogUtils.debug("MenuPopupController", "onConfigurationChanged, attempt to recover menu popup");
            // The popup is closed now, but participantIndex stays set so it can be rebuilt for the
            // new layout.
            menuController.popup.popup.dismiss();
            // Re-show the popup once the list has been laid out again
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    LogUtils.debug("MenuPopupController", "onConfigurationChanged, onPreDraw");
                    // Removing the listener first makes it run only once, on the first pre-draw
                    // pass.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Scrolls the remembered row into the layout before RecoverMenuTask looks up
                    // its view holder.
                    recyclerView.getLayoutManager().scrollToPosition(menuController.participantIndex);
                    // recoverMenu posts the lookup, so it runs after this pre-draw pass.
                    menuController.recoverMenu(recyclerView);
                    // Returning true lets this frame draw.
                    return true;
                }
            });
        }
        LogUtils.debug("MenuPopupController", "<< onConfigurationChanged");

        LogUtils.debug("CallParticipantsListFragment", "<< onConfigurationChanged");
    }

    @Override
    public final void onPause() {
        super.onPause();
        LogUtils.debug("CallParticipantsListFragment", "onPause");

        host.stopUpdates();
    }

    @Override
    public final void onStop() {
        super.onStop();
        LogUtils.debug("CallParticipantsListFragment", "onStop");

        MenuPopupController menuController = this.menuController;
        LogUtils.verbose("MenuPopupController", "hideMenu, mActivePopup = " + menuController.popup);
        // If a visible popup was closed, the participant is kept. If none was showing, it is
        // forgotten.
        if (!menuController.dismissMenuPopup()) {
            menuController.participantIndex = -1;
            menuController.participantId = null;
        }
    }

    private void setupParticipantsListView() {
        LogUtils.debug("CallParticipantsListFragment", "setupParticipantsListView");
        // A vertical LinearLayoutManager, which onConfigurationChanged later uses to scroll to the
        // remembered row.
        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the shared participants list and this fragment as its menu callback.
        adapter = new ParticipantsAdapter(participants, this);

        recyclerView.setAdapter(adapter);
    }
}

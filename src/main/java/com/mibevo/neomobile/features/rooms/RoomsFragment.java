/*
 * Shows the user's favorite rooms in a list and reports the chosen room, and the first draw after
 * each resume, to the host activity. RoomsViewModel owns the data: onCreateView registers
 * observers on its room list and create-room request, and onCreateOptionsMenu adds one on its
 * connected state. The three observer classes write back into this fragment's package-private
 * fields (roomInfos, adapter, createRoomMenuItem), so onCreateView must have built the adapter,
 * and the menu must exist, before their values arrive. The view model also observes this
 * fragment's lifecycle between onCreateView and onDestroyView, which refreshes favorites on each
 * start.
 */
package com.mibevo.neomobile.features.rooms;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.adapter.RoomListAdapter;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.features.rooms.jetpack.RoomsViewModel;
import com.mibevo.neomobile.features.rooms.jetpack.RoomsViewModelFactory;
import com.mibevo.neomobile.model.RoomModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

import java.util.ArrayList;
import java.util.Objects;

public final class RoomsFragment extends ListFragment {

    /**
     * Callbacks the host activity must implement, since onAttach casts the context to this type.
     */
    public interface RoomsListener {
        void onRoomSelected(RoomModel room);

        void onRoomsReady();
    }

    static final String TAG = "RoomsFragment";
    /**
     * Package-private so RoomListObserver can refresh it; built in onCreateView.
     */
    RoomListAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs; ConnectedStateObserver enables or disables it.
     */
    MenuItem createRoomMenuItem;
    /**
     * Filled by dependency injection in onAttach, before onResume reads it.
     */
    AnalyticsTracker analytics;
    /**
     * Shared backing list: the adapter reads it and RoomListObserver replaces its contents in
     * place.
     */
    ArrayList<RoomInfo> roomInfos = new ArrayList<>();
    private View rootView;
    private ClientSession roomsManager;
    private RoomsListener listener;
    private RoomsViewModel viewModel;

    /**
     * Fires onRoomsReady once per resume, on the next frame drawn after the listener is added in
     * onResume.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first keeps the callback to one call per registration; returning
            // true lets that frame draw.
            rootView.getViewTreeObserver().removeOnPreDrawListener(this);
            listener.onRoomsReady();
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, ">> onCreateView");

        RoomsViewModelFactory factory = new RoomsViewModelFactory();
        MibevoApplication.getSharedComponent().inject(factory);
        viewModel = ViewModelProviders.of(this, factory).get(RoomsViewModel.class);

        // Observers use the fragment lifecycle, so they stay attached across view destruction and
        // deliver only while started; any pair left from an earlier view is removed first.
        viewModel.createRoomRequest.removeObservers(this);
        viewModel.roomInfos.removeObservers(this);
        viewModel.createRoomRequest.observe(this, new ShowCreateRoomObserver(this));
        viewModel.roomInfos.observe(this, new RoomListObserver(this));
        // Registers the view model so its ON_START handler requests fresh favorites each time this
        // fragment starts; undone in onDestroyView.
        getLifecycle().addObserver(viewModel);
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_pager_rooms_list, container, false);

        TextView emptyView = rootView.findViewById(R.id.text_for_rooms_empty);
        // Masking drops the alpha byte so the string is a six-digit web color, for example
        // 0xFF3366CC gives "#3366cc", which is formatted into the empty-list text.
        String color = "#" + Integer.toHexString(getResources().getColor(R.color.colorStar) & 0x00ffffff);
        LogUtils.debug(TAG, "onCreateView, color " + color);
        emptyView.setText(StringUtils.toSpanned(getString(R.string.ROOMS__no_items, color)));

        roomsManager = StateProvider.getInstance();
        LogUtils.debug(TAG, "onCreateView, rooms = " + this.roomInfos);
        // requireNonNull throws if the fragment has no context; the adapter gets the shared list
        // and the current user id.
        adapter = new RoomListAdapter(this.roomInfos, roomsManager.getUserId(), Objects.requireNonNull(getContext()));

        ListView list = rootView.findViewById(android.R.id.list);
        // On screens UiUtils reports as 720, rows use a selector drawable that shows the checked
        // row.
        if (UiUtils.isScreen720(Objects.requireNonNull(getActivity()))) {
            list.setSelector(R.drawable.states_selector_list);
            list.setItemChecked(ListView.INVALID_POSITION, true);
        }
        list.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.debug(TAG, "onDestroyView");
        // Pairs with the addObserver in onCreateView, so each view lifetime registers the view
        // model once.
        getLifecycle().removeObserver(viewModel);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LogUtils.info(TAG, "onListItemClick, position " + position);
        // Marks the tapped row checked so the selector set for 720 screens highlights it.
        l.setItemChecked(position, true);
        RoomInfo roomInfo = (RoomInfo) l.getItemAtPosition(position);
        // The list row holds a RoomInfo; its id is looked up in the session to hand the host a
        // full RoomModel.
        listener.onRoomSelected(roomsManager.getRoom(roomInfo.id));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MibevoApplication.getComponent(context).inject(this);
        // Throws ClassCastException if the host activity does not implement RoomsListener.
        listener = (RoomsListener) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.debug(TAG, ">> onCreateOptionsMenu");
        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.rooms_menu, menu);
        createRoomMenuItem = menu.findItem(R.id.action_create_room_btn);
        LogUtils.debug(TAG, "onCreateOptionsMenu, mCreateRoomMenuItem " + createRoomMenuItem);

        // Attached here rather than in onCreateView because its observer writes
        // createRoomMenuItem, which exists only once the menu is inflated; LiveData then delivers
        // the latest connected value to it.
        viewModel.connectedState.observe(this, new ConnectedStateObserver(this));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create_room_btn) {
            // Only request the create-room dialog while a connection is available
            boolean isConnected = viewModel.dependencies.isConnectionAvailable();
            LogUtils.debug("RoomsViewModel", "createRoomClicked, isConnected " + isConnected);
            if (isConnected) {
                // Setting the request makes ShowCreateRoomObserver open the create-room dialog.
                viewModel.createRoomRequest.setValue(true);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.verbose(TAG, "onResume");
        analytics.trackScreen(ScreenTypes.Screen.ROOM_LIST);
        // Armed on every resume; onPause removes it if no frame was drawn in between, so
        // onRoomsReady is not called for a paused screen.
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // Redraws the rows from the shared list, which RoomListObserver may have changed while the
        // view was off screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.verbose(TAG, "onPause");
        rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
}

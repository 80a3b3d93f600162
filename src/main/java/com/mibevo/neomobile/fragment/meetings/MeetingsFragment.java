/*
 * Shows today's calendar meetings, manages the calendar read permission, and starts
 * scheduled-meeting creation from the menu. onActivityCreated builds the view model and observes
 * its LiveData fields, so state flows from the view model into small observer classes.
 * onCreateOptionsMenu adds two more observers once the menu item exists. onResume decides on every
 * return whether to load meetings, request the permission or show the denied state, and
 * onRequestPermissionsResult records the user's answer. The add-meeting action drives
 * MeetingsModel directly and feeds its result back into the view model.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MeetingsFragment extends Fragment {
    /**
     * Used by onResume to record the screen view, so it must be non-null by then.
     */
    AnalyticsTracker analytics;

    View root;
    TextView permissionButton;
    TextView emptyLabel;
    MenuItem createMenuItem;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    MeetingsAdapter adapter;
    AlertDialog permissionDialog;
    ProgressDialog progressDialog;
    OnMeetingSelectedListener listener;
    MeetingsViewModel viewModel;
    View.OnClickListener permissionClickListener = new PermissionButtonClickListener(this);
    View.OnClickListener settingsClickListener = new AppSettingsClickListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        LogUtils.debug("MeetingsFragment", "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_pager_meetings_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.meetings_fragment_layout);
        permissionButton = (TextView) view.findViewById(R.id.permission_button);
        emptyLabel = (TextView) view.findViewById(R.id.contacts_empty_label);
        root = view.findViewById(R.id.meetings_empty_view);

        // The adapter reports row clicks to MeetingClickListener, which holds this fragment.
        adapter = new MeetingsAdapter();
        adapter.itemSelectedListener = new MeetingClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.meetings_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Without this call onCreateOptionsMenu is never invoked, and the add-meeting item and its
        // observers are never set up.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.debug("MeetingsFragment", "onActivityCreated");

        super.onActivityCreated(savedInstanceState);

        MeetingsViewModelFactory viewModelFactory = new MeetingsViewModelFactory();
        // The factory must be injected before ViewModelProviders can call create, because create
        // passes its appPreferences field into the view model.
        MibevoApplication.getSharedComponent().inject(viewModelFactory);
        // ViewModelProviders keeps one MeetingsViewModel per fragment scope. The factory runs only
        // when none exists yet, so a recreated view reuses the existing subscriptions and refresh
        // timer.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MeetingsViewModel.class);

        LogUtils.debug("MeetingsFragment", "setupListeners");

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again for the new view. This avoids updates reaching a view that is gone.
        viewModel.permissionPromptVisible.observe(getViewLifecycleOwner(), new ProgressSpinnerObserver(this));
        viewModel.inviteEvent.observe(getViewLifecycleOwner(), new CreateRoomErrorDialogObserver(this));
        viewModel.navigateIntent.observe(getViewLifecycleOwner(), new CalendarInviteObserver(this));
        viewModel.permissionState.observe(getViewLifecycleOwner(), new EmptyScreenObserver(this));
        viewModel.meetingList.observe(getViewLifecycleOwner(), new MeetingsListObserver(this));
        viewModel.showEmptyView.observe(getViewLifecycleOwner(), new ViewVisibilityObserver(this));
        viewModel.meetingSelected.observe(getViewLifecycleOwner(), new StartDetailsObserver(this));
        viewModel.refreshStopped.observe(getViewLifecycleOwner(), new RefreshStopObserver(this));
        viewModel.permissionRequest.observe(getViewLifecycleOwner(), new PermissionRequestObserver(this));
        viewModel.messageResId.observe(getViewLifecycleOwner(), new ItemHighlightObserver(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeDownListener(this));
    }

    @Override
    public final void onStart() {
        LogUtils.debug("MeetingsFragment", "onStart");
        super.onStart();
    }

    @Override
    public final void onResume() {
        LogUtils.debug("MeetingsFragment", "onResume");
        super.onResume();
        // The screen view is tracked on every resume, not only the first one.
        analytics.trackScreen(ScreenTypes.Screen.MEETING_LIST);
        LogUtils.debug("MeetingsFragment", "handleCalendarPermission");

        // The permission is checked on every resume, so a grant made in the system settings screen
        // takes effect when the user comes back.
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(
                getActivity(), android.Manifest.permission.READ_CALENDAR);
        boolean isPermissionGranted = (permissionCheck == PackageManager.PERMISSION_GRANTED);

        // shouldShowRequestPermissionRationale is true after a plain denial. It is false when the
        // user chose not to be asked again, or was never asked.
        boolean shouldShowPermissionDetails = shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CALENDAR);

        MeetingsViewModel viewModel = this.viewModel;
        LogUtils.debug("MeetingsViewModel", "onHandlePermission");

        // A stored never-show flag plus a missing permission means the user has already answered,
        // and the rationale result picks which denied state to publish. Otherwise a granted
        // permission starts loading, and a missing one goes through permissionRequest.
        if (viewModel.appPreferences.isNeverShowCalendarPermission() && !isPermissionGranted) {
            viewModel.showEmptyState();
            if (shouldShowPermissionDetails) {
                viewModel.permissionState.setValue(MeetingsViewModel.PermissionState.PERMISSION_DENIED);
            } else {
                viewModel.permissionState.setValue(MeetingsViewModel.PermissionState.PERMISSION_DENIED_DO_NOT_ASK);
            }
            viewModel.canShowMeetings.setValue(false);
        } else {
            if (isPermissionGranted) {
                // Publishes the accepted state, loads the meetings and posts the 15-minute
                // refresh.
                viewModel.onPermissionGranted();
            } else {
                // Request the permission automatically when it has not been granted yet
                viewModel.permissionRequest.call();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        LogUtils.debug("MeetingsFragment", "onAttach");
        super.onAttach(context);
        // Injection comes right after super.onAttach, before any injected field is used.
        MibevoApplication.getComponent(context).inject(this);
        // The host context must implement OnMeetingSelectedListener, or this cast throws
        // ClassCastException.
        listener = (OnMeetingSelectedListener) context;
    }


    @Override
    public final void onStop() {
        LogUtils.debug("MeetingsFragment", "onStop");
        super.onStop();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.debug("MeetingsFragment", "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //Called after user responded to '..want to allow (app name) access to calendar' modal window
        if (requestCode == 1) {
            // After a denial this is true only when the user did not choose never ask again, which
            // the branches below rely on.
            boolean deniedWithNotAskingAgain = shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CALENDAR);

            // grantResults can be empty if the request was interrupted, hence the length checks.
            // Only the first entry is read because a single permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.viewModel.onPermissionGranted();
            }

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Both denial branches clear permissionGranted, show the empty state, disable
                // meetings and store the never-show flag. They differ only in the PermissionState
                // they publish.
                if (deniedWithNotAskingAgain) {
                    //Never ask again option not selected
                    MeetingsViewModel viewModel = this.viewModel;
                    LogUtils.debug("MeetingsViewModel", "onPermissionDenied");
                    viewModel.permissionGranted = false;
                    viewModel.showEmptyState();
                    viewModel.permissionState.setValue(MeetingsViewModel.PermissionState.PERMISSION_DENIED);
                    viewModel.canShowMeetings.setValue(false);
                    // With the flag stored, the next onResume skips the automatic request and
                    // publishes a denied state instead.
                    viewModel.appPreferences.setNeverShowCalendarPermission(true);
                    return;
                }
                //Never ask again option selected
                MeetingsViewModel viewModel = this.viewModel;
                LogUtils.debug("MeetingsViewModel", "onPermissionDeniedHard");
                viewModel.permissionGranted = false;
                viewModel.showEmptyState();
                viewModel.permissionState.setValue(MeetingsViewModel.PermissionState.PERMISSION_DENIED_DO_NOT_ASK);
                viewModel.canShowMeetings.setValue(false);
                viewModel.appPreferences.setNeverShowCalendarPermission(true);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.debug("MeetingsFragment", ">> onCreateOptionsMenu");
        // Inflates through the activity's inflater. requireNonNull fails fast if the fragment is
        // no longer attached to an activity.
        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.meetings_menu, menu);
        createMenuItem = menu.findItem(R.id.action_create_meeting_btn);

        // These are registered here rather than in onActivityCreated because they update
        // createMenuItem, which only exists after inflation.
        viewModel.featureEnabled.observe(getViewLifecycleOwner(), new AddMeetingButtonVisibilityObserver(this));
        viewModel.canShowMeetings.observe(getViewLifecycleOwner(), new AddMeetingButtonEnabledObserver(this));

        LogUtils.debug("MeetingsFragment", "<< onCreateOptionsMenu, mCreateMenuItem " + createMenuItem);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //Handle Add button press
        if (item.getItemId() == R.id.action_create_meeting_btn) {
            MeetingsViewModel viewModel = this.viewModel;
            LogUtils.debug("MeetingsViewModel", "onCreateScheduleMeetingClicked");

            // The action is skipped when offline or while a creation is already running.
            if (viewModel.meetingsModel.isConnected() && !viewModel.meetingsModel.roomCreationInProgress) {
                LogUtils.debug("MeetingsViewModel", "Connection is enabled, create scheduled room");
                // The prompt stays visible until a callback calls updatePermissionPrompt. That
                // call hides it only once roomCreationInProgress and isLoading are both false.
                viewModel.showPermissionPrompt();

                MeetingsModel model = viewModel.meetingsModel;
                // Forwards the finished intent, or the room type that failed, to the view model's
                // LiveData so the fragment's observers can act on it.
                MeetingsModel.MeetingsModelCallback callback = new MeetingsModel.MeetingsModelCallback() {
                    @Override
                    public final void onIntentReady(Intent intent) {
                        viewModel.navigateIntent.setValue(intent);
                        viewModel.updatePermissionPrompt();
                    }

                    @Override
                    public final void onCreationFailed(MeetingsModel.MeetingRoomType type) {
                        viewModel.inviteEvent.setValue(type);
                        viewModel.updatePermissionPrompt();
                    }
                };

                LogUtils.debug("MeetingsModel", ">> createInvite");
                // Unlike the offline case, these failures throw instead of going through the
                // callback.
                if (!model.isMeetingCreationSupported()) {
                    throw new RuntimeException("Meeting scheduled not supported");
                }

                if (model.roomCreationInProgress) {
                    throw new RuntimeException("Another invite creation is in progress");
                }

                // Personal rooms are used when the user settings allow them for the tenant's
                // capabilities. The same choice sets the room type reported on failure.
                boolean usePersonalRoom = model.roomSettings.getUserSettings().isPersonalRoomAllowed(model.roomRepository.getTenantCapabilities());

                if (!model.isConnected()) {
                    // When offline the callback runs synchronously with the type that would have
                    // been used. For example, PERSONAL is reported when personal rooms are
                    // allowed.
                    callback.onCreationFailed(usePersonalRoom ? MeetingsModel.MeetingRoomType.PERSONAL : MeetingsModel.MeetingRoomType.SCHEDULED);
                    LogUtils.debug("MeetingsModel", "<< createInvite, not connected");
                } else {
                    // The in-progress flag, callback and a fresh container are set before any
                    // asynchronous work, so the result consumers and onCleared can reach them.
                    model.roomCreationInProgress = true;
                    model.callback = callback;
                    model.disposables = new CompositeDisposable();

                    if (usePersonalRoom) {
                        model.proceedWithPersonalRoom();
                    } else {
                        LogUtils.debug("MeetingsModel", "proceedWithScheduledRoom");
                        // take(1) ends the stream after the first room properties arrive. timeout
                        // turns 20 seconds without them into an error, which is handled by
                        // ScheduledRoomErrorConsumer.
                        Observable roomProperties = model.roomService.fetchRoomPropertiesLive()
                                .observeOn(AndroidSchedulers.mainThread()).take(1);
                        TimeUnit unit = TimeUnit.SECONDS;
                        Scheduler scheduler = Schedulers.computation();
                        Disposable disposable = roomProperties.timeout(20, unit, scheduler)
                                .subscribe(new ScheduledRoomCreatedConsumer(model), new ScheduledRoomErrorConsumer(model));
                        // Keeping the subscription in model.disposables lets the view model's
                        // onCleared cancel a pending request.
                        model.disposables.add(disposable);
                    }

                    LogUtils.debug("MeetingsModel", "<< createInvite, usePersonalRoom = " + usePersonalRoom);
                }
            }
        }

        // The super call runs for every item, including the handled add button, so its result
        // decides whether the event counts as consumed.
        return super.onOptionsItemSelected(item);
    }

    final void launchIntent(Intent intent) {
        startActivity(intent);
    }

    final void requestCalendarPermission() {
        LogUtils.debug("MeetingsFragment", "requestCalendarPermission");
        // The answer arrives in onRequestPermissionsResult with this same request code 1.
        requestPermissions(new String[]{android.Manifest.permission.READ_CALENDAR}, 1);
    }

    /**
     * Does nothing when no dialog exists. Otherwise it dismisses a showing dialog and drops the
     * reference.
     */
    final void dismissProgressDialog() {
        LogUtils.debug("MeetingsFragment", "dismissProgressDialog, mProgressDialog " + progressDialog);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Implemented by the host context, which onAttach casts to this type; it receives the chosen
     * meeting.
     */
    public interface OnMeetingSelectedListener {
        void onMeetingSelected(CalendarEvent meeting);
    }
}

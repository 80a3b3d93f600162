/*
 * Holds the meetings screen state across configuration changes and exposes it as LiveData for the
 * fragment. The constructor builds and injects a MeetingsModel with a calendar event provider,
 * then subscribes to connection status. Granting permission starts a background calendar fetch
 * whose consumers publish the result, and a handler runnable repeats the fetch every 15 minutes.
 * onCleared cancels the refresh, every subscription held here and the model's pending work.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.os.Handler;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.features.calendar.CalendarEventProvider;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MeetingsViewModel extends ViewModel {
    /**
     * These subscription fields are disposed and nulled when finished, so null means no
     * subscription is active.
     */
    private Disposable eventsDisposable;
    private Disposable refreshDisposable;
    private Disposable scheduledRoomDisposable;

    final MutableLiveData<Boolean> featureEnabled = new MutableLiveData<>();
    final MutableLiveData<Boolean> canShowMeetings = new MutableLiveData<>();
    final MutableLiveData<Boolean> permissionPromptVisible = new MutableLiveData<>();
    final MutableLiveData<MeetingsModel.MeetingRoomType> inviteEvent = new MutableLiveData<>();
    final MutableLiveData<PermissionState> permissionState = new MutableLiveData<>();
    final MutableLiveData<List<CalendarEvent>> meetingList = new MutableLiveData<>();
    final MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
    final MutableLiveData<Integer> messageResId = new MutableLiveData<>();
    final SingleLiveEvent<CalendarEvent> meetingSelected = new SingleLiveEvent<>();
    final SingleLiveEvent<Void> refreshStopped = new SingleLiveEvent<>();
    final SingleLiveEvent<Void> permissionRequest = new SingleLiveEvent<>();
    final SingleLiveEvent<Intent> navigateIntent = new SingleLiveEvent<>();

    /**
     * Handler() binds to the looper of the constructing thread, so the view model must be created
     * on the main thread for refreshes to run there.
     */
    Handler handler = new Handler();
    Runnable refreshRunnable = new RefreshListRunnable(this);
    final Settings appPreferences;
    final MeetingsModel meetingsModel;
    private final Disposable connectionDisposable;
    /**
     * Latest fetched list, including an empty one; it is set by CalendarEventsConsumer.
     */
    List<CalendarEvent> meetings;

    /**
     * Set true on grant, and false on either denial path in the fragment.
     */
    boolean permissionGranted;
    /**
     * True from onPermissionGranted until a fetch consumer runs. While it is set,
     * updatePermissionPrompt leaves the prompt visible.
     */
    boolean isLoading = false;

    enum PermissionState {
        PERMISSION_ACCEPTED, PERMISSION_DENIED, PERMISSION_DENIED_DO_NOT_ASK
    }

    MeetingsViewModel(Settings settings) {
        CalendarEventProvider eventProvider = new CalendarEventProvider();
        MibevoApplication.getSharedComponent().inject(eventProvider);
        MeetingsModel model = new MeetingsModel(
                StateProvider.getInstance(),
                RoomManagerProvider.getInstance(),
                eventProvider);
        MibevoApplication.getSharedComponent().inject(model);

        meetingsModel = model;
        // Set once from the model at construction; nothing in this class updates it afterwards.
        featureEnabled.setValue(meetingsModel.isMeetingCreationSupported());
        appPreferences = settings;

        // Lives as long as the view model. observeOn main is required because ConnectionConsumer
        // uses setValue, which must run on the main thread.
        connectionDisposable = meetingsModel.connection.connectionStatusStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionConsumer(this));
    }

    @Override
    protected final void onCleared() {
        LogUtils.debug("MeetingsViewModel", "onCleared");
        super.onCleared();

        // The runnable is removed first so a pending refresh cannot start a fetch after the
        // subscriptions are gone.
        handler.removeCallbacks(refreshRunnable);

        connectionDisposable.dispose();

        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }

        disposeEventsDisposable();

        disposeScheduledRoomDisposable();

        MeetingsModel model = meetingsModel;
        LogUtils.debug("MeetingsModel", ">> destroy");
        // Disposing the model's container cancels a pending room-properties request, and clearing
        // callback drops the reference back to this view model.
        if (model.disposables != null && !model.disposables.isDisposed()) {
            LogUtils.debug("MeetingsModel", "destroy, dispose composite subscription");
            model.disposables.dispose();
        }
        model.callback = null;
        LogUtils.debug("MeetingsModel", "<< destroy");
    }

    final void onPermissionGranted() {
        LogUtils.debug("MeetingsViewModel", "onPermissionGranted");
        permissionGranted = true;
        // Refresh the list every 15 minutes
        handler.postDelayed(refreshRunnable, 900000L);
        // PERMISSION_ACCEPTED is published before canShowMeetings. Later connection changes
        // recompute that flag in ConnectionConsumer.
        permissionState.setValue(PermissionState.PERMISSION_ACCEPTED);
        canShowMeetings.setValue(meetingsModel.isConnected());
        appPreferences.setNeverShowCalendarPermission(false);
        // isLoading is set before the fetch starts, so the prompt shown here stays up until a
        // fetch consumer clears the flag.
        isLoading = true;
        showPermissionPrompt();
        loadMeetings();
    }

    final void loadMeetings() {
        LogUtils.debug("MeetingsViewModel", "getEventsListObservable");
        CalendarEventProvider eventProvider = meetingsModel.roomFeatures;
        // fetchTodayEvents runs on an IO thread, and results come back on the main thread where
        // the consumers set LiveData. Whichever consumer finishes then disposes this subscription.
        eventsDisposable = Observable.fromCallable(eventProvider::fetchTodayEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CalendarEventsConsumer(this), new CalendarErrorConsumer(this));
    }

    final void showEmptyState() {
        showEmptyView.setValue(true);
    }

    final void showPermissionPrompt() {
        permissionPromptVisible.setValue(true);
    }

    /**
     * Hides the prompt only when no calendar load and no room creation are in progress. For
     * example, a fetch finishing while a room is being created leaves the prompt visible.
     */
    final void updatePermissionPrompt() {
        if (!isLoading && !meetingsModel.roomCreationInProgress) {
            permissionPromptVisible.setValue(false);
        }
    }

    final void disposeScheduledRoomDisposable() {
        LogUtils.debug("MeetingsViewModel", "disposeScheduledRoomPropertiesDisposable");
        if (scheduledRoomDisposable != null) {
            scheduledRoomDisposable.dispose();
            scheduledRoomDisposable = null;
        }
    }

    /**
     * Disposes and nulls the subscription, so repeated calls after completion do nothing.
     */
    final void disposeEventsDisposable() {
        if (eventsDisposable != null) {
            eventsDisposable.dispose();
            eventsDisposable = null;
        }
    }
}

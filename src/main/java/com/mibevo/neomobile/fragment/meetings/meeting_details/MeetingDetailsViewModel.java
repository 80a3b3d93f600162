/*
 * Holds the detail pane's state as LiveData. connected follows the ConnectionManager from
 * construction until onCleared. shareMeeting and openMeetingInfo turn a meeting's guest link into
 * one-off events that the fragment observes. createJoinModel derives the join parameters from the
 * link and the user's default mute settings.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.net.Uri;
import android.util.Pair;

import com.mibevo.neomobile.features.calendar.CalendarEvent;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.url.JoinUrl;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * State of the meeting detail pane: connection state for the join button, the share text and the
 * meeting link to open. Built by MeetingDetailsViewModelFactory.
 */
public final class MeetingDetailsViewModel extends ViewModel {

    final MutableLiveData<Boolean> connected = new MutableLiveData<>();
    final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    final SingleLiveEvent<Uri> meetingInfoUri = new SingleLiveEvent<>();
    final SingleLiveEvent<Pair<String, String>> shareEvent = new SingleLiveEvent<>();
    private final Settings settings;
    private final Disposable connectionDisposable;
    Disposable inviteDisposable;

    MeetingDetailsViewModel(Settings settings, ConnectionManager connectionManager) {
        this.settings = settings;
        // Starts with the current availability, so the join button has a value before the stream
        // emits; later updates are delivered on the main thread.
        connected.setValue(connectionManager.isConnectionAvailable());
        connectionDisposable = connectionManager.connectionStatusStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionStateConsumer(this));
    }

    /**
     * The link must belong to the portal the user is signed in to; a link of another portal
     * goes through the same guest route, which logs out first.
     */
    final JoinConfModel createJoinModel(CalendarEvent event) {
        JoinUrl url = new JoinUrl(event.guestLink, settings.getPortal());
        LogUtils.debug("MeetingDetailsViewModel", "createJoinModel, portal " + url.authority + ", key " + url.roomKey);
        // The mic and camera start in the user's default mute states; the remaining JoinConfModel
        // arguments are left null or false.
        boolean isMicMuted = settings.getUserSettings().getMicrophoneMuteDefaultState();
        boolean isCameraMuted = settings.getUserSettings().getCameraMuteDefaultState();
        return new JoinConfModel(url.authority, url.roomKey, isMicMuted, isCameraMuted, null, null, null, false, null);
    }

    final void shareMeeting(CalendarEvent event) {
        // The pair carries the title first and the guest link second.
        shareEvent.setValue(new Pair<>(event.title, event.guestLink));
    }

    final void openMeetingInfo(CalendarEvent event) {
        // The guest link itself is the URI opened for meeting info.
        meetingInfoUri.setValue(Uri.parse(event.guestLink));
    }

    final void disposeInvite() {
        // Clearing the field after disposing makes repeated calls harmless.
        if (inviteDisposable != null) {
            inviteDisposable.dispose();
            inviteDisposable = null;
        }
    }

    final void hideProgress() {
        progressVisible.setValue(false);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the connection subscription, so the stream no longer refers to this view model
        // once it is cleared.
        connectionDisposable.dispose();
        disposeInvite();
    }
}

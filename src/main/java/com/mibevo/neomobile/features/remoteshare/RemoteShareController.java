package com.mibevo.neomobile.features.remoteshare;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Listens for remote window shares and keeps the current one.
 */
public final class RemoteShareController {

    /**
     * Callbacks fire on the thread that delivers the events; both calls come after the current
     * share field has been updated.
     */
    public interface RemoteShareListener {
        void onRemoteShareAdded();
        void onRemoteShareRemoved();
    }

    private static final String TAG = "RemoteShareController";

    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    // a current remote share
    public RemoteShareEntity remoteShare;

    // share listener
    public RemoteShareListener listener;

    /**
     * The first chain handles share-added events and the second handles removals. Both end on the
     * same scheduler, so the current share is only written from there.
     */
    public RemoteShareController(ConferenceController controller, RoomCallbackManager roomCallbackManager) {
        // debug info
        LogUtils.debug(TAG, "RemoteShareController");

        // start dispatcher processing
        // 1) register if a new remote share appears
        this.disposables.add(
                controller.observeRemoteCameraStatus()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new RemoteShareMapper(this, roomCallbackManager))
                .flatMap(new RemoteShareResolver(roomCallbackManager), Integer.MAX_VALUE)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RemoteShareAddedAction(this))
        );

        // 2) register if a remote share is removed
        // events are handled only while a remote share is active
        this.disposables.add(
                controller.observeRemoteCameraStatusChanges()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new HasRemoteShareFilter(this))
                .subscribe(new RemoteShareRemovedAction(this))
        );
    }


    /**
     * Returns false when no share is active. The name match is exact and case-sensitive.
     */
    public final boolean isWhiteboardShareActive() {
        return (remoteShare != null) && "whiteboard".equals(remoteShare.remoteShareName);
    }
}

/*
 * Base for the room connection managers. It holds the listener, the Android context and the
 * leavingConference flag, which are public fields assigned from outside, and it declares the SDK
 * room callbacks that subclasses implement. beginEnterRoom clears leavingConference before
 * delegating to enterRoom, and notifyMediaEnabled exposes the protected onMediaEnabled. It also
 * owns a cancellable 50-second timer that subclasses start before acquiring a media route and
 * dispose on any outcome. When the timer fires, onAcquireMediaRouteTimeout runs, and that method
 * does nothing unless overridden.
 */
package com.mibevo.neomobile.connection2;

import android.content.Context;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.connection.listener.ConnectionEventBase;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public abstract class RoomConnectionManager<T extends ConnectionEventBase> {

    public T eventListener;

    public Context context;

    /**
     * 50 seconds, which is 50000 ms.
     */
    protected static final long acquireMediaRouteTimeoutMs = TimeUnit.SECONDS.toMillis(50);

    private io.reactivex.disposables.Disposable acquireMediaRouteDisposable;

    public boolean leavingConference;

    public final void beginEnterRoom(RoomCallback mibevoRoom, String roomToken) {
        leavingConference = false;

        enterRoom(mibevoRoom, roomToken);
    }

    public final void notifyMediaEnabled(RoomCallback mibevoRoom) {
        onMediaEnabled(mibevoRoom);
    }

    public abstract void onRoomEntered(RoomCallback mibevoRoom, Room.RoomEnterResult mibevoRoomEnterResult);

    public abstract void onMediaRouteAcquired(RoomCallback mibevoRoom);

    public abstract void onRoomExited(RoomCallback mibevoRoom, Room.RoomExitReason mibevoRoomExitReason);

    public abstract void onMediaDisabled(RoomCallback mibevoRoom, Room.RoomMediaDisableReason mibevoRoomMediaDisableReason);

    public abstract void onMediaFailed(RoomCallback mibevoRoom, Room.RoomMediaFailReason mibevoRoomMediaFailReason);

    protected abstract void onMediaEnabled(RoomCallback mibevoRoom);

    protected final void startAcquireMediaRouteTimer(final RoomCallback mibevoRoom) {
        LogUtils.debug("RoomConnectionManager", ">> setAcquireMediaRouteTimer, room[" + mibevoRoom + "]");
        // delay() emits the single item once after 50000 ms on RxJava's computation scheduler, and
        // observeOn moves the callback to an io thread. Disposing before then cancels the
        // callback.
        acquireMediaRouteDisposable = Observable.just(true).delay(acquireMediaRouteTimeoutMs, TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public final void accept(Object o) {
                LogUtils.debug("RoomConnectionManager", "accept, acquireMediaRoute");
                onAcquireMediaRouteTimeout(mibevoRoom);
            }
        });

        LogUtils.debug("RoomConnectionManager", "<< setAcquireMediaRouteTimer, room[" + mibevoRoom + "]");
    }

    protected final void disposeAcquireMediaRouteTimer() {
        LogUtils.debug("RoomConnectionManager", "disposeAcquireMediaRouteTimer, mAcquireMediaRouteDisposable " + acquireMediaRouteDisposable);
        // The handle is null once disposed, so repeated calls only log.
        if (acquireMediaRouteDisposable != null) {
            acquireMediaRouteDisposable.dispose();
            acquireMediaRouteDisposable = null;
        }

        LogUtils.debug("RoomConnectionManager", "<< disposeAcquireMediaRouteTimer, mAcquireMediaRouteDisposable " + acquireMediaRouteDisposable);
    }

    /**
     * The default does nothing, so only managers that override this method react to the timeout.
     */
    public void onAcquireMediaRouteTimeout(RoomCallback mibevoRoom) {

    }

    public abstract void enterRoom(RoomCallback mibevoRoom, String roomToken);
}

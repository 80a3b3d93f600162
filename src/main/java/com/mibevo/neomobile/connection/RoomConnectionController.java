/*
 * Connects room events with RxJava streams. The notify methods pass native room results unchanged
 * to the RoomConnectionManager held in roomService. The publish methods, which implement the three
 * listener interfaces, push already-built state objects onto seven PublishSubjects that observers
 * subscribe to. The nested classes each wrap one int code, and two of them give readable labels
 * for logging.
 */
package com.mibevo.neomobile.connection;

import android.content.Context;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.connection.listener.ConferenceErrorListener;
import com.mibevo.neomobile.connection.listener.MediaStateListener;
import com.mibevo.neomobile.connection.listener.RoomConnectionListener;
import com.mibevo.neomobile.connection2.RoomConnectionManager;

/**
 * Each listener method emits on exactly one subject, so an observer picks the kind of event by
 * choosing which subject to subscribe to.
 */
public final class RoomConnectionController implements RoomConnectionListener, ConferenceErrorListener, MediaStateListener {

    public static int maxRetries = 3;
    public static int retryInterval = 4;

    public Context context;

    /**
     * Unlike ConnectionState and ReconnectionStatusState, its code field is not final, so a holder
     * can change it after it is published.
     */
    public static final class RoomEnterState {
        public int code;

        public RoomEnterState(final int enterRoomResultCode) {
            code = enterRoomResultCode;
        }
    }

    public static final class ConnectionState {
        public final int code;

        public ConnectionState(final int connectionStateCode) {
            code = connectionStateCode;
        }
    }

    public static final class RoomExitState {
        private int code;

        public RoomExitState(final int roomExitState) {
            code = roomExitState;
        }
    }

    public static final class MediaFailedState {
        public int code;

        public MediaFailedState(final int mediaFailedState) {
            code = mediaFailedState;
        }

        @Override
        public final String toString() {
            // Starts from the number, so codes without a label print as digits; e.g. 12 or -1
            // print as "12" or "-1".
            String str = Integer.toString(code);

            switch (code) {
                case 1:
                    str = "MEDIA_FAILED_INVALID_PASSWORD";
                    break;
                case 2:
                    str = "MEDIA_FAILED_ROOM_IS_FULL";
                    break;
                case 3:
                    str = "MEDIA_FAILED_ALL_LINES_IN_USE";
                    break;
                // Codes 0 and 4 both print the connection error label.
                case 0:
                case 4:
                    str = "MEDIA_FAILED_CONNECTION_ERROR";
                    break;
                case 5:
                    str = "MEDIA_FAILED_HTTP_REQUEST_TIMEOUT";
                    break;
                case 6:
                    str = "MEDIA_FAILED_CONNECTION_LOST";
                    break;
                case 7:
                    str = "MEDIA_FAILED_ROOM_DISABLED";
                    break;
                case 8:
                    str = "MEDIA_FAILED_MISC_LOCAL_ERROR";
                    break;
                case 9:
                    str = "MEDIA_FAILED_MISC_REMOTE_ERROR";
                    break;
                case 10:
                    str = "MEDIA_FAILED_SIGNALING_CONNECTION_ERROR";
                    break;
                case 11:
                    str = "MEDIA_FAILED_INVALID_ROOM";
                    break;
                default:
                    //do nothing
            }

            return str;
        }
    }

    public static final class MediaDisabledState {
        public int code;

        public MediaDisabledState(final int mediaDisabledState) {
            code = mediaDisabledState;
        }

        @Override
        public final String toString() {
            // Unlike MediaFailedState, an unknown code prints the word "default" instead of its
            // number; e.g. -1 prints "default".
            final String ret;

            switch (code) {
                case 0:
                    ret = "MEDIA_DISABLED_BOOTED";
                    break;
                case 1:
                    ret = "MEDIA_DISABLED_DISABLED";
                    break;
                case 2:
                    ret = "MEDIA_DISABLED_MEDIA_CONNECTION_LOST";
                    break;
                case 3:
                    ret = "MEDIA_DISABLED_MISC_LOCAL_ERROR";
                    break;
                case 4:
                    ret = "MEDIA_DISABLED_MISC_REMOTE_ERROR";
                    break;
                case 5:
                    ret = "MEDIA_DISABLED_SIGNALING_CONNECTION_LOST";
                    break;
                case 6:
                    ret = "MEDIA_DISABLED_SESSION_TERMINATED";
                    break;
                default:
                    ret = "default";
            }

            return ret;
        }
    }

    public static final class ReconnectionStatusState {
        public final int code;

        public ReconnectionStatusState(final int reconnectionCode) {
            code = reconnectionCode;
        }

        @Override
        public final String toString() {
            // Prints only the raw code, since no label table exists for reconnection codes.
            return "ReconnectionStatusState{" +
                    "connectionStatusStateCode=" + code +
                    '}';
        }
    }

    /**
     * PublishSubject keeps no history, so a subscriber sees only the states published after it
     * subscribes, and earlier events are lost to it.
     */
    public final io.reactivex.subjects.Subject<ConnectionState> connectionStateSubject = io.reactivex.subjects.PublishSubject.create();

    public final io.reactivex.subjects.Subject<RoomEnterState> roomEnterSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<RoomExitState> roomExitSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<MediaFailedState> mediaFailSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<MediaDisabledState> mediaDisabledSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.Subject<ReconnectionStatusState> reconnectionSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Connection status and reconnection status travel on streams separate from
     * connectionStateSubject, even though all three carry plain int codes.
     */
    public final io.reactivex.subjects.Subject<ConnectionStatus> connectionStatusSubject = io.reactivex.subjects.PublishSubject.create();

    public static final class ConnectionStatus {
        public int code;

        public ConnectionStatus(final int connectionStatusCode) {
            code = connectionStatusCode;
        }
    }

    /**
     * Public and assigned from outside after construction. Each notify method dereferences it, so
     * a notify call made before assignment throws NullPointerException.
     */
    public RoomConnectionManager roomService;

    /**
     * Stores only the context; the subjects are created with the instance, and roomService stays
     * null until it is set.
     */
    public RoomConnectionController(final Context context) {
        this.context = context;
    }

    /**
     * forwards the room enter result to the room connection manager
     * @param roomCallback the room callback
     * @param enterRoomResult the room enter result
     */
    public final void notifyRoomEnter(final RoomCallback roomCallback, final Room.RoomEnterResult enterRoomResult) {
        // No conversion happens here; the native enum and the callback reach the manager exactly
        // as they were received.
        roomService.onRoomEntered(roomCallback, enterRoomResult);
    }

    /**
     * forwards the media fail reason to the room connection manager
     * @param roomCallback the room callback
     * @param failReason the fail reason
     */
    public final void notifyMediaFail(final RoomCallback roomCallback, final Room.RoomMediaFailReason failReason) {
        roomService.onMediaFailed(roomCallback, failReason);
    }

    /**
     * forwards the room exit reason to the room connection manager
     * @param roomCallback the room callback
     * @param exitReason the room exit reason
     */
    public final void notifyRoomExit(final RoomCallback roomCallback, final Room.RoomExitReason exitReason) {
        // The exit reason is also passed through unconverted, since ConnectionResultConverter has
        // no mapping for exit reasons.
        roomService.onRoomExited(roomCallback, exitReason);
    }


    @Override
    public final void publishConnectionState(final ConnectionState connectionState) {
        // onNext runs every current subscriber's handler on the calling thread before returning,
        // so a slow observer delays the code that publishes.
        connectionStateSubject.onNext(connectionState);
    }

    @Override
    public final void publishRoomEnter(final RoomEnterState roomEnterState) {
        roomEnterSubject.onNext(roomEnterState);
    }

    @Override
    public final void publishRoomExit(final RoomExitState roomExitState) {
        roomExitSubject.onNext(roomExitState);
    }

    @Override
    public final void publishMediaDisabled(final MediaDisabledState mediaDisabledState) {
        mediaDisabledSubject.onNext(mediaDisabledState);
    }

    @Override
    public final void publishMediaFail(final MediaFailedState mediaFailedState) {
        mediaFailSubject.onNext(mediaFailedState);
    }

    @Override
    public final void publishReconnection(final ReconnectionStatusState reconnectionStatusState) {
        reconnectionSubject.onNext(reconnectionStatusState);
    }

    @Override
    public final void publishConnectionStatus(final ConnectionStatus connectionStatus) {
        // With no subscribers, the status is dropped without any error.
        connectionStatusSubject.onNext(connectionStatus);
    }
}

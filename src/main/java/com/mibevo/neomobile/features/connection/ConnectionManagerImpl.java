/*
 * Tracks whether the app treats itself as online. It combines the OS's active network with the
 * client session's service status, which counts only once the user is logged in. The constructor
 * subscribes to the session status, records the initial state and registers for OS network
 * changes. Each OS change recomputes both values and publishes them on the two subjects only when
 * they differ from the last recorded value. ServiceStatusListener writes serviceConnected and
 * publishes on connectionSubject itself. Subjects emit on the calling thread, so subscribers pick
 * their own scheduler.
 */
package com.mibevo.neomobile.features.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.mibevo.neomobile.camera.UserCallbacks.ConnectionStatus;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

public final class ConnectionManagerImpl implements ConnectionManager {

    private final ClientSession clientSession;
    /**
     * Written by ServiceStatusListener and starts false, so while logged in the connection reads
     * as unavailable until a STATUS_OK status arrives.
     */
    boolean serviceConnected;
    /**
     * A PublishSubject holds no value, so a new subscriber sees only later changes and must call
     * isConnectionAvailable for the current state; it is package-private so ServiceStatusListener
     * can emit on it.
     */
    Subject<Boolean> connectionSubject = io.reactivex.subjects.PublishSubject.create();
    private Subject<NetworkType> networkTypeSubject = io.reactivex.subjects.PublishSubject.create();
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Last values published or read at construction; the notify methods compare against them to
     * suppress repeats.
     */
    private boolean lastConnectionState;
    private NetworkType lastNetworkType;
    private Disposable disposable;
    /**
     * Created in the field initializer so it already exists when the constructor subscribes it.
     */
    private final Consumer<ConnectionStatus> serviceStatusListener = new ServiceStatusListener(this);

    public ConnectionManagerImpl(Context context) {
        LogUtils.verbose("ConnectionManagerImpl", "Connection manager is created, hashCode[" + hashCode() + "]");

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        clientSession = StateProvider.getInstance();
        // Status updates are delivered on the main thread; the subscription is kept in disposable.
        disposable = clientSession.observeConnectionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceStatusListener);

        // Read after subscribing, as the baselines for the first change notifications.
        lastConnectionState = isConnectionAvailable();
        lastNetworkType = getNetworkType();

        // Android 9 and later use a default network callback; older versions listen for the
        // connectivity broadcast on the given context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            networkCallback = new ConnectivityCallback();
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            connectivityReceiver = new ConnectivityReceiver();
            context.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public Observable<Boolean> connectionStatusStream() {
        return connectionSubject;
    }

    @Override
    public Observable<NetworkType> networkTypeStream() {
        return networkTypeSubject;
    }

    @Override
    public NetworkType getNetworkType() {
        // NA when there is no active network or no capabilities for it. Otherwise the result is
        // CELLULAR if the transports include cellular, and OTHER for anything else, such as Wi-Fi.
        NetworkType networkType = NetworkType.NA;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                networkType = networkCapabilities
                        .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? NetworkType.CELLULAR : NetworkType.OTHER;
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.CELLULAR
                        : NetworkType.OTHER;
            }
        }
        return networkType;
    }

    @Override
    public boolean isConnectionAvailable() {
        LogUtils.verbose("ConnectionManagerImpl", "Connection manager hashCode[" + connectivityManager + "]");
        boolean isConnectionAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6 on, any active network counts as available, with no connected check.
            isConnectionAvailable = (connectivityManager.getActiveNetwork() != null);
        } else {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnectionAvailable = activeNetwork != null && activeNetwork.isConnected();
        }
        LogUtils.verbose("ConnectionManagerImpl", "isConnectionAvailable, isConnectionAvailable " + isConnectionAvailable);
        boolean isLoggedIn = clientSession.isLoggedIn();
        LogUtils.verbose("ConnectionManagerImpl", "isConnectionAvailable, isLoggedIn " + isLoggedIn);
        // When logged in, both the OS network and the service connection must be up; e.g. Wi-Fi
        // present but serviceConnected false gives false. When logged out, the OS result stands
        // alone.
        if (isLoggedIn) {
            LogUtils.verbose("ConnectionManagerImpl", "isConnectionAvailable, isAcmeConnectionAvailable " + isServiceConnectionAvailable());
            isConnectionAvailable = isConnectionAvailable && isServiceConnectionAvailable();
        }
        LogUtils.verbose("ConnectionManagerImpl", "isConnectionAvailable, isLoggedIn " + isLoggedIn
                + ", isConnectionAvailable " + isConnectionAvailable);
        return isConnectionAvailable;
    }

    private boolean isServiceConnectionAvailable() {
        LogUtils.verbose("ConnectionManagerImpl", "isAcmeConnectionAvailable, " + serviceConnected);
        return serviceConnected;
    }

    /**
     * Used below Android 9; each connectivity broadcast recomputes both values, and the notify
     * methods drop unchanged ones.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            notifyConnectionChanged(isConnectionAvailable());
            notifyNetworkTypeChanged(getNetworkType());
        }
    }

    /**
     * Registered for the default network only, so onAvailable and onLost follow changes of the
     * default network.
     */
    private final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            notifyConnectionChanged(isConnectionAvailable());
            notifyNetworkTypeChanged(getNetworkType());
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            notifyConnectionChanged(isConnectionAvailable());
            notifyNetworkTypeChanged(getNetworkType());
        }
    }

    /**
     * Emits only on a real change; e.g. with lastConnectionState true, a true result is dropped,
     * while a false one is stored and emitted.
     */
    private void notifyConnectionChanged(boolean connectionAvailable) {
        LogUtils.verbose("ConnectionManagerImpl", "notifyConnectionChanged, isConnectionAvailable: " + connectionAvailable
                + ", lastConnectionState: " + lastConnectionState);
        if (lastConnectionState != connectionAvailable) {
            lastConnectionState = connectionAvailable;
            connectionSubject.onNext(connectionAvailable);
        }
    }

    /**
     * Same rule for the type, so moving between two Wi-Fi networks, both OTHER, emits nothing.
     */
    private void notifyNetworkTypeChanged(NetworkType networkType) {
        LogUtils.verbose("ConnectionManagerImpl", "notifyNetworkTypeChanged, networkType: " + networkType
                + ", lastNetworkType: " + lastNetworkType);
        if (lastNetworkType != networkType) {
            lastNetworkType = networkType;
            networkTypeSubject.onNext(networkType);
        }
    }

}

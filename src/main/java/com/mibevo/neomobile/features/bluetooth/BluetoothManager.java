/*
 * Routes conference audio between a Bluetooth headset, a wired headset and the default output,
 * based on what is attached and whether a room is active. Room entry and exit arrive as local
 * broadcasts that set roomState. Bluetooth profile, connection and SCO audio broadcasts, and wired
 * plug broadcasts, update bluetoothDeviceConnected, headsetsConnected and lastConnectedDevice.
 * While a room is entered, handlers read these shared fields and tell the manufacturer-specific
 * DeviceCommunicator to stop one route and start another. Entering a room also takes audio focus
 * and starts a call-state listener; exiting releases both and cancels any pending Bluetooth
 * restart.
 */
package com.mibevo.neomobile.features.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.audio.device.BluetoothDelayedDeviceCommunicator;
import com.mibevo.neomobile.audio.device.DefaultDeviceCommunicator;
import com.mibevo.neomobile.audio.device.DeviceCommunicator;
import com.mibevo.neomobile.audio.device.SamsungDeviceCommunicator;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

import java.util.List;

public final class BluetoothManager {
    public static BluetoothManager instance;

    /**
     * Builds the intent that, sent through LocalBroadcastManager, makes inCallReceiver call
     * roomEntered. The reason extra is the private RoomState enum, stored as a Serializable and
     * read back with getSerializableExtra. A broadcast sent with Context.sendBroadcast would not
     * reach that receiver, because it is registered only with the local manager.
     */
    public static Intent createRoomEnteredIntent() {
        Intent intent = new Intent();
        intent.setAction("VIDYOSERVICE_INTENT");
        intent.putExtra("VIDYOSERVICE_REASON", RoomState.ROOM_ENTERED);
        return intent;
    }

    /**
     * Counterpart of createRoomEnteredIntent: the same action with ROOM_EXITED makes
     * inCallReceiver run roomExited.
     */
    public static Intent createRoomExitedIntent() {
        Intent intent = new Intent();
        intent.setAction("VIDYOSERVICE_INTENT");
        intent.putExtra("VIDYOSERVICE_REASON", RoomState.ROOM_EXITED);
        return intent;
    }

    Context context;
    private ClientSession sessionStateProvider;
    ConferenceController audioController;
    private Settings audioDeviceProvider;
    private BluetoothAdapter bluetoothAdapter;
    AudioManager audioManager;
    BluetoothHeadset bluetoothHeadset;
    /**
     * Route that the next roomEntered starts. It is set to whichever device attached most
     * recently. When a device detaches, it falls back to the other device if that one is still
     * attached. Example: Bluetooth connects (BLUETOOTH), a wired headset is plugged in (HEADSET),
     * then the wired headset is unplugged while Bluetooth stays connected (BLUETOOTH again).
     */
    AudioRoute lastConnectedDevice = AudioRoute.NONE;
    /**
     * Only inCallReceiver assigns this after construction. It stays IDLE until the first room
     * intent, and in IDLE the device handlers only record state without touching the communicator.
     */
    RoomState roomState = RoomState.IDLE;
    DeviceCommunicator deviceCommunicator;
    /**
     * Set only in onBluetoothDeviceConnected, right after audioStateReceiver is registered. It is
     * cleared by a device disconnect or loss of the profile service. It guards the Bluetooth stop
     * calls and the receiver unregister.
     */
    boolean bluetoothDeviceConnected;
    /**
     * Mirrors the wired plug state from HEADSET_PLUG broadcasts; read when Bluetooth goes away to
     * choose the fallback route.
     */
    boolean headsetsConnected;
    private BluetoothProfile.ServiceListener serviceListener;
    private WiredHeadsetReceiver wiredHeadsetReceiver;
    TelephonyManager telephonyManager = null;
    PhoneStateListener phoneStateListener = null;
    /**
     * Last state handed to CallStateListener; only that listener writes it.
     */
    int callState;
    /**
     * Created with no looper argument, so it binds to the looper of the thread running the
     * constructor, which must therefore have one. It carries the delayed Bluetooth restart.
     */
    final Handler handler = new Handler();
    /**
     * Built in roomEntered on API 27 and later, and passed back to abandonAudioFocusRequest in
     * roomExited, which needs the same request object.
     */
    AudioFocusRequest audioFocusRequest;

    /**
     * Registered only when a Bluetooth adapter exists, and only for the connection-state action,
     * so the throw is reached only if a broadcast with another action is delivered to it.
     */
    private final BroadcastReceiver headsetStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debug("BluetoothManager", "onReceive, mBluetoothHeadsetChangeReceiver, action[" + action + "]");
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                LogUtils.debug("BluetoothManager", "onReceive, mBluetoothHeadsetChangeReceiver ACTION_CONNECTION_STATE_CHANGED");
                BluetoothManager.handleBluetoothHeadsetConnectionStateChanged(BluetoothManager.this, intent);
                return;
            }
            throw new IllegalArgumentException("wrong action received, action[" + action + "]");
        }
    };

    /**
     * Registered in onBluetoothDeviceConnected for SCO audio-state changes. It is unregistered in
     * the disconnect handler only when bluetoothDeviceConnected is still true. Any other action
     * throws.
     */
    final BroadcastReceiver audioStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debug("BluetoothManager", "onReceive, mBluetoothAudioChangeReceiver, action[" + action + "]");
            if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                LogUtils.debug("BluetoothManager", "onReceive, mBluetoothAudioChangeReceiver ACTION_AUDIO_STATE_CHANGED");
                BluetoothManager.handleBluetoothHeadsetAudioStateChanged(BluetoothManager.this, intent);
            } else {
                throw new IllegalArgumentException("wrong action received, action[" + action + "]");
            }
        }
    };

    private BroadcastReceiver inCallReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // roomState is assigned before dispatch, so roomEntered, roomExited and every later
            // device handler already see the new state. An IDLE reason is stored and then throws.
            roomState = (RoomState) intent.getSerializableExtra("VIDYOSERVICE_REASON");
            LogUtils.debug("BluetoothManager", "onReceive, mReceiveInCallNotifications, action [" + action + "], mRoomState[" + roomState + "]");
            switch (roomState) {
                case ROOM_ENTERED:
                    BluetoothManager.roomEntered(BluetoothManager.this);
                    return;
                case ROOM_EXITED:
                    BluetoothManager.roomExited(BluetoothManager.this);
                    return;
                case IDLE:
                    throw new RuntimeException("Should not happen mRoomState IDLE");
                default:
                    return;
            }
        }
    };

    /**
     * Restarting means a stop followed by a start on the communicator, in that order. It is posted
     * with a delay after SCO audio drops during a room, and it is cancelled when the Bluetooth
     * device disconnects or the room is exited.
     */
    final Runnable restartOnDisconnectRunnable = new Runnable() {
        @Override
        public final void run() {
            LogUtils.debug("BluetoothManager", "run mRestartBluetoothOnDisconnectAudioRunnable");
            DeviceCommunicator communicator = deviceCommunicator;
            LogUtils.debug("DeviceCommunicator", "onRestartBluetoothCommunication, mode[" + communicator.mode + "]");
            communicator.stopBluetoothCommunication();
            communicator.startBluetoothCommunication();
        }
    };

    /**
     * The identity check rejects an Activity or Service context, for which getApplicationContext
     * returns a different object. The connection, wired-plug and in-call receivers registered here
     * are not unregistered anywhere in this class, so they live as long as the application
     * context.
     */
    public BluetoothManager(Context applicationContextVar) {
        if (applicationContextVar != applicationContextVar.getApplicationContext()) {
            throw new IllegalArgumentException("BluetoothManager should be initialized only with application context, existing context " + applicationContextVar);
        }
        LogUtils.debug("BluetoothManager", "startBluetoothManager");
        context = applicationContextVar;
        audioDeviceProvider = new SharedPreferencesSettings(applicationContextVar);
        sessionStateProvider = StateProvider.getInstance();
        audioController = ClientProvider.getInstance();

        LogUtils.debug("BluetoothManager", "startInCallBroadcastReceiver()");
        LocalBroadcastManager.getInstance(context).registerReceiver(inCallReceiver, new IntentFilter("VIDYOSERVICE_INTENT"));
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Pick the communicator implementation by device manufacturer
        String manufacturer = Build.MANUFACTURER;
        LogUtils.debug("DeviceCommunicatorStrategy", "detectDeviceCommunicatorBasedOnManufacturer, manufacturer[" + manufacturer + "]");
        DeviceCommunicator communicator;
        // A switch on a String compares case-sensitively, so Build.MANUFACTURER must equal
        // "samsung", "HUAWEI" or "HTC" exactly to get a special communicator. "Samsung" would fall
        // to the default. The Google, motorola, LGE and Sony labels select the same
        // DefaultDeviceCommunicator as default.
        switch (manufacturer) {
            case "samsung":
                communicator = new SamsungDeviceCommunicator();
                break;
            case "HUAWEI":
            case "HTC":
                communicator = new BluetoothDelayedDeviceCommunicator();
                break;
            case "Google":
            case "motorola":
            case "LGE":
            case "Sony":
            default:
                communicator = new DefaultDeviceCommunicator();
                break;
        }
        communicator.audioManager = audioManager;
        deviceCommunicator = communicator;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // On devices without Bluetooth the adapter is null. The headset connection receiver is
        // then skipped, and so is the profile proxy request further down.
        if (bluetoothAdapter != null) {
            LogUtils.debug("BluetoothManager", "registerBluetoothHeadsetEventsReceiver");
            applicationContextVar.registerReceiver(headsetStateReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        }
        LogUtils.debug("BluetoothManager", "registerHeadsetReceiver");
        // The byte argument only reaches the private no-argument constructor; its value is not
        // used.
        wiredHeadsetReceiver = new WiredHeadsetReceiver((byte) 0);
        applicationContextVar.registerReceiver(wiredHeadsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        LogUtils.debug("BluetoothManager", ">> setupBluetoothListeners, isBluetoothScoAvailableOffCall " + audioManager.isBluetoothScoAvailableOffCall());
        // The headset profile proxy is requested only when SCO is usable off call. Otherwise no
        // ServiceListener is created, and a Bluetooth device is noticed only through later
        // connection-state broadcasts.
        if (bluetoothAdapter != null && audioManager.isBluetoothScoAvailableOffCall()) {
            serviceListener = new BluetoothProfile.ServiceListener() {
                @Override
                public final void onServiceDisconnected(int profile) {
                    LogUtils.debug("BluetoothManager", "onServiceDisconnected");
                    // Losing the profile service stops Bluetooth only if it was marked attached.
                    // It then applies the same fallback as a device disconnect: HEADSET when a
                    // wired headset is plugged in, NONE otherwise.
                    if (bluetoothDeviceConnected) {
                        deviceCommunicator.stopBluetoothCommunication();
                    }
                    bluetoothDeviceConnected = false;
                    LogUtils.debug("BluetoothManager", "setupBluetoothListeners, mHeadsetsAreConnectedToAndroidDevice " + headsetsConnected);
                    if (headsetsConnected) {
                        lastConnectedDevice = AudioRoute.HEADSET;
                    } else {
                        lastConnectedDevice = AudioRoute.NONE;
                    }
                    LogUtils.debug("BluetoothManager", "<< onServiceDisconnected");
                }

                @Override
                public final void onServiceConnected(int profile, BluetoothProfile proxy) {
                    LogUtils.debug("BluetoothManager", ">> onServiceConnected");
                    // Only the first connected device is examined, and onBluetoothDeviceConnected
                    // runs only if it reports the connected state. A headset already connected
                    // before start-up is therefore handled like a fresh connection.
                    bluetoothHeadset = (BluetoothHeadset) proxy;
                    List<BluetoothDevice> deviceList = bluetoothHeadset.getConnectedDevices();
                    LogUtils.debug("BluetoothManager", "onServiceConnected, number of devices = " + deviceList.size());
                    if (deviceList.size() > 0) {
                        BluetoothDevice device = deviceList.get(0);
                        int headsetState = bluetoothHeadset.getConnectionState(device);
                        LogUtils.debug("BluetoothManager", "onServiceConnected, state " + headsetState);
                        if (headsetState == 2) {
                            LogUtils.debug("BluetoothManager", "onServiceConnected, BluetoothProfile.STATE_CONNECTED");
                            onBluetoothDeviceConnected();
                        }
                    }
                    LogUtils.debug("BluetoothManager", "<< onServiceConnected");
                }
            };
            // The proxy request result is only logged; the profile itself arrives asynchronously
            // in onServiceConnected. The return skips the fallback log line below.
            LogUtils.debug("BluetoothManager", "setupBluetoothListeners, headset hasProfileProxy = " + bluetoothAdapter.getProfileProxy(context, serviceListener, 1));
            return;
        }
        LogUtils.debug("BluetoothManager", "setupBluetoothListeners mAudioManager.isBluetoothScoAvailableOffCall() == false");
    }

    /**
     * Tear-down runs in this order: stop the phone listener, release audio focus, cancel any
     * queued Bluetooth restart, then stop the route named by lastConnectedDevice, and only if that
     * device is still flagged as attached. Example: HEADSET with headsetsConnected true stops
     * headset communication, while NONE stops nothing. The closing log line prints on every path.
     */
    static void roomExited(BluetoothManager bluetoothManager) {
        LogUtils.debug("BluetoothManager", ">> stopPhoneStateListener");
        bluetoothManager.telephonyManager = (TelephonyManager) bluetoothManager.context.getSystemService(Context.TELEPHONY_SERVICE);
        // An events mask of 0 detaches the listener instance that roomEntered stored in
        // phoneStateListener.
        bluetoothManager.telephonyManager.listen(bluetoothManager.phoneStateListener, 0);
        LogUtils.debug("BluetoothManager", "<< stopPhoneStateListener");
        LogUtils.debug("BluetoothManager", "abandonAudioFocus");
        // On API 27 and later this releases the AudioFocusRequest stored at entry; earlier
        // versions abandon focus that was requested with a null listener.
        if (Build.VERSION.SDK_INT >= 27) {
            LogUtils.debug("BluetoothManager", "abandonAudioFocus, Android 8");
            bluetoothManager.audioManager.abandonAudioFocusRequest(bluetoothManager.audioFocusRequest);
        } else bluetoothManager.audioManager.abandonAudioFocus(null);
        // Removing the restart before stopping the route keeps a queued
        // restartOnDisconnectRunnable from restarting Bluetooth after the room has ended.
        bluetoothManager.handler.removeCallbacks(bluetoothManager.restartOnDisconnectRunnable);
        LogUtils.debug("BluetoothManager", "roomExited, mLastConnectedDevice " + bluetoothManager.lastConnectedDevice);
        switch (bluetoothManager.lastConnectedDevice) {
            case BLUETOOTH:
                LogUtils.debug("BluetoothManager", "roomExited, mBluetoothDeviceIsConnectedToAndroidDevice " + bluetoothManager.bluetoothDeviceConnected);
                if (bluetoothManager.bluetoothDeviceConnected) {
                    bluetoothManager.deviceCommunicator.stopBluetoothCommunication();
                    LogUtils.debug("BluetoothManager", "<< roomExited, stopped bluetooth");
                }
                break;
            case HEADSET:
                LogUtils.debug("BluetoothManager", "roomExited, mHeadsetsAreConnectedToAndroidDevice " + bluetoothManager.headsetsConnected);
                if (bluetoothManager.headsetsConnected) {
                    bluetoothManager.deviceCommunicator.stopHeadsetCommunication();
                    LogUtils.debug("BluetoothManager", "<< roomExited, stopped headset");
                }
                break;
            default:
                break;
        }
        LogUtils.debug("BluetoothManager", "<< roomExited, did nothing");
    }

    /**
     * Starts the route named by lastConnectedDevice without rechecking the attached flags. Each
     * path that clears bluetoothDeviceConnected or headsetsConnected also resets
     * lastConnectedDevice, and NONE starts nothing. It then requests transient audio focus, whose
     * result is only logged, and registers a fresh CallStateListener.
     */
    static void roomEntered(BluetoothManager bluetoothManager) {
        LogUtils.debug("BluetoothManager", ">> roomEntered, mLastConnectedDevice " + bluetoothManager.lastConnectedDevice);
        LogUtils.debug("BluetoothManager", "roomEntered, mBluetoothDeviceIsConnectedToAndroidDevice " + bluetoothManager.bluetoothDeviceConnected);
        LogUtils.debug("BluetoothManager", "roomEntered, mHeadsetsAreConnectedToAndroidDevice " + bluetoothManager.headsetsConnected);
        switch (bluetoothManager.lastConnectedDevice) {
            case BLUETOOTH:
                LogUtils.debug("BluetoothManager", "roomEntered, use bluetooth");
                bluetoothManager.deviceCommunicator.startBluetoothCommunication();
                break;
            case HEADSET:
                LogUtils.debug("BluetoothManager", "roomEntered, use headphones");
                bluetoothManager.deviceCommunicator.startHeadsetCommunication();
                break;
        }
        LogUtils.debug("BluetoothManager", "<< roomEntered");
        LogUtils.debug("BluetoothManager", "requestAudioFocus");
        int requestAudioFocus;
        if (Build.VERSION.SDK_INT < 27) {
            requestAudioFocus = bluetoothManager.audioManager.requestAudioFocus(null, 1, 2);
        } else {
            LogUtils.debug("BluetoothManager", "requestAudioFocus, Android 8");
            // On API 27 and later a transient-gain request is built and kept in audioFocusRequest
            // so roomExited can abandon the same object. Each entry replaces the previous request.
            bluetoothManager.audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
            requestAudioFocus = bluetoothManager.audioManager.requestAudioFocus(bluetoothManager.audioFocusRequest);
        }
        if (requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtils.debug("BluetoothManager", "requestAudioFocus, Audio focus received");
        } else {
            LogUtils.debug("BluetoothManager", "requestAudioFocus, Audio focus NOT received");
        }
        LogUtils.debug("BluetoothManager", ">> startPhoneStateListener");
        bluetoothManager.telephonyManager = (TelephonyManager) bluetoothManager.context.getSystemService(Context.TELEPHONY_SERVICE);
        // A new listener is made on each entry; the field keeps it so roomExited can unregister
        // that same instance.
        PhoneStateListener listener = new CallStateListener(bluetoothManager);
        bluetoothManager.phoneStateListener = listener;
        bluetoothManager.telephonyManager.listen(listener, 32);
        LogUtils.debug("BluetoothManager", "<< startPhoneStateListener");
    }

    /**
     * Only a transition to the audio-disconnected state acts; the other state cases just log. A
     * drop while a room is entered and Bluetooth is the current route schedules
     * restartOnDisconnectRunnable after 1000 ms. Example: current disconnected, roomState
     * ROOM_ENTERED and lastConnectedDevice BLUETOOTH post a restart. The same drop with HEADSET,
     * IDLE or ROOM_EXITED does nothing.
     */
    static void handleBluetoothHeadsetAudioStateChanged(BluetoothManager bluetoothManager, Intent intent) {
        LogUtils.debug("BluetoothManager", ">> handleBluetoothHeadsetAudioStateChanged intent " + intent);
        StringUtils.logBundle("BluetoothManager", intent.getExtras());
        int currentState = intent.getExtras().getInt(BluetoothHeadset.EXTRA_STATE);
        int prevState = intent.getExtras().getInt(BluetoothHeadset.EXTRA_PREVIOUS_STATE);
        LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetAudioStateChanged extras " + intent.getExtras());
        LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetAudioStateChanged currentState[" + currentState + "], prevState[" + prevState + "]");
        switch (prevState) {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetAudioStateChanged prevState STATE_AUDIO_CONNECTED");
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetAudioStateChanged prevState STATE_AUDIO_DISCONNECTED");
                break;
        }
        switch (currentState) {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetAudioStateChanged currentState STATE_AUDIO_CONNECTED");
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetAudioStateChanged currentState STATE_AUDIO_DISCONNECTED");
                LogUtils.debug("BluetoothManager", ">> bluetoothAudioStateDisconnected, mRoomState[" + bluetoothManager.roomState + "]");
                RoomState roomState = bluetoothManager.roomState;
                switch (roomState) {
                    case IDLE:
                        LogUtils.debug("BluetoothManager", "<< bluetoothAudioStateDisconnected, mRoomState IDLE");
                        break;
                    case ROOM_ENTERED:
                        LogUtils.debug("BluetoothManager", "bluetoothAudioStateDisconnected, start reconnect in [1000] milliseconds");
                        LogUtils.debug("BluetoothManager", "bluetoothAudioStateDisconnected, mLastConnectedDevice " + bluetoothManager.lastConnectedDevice);
                        if (bluetoothManager.lastConnectedDevice == AudioRoute.BLUETOOTH) {
                            // Each drop posts another run. Pending runs are removed only on device
                            // disconnect or room exit, so repeated drops within one second queue
                            // several restarts.
                            bluetoothManager.handler.postDelayed(bluetoothManager.restartOnDisconnectRunnable, 1000L);
                        }
                        LogUtils.debug("BluetoothManager", "<< bluetoothAudioStateDisconnected");
                        break;
                    case ROOM_EXITED:
                        LogUtils.debug("BluetoothManager", "bluetoothAudioStateDisconnected, not in the room. Do nothing");
                        LogUtils.debug("BluetoothManager", "<< bluetoothAudioStateDisconnected");
                        break;
                    default:
                        LogUtils.debug("BluetoothManager", "<< bluetoothAudioStateDisconnected");
                        break;
                }
                break;
        }
        LogUtils.debug("BluetoothManager", "<< handleBluetoothHeadsetAudioStateChanged intent " + intent);
    }

    /**
     * A connect is delegated to onBluetoothDeviceConnected, and intermediate connecting or
     * disconnecting states are ignored. A disconnect acts only if bluetoothDeviceConnected is
     * true. That flag is set only after audioStateReceiver is registered, and it is cleared here
     * right after unregistering, so unregisterReceiver here only runs on a receiver registered by
     * onBluetoothDeviceConnected.
     */
    static void handleBluetoothHeadsetConnectionStateChanged(BluetoothManager bluetoothManager, Intent intent) {
        LogUtils.debug("BluetoothManager", ">> handleBluetoothHeadsetConnectionStateChanged");
        StringUtils.logBundle("BluetoothManager", intent.getExtras());
        int currentState = intent.getExtras().getInt(BluetoothHeadset.EXTRA_STATE);
        int prevState = intent.getExtras().getInt(BluetoothHeadset.EXTRA_PREVIOUS_STATE);
        LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetConnectionStateChanged currentState " + currentState + ", prevState " + prevState);
        switch (currentState) {
            case BluetoothHeadset.STATE_CONNECTED:
                LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetConnectionStateChanged STATE_CONNECTED");
                bluetoothManager.onBluetoothDeviceConnected();
                return;
            case BluetoothHeadset.STATE_DISCONNECTED:
                LogUtils.debug("BluetoothManager", "handleBluetoothHeadsetConnectionStateChanged STATE_DISCONNECTED, mBluetoothDeviceIsConnectedToAndroidDevice " + bluetoothManager.bluetoothDeviceConnected);
                if (bluetoothManager.bluetoothDeviceConnected) {
                    LogUtils.debug("BluetoothManager", ">> bluetoothDeviceStateDisconnected, Bluetooth device was disconnected");
                    LogUtils.debug("BluetoothManager", "unregisterBluetoothAudioStateEventsReceiver");
                    bluetoothManager.context.unregisterReceiver(bluetoothManager.audioStateReceiver);
                    bluetoothManager.bluetoothDeviceConnected = false;
                    LogUtils.debug("BluetoothManager", "bluetoothDeviceStateDisconnected, mHeadsetsAreConnectedToAndroidDevice " + bluetoothManager.headsetsConnected);
                    // Fallback for the next roomEntered: a wired headset that is still plugged in
                    // becomes the route, otherwise none.
                    if (bluetoothManager.headsetsConnected) {
                        bluetoothManager.lastConnectedDevice = AudioRoute.HEADSET;
                    } else {
                        bluetoothManager.lastConnectedDevice = AudioRoute.NONE;
                    }
                    LogUtils.debug("BluetoothManager", "bluetoothDeviceStateDisconnected, stop handling restart bluetooth on AUDIO DISCONNECT");
                    // The pending restart is removed before Bluetooth is stopped, so a queued run
                    // cannot start it again right afterwards.
                    bluetoothManager.handler.removeCallbacks(bluetoothManager.restartOnDisconnectRunnable);
                    bluetoothManager.deviceCommunicator.stopBluetoothCommunication();
                    LogUtils.debug("BluetoothManager", "<< bluetoothDeviceStateDisconnected");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Registers for SCO audio-state broadcasts, makes Bluetooth the preferred route and marks it
     * attached before the room check, so the fields are correct even while idle. In a room, a
     * plugged wired headset is stopped first and Bluetooth is then started. Otherwise the
     * communicator is left alone until roomEntered reads lastConnectedDevice.
     */
    final void onBluetoothDeviceConnected() {
        LogUtils.debug("BluetoothManager", ">> bluetoothDeviceStateConnected, mRoomState[" + roomState + "]");
        LogUtils.debug("BluetoothManager", "registerBluetoothAudioStateEventsReceiver");
        // This literal is the value of BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED, the only
        // action audioStateReceiver accepts.
        this.context.registerReceiver(this.audioStateReceiver, new IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"));
        lastConnectedDevice = AudioRoute.BLUETOOTH;
        bluetoothDeviceConnected = true;
        switch (roomState) {
            case IDLE:
                LogUtils.debug("BluetoothManager", "<< bluetoothDeviceStateConnected, mRoomState IDLE");
                return;
            case ROOM_ENTERED:
                LogUtils.debug("BluetoothManager", "bluetoothDeviceStateConnected, ROOM_ENTERED");
                if (headsetsConnected) {
                    deviceCommunicator.stopHeadsetCommunication();
                }
                deviceCommunicator.startBluetoothCommunication();
                break;
            case ROOM_EXITED:
                LogUtils.debug("BluetoothManager", "bluetoothDeviceStateConnected, not in the room. Do nothing");
                break;
        }
        LogUtils.debug("BluetoothManager", "<< bluetoothDeviceStateConnected");
    }

    /**
     * Handles wired plug broadcasts from the "state" extra. The unplug case label is borrowed from
     * BluetoothHeadset.STATE_DISCONNECTED, and 1 is the plugged-in case. A missing extra reads as
     * -1 and, like any other value, does nothing.
     */
    private final class WiredHeadsetReceiver extends BroadcastReceiver {
        private WiredHeadsetReceiver() {
        }

        WiredHeadsetReceiver(byte b) {
            this();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtils.debug("BluetoothManager", ">> onReceive, WiredHeadsetReceiver, intent " + intent);
            LogUtils.debug("BluetoothManager", "onReceive, WiredHeadsetReceiver, mBluetoothDeviceIsConnectedToAndroidDevice " + bluetoothDeviceConnected);
            String action = intent.getAction();
            LogUtils.debug("BluetoothManager", "onReceive, WiredHeadsetReceiver, action[" + action + "]");
            if (action.equals("android.intent.action.HEADSET_PLUG")) {
                switch (intent.getIntExtra("state", -1)) {
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        LogUtils.debug("BluetoothManager", ">> headphonesDisconnected, WiredHeadsetReceiver. Headset unplugged");
                        // Unplugging clears the wired flag and falls back to Bluetooth if it is
                        // still connected. In a room, headset communication stops, and Bluetooth
                        // starts only when bluetoothDeviceConnected is true; otherwise no route is
                        // started.
                        headsetsConnected = false;
                        LogUtils.debug("BluetoothManager", "headphonesDisconnected, mBluetoothDeviceIsConnectedToAndroidDevice " + bluetoothDeviceConnected);
                        if (bluetoothDeviceConnected) {
                            lastConnectedDevice = AudioRoute.BLUETOOTH;
                        } else {
                            lastConnectedDevice = AudioRoute.NONE;
                        }
                        switch (roomState) {
                            case IDLE:
                                LogUtils.debug("BluetoothManager", "<< headphonesDisconnected, mRoomState IDLE");
                                return;
                            case ROOM_ENTERED:
                                deviceCommunicator.stopHeadsetCommunication();
                                if (bluetoothDeviceConnected) {
                                    deviceCommunicator.startBluetoothCommunication();
                                }
                                break;
                            case ROOM_EXITED:
                                LogUtils.debug("BluetoothManager", "headphonesDisconnected, not in the room. Do nothing");
                                break;
                        }
                        LogUtils.debug("BluetoothManager", "<< headphonesDisconnected");
                        return;
                    default:
                        return;
                    case 1:
                        // A plugged-in wired headset becomes the preferred route even while
                        // Bluetooth is connected. In a room, Bluetooth is stopped first if
                        // attached, and then headset communication starts.
                        lastConnectedDevice = AudioRoute.HEADSET;
                        headsetsConnected = true;
                        LogUtils.debug("BluetoothManager", ">> headphonesConnected, WiredHeadsetReceiver. Headset plugged in");
                        switch (roomState) {
                            case IDLE:
                                LogUtils.debug("BluetoothManager", "<< headphonesConnected, mRoomState IDLE");
                                return;
                            case ROOM_ENTERED:
                                LogUtils.debug("BluetoothManager", "headphonesConnected, mBluetoothDeviceIsConnectedToAndroidDevice " + bluetoothDeviceConnected);
                                if (bluetoothDeviceConnected) {
                                    deviceCommunicator.stopBluetoothCommunication();
                                }
                                deviceCommunicator.startHeadsetCommunication();
                                break;
                            case ROOM_EXITED:
                                LogUtils.debug("BluetoothManager", "headphonesConnected, not in the room. Do nothing");
                                break;
                        }
                        LogUtils.debug("BluetoothManager", "<< headphonesConnected");
                        return;
                }
            }
        }
    }

    /**
     * Room phase carried in the local intents; only ROOM_ENTERED makes device handlers switch
     * routes right away.
     */
    private enum RoomState {
        IDLE,
        ROOM_ENTERED,
        ROOM_EXITED
    }

    /**
     * Route roomEntered starts and roomExited stops; NONE leaves the communicator untouched.
     */
    private enum AudioRoute {
        NONE,
        HEADSET,
        BLUETOOTH
    }
}

/*
 * Decides when a call runs in audio-only mode and records who asked for it. onCallStarted may
 * activate at once for a voice-only call or a saved preference. When user settings exist, it also
 * subscribes to network and power-save streams, whose handlers call handleSystemTriggerChanged.
 * The two manual methods always set reason to USER_ACTION before switching. activateInternal and
 * deactivateInternal tell the tiles manager, update state, notify the listener and record the
 * change with the analytics tracker.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.PowerStateTypes.PowerState;

public final class ResourceAwarenessManagerImpl implements ResourceAwarenessManager {

	private static final String TAG = "ResourceAwarenessManagerImpl";

	private final PowerSaveMonitor powerSaveMonitor;
	private final ConferenceTilesManager tilesManager;

	/**
	 * Package-private so ResourceAwarenessManagerFactory can fill these three fields after
	 * construction; they are null until then.
	 */
	Settings conferenceSettings;
	ConnectionManager networkMonitor;
	AnalyticsTracker resourceController;

	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	private ResourceAwarenessListener listener;

	/**
	 * state says whether audio-only mode is on. reason records what caused the latest switch, and
	 * notifyResourceController reads it to choose the analytics value.
	 */
	private ActivationState state = ActivationState.DEACTIVATED;
	private ActivationReason reason = ActivationReason.NONE;

	public ResourceAwarenessManagerImpl(
			ConferenceTilesManager tilesManager,
			PowerSaveMonitor powerSaveMonitor) {
		this.tilesManager = tilesManager;
		this.powerSaveMonitor = powerSaveMonitor;
	}

	@Override
	public void setListener(ResourceAwarenessListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCallStarted(boolean isVoiceOnly) {
		LogUtils.debug(TAG, ">> onCallStarted");

		// User settings are only read when a portal is set
		boolean isModelAvailable = conferenceSettings.getPortal() != null;
		UserSettings userSettings = isModelAvailable ? conferenceSettings.getUserSettings() : null;

		boolean preferNoVideo = userSettings != null && userSettings.isVoiceContentOnlyAlwaysActive();
		// A voice-only call or the always-voice preference forces activation whatever the triggers
		// say.
		boolean needToActivate = isVoiceOnly || preferNoVideo;

		if (needToActivate) {
			// activate right after setting up triggers
			reason = ActivationReason.INITIAL_USER_ACTION;
		}


		if (userSettings != null) {
			// Triggers are wired only when user settings exist, and a trigger that reports active
			// also forces activation.
			needToActivate |= setupNetworkHandling();
		}

		if (userSettings != null) {
			// Ordering example: with neither voice-only nor the preference set, and with both
			// cellular and power-save on, the network step sets NETWORK_ACTION and the battery
			// step then overwrites it with BATTERY_ACTION, so the battery reason is recorded.
			needToActivate |= setupBatteryHandling();
		}

		LogUtils.debug(TAG, "onCallStarted, activateAlways = " + needToActivate
				+ ", state = " + state + ", reason = " + reason);
		
		if (needToActivate) {
			activateInternal();
		}

		LogUtils.debug(TAG, "<< onCallStarted");
	}

	private boolean setupNetworkHandling() {
		LogUtils.debug(TAG, ">> setupNetworkHandling");
		// getUserSettings is non-null here because onCallStarted calls this only after checking
		// it.
		boolean apply = conferenceSettings.getUserSettings().shouldLimitForCellularData();
		if (!apply) {
			LogUtils.debug(TAG, "<< setupNetworkHandling, skip - not enabled");
			return false;
		}

		// The subscription is made before the current type is read, and later changes reach
		// handleSystemTriggerChanged on the main thread.
		io.reactivex.disposables.Disposable disposable = networkMonitor.networkTypeStream()
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new NetworkTypeHandler(this));
		disposables.add(disposable);

		boolean isCellular = networkMonitor.getNetworkType() == ConnectionManager.NetworkType.CELLULAR;
		// INITIAL_USER_ACTION, set earlier by onCallStarted, keeps priority over the network
		// reason.
		if (reason != ActivationReason.INITIAL_USER_ACTION && isCellular) {
			reason = ActivationReason.NETWORK_ACTION;
		}

		LogUtils.debug(TAG, "<< setupNetworkHandling, state = " + state
				+ ", reason = " + reason);
		// The returned flag tells onCallStarted whether to activate; it is true only while the
		// network is cellular.
		return isCellular;
	}

	private boolean setupBatteryHandling() {
		LogUtils.debug(TAG, ">> setupBatteryHandling");
		boolean apply = conferenceSettings.getUserSettings().shouldUsePlatformBatterySavingMode();
		if (!apply) {
			LogUtils.debug(TAG, "<< setupBatteryHandling, skip - not enabled");
			return false;
		}

		// Registers the broadcast receiver so the stream below starts emitting; destroy
		// unregisters it.
		powerSaveMonitor.startMonitoring();

		io.reactivex.disposables.Disposable disposable = powerSaveMonitor.observeState()
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new BatterySaverHandler(this));
		disposables.add(disposable);

		// As with the network step, INITIAL_USER_ACTION keeps priority over the battery reason.
		if (reason != ActivationReason.INITIAL_USER_ACTION && powerSaveMonitor.isPowerSaveMode()) {
			reason = ActivationReason.BATTERY_ACTION;
		}

		LogUtils.debug(TAG, "<< setupBatteryHandling, state = " + state
				+ ", reason = " + reason);
		// True only while power-save is on, which tells onCallStarted to activate.
		return powerSaveMonitor.isPowerSaveMode();
	}


	@Override
	public ActivationState getState() {
		return state;
	}

	@Override
	public ActivationReason getReason() {
		return reason;
	}

	/**
	 * Called by NetworkTypeHandler and BatterySaverHandler. source is a TriggerOrdinals value and
	 * only affects the reason recorded when deactivating.
	 */
	void handleSystemTriggerChanged(int source) {
		// Both triggers are re-evaluated from the current settings and system state, so a trigger
		// turned off in settings counts as inactive.
		boolean isNetworkTriggerActive = conferenceSettings.getUserSettings().shouldLimitForCellularData()
				&& networkMonitor.getNetworkType() == ConnectionManager.NetworkType.CELLULAR;

		boolean isBatteryTriggerActive = conferenceSettings.getUserSettings().shouldUsePlatformBatterySavingMode()
				&& powerSaveMonitor.isPowerSaveMode();

		LogUtils.debug(TAG, "handleSystemTriggerChanged, isNetworkTriggerActive = "
				+ isNetworkTriggerActive + ", isBatteryTriggerActive = " + isBatteryTriggerActive
				+ ", state = " + state);

		boolean anyTriggerActive = isNetworkTriggerActive || isBatteryTriggerActive;

		// A manual choice blocks automatic activation: with reason USER_ACTION, for example after
		// deactivateBatterySaver, switching to cellular does nothing. When both triggers are
		// active, the network reason wins.
		if (state == ActivationState.DEACTIVATED && anyTriggerActive && reason != ActivationReason.USER_ACTION) {
			reason = isNetworkTriggerActive ? ActivationReason.NETWORK_ACTION : ActivationReason.BATTERY_ACTION;
			activateInternal();
		}
		
		else if (!anyTriggerActive && state == ActivationState.ACTIVATED) {
		    // Automatic deactivation happens only once no trigger is active, and it never undoes a
		    // user or initial activation. Example: after activation by NETWORK_ACTION, the device
		    // leaves cellular while power-save is off, so source NETWORK sets NETWORK_ACTION and
		    // audio-only mode is turned off.
		    if (reason != ActivationReason.USER_ACTION && reason != ActivationReason.INITIAL_USER_ACTION) {
		        reason = source == TriggerOrdinals.NETWORK ? ActivationReason.NETWORK_ACTION : ActivationReason.BATTERY_ACTION;
		        deactivateInternal();
		    }
		}
	}

	@Override
	public void destroy() {
		LogUtils.debug(TAG, ">> destroy");
		// Disposing the composite also disposes any subscription added later, so this manager
		// cannot be restarted after destroy.
		disposables.dispose();
		powerSaveMonitor.stopMonitoring();
		LogUtils.debug(TAG, "<< destroy");
	}

	@Override
	public void activateBatterySaver() {
		LogUtils.debug(TAG, "activateBatterySaver");
		// Set before activating so analytics records MANUAL_ON and later trigger changes do not
		// switch the mode automatically.
		reason = ActivationReason.USER_ACTION;
		activateInternal();
	}

	/**
	 * Does not check the current state, so calling it while already active repeats every
	 * notification.
	 */
	private void activateInternal() {
		LogUtils.debug(TAG, "activateInternal");

		tilesManager.onAudioOnlyModeEnabled();
		state = ActivationState.ACTIVATED;

		// listener is used without a null check, so setListener must be called first.
		listener.onAudioOnlyModeEnabled();
		
		notifyResourceController(true);
	}

	private void notifyResourceController(boolean isOn) {
		// INITIAL_USER_ACTION records INITIAL_ON whatever isOn is; both deactivation paths set
		// another reason first. NONE records nothing.
		switch (reason) {
		case INITIAL_USER_ACTION:
			resourceController.trackAudioOnlyMode(PowerState.INITIAL_ON);
			break;
		
		case NETWORK_ACTION:
			resourceController.trackAudioOnlyMode(isOn ? PowerState.CELLULAR_ON : PowerState.CELLULAR_OFF);
			break;
			
		case BATTERY_ACTION:
			resourceController.trackAudioOnlyMode(isOn ? PowerState.BATTERY_ON : PowerState.BATTERY_OFF);
			break;
			
		case USER_ACTION:
			resourceController.trackAudioOnlyMode(isOn ? PowerState.MANUAL_ON : PowerState.MANUAL_OFF);
			break;
			
		case NONE:
		default:
		    break;
		}
	}
	
	@Override
	public void deactivateBatterySaver() {
		LogUtils.debug(TAG, "deactivateBatterySaver");
		// Marks the choice as manual, so handleSystemTriggerChanged will not turn audio-only mode
		// back on when a trigger fires.
		reason = ActivationReason.USER_ACTION;
		deactivateInternal();
	}

	private void deactivateInternal() {
		LogUtils.debug(TAG, "deactivateInternal");
		tilesManager.onAudioOnlyModeDisabled();
		state = ActivationState.DEACTIVATED;

		listener.onAudioOnlyModeDisabled();
		
		notifyResourceController(false);
	}

	/**
	 * Int tags passed as source to handleSystemTriggerChanged; any value other than NETWORK is
	 * treated there as BATTERY.
	 */
	public static final class TriggerOrdinals {
		public static final int NETWORK = 1;
		public static final int BATTERY = 2;
	}
}

/*
 * Drives a joined call through the saver preferences and checks the result. It turns on battery
 * saving and the cellular-data limit, starts on Wi-Fi, then toggles the shadowed power-save mode
 * and moves the active network to cellular. Each change is delivered as the platform would deliver
 * it, by broadcast or by calling the registered network callbacks. CallScreenRig.idle() then runs
 * the queued work before the voice-only button and the engine's camera-muted flag are checked. The
 * steps build on one another, so their order matters: the last check relies on the user having
 * cleared voice-only after the cellular switch.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.PowerManager;
import android.widget.Checkable;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.conference.control.EndpointCallbackManagerImpl;
import com.mibevo.neomobile.managers.providers.ClientProvider;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.settings.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With the savers on in the preferences, the phone's battery saver or a cellular network turns the call voice-only, unless the user turned it off. */
@RunWith(RobolectricTestRunner.class)
public class SaverModesTest {

    /**
     * Builds capabilities with exactly one transport type, so the app sees the network as only
     * Wi-Fi or only cellular.
     */
    private static NetworkCapabilities network(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        return capabilities;
    }

    @Test
    public void batteryAndCellularSaversTurnCallVoiceOnly() throws Exception {
        CallScreenRig rig = new CallScreenRig();
        rig.logIn();
        UserSettings preferences = new SharedPreferencesSettings(rig.app).getUserSettings();
        preferences.setUsePlatformBatterySavingMode(true);
        preferences.setLimitForCellularData(true);
        // The call starts on Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Giving the active network Wi-Fi capabilities before the join keeps the call from
        // starting voice-only. The assertFalse after the join checks that starting state.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), network(NetworkCapabilities.TRANSPORT_WIFI));
        ConferenceActivity activity = rig.join("room-alice");
        Checkable voiceOnly = activity.findViewById(R.id.voice_content_only_button);
        // The cast relies on the client provider returning this implementation, whose callbacks
        // expose the camera-muted flag checked below.
        EndpointCallbackManagerImpl engine = (EndpointCallbackManagerImpl) ClientProvider.getInstance();
        assertFalse(voiceOnly.isChecked());

        // The phone's battery saver comes on, then goes off.
        PowerManager power = (PowerManager) rig.app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsPowerSaveMode(true);
        rig.app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        // Without idling, handling of the broadcast could still be queued, and the assertions
        // would see the old state.
        CallScreenRig.idle();
        assertTrue(voiceOnly.isChecked());
        assertTrue(engine.callbacks.isCameraMuted);
        // Turning the saver off must undo both effects: the button and the camera mute.
        shadowOf(power).setIsPowerSaveMode(false);
        rig.app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        CallScreenRig.idle();
        assertFalse(voiceOnly.isChecked());
        assertFalse(engine.callbacks.isCameraMuted);

        // The phone moves to a cellular network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), network(NetworkCapabilities.TRANSPORT_CELLULAR));
        // Setting capabilities alone notifies nobody, so every callback the app registered is
        // given onAvailable to act out the network switch.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        CallScreenRig.idle();
        assertTrue(voiceOnly.isChecked());

        // The user turns voice-only off; the battery saver coming on later leaves that choice.
        CallScreenRig.click(activity.findViewById(R.id.more_button));
        CallScreenRig.click(activity.findViewById(R.id.voice_content_only_button));
        assertFalse(voiceOnly.isChecked());
        shadowOf(power).setIsPowerSaveMode(true);
        rig.app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        CallScreenRig.idle();
        // This is the same trigger that checked the button earlier. The button staying unchecked
        // shows that the user's choice wins over the battery saver.
        assertFalse(voiceOnly.isChecked());
    }
}

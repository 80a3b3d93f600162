/*
 * Has no screen of its own: onCreate turns the extras written by putStartExtras back into a
 * GuestURIModel, hands it to GuestEnterActivity.startCleanGuestFlow, then finishes. putStartExtras
 * and onCreate share the extra keys as literal strings, so a key renamed in one must be renamed in
 * the other. The tracker is injected before the screen is recorded.
 */
package com.mibevo.neomobile.login.guest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.util.LogUtils;

/**
 * "Join again" entry after a guest call ended: rebuilds the guest link from the extras the
 * conference screen put and starts a clean guest flow for the same room. The extras mark a guest
 * session, which the EULA screen routes back here.
 */
public class GuestEnterAgainActivity extends AppCompatActivity {

    private static final String TAG = "GuestEnterAgainActivity";

    AnalyticsTracker tracker;

    /**
     * Writes the extras under fixed keys. EXTRAS_IS_GUEST_SESSION is always true here, and
     * guestName, reconnectFailure and deviceId are put alongside the link data that onCreate
     * rebuilds.
     */
    public static void putStartExtras(Intent intent, String guestName, String roomKey, String portal,
                                      boolean reconnectFailure, String extData, String extDataType,
                                      String displayName, boolean tcDisabled, GuestUriPayload payload,
                                      boolean beautyScreen, boolean rejoinScreen, boolean chat, String deviceId) {
        intent.putExtra("EXTRAS_IS_GUEST_SESSION", true);
        intent.putExtra("EXTRAS_GUEST_NAME", guestName);
        intent.putExtra("EXTRAS_ROOM_KEY", roomKey);
        intent.putExtra("EXTRAS_PORTAL", portal);
        intent.putExtra("EXTRAS_RECONNECT_FAILURE", reconnectFailure);
        intent.putExtra("EXTRAS_EXT_DATA", extData);
        intent.putExtra("EXTRAS_EXT_DATA_TYPE", extDataType);
        intent.putExtra("EXTRAS_DISPLAY_NAME", displayName);
        intent.putExtra("EXTRAS_TC_DISABLED", tcDisabled);
        intent.putExtra("EXTRAS_GUEST_URI_PAYLOAD", payload);
        intent.putExtra("EXTRAS_BEAUTY_SCREEN", beautyScreen);
        intent.putExtra("EXTRAS_REJOIN_SCREEN", rejoinScreen);
        intent.putExtra("EXTRAS_CHAT", chat);
        intent.putExtra("EXTRAS_DEVICE_ID", deviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, since only it sets tracker, which the next line uses.
        MibevoApplication.getComponent(this).inject(this);
        tracker.trackScreen(ScreenTypes.Screen.GUEST_REJOIN);
        Intent in = getIntent();
        // The reconnect flag only reaches the log; a missing extra reads as false.
        LogUtils.debug(TAG, "onCreate, reconnectFailure = " + in.getBooleanExtra("EXTRAS_RECONNECT_FAILURE", false));
        // Missing string extras give null fields and missing flags default to false, so an intent
        // without these extras yields a model with a null portal and room key.
        GuestURIModel model = GuestURIModel.builder()
                .setPortal(in.getStringExtra("EXTRAS_PORTAL"))
                .setRoomKey(in.getStringExtra("EXTRAS_ROOM_KEY"))
                .setExtData(in.getStringExtra("EXTRAS_EXT_DATA"))
                .setExtDataType(in.getStringExtra("EXTRAS_EXT_DATA_TYPE"))
                .setDisplayName(in.getStringExtra("EXTRAS_DISPLAY_NAME"))
                .setDisabledTC(in.getBooleanExtra("EXTRAS_TC_DISABLED", false))
                .setGuestUriPayload((GuestUriPayload) in.getSerializableExtra("EXTRAS_GUEST_URI_PAYLOAD"))
                .setGuestBeautyScreenEnabled(in.getBooleanExtra("EXTRAS_BEAUTY_SCREEN", false))
                .setGuestRejoinScreen(in.getBooleanExtra("EXTRAS_REJOIN_SCREEN", false))
                .setChatEnabled(in.getBooleanExtra("EXTRAS_CHAT", false))
                .build();
        GuestEnterActivity.startCleanGuestFlow(this, model);
        // Finishing keeps this activity out of the back stack, so Back from the guest flow does
        // not return here.
        finish();
    }
}

package com.mibevo.neomobile.login.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.login.guest.enter_disabled.GuestEnterDisabledFragment;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularFragment;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Host of the guest entry screens opened from a join link: the form (GuestEnterRegularFragment)
 * when the link enables the "beauty screen", else the auto-join screen
 * (GuestEnterDisabledFragment). The screen is added once the permissions are granted and the
 * modules are initialized, since its view model logs in through them.
 */
public class GuestEnterActivity extends AppCompatActivity implements GuestEnterFragment.Callbacks, OnPermissionsGranted {

    private static final String TAG = "GuestEnterActivity";
    private static final String EXTRAS_GUEST_URI_MODEL = "EXTRAS_GUEST_URI_MODEL";

    private GuestURIModel guestUriModel;

    /**
     * Brings the running guest flow back to front.
     */
    public static void resumeGuestFlow(Activity activity) {
        LogUtils.debug(TAG, "resumeGuestFlow");
        Intent intent = new Intent(activity, GuestEnterActivity.class);
        // Brings a running instance to front without new extras. If none exists, one starts with
        // no model and adds no screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Starts a new guest flow for the link's model, replacing a running one.
     */
    public static void startCleanGuestFlow(Activity activity, GuestURIModel guestUriModel) {
        LogUtils.debug(TAG, "startCleanGuestFlow, guestUriModel = " + guestUriModel);
        Intent intent = new Intent(activity, GuestEnterActivity.class);
        // Clears activities above a running instance so that the new flow replaces it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRAS_GUEST_URI_MODEL, guestUriModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        // Null when the activity is opened through resumeGuestFlow.
        guestUriModel = (GuestURIModel) getIntent().getSerializableExtra(EXTRAS_GUEST_URI_MODEL);
        setContentView(R.layout.activity_guest_enter);
    }

    @Override
    public void onPermissionsGranted() {
        LogUtils.debug(TAG, "onPermissionsGranted");
        // Runs on every grant, before a screen is added, because the screen's view model logs in
        // through the modules.
        ModulesInitializer.initialize(this);
        // A recreated activity already holds its screen; a resumed flow without a model has none.
        if (guestUriModel == null || getSupportFragmentManager().findFragmentById(R.id.guest_enter_container) != null) {
            return;
        }
        Fragment screen = guestUriModel.isGuestBeautyScreenEnabled
                ? GuestEnterRegularFragment.newInstance(guestUriModel)
                : GuestEnterDisabledFragment.newInstance(guestUriModel);
        // The commit is asynchronous; the fragment attaches later.
        getSupportFragmentManager().beginTransaction().add(R.id.guest_enter_container, screen).commit();
    }

    @Override
    public void startConference(GuestEnterIntentParameters p) {
        LogUtils.debug(TAG, "startConference, params = " + p);
        // Screens are added only when guestUriModel is set, so a callback from them finds it
        // non-null.
        GuestURIModel m = guestUriModel;
        startActivity(ConferenceActivity.createGuestIntent(this, m.roomKey, p.isMicMuted, p.isCameraMuted,
                p.isAudioOnly, p.roomId, p.roomOwner, true, m.portal, m.extData, m.extDataType, p.displayName,
                m.isDisabledTC, m.guestUriPayload, m.isGuestBeautyScreenEnabled, m.isGuestRejoinScreenEnabled,
                m.isChatEnabled));
        // Finished so that back does not return to guest entry.
        finish();
    }

    @Override
    public void startPortal() {
        LogUtils.debug(TAG, "startPortal");
        startActivity(PortalActivity.createRegularIntent(this));
        finish();
    }
}

/*
 * Starts the app from the launcher. onCreate injects sessionChecker. On API 22 and below, the
 * first pre-draw of the layout schedules performInit 50 ms later; newer APIs wait for
 * onPermissionsGranted instead. performInit runs once, guarded by loginStatus, and either binds
 * the running conference service or calls startApp directly. onServiceConnected then chooses
 * between startApp and resuming the conference, and onStop cancels a pending delayed init.
 */
package com.mibevo.neomobile.login.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.modules.ModulesInitializer;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.login.permissions.OnPermissionsGranted;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;

/**
 * Launcher splash. It either resumes a running conference or falls through to startApp, which opens
 * the main screen or the portal screen.
 */
public class SplashActivity extends AppCompatActivity implements ServiceConnection, OnPermissionsGranted {

    private static final String TAG = "SplashActivity";
    /**
     * Package-private for the members injector; read only by performInit.
     */
    ConferenceStateManager sessionChecker;
    /**
     * Created when the activity is constructed, so it posts to the thread that built the activity.
     * onStop uses it to cancel the post.
     */
    private Handler handler = new Handler();
    private Runnable initRunnable = new Runnable() {
        @Override
        public final void run() {
            performInit();
        }
    };
    /**
     * Null until the first performInit, which uses it as its run-once flag.
     */
    private UserState loginStatus;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtils.debug(TAG, ">> " + "onCreate");
        super.onCreate(savedInstanceState);

        MibevoApplication.getComponent(this).inject(this);
        setContentView(R.layout.splash_layout);

        // At these API levels onPermissionsGranted does nothing, so the first pre-draw starts
        // init. The listener removes itself so later draws do not post again, and returning true
        // lets that frame draw.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final View rootView = findViewById(R.id.root);
            ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    handler.postDelayed(initRunnable, 50);
                    return true;
                }
            };
            rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public final void onPermissionsGranted() {
        LogUtils.debug(TAG, ">> " + "onPermissionsGranted");
        // Mirrors the API check in onCreate, so each API level has a single trigger for
        // performInit.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            performInit();
        }
        LogUtils.debug(TAG, "<< " + "onPermissionsGranted");
    }

    private void performInit() {
        LogUtils.debug(TAG, ">> " + "performInit");
        // The permissions fragment tells this screen again on resume; it opens the next screen once.
        if (loginStatus != null) {
            return;
        }
        ModulesInitializer.initialize(this);
        loginStatus = ServiceProvider.getInstance();
        // With the service bound, the choice between startApp and returning to the call is made in
        // onServiceConnected.
        if (sessionChecker.isConferenceServiceRunning()) {
            bindService(new Intent(this, ConferenceService.class), this, BIND_AUTO_CREATE);
        } else {
            startApp();
        }
        LogUtils.debug(TAG, "<< " + "performInit");
    }

    private void startApp() {
        LogUtils.debug(TAG, ">> " + "startApp, isLoggedIn " + loginStatus.isLoggedIn());
        // A logged-in user goes to the main screen; otherwise the portal screen (auto login runs
        // from there) shows the logout message this splash was started with, if any.
        startActivity(loginStatus.isLoggedIn() ? new Intent(this, MainActivity.class)
                : PortalActivity.createLogoutIntent(this, getIntent().getIntExtra("LOGOUT_MESSAGE_ID", 0)));
        finish();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) service;
        LogUtils.debug(TAG, "onServiceConnected" +
                ", ConferenceService bound to " + getClass().getSimpleName());
        ConferenceService conferenceService = binder.getConferenceService();
        boolean isLeavingState = conferenceService.isLeavingState();
        boolean isDirectLegacyCallFinished = conferenceService.isDirectLegacyCallFinished();
        boolean regularCallCompleted = conferenceService.getCallState().getConferenceType() == InitialCallState.CallType.REGULAR_CALL && isLeavingState;

        LogUtils.debug(TAG,"onServiceConnected" + ", isLeavingState, " + " " + isLeavingState);
        LogUtils.debug(TAG,"onServiceConnected" + ", isDirectLegacyCallFinished, "
                + isDirectLegacyCallFinished);
        boolean isGuestConference = conferenceService.isGuest();
        boolean guestConferenceCompleted = isGuestConference && isLeavingState;
        LogUtils.debug(TAG, "onServiceConnected, isLeavingState, " + " "
                + isLeavingState + ", isGuestConference " + isGuestConference);

        // Both completion flags include isLeavingState. So the app starts only for a leaving call
        // that is not a guest conference, not a finished direct legacy call and not a
        // REGULAR_CALL. For example, leaving a guest conference, or any call not yet leaving,
        // resumes the conference screen.
        if (isLeavingState && !guestConferenceCompleted && !isDirectLegacyCallFinished && !regularCallCompleted) {
            LogUtils.debug(TAG, "start application");
            startApp();
        } else {
            LogUtils.debug(TAG, "resumeConferenceActivity");
            conferenceService.resumeConferenceActivity();
            finish();
        }
        // The binding serves only this decision and is released straight after.
        unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug(TAG, "onServiceDisconnected");
        //Do nothing
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops a performInit still waiting on its 50 ms delay, so it does not run after the
        // activity stops.
        handler.removeCallbacks(initRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtils.debug(TAG, "onDestroy");
    }

    /**
     * Builds a splash launch carrying the logged-elsewhere message. startApp passes it to the
     * portal screen when no user is logged in.
     */
    public static Intent getLogoutIntent(@NonNull final Activity activity) {
        LogUtils.debug(TAG, "getIntentForLogout");
        final Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("LOGOUT_MESSAGE_ID", R.string.ERROR__login_else_where);

        return intent;
    }
}

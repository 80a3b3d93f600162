/*
 * Decides where the user goes after the agreement screen: routing needs both an agreement to the
 * current version and stored or downloaded app certificates, and whichever of the two comes last
 * calls goNextRouterPath. Activities attach in setup and leave in detach; mEulaViews keeps every
 * attached one so a duplicate activity can come and go without cancelling the download, and mView
 * points at the latest one. On a rooted device setup only shows a quit dialog. goNextRouterPath
 * checks, in order, a guest session extra, the loginSaml action, a deep link, and finally the
 * splash screen.
 */
package com.mibevo.neomobile.login.eula;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.login.eula.EULAContract.CertificateListener;
import com.mibevo.neomobile.login.eula.EULAContract.EULAView;
import com.mibevo.neomobile.login.splash.deeplink.DeepLinkParser;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.RootUtil;

import java.util.ArrayList;
import java.util.List;

public final class EULAPresenter implements ModuleLifecycle<EULAView>, CertificateListener {

    private static final String TAG = "EULAActivityPresenter";

    /**
     * Receives callbacks; it is null once every view has detached, and onCertificateDownloaded
     * then only records the flag.
     */
    EULAView mView;
    final List<EULAView> mEulaViews = new ArrayList<>();
    Settings mModel;
    private ClientSession mClientSession;

    EULAModel mModelStore;

    /**
     * True once the current agreement version has been accepted, either now or by an earlier match
     * found in settings.
     */
    boolean mAgreeButtonClicked;
    /**
     * True once certificates are in settings or the download has emitted.
     */
    boolean mCertificateDownloaded;

    EULAPresenter() {

        mModelStore = new EULAModel(this);
        // The session tells goNextRouterPath whether a regular user is already logged in.
        mClientSession = StateProvider.getInstance();
    }

    void onAgreeButtonClicked() {

        LogUtils.info(TAG, ">> onAgreeButtonClicked");
        mAgreeButtonClicked = true;
        // Stores the current version as agreed, so on a later start setup finds the two equal and
        // skips the page.
        mView.getStore().setEulaAgreeState(mView.getEULAVersion());

        LogUtils.debug(TAG, "onAgreeButtonClicked, mCertificateDownloaded = " + mCertificateDownloaded);

        mView.showLoading();

        // Without certificates the loading dialog stays up and onCertificateDownloaded routes once
        // they arrive.
        if (mCertificateDownloaded) {
            goNextRouterPath();
        }
    }

    void detach(final EULAView view) {

        LogUtils.debug(TAG, ">> detach, mAgreeButtonClicked = " + mAgreeButtonClicked);

        // Loading is shown only after agreeing, so only then is there a dialog to dismiss.
        if (mAgreeButtonClicked) {
            view.dismissLoading();
        }

        LogUtils.info(TAG, "detach, > mEulaViews " + mEulaViews);
        mEulaViews.remove(view);
        LogUtils.info(TAG, "detach, < mEulaViews " + mEulaViews);

        LogUtils.debug(TAG, "detach, isActivityIsDuplicate " + view.isActivityIsDuplicate());
        LogUtils.debug(TAG, "detach, mModel " + mModelStore);
        LogUtils.debug(TAG, "detach, mEulaViews.isEmpty " + mEulaViews.isEmpty());

        if (mEulaViews.isEmpty()) {
            LogUtils.debug(TAG, "detach, no views are attached anymore, unsubscribe the model");
            mModelStore.unsubscribe();
        } else {
            LogUtils.debug(TAG, "detach, views are still attached, do nothing");
        }

        // Falls back to the most recently attached remaining view, or null when none are left.
        mView = mEulaViews.isEmpty() ? null : mEulaViews.get(mEulaViews.size() - 1);
    }

    // A duplicate activity must not stop the certificate download of the original one.
    void viewDestroyed(final boolean isActivityDuplicate) {

        LogUtils.info(TAG, ">> viewDestroyed");

        if (isActivityDuplicate) {
            LogUtils.info(TAG, "viewDestroyed, no need to unsubscribe");
            return;
        }

        LogUtils.debug(TAG, "viewDestroyed, mModel " + mModelStore);
        LogUtils.debug(TAG, "viewDestroyed, mEulaViews.isEmpty " + mEulaViews.isEmpty());

        if (mEulaViews.isEmpty()) {
            LogUtils.debug(TAG, "viewDestroyed, no views are attached anymore, unsubscribe the model");
            mModelStore.unsubscribe();
        } else {
            LogUtils.debug(TAG, "viewDestroyed, views are still attached, do nothing");
        }
    }

    void goNextRouterPath() {

        // Needs a non-null mView; both callers reach here only while a view is attached.
        final Intent activityIntent = mView.getIntent();

        LogUtils.info(TAG, "goNextRouterPath, intent[" + activityIntent + "]");

        if (isGuestSession(activityIntent)) {

            LogUtils.info(TAG, "goNextRouterPath: intent to guest again activity");

            if (mView.isActivityIsDuplicate()) {
                LogUtils.info(TAG, "goNextRouterPath, activity finished");
                mView.closeEulaActivity();
                return;
            }

            mView.goToGuestEnterAgain();
            return;
        }

        final String actionIntent = activityIntent.getAction();

        // TextUtils.isEmpty also covers a null action.
        if (!TextUtils.isEmpty(actionIntent)) {

            if (actionIntent.equals("loginSaml")) {

                LogUtils.info(TAG, "goNextRouterPath: saml login");

                mView.goToSamlLogin();
                return;
            }
        }

        final DeepLinkParser deepLinkParser = DeepLinkParser.Factory.create(activityIntent);

        if (deepLinkParser != null) {

            // For a deep link while a regular user is logged in, the parsed link and the user's
            // default mute states form a JoinConfModel for the login screen; any other deep link
            // goes to the join screen.
            if (mClientSession.isLoggedIn() && mClientSession.isRegularLogin()) {

                LogUtils.info(TAG, "goNextRouterPath: guest link, login in progress");

                final GuestURIModel guestURIModel = deepLinkParser.parse(activityIntent);
                final UserSettings settings = mModel.getUserSettings();
                final boolean cameraMuteDefaultState = settings.getCameraMuteDefaultState();
                final boolean microphoneMuteDefaultState = settings.getMicrophoneMuteDefaultState();

                final JoinConfModel joinConfModel = new JoinConfModel(
                        guestURIModel.portal,
                        guestURIModel.roomKey,
                        microphoneMuteDefaultState,
                        cameraMuteDefaultState,
                        guestURIModel.extData,
                        guestURIModel.extDataType,
                        guestURIModel.displayName,
                        guestURIModel.isDisabledTC,
                        guestURIModel.guestUriPayload,
                        guestURIModel.isChatEnabled,
                        guestURIModel.isGuestBeautyScreenEnabled,
                        guestURIModel.isGuestRejoinScreenEnabled);

                mView.goToLoginWithJoiningConf(joinConfModel);
                return;
            }

            LogUtils.info(TAG, "goNextRouterPath: guest link login");

            mView.goToJoin();
            return;
        }

        // A duplicate just closes and shows the instance below it instead of opening the splash
        // screen again.
        if (mView.isActivityIsDuplicate()) {
            LogUtils.info(TAG, "goNextRouterPath, activity finished");
            mView.closeEulaActivity();
            return;
        }

        mView.goToSplash();
    }

    private static boolean isGuestSession(final Intent intent) {

        LogUtils.debug(TAG, ">> isAfterGuestSession");

        boolean isGuest = false;
        final Bundle bundle = intent.getExtras();
        // Without extras the intent cannot mark a guest session, so false is returned.
        if (bundle != null) {
            isGuest = intent.getExtras().getBoolean("EXTRAS_IS_GUEST_SESSION", false);
        }
        return isGuest;
    }

    @Override
    public void setup(final EULAView view) {

        LogUtils.info(TAG, ">> attach, view " + view);

        mEulaViews.add(view);

        LogUtils.info(TAG, "attach, mEulaViews " + mEulaViews);

        mView = view;
        // A rooted device gets only the quit dialog: no page, no download and no routing.
        final boolean isRooted = deviceIsRooted();
        LogUtils.debug("RootUtil", "isDeviceRooted = " + isRooted);
        if(isRooted) {
            mView.showRootDetectedDialog();
        } else {
            mAgreeButtonClicked = mView.getStore().getEulaAgreeState().equals(mView.getEULAVersion());
            mCertificateDownloaded = !mView.getStore().getAppCertificates().isEmpty();
            LogUtils.debug(TAG, "attach, mCertificateDownloaded = " + mCertificateDownloaded + ", mAgreeButtonClicked = " + mAgreeButtonClicked);
            // Agreed with certificates routes at once; agreed without certificates keeps loading
            // while the download runs; not agreed shows the page and starts the download only if
            // certificates are missing.
            if (mAgreeButtonClicked) {
                view.showLoading();
                if (mCertificateDownloaded) {
                    goNextRouterPath();
                } else {
                    mModelStore.startCertificateProcessing(view.getEULAExecutor());
                    view.loadEULAFile();
                }
            } else {
                if (!mCertificateDownloaded) {
                    mModelStore.startCertificateProcessing(view.getEULAExecutor());
                }
                view.loadEULAFile();
            }

        }
    }

    private static boolean deviceIsRooted() {
        String tags = Build.TAGS;
        // Rooted when the build tags contain test-keys or either RootUtil check reports root.
        return (tags != null && tags.contains("test-keys")) || RootUtil.checkRootPrimary() || RootUtil.checkRootSecondary();
    }

    @Override
    public void teardown() {
        // Always throws, since attached views have to be removed one at a time through
        // detach(view).
        throw new RuntimeException("detach method should not be used in this presenter. Please use detach(View)");
    }

    @Override
    public void onCertificateDownloaded() {

        LogUtils.info(TAG, ">> onCertificateDownloaded");

        // Must run on the main thread, which EULAModel ensures by observing on it.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            LogUtils.error(TAG, "onCertificateDownloaded: there is not main thread.");
            throw new RuntimeException("Developer error, this has to be called from UI thread");
        }

        // Set before the null check, so the flag holds for the next view to attach.
        mCertificateDownloaded = true;

        LogUtils.debug(TAG, "onCertificateDownloaded, mAgreeButtonClicked = " + mAgreeButtonClicked);

        if (mView == null) {
            LogUtils.error(TAG, "onCertificateDownloaded: view is null. Interruption...");
            return;
        }

        if (mAgreeButtonClicked) {
            goNextRouterPath();
        }
    }
}

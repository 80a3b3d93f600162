/*
 * Keeps the portal screen's state across activity recreation and runs the authentication-type
 * lookup for an entered portal. setup attaches a view and a connectivity delegate, and teardown
 * detaches both; view calls are valid only between them. doAuthTypeRequest subscribes to the
 * client's auth-types stream before sending the request, then picks SAML or password from the
 * response, saves the portal and tells the view which flow to open. The Continue button is enabled
 * only when the field is filled and the connection is available, and both facts are tracked here.
 * errorCode holds a string resource id for the red bubble, where 0 means none.
 */
package com.mibevo.neomobile.login.portal;

import android.text.TextUtils;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.model.AuthPortal;
import com.mibevo.neomobile.model.AuthTypesResponse;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class PortalPresenter
    implements ModuleLifecycle<PortalView> {

    private static final String TAG = "PortalPresenter";

    /**
     * Taken from the StateProvider singleton in the constructor, not injected.
     */
    ClientSession api;
    TermsInteractor portalHistoryStore;
    Settings settings;

    Disposable authTypeSubscription;
    /**
     * Cached so that a later setup can resubscribe to the same request after a teardown.
     */
    Observable<AuthTypesResponse> authTypeObservable;
    /**
     * Stays true through teardown while a response is still pending, so the next setup resumes
     * waiting.
     */
    boolean authInProgress;
    PortalView view;
    String portal;
    boolean fieldFilled = false;
    boolean connectionAvailable;
    /**
     * Package-private; the activity's banner click and the dialog listener call it directly.
     */
    RedBannerPresenterDelegate connectivityNotifier = RedBannerPresenterModule.provideRedBannerPresenter();
    int errorCode = 0;
    JoinConfModel joinInfo;

    PortalPresenter() {
        this.api = StateProvider.getInstance();
    }

    @Override
    public final void setup(PortalView view) {

        LogUtils.verbose(TAG, ">> attach");

        this.view = view;

        // The anonymous view forwards to whatever view is attached now; connection changes also
        // update connectionAvailable and the button state.
        connectivityNotifier.attach(new RedBannerView() {
            @Override
            public void showConnectionBanner() {
                PortalPresenter.this.view.showConnectionBanner();
            }

            @Override
            public void hideConnectionBanner() {
                PortalPresenter.this.view.hideConnectionBanner();
            }

            @Override
            public void showConnectionDialog() {
                PortalPresenter.this.view.showConnectionDialog();
            }

            @Override
            public void hideConnectionDialog() {
                PortalPresenter.this.view.hideConnectionDialog();
            }

            @Override
            public void onConnectionChanged(boolean enabled) {
                PortalPresenter.this.view.onConnectionChanged(enabled);
                connectionAvailable = enabled;
                if (enabled && fieldFilled) {
                    PortalPresenter.this.view.enableContinueButton();
                } else {
                    PortalPresenter.this.view.disableContinueButton();
                }
            }
        });

        // cache() replays a response that arrived while no view was attached, and take(1) limits
        // it to one.
        if (authInProgress) {
            this.view.showProgress();
            subscribeAuthType();
        }

        // handleAutoLogin keeps errors, so the stored error is shown after the field is filled.
        this.view.handleAutoLogin();

        if (errorCode != 0) {
            this.view.showRedErrorBubble(errorCode);
        }

        LogUtils.verbose(TAG, "<< attach");
    }

    @Override
    public final void teardown() {
        // Disposing an active wait marks the request as still in progress and hides the leaving
        // activity's progress dialog.
        if (authTypeSubscription != null && !authTypeSubscription.isDisposed()) {
            authTypeSubscription.dispose();
            authInProgress = true;
            view.hideProgress();
        }
        connectivityNotifier.detach();
        authTypeSubscription = null;
        view = null;
    }

    public final boolean autoLoginIsNeeded() {
        final String token = settings.getAccessToken();
        final boolean isAutoLogin = settings.isAutoLogin();
        // Both conditions are needed: auto-login switched on and a non-empty stored token.
        final boolean autoLoginIsNeeded = isAutoLogin && !TextUtils.isEmpty(token);

        LogUtils.info(TAG, "autoLoginIsNeeded, isNeeded[" + autoLoginIsNeeded + "]");

        return autoLoginIsNeeded;
    }

    public final String getPortal() {
        return settings.getPortal();
    }

    public final void setAutoLogin(boolean autoLogin) {
        settings.setAutoLogin(autoLogin);
    }

    public final void setJoinInfo(JoinConfModel joinInfo) {
        this.joinInfo = joinInfo;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    final void doAuthTypeRequest(String portalForCheck) {
        LogUtils.verbose(TAG, ">> doAuthTypeRequest");
        // Cleared first so that an old message does not come back when setup runs again.
        errorCode = 0;
        portal = portalForCheck;
        authTypeObservable = api.observeAuthTypes().observeOn(AndroidSchedulers.mainThread()).take(1).cache();
        view.showProgress();
        // The subscription is made before the request is sent, so the response cannot be missed.
        subscribeAuthType();
        // If the client rejects the request, the waiting subscription is dropped and the error is
        // shown at once.
        if (!api.requestAuthTypes(portalForCheck)) {
            LogUtils.error(TAG, "library rejected getAuthType request");
            authTypeSubscription.dispose();
            view.hideProgress();
            authInProgress = false;
            showErrorMessage(R.string.PORTAL__get_auth_type_error);
        }
        LogUtils.verbose(TAG, "<< doAuthTypeRequest");
    }

    final void subscribeAuthType() {
        authTypeSubscription = authTypeObservable.subscribe(authTypeObserver);
    }

    /**
     * Runs on the main thread; it ends the in-progress state before mapping the result code. Both
     * network-loss codes share the no-internet message, and any other non-OK code gets the generic
     * error.
     */
    private Consumer<AuthTypesResponse> authTypeObserver = new Consumer<AuthTypesResponse>() {

        @Override
        public void accept(AuthTypesResponse authTypeResult) {
            LogUtils.verbose(TAG, "accept authTypeResult " + authTypeResult);

            LogUtils.debug(TAG, authTypeResult.authTypesResult.toString());

            authInProgress = false;
            view.hideProgress();
            LogUtils.verbose(TAG, "accept authTypeResult getResult " + authTypeResult.authTypesResult);
            switch (authTypeResult.authTypesResult) {
                case MIBEVO_USERGETAUTHTYPESRESULT_OK:
                    proceedAuthTypeResultOk(authTypeResult);
                    break;

                case MIBEVO_USERGETAUTHTYPESRESULT_UnSupportedTenantVersion:
                    showErrorMessage(R.string.LOGIN__connection_unsupported_tenant_version);
                    break;

                case MIBEVO_USERGETAUTHTYPESRESULT_NoValidNetworkInterface:
                case MIBEVO_USERGETAUTHTYPESRESULT_ConnectionLost:
                    showErrorMessage(R.string.ERRORS__alert_noInternetConnectionMessage);
                    break;

                default:
                    showErrorMessage(R.string.PORTAL__get_auth_type_error);
            }
        }
    };

    private void proceedAuthTypeResultOk(AuthTypesResponse authTypeResult) {
        LogUtils.debug(TAG, "proceedAuthTypeResultOk");

        // With the token empty, autoLoginIsNeeded returns false until a new token is stored.
        settings.setAccessToken("");

        // The terms flag comes only from a join model; without one it is false.
        boolean isDisabledTC = joinInfo != null && joinInfo.isDisabledTC;

        LogUtils.verbose(TAG, "accept isDisabledTC " + isDisabledTC);

        portalHistoryStore.saveAcceptance(portal, isDisabledTC);

        final String currentPortal = portal;
        settings.setPortal(currentPortal);

        final ArrayList<User.UserAuthenticationInfo> authInfos = authTypeResult.authenticationInfos;

        LogUtils.verbose(TAG, "proceedAuthTypeResultOk, authInfos = " + authInfos);

        User.UserAuthType requiredAuthType = null;

        // The first entry that is either SAML or password wins, and other types are skipped; for
        // example, [other, Password, Saml] gives Password.
        for (User.UserAuthenticationInfo info : authInfos) {
            if (info.authType.equals(User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml)) {
                requiredAuthType = User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml;
                break;
            } else if (info.authType.equals(User.UserAuthType.MIBEVO_USERAUTHTYPE_Password)) {
                requiredAuthType = User.UserAuthType.MIBEVO_USERAUTHTYPE_Password;
                break;
            }
        }

        LogUtils.verbose(TAG, "proceedAuthTypeResultOk, requiredAuthType = " + requiredAuthType);

        if (requiredAuthType != null) {
            switch (requiredAuthType) {
                case MIBEVO_USERAUTHTYPE_Saml:
                    view.continueSamlLoginFlow(getLoginUrl(authTypeResult));
                    break;

                case MIBEVO_USERAUTHTYPE_Password:
                    view.continueRegularLoginFlow();
                    break;

                default:
                    // unsupported case, nothing to do
                    break;
            }
            // History is updated after the view has been told to navigate.
            addPortalToHistory(portal, requiredAuthType);
        } else {
            showErrorMessage(R.string.ERRORS__User_login_fail_general);
        }
    }

    private static String getLoginUrl(AuthTypesResponse authTypeResult) {
        final ArrayList<User.UserAuthenticationInfo> authInfos = authTypeResult.authenticationInfos;
        String loginUrl = null;
        // Scans all entries, so the last "LoginUrl" property wins; the result is null if there is
        // none.
        for (User.UserAuthenticationInfo info : authInfos) {
            if (info.property.name.equals("LoginUrl")) {
                loginUrl = info.property.value;
            }
        }
        return loginUrl;
    }

    private void addPortalToHistory(String portal, User.UserAuthType authType) {
        LogUtils.debug(TAG, ">> addPortalToHistory, portal[" + portal +"}");
        final AuthPortal currentPortal = new AuthPortal(portal, authType);
        final List<AuthPortal> history = settings.getPortalHistory();
        // The list is written back to settings only when mergeWithPortals returns true.
        if (currentPortal.mergeWithPortals(history)) {
            settings.setPortalHistory(history);
        }
    }

    final void onPortalFieldChanged(boolean fieldFilled, boolean clearErrormessage) {
        LogUtils.debug(TAG, "onPortalFieldChanged, filled[" + fieldFilled + "]");
        // True for user edits; false when the field is filled in code, which keeps the current
        // error.
        if (clearErrormessage) {
            errorCode = 0;
            view.hideRedErrorBubble();
        }
        this.fieldFilled = fieldFilled;
        if (fieldFilled && connectionAvailable) {
            view.enableContinueButton();
        } else {
            view.disableContinueButton();
        }
    }

    final void showErrorMessage(int errorCode) {
        // Stored so that setup shows it again after the activity is recreated.
        this.errorCode = errorCode;
        view.showRedErrorBubble(errorCode);
    }
}

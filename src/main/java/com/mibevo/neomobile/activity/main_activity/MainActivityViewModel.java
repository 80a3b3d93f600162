/*
 * Holds the state that MainActivity observes: a progress flag, logout routing targets and
 * incoming, missed and callback call events. The constructor moves the incoming and missed call
 * streams onto the main thread and feeds each item into its own live event, and wraps logout
 * routing in a UserLogoutRouter whose listener turns each route into a hidden progress flag
 * followed by one navigation event. onCleared tears things down in order: the outgoing call unless
 * its screen can be resumed, then the incoming call model, then the router's subscriptions and
 * listener.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.view.SingleLiveEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainActivityViewModel extends ViewModel {

    final SingleLiveEvent<Integer> connectionStatus = new SingleLiveEvent<>();

    final Settings userSession;
    final ConferenceStateManager connectionChecker;

    /**
     * Set to false by every listener route before its event is published.
     */
    final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    final SingleLiveEvent<Integer> portalMessageId = new SingleLiveEvent<>();
    final SingleLiveEvent<Integer> regularLoginMessageId = new SingleLiveEvent<>();
    final SingleLiveEvent<GuestURIModel> guestEnterData = new SingleLiveEvent<>();

    /**
     * Filled only by the constructor's subscriptions to the incoming call model's subjects.
     */
    final SingleLiveEvent<IncomingCallData> incomingCallData = new SingleLiveEvent<>();
    final SingleLiveEvent<IncomingCallData> missedCallData = new SingleLiveEvent<>();
    final SingleLiveEvent<Void> callbackEvent = new SingleLiveEvent<>();

    final OutgoingCallModel outgoingCallModel;

    final UserLogoutRouter userLogoutRouter;

    private final ClientSession repository = StateProvider.getInstance();
    private final IncomingCallModel incomingCallModel;
    private final ConnectionManager callNotifier;

    MainActivityViewModel(Settings userSession, IncomingCallModel incomingCallModel, OutgoingCallModel outgoingCallModel, ConnectionManager callNotifier,
                          ConferenceStateManager connectionChecker) {
        this.userSession = userSession;
        this.incomingCallModel = incomingCallModel;
        this.callNotifier = callNotifier;
        this.connectionChecker = connectionChecker;
        // observeOn moves delivery to the main thread because LiveData.setValue may only be called
        // there.
        this.incomingCallModel.incomingCallSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(incomingCallData::setValue);
        this.incomingCallModel.missedCallSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(missedCallData::setValue);
        this.outgoingCallModel = outgoingCallModel;
        // repository is set by its field initializer, which runs before this constructor body, so
        // it is ready to pass to the router.
        userLogoutRouter = new UserLogoutRouter(userSession, repository, new CallStateListener());
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        LogUtils.debug("MainActivityViewModel", "onCleared");

        // When the outgoing call screen can be resumed the outgoing call is left running for it;
        // otherwise a call whose connection status is 1 is hung up first, and the model is stopped
        // either way.
        if (!connectionChecker.isOutgoingCallScreenResumable()) {
            LogUtils.debug("OutgoingCallModel", "deInit, connectionStatus [" + outgoingCallModel.callState.getConnectionStatus() + "]");
            if (outgoingCallModel.callState.getConnectionStatus() == 1) {
                outgoingCallModel.hangUp();
            }
            outgoingCallModel.stop();
        }
        LogUtils.debug("IncomingCallModel", "onCleared");
        // Incoming call teardown: dispose the model, then mark it inactive.
        incomingCallModel.dispose();
        incomingCallModel.setActive(false);
        LogUtils.debug("UserLogoutRouter", "release");
        // Disposing the router's subscriptions and dropping its listener keeps further routes from
        // reaching the live data of a cleared model.
        userLogoutRouter.disposables.dispose();
        userLogoutRouter.listener = null;
    }

    /**
     * Turns each logout route from the router into a progress flag of false followed by one event,
     * so observers see progress dismissed before the navigation event.
     */
    private final class CallStateListener implements UserLogoutRouter.Listener {

        @Override
        public final void onPortalRequested(int messageId) {
            progressVisible.setValue(false);
            portalMessageId.setValue(messageId);
        }

        @Override
        public final void onRegularLoginRequested(int messageId) {
            progressVisible.setValue(false);
            regularLoginMessageId.setValue(messageId);
        }

        @Override
        public final void onGuestEnterRequested(GuestURIModel guestDetails) {
            progressVisible.setValue(false);
            guestEnterData.setValue(guestDetails);
        }

    }

}

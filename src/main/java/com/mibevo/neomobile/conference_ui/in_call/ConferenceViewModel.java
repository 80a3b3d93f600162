/*
 * Holds the in-call screen's UI state as LiveData that views observe, and turns callbacks from its
 * ConferenceModel (built with this view model as listener) into state values or one-shot events.
 * It also mirrors the shared connection monitor's banner and dialog signals into its own fields. A
 * camera error is shown as a jump bar notice that a Handler hides again after a delay. onCleared
 * detaches the monitor and clears the model, so both live only as long as this view model.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Message;

import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarContent;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarElement;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.features.connection.RedBannerPresenterDelegate;
import com.mibevo.neomobile.features.connection.RedBannerPresenterModule;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleLiveEvent;

import java.util.List;

public class ConferenceViewModel extends ViewModel implements ConferenceModel.ConferenceModelListener {

    private static final String TAG = "ConferenceViewModel";

    /**
     * Obtained from the module when the view model is created, attached in the constructor and
     * detached in onCleared.
     */
    RedBannerPresenterDelegate connectionMonitor = RedBannerPresenterModule.provideRedBannerPresenter();

    //<editor-fold desc= "=== Live data: control visibility and state ===">

    public MutableLiveData<Boolean> micMuted = new MutableLiveData<>();
    public MutableLiveData<Boolean> cameraMuted = new MutableLiveData<>();
    public MutableLiveData<Boolean> audioOnly = new MutableLiveData<>();

    /**
     * Plain state written by the anonymous RedBannerView in the constructor, true while the
     * connection banner should show.
     */
    MutableLiveData<Boolean> reconnectionBannerVisible = new MutableLiveData<>();
    MutableLiveData<List<JumpBarElement>> jumpBarItems = new MutableLiveData<List<JumpBarElement>>();
    public MutableLiveData<ConferenceMode> conferenceModeData = new MutableLiveData<>();
    //</editor-fold>

    //<editor-fold desc="=== Single live events ===">

    SingleLiveEvent<Boolean> microphoneClicks = new SingleLiveEvent<>();

    public SingleLiveEvent<Void> jumpBarUpdateRequests = new SingleLiveEvent<>();

    SingleLiveEvent<Boolean> cameraClicks = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> fullScreenContainerClicks = new SingleLiveEvent<>();

    SingleLiveEvent<Boolean> voiceOnlyClicks = new SingleLiveEvent<>();
    SingleLiveEvent<Boolean> shareClicks = new SingleLiveEvent<>();

    SingleLiveEvent<Boolean> jumpBar = new SingleLiveEvent<>();

    /**
     * Held as a SingleLiveEvent rather than MutableLiveData like the banner flag, though both are
     * driven by the same monitor.
     */
    SingleLiveEvent<Boolean> reconnectionDialogVisible = new SingleLiveEvent<>();
    //</editor-fold>

    MutableLiveData<JumpBarNotice> cameraErrorNotice = new MutableLiveData<JumpBarNotice>();

    //<editor-fold desc="=== Status data and conference state ===">
    public MutableLiveData<String> statusText = new MutableLiveData<>();

    public MutableLiveData<Boolean> muteRequests = new MutableLiveData<>();

    /**
     * Starts as IDLE and is not changed anywhere in this class.
     */
    public ConferenceMode currentMode = ConferenceMode.IDLE;

    /**
     * Built in a field initializer, so it exists before the constructor body runs; every listener
     * override below is a callback from this model.
     */
    public ConferenceModel jumpBarController = new ConferenceModel( this );

    //</editor-fold>

    ConferenceViewModel() {
        // Each banner and dialog callback writes the matching LiveData with setValue, so the
        // monitor has to call them on the main thread; connectivity changes are only logged.
        connectionMonitor.attach(new RedBannerView() {
            @Override
            public void showConnectionBanner() {
                reconnectionBannerVisible.setValue(true);
            }

            @Override
            public void hideConnectionBanner() {
                reconnectionBannerVisible.setValue(false);
            }

            @Override
            public void showConnectionDialog() {
                reconnectionDialogVisible.setValue(true);
            }

            @Override
            public void hideConnectionDialog() {
                reconnectionDialogVisible.setValue(false);
            }

            @Override
            public void onConnectionChanged(boolean enable) {
                LogUtils.debug(TAG, "onConnectivityChanged, enable[" + enable + "]");
            }
        });
        // The one-argument Handler binds to the looper of the thread that builds the view model,
        // which is where the delayed hide message is later handled.
        delayedHandler = new Handler(new DelayedHideCallback());

    }

    @Override
    protected void onCleared() {
        LogUtils.debug(TAG, "onCleared");
        super.onCleared();

        // Detaching stops the monitor from writing into LiveData that no observer reads any more.
        connectionMonitor.detach();
        jumpBarController.onCleared();
    }

    @Override
    public void setJumpBarElements(List<JumpBarElement> elements) {
        LogUtils.debug(TAG, "initJumpBarContent");
        // Replaces the whole list at once; observers get the new list, not a diff.
        jumpBarItems.setValue(elements);
    }

    @Override
    public void microphoneClicked(boolean isMicMuted) {
        LogUtils.debug(TAG, "microphoneClicked, isMicMuted[" + isMicMuted + "]");
        microphoneClicks.setValue(isMicMuted);
    }

    @Override
    public void cameraClicked(boolean isCameraMuted) {
        LogUtils.debug(TAG, "cameraClicked, isCameraMuted[" + isCameraMuted + "]");
        cameraClicks.setValue(isCameraMuted);

    }

    @Override
    public void voiceContentOnlyClicked(boolean isVoiceContentOnlySelected, boolean isSingleParticipant) {
        LogUtils.debug(TAG, "voiceContentOnlyClicked, isVoiceContentOnlySelected[" + isVoiceContentOnlySelected + "], singleParticipant[" + isSingleParticipant + "]");
        // Only the selection flag is published; isSingleParticipant goes to the log alone.
        voiceOnlyClicks.setValue(isVoiceContentOnlySelected);

    }

    @Override
    public void shareClicked(boolean isShareActivated) {
        LogUtils.debug(TAG, "shareClicked, isShareActivated[" + isShareActivated + "]");
        shareClicks.setValue(isShareActivated);
    }

    @Override
    public void jumpBarContentUpdated() {
        LogUtils.debug(TAG, "updateJumpBarContentProperties");
        jumpBar.call();
    }

    /**
     * An ERROR availability shows a camera notice and starts the hide timer; any other value hides
     * the notice only if the one shown is a camera notice, so a notice of another category stays
     * up.
     */
    @Override
    public void cameraConditionChanged( EndpointEventHandler.CallAvailability availability ) {
        LogUtils.debug(TAG, "cameraErrorStateChanged");
        // Read before any branch, so the category test below sees the notice that was shown before
        // this call.
        JumpBarNotice currentNotice = cameraErrorNotice.getValue();
        if( availability == EndpointEventHandler.CallAvailability.ERROR ) {
            showJumpBarNotice( new JumpBarNotice( JumpBarContent.ElementType.CAMERA, JumpBarMessage.CAMERA_ERROR ) );
        }
        else {
            if( currentNotice != null && currentNotice.category == JumpBarContent.ElementType.CAMERA ) {
                hideJumpBarNotice();
            }
        }
    }

    /**
     * Static and only logs; it does not fire fullScreenContainerClicks.
     */
    public static void handleFullScreenContainerClick(){
        LogUtils.debug(TAG, "onFullScreenContainerClicked");

    }

    //<editor-fold desc= "=== Jump bar interactions ===">

    private final class DelayedHideCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the hide message code is handled; returning false for any other code lets the
            // Handler's own handleMessage deal with it.
            switch (msg.what) {
                case MSG_IN_CALL_HIDE_PERMANENT_ERROR_NOTICE:
                    hideJumpBarNotice();
                    return true;
            }

            return false;
        }
    }

    /**
     * Pairs the jump bar element a notice belongs to with its message; the category decides
     * whether a camera recovery clears it.
     */
    public final static class JumpBarNotice {

        JumpBarContent.ElementType category;
        JumpBarMessage reason;

        public JumpBarNotice( JumpBarContent.ElementType category, JumpBarMessage reason ) {
            this.category = category;
            this.reason = reason;
        }

    }

    // Time to keep a notice on screen (ms)
    private static final int HIDE_NOTICE_TIMEOUT = 5000;

    // Delayed message that hides the current jump bar notice
    private static final int MSG_IN_CALL_HIDE_PERMANENT_ERROR_NOTICE = 1;

    /**
     * Assigned in the constructor, after the field initializers have run.
     */
    private Handler delayedHandler;

    /**
     * Replaces any notice already shown and queues a hide after HIDE_NOTICE_TIMEOUT, so a notice
     * shown now is cleared about 5000 ms later unless hidden sooner.
     */
    public final void showJumpBarNotice( JumpBarNotice notice ) {
        cameraErrorNotice.setValue(notice);
        delayedHandler.sendEmptyMessageDelayed(MSG_IN_CALL_HIDE_PERMANENT_ERROR_NOTICE, HIDE_NOTICE_TIMEOUT);
    }

    /**
     * Clears the notice and drops every queued hide, so no delayed message fires after a manual
     * hide.
     */
    final void hideJumpBarNotice() {
        cameraErrorNotice.setValue(null);
        delayedHandler.removeMessages(MSG_IN_CALL_HIDE_PERMANENT_ERROR_NOTICE);
    }

    //</editor-fold>

    public enum ConferenceMode {
        IDLE,
        SINGLE,
        SINGLE_AUDIO_ONLY,
        MULTIPLE,
        MULTIPLE_AUDIO_ONLY,
        MULTIPLE_AUDIO_ONLY_REMOTE_SHARE
    }



}

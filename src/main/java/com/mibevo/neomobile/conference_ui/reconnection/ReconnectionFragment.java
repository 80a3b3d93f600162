/*
 * Shows the reconnection screen: a participant list taken from the fragment arguments, an end-call
 * button, a red connection banner and a modal connection dialog. It is the view for a
 * ReconnectionPresenter kept in ComponentRegistry, so a re-created fragment reuses the same
 * presenter and monitor. onAttach injects the tracker, finds or registers the presenter and casts
 * the host to both callbacks. onCreateView then builds the views and asks the host to reconnect,
 * onStart attaches this fragment to the monitor through the presenter, and onStop detaches it.
 */
package com.mibevo.neomobile.conference_ui.reconnection;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;
import com.mibevo.neomobile.view.GuardedClickListener;
import com.mibevo.neomobile.view.ParticipantsView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class ReconnectionFragment extends Fragment implements ReconnectionView {

    private final static String TAG = "ReconnectionFragment";

    /**
     * Bundle keys written by createArguments; only the participants key is read inside this class,
     * and the three flags are read through the static helpers.
     */
    private static final String BUNDLE_IS_CHAT_SHOWN = "BUNDLE_IS_CHAT_SHOWN";
    private static final String BUNDLE_IS_PARTICIPANTS_LIST_SHOWN = "BUNDLE_IS_PARTICIPANTS_LIST_SHOWN";
    private static final String BUNDLE_IS_DTMF_SHOWN = "BUNDLE_IS_DTMF_SHOWN";
    private static final String BUNDLE_PARTICIPANTS = "BUNDLE_PARTICIPANTS";

    /**
     * Filled by the injection call in onAttach, before onResume uses it.
     */
    @Inject
    AnalyticsTracker callController;

    /**
     * Non-null only between showConnectionDialog and hideConnectionDialog.
     */
    private AlertDialog connectionBannerDialog;

    private View connectionBanner;

    ReconnectionPresenter presenter;

    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    EndCallListener endCallListener;

    public interface EndCallListener {
        void onEndCall();
    }

    private ReconnectionCallback reconnectionListener;

    public interface ReconnectionCallback {
        void onReconnectRequested();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, ">> onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_reconnection, container, false);

        LogUtils.debug(TAG, ">> initializeParticipants");
        ParticipantsView participantsView = rootView.findViewById(R.id.reconnection_participants_view);
        // Needs arguments built by createArguments; the serialized list is cast back to
        // List<Participant2> without a check.
        participantsView.setParticipants( (List<Participant2>)getArguments().getSerializable(BUNDLE_PARTICIPANTS) );
        LogUtils.debug(TAG, "<< initializeParticipants");

        LogUtils.debug(TAG, ">> initializeEndCall");
        Button endCall = rootView.findViewById(R.id.reconnection_end_call);
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "leaveTheCallFromReconnect");
                endCallListener.onEndCall();
            }
        });
        LogUtils.debug(TAG, "<< initializeEndCall");

        connectionBanner = rootView.findViewById(R.id.connection_banner);
        connectionBanner.setOnClickListener(new GuardedClickListener() {
            @Override
            public void onGuardedClick(View view) {
                // A banner tap goes to the presenter's monitor, not straight to a view change
                // here.
                presenter.connectivityMonitor.onRedBannerClicked();
            }
        });

        // Runs on every view creation, so a re-created view asks the host to reconnect again.
        reconnectionListener.onReconnectRequested();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.debug(TAG, "onAttach");
        super.onAttach(context);

        // Inject dependencies
        MibevoApplication.getComponent(context).inject(this);

        // Reuse the registered presenter or create and register a new one
        presenter = (ReconnectionPresenter) ComponentRegistry.from(context).getPresenter(TAG);

        // Registered under TAG, so any later ReconnectionFragment attached in the same registry
        // gets this same presenter back.
        if (presenter == null) {
            presenter = new ReconnectionPresenter();
            ComponentRegistry.from(context).storePresenter(TAG, presenter);
        }

        // Both casts throw ClassCastException unless the host implements EndCallListener and
        // ReconnectionCallback.
        endCallListener = (EndCallListener) context;
        reconnectionListener = (ReconnectionCallback) context;
    }

    @Override
    public void onStart() {
        LogUtils.debug(TAG, "onStart");
        super.onStart();
        // Runs after onCreateView, so the banner view exists before the monitor can call the show
        // or hide methods.
        presenter.setup(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on each resume, including returns from the background.
        callController.trackScreen(ScreenTypes.Screen.RECONNECT);
    }

    @Override
    public void onStop() {
        LogUtils.debug(TAG, "onStop");
        super.onStop();
        // Pairs with presenter.setup in onStart(); the presenter itself stays registered for the next
        // start.
        presenter.connectivityMonitor.detach();
    }

    @Override
    public void onDetach() {
        LogUtils.debug(TAG, "onDetach");
        super.onDetach();
        // Dropping the host references keeps this fragment from holding the activity after detach.
        endCallListener = null;
        reconnectionListener = null;
    }

    @Override
    public void showConnectionBanner() {
        LogUtils.debug(TAG, "showConnectionBanner");
        connectionBanner.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideConnectionBanner() {
        LogUtils.debug(TAG, "hideConnectionBanner");
        // INVISIBLE keeps the banner's layout space, so the rest of the screen does not shift.
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionDialog() {
        LogUtils.debug(TAG, "showConnectionBannerDialog");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.CONTACTDETAIL__status_offline)
                .setMessage(R.string.CONNECTION_BANNER__text)
                .setPositiveButton(R.string.GENERIC__ok, new ConnectionBannerDialogListener(this));
        // Not cancelable, so the dialog closes only through OK, which runs
        // ConnectionBannerDialogListener, or through hideConnectionDialog.
        builder.setCancelable(false);
        connectionBannerDialog = builder.show();
    }

    @Override
    public void hideConnectionDialog() {
        LogUtils.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        // Depends on a prior showConnectionDialog, because the field is null at any other time.
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        LogUtils.debug(TAG, "onConnectivityChanged, isConnected[" + isConnected + "]");
    }

    public static Bundle createArguments( boolean isChatShown,
                                          boolean isParticipantsListShown,
                                          boolean isDtmfShown,
                                          List<Participant2> participants ) {

        Bundle arguments = new Bundle();
        arguments.putBoolean(BUNDLE_IS_CHAT_SHOWN, isChatShown);
        arguments.putBoolean(BUNDLE_IS_PARTICIPANTS_LIST_SHOWN, isParticipantsListShown);
        arguments.putBoolean(BUNDLE_IS_DTMF_SHOWN, isDtmfShown);
        // Copied into an ArrayList because putSerializable needs a Serializable and the List
        // interface is not one.
        arguments.putSerializable(BUNDLE_PARTICIPANTS, new ArrayList<>(participants));
        return arguments;
    }

    /**
     * getBoolean returns false when the key is absent, so a bundle made elsewhere reads as not
     * shown.
     */
    public static boolean isChatShown( Bundle arguments ) {
        return arguments.getBoolean(BUNDLE_IS_CHAT_SHOWN);
    }

    public static boolean isParticipantsListShown( Bundle arguments ) {
        return arguments.getBoolean(BUNDLE_IS_PARTICIPANTS_LIST_SHOWN);
    }

    public static boolean isDtmfShown( Bundle arguments ) {
        return arguments.getBoolean(BUNDLE_IS_DTMF_SHOWN);
    }

}

package com.mibevo.neomobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Detail pane showing the about layout; the entrance reason is read by the base class on attach.
 */
public final class AboutDetailFragment extends DetailsFragment {

    private static final String TAG = "AboutDetailFragment";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Logs the arguments bundle as given, which may be null if the fragment was created
        // without arguments.
        LogUtils.debug(TAG, "onCreateView args " + getArguments());

        return inflater.inflate(R.layout.fragment_about_detail, group, false);
    }

    /**
     * Provides arguments for this fragment where the AboutFragment is included in.
     *
     * @param entranceReason Where is AboutDetailFragment in the activity stack coming from.
     * @return arguments
     */
    public static Bundle newArguments(EntranceReason entranceReason) {
        // The reason is stored as a Serializable under the key the base class reads back in
        // onAttach.
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ENTRANCE_REASON, entranceReason);
        return bundle;
    }

}

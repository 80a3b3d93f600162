/*
 * Base class for detail panes. It reads the entrance reason from its arguments when attached and
 * turns on its options menu. While started, it paints the theme background and, where
 * UiUtils.isScreen720 is false, shows the action bar Up arrow; onStop undoes both. Pressing Up
 * removes the fragment through a transaction on the activity's support fragment manager.
 */
package com.mibevo.neomobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.UiUtils;

public abstract class DetailsFragment extends Fragment {

    public enum EntranceReason {
        ENTRANCE_REASON_SEARCH,
        ENTRANCE_REASON_LIST,
        ENTRANCE_REASON_SELF,
        ENTRANCE_REASON_CALL_BACK,
        ENTRANCE_REASON_MEETING
    }

    private static final String TAG = "DetailsFragment";

    protected static final String EXTRA_ENTRANCE_REASON = "EXTRA_ENTRANCE_REASON";

    /**
     * Where the pane was opened from; it is null if the arguments hold nothing under
     * EXTRA_ENTRANCE_REASON.
     */
    protected EntranceReason entranceReason;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must not be null here, so arguments have to be set, for example with
        // putEntranceReason, before the fragment is attached.
        entranceReason = (EntranceReason) getArguments().getSerializable(EXTRA_ENTRANCE_REASON);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        LogUtils.debug(TAG, ">> onStart");

        super.onStart();
        getView().setBackgroundResource(R.color.colorThemeBackground);

        this.initBackButton();

        LogUtils.debug(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        LogUtils.debug(TAG, "onStop");

        super.onStop();
        getView().setBackground(null);

        this.removeBackButtonFromActionBar();

        LogUtils.debug(TAG, "<< onStop");
    }

    @Override
    public void onDetach() {
        LogUtils.debug(TAG, ">> onDetach");

        super.onDetach();

        LogUtils.debug(TAG, "<< onDetach");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The fragment removes itself, but the result of super is still returned, so the
                // item is not reported as handled here.
                this.getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initBackButton() {
        LogUtils.debug(TAG, ">> initBackButton");

        // removeBackButtonFromActionBar uses the same screen test, so the arrow is switched on and
        // off in pairs; where isScreen720 is true it is left untouched. The activity must be an
        // AppCompatActivity with a support action bar.
        boolean shouldShow = !UiUtils.isScreen720((Context) this.getActivity());
        // Show the Up button in the action bar.
        LogUtils.debug(TAG, "initBackButton, should back button be shown ? " + shouldShow);
        if (shouldShow) {
            ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void removeBackButtonFromActionBar() {
        LogUtils.debug(TAG, ">> removeBackButtonFromActionBar");

        boolean shouldRemove = !UiUtils.isScreen720((Context) this.getActivity());
        LogUtils.debug(TAG, "removeBackButtonFromActionBar, should back button be removed ? " + shouldRemove);
        if (shouldRemove) {
            ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Adds the entrance reason to an argument Bundle the caller builds, under the same key
     * onAttach reads.
     */
    public static void putEntranceReason(Bundle args, EntranceReason entranceReason) {
        args.putSerializable(EXTRA_ENTRANCE_REASON, entranceReason);
    }

}

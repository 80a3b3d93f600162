package com.mibevo.neomobile.fragment.contacts;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

/**
 * A fragment that shows the favorite legacy endpoints and contacts.
 */
public final class ContactsFragment extends Fragment {

    ContactsFragmentListener contactsFragmentListener;
    AnalyticsTracker screenTracker;
    ContactsAdapter adapter;
    ContactsViewModel viewModel;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    View emptyView;
    Parcelable recyclerState;

    /*
     * - Lifecycle
     */

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        LogUtils.debug("ContactsFragment", "onAttach");
        MibevoApplication.getComponent(context).inject(this);
        contactsFragmentListener = (ContactsFragmentListener) context;
    }

    @SuppressLint("ResourceType")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        LogUtils.debug("ContactsFragment", "onCreateView");

        // Restore recycler view state
        if (savedInstanceState != null) {
            recyclerState = savedInstanceState.getParcelable("BUNDLE_RECYCLER_VIEW_STATE");
        }

        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_pager_contacts_list, container, false);

        // Setup empty view
        emptyView = view.findViewById(R.id.empty_view);
        TextView contactsEmptyLabel = view.findViewById(R.id.contacts_empty_label);
        // The alpha byte is masked off so only RGB is left; leading zeros are dropped, so
        // 0xFF0000FF turns into "#ff".
        int color = getResources().getColor(R.color.colorStar) & 0xffffff;
        String colorHex = "#" + Integer.toHexString(color);
        LogUtils.debug("ContactsFragment", "onCreateView, color " + colorHex);
        contactsEmptyLabel.setText(StringUtils.toSpanned(getString(R.string.CONTACTS__no_items, colorHex)));

        recyclerView = view.findViewById(R.id.rv_contacts_list);

        // Create view model for this fragment
        ContactsViewModelFactory modelFactory = new ContactsViewModelFactory();
        // The view model is scoped to the activity, so it survives recreation of this fragment.
        viewModel = ViewModelProviders.of(getActivity(), modelFactory).get(ContactsViewModel.class);
        boolean tablet = UiUtils.isScreen720(getContext());
        LogUtils.debug("ContactsViewModel", "onContactsScreenCreated, isTablet = " + tablet);
        viewModel.tablet = tablet;

        LogUtils.debug("ContactsFragment", "setupListeners");
        // Observers are bound to a lifecycle owner, so updates stop when it is destroyed.
        viewModel.listVisible.observe(getViewLifecycleOwner(), new ShowListObserver(this));
        viewModel.emptyVisible.observe(getViewLifecycleOwner(), new EmptyStateObserver(this));
        viewModel.contactItems.observe(getViewLifecycleOwner(), new ContactsListObserver(this));
        viewModel.selectedEndpoint.observe(getViewLifecycleOwner(), new SelectedEndpointObserver(this));
        viewModel.selectedContact.observe(getViewLifecycleOwner(), new SelectedContactObserver(this));
        viewModel.selectedPosition.observe(getViewLifecycleOwner(), new SelectedItemObserver(this));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        screenTracker.trackScreen(ScreenTypes.Screen.CONTACT_LIST);
    }

    /**
     * Save instance state, including layout manager state for recycler view.
     * @param outState The Bundle into which the scroll position will be saved
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.debug("ContactsFragment", "onSaveInstanceState");

        // layoutManager is only created once the first list arrives; before that there is no
        // scroll state to save.
        if (layoutManager != null) {
            Parcelable listState = layoutManager.onSaveInstanceState();
            outState.putParcelable("BUNDLE_RECYCLER_VIEW_STATE", listState);
        }
    }

    /*
     * Inner types
     */

    /**
     * Contact selection callback.
     * <p>
     * This fragment's host Activity must implement this interface in order to receive contact select events.
     */
    public interface ContactsFragmentListener {

        /**
         * Called when an endpoint is selected.
         *
         * @param legacyEndpoint Endpoint that was selected
         */
        void onLegacyEndpointSelected(EndpointEntity legacyEndpoint);

        /**
         * Callback method to be invoked when a new contact is selected.
         *
         * @param contact Contact that was selected
         */
        void onContactSelected(Contact2 contact);
    }

}

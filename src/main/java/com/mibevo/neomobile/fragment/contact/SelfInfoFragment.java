/*
 * Shows a profile screen: name, email, phone rows, a photo or initials, the portal from stored
 * settings, and a log-out button. It is the view for a SelfDetailsPresenter, which is created anew
 * on every onAttach and dropped in onDetach. Unlike the contact fragment, the presenter is not
 * shared through a registry, so state carries across recreation only through saveState and
 * restoreState. The presenter is attached in onStart and detached in onStop. Through the callbacks
 * here it fills the rows, shows and dismisses a blocking progress dialog, and restarts at the
 * splash screen after logout.
 */
package com.mibevo.neomobile.fragment.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.fragment.contract.ContactsScreen;
import com.mibevo.neomobile.fragment.presenter.SelfDetailsContract;
import com.mibevo.neomobile.fragment.presenter.SelfDetailsPresenter;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes;

import java.util.Objects;

import javax.inject.Inject;

public final class SelfInfoFragment extends DetailsFragment implements ContactsScreen {

    private static final String LOG_TAG = "SelfInfoFragment";

    private TextView personName;
    private ImageView contactIcon;
    private TextView contactViewName;
    private TextView contactEmail;

    private TableRow personalEmailRow;
    private TextView personalEmailText;

    private TableRow personalPhoneRow;
    private TextView personalPhoneText;

    private TableRow workPhoneRow;
    private TextView workPhoneText;

    private TableRow phoneRow;
    private TextView phoneText;

    private Button logOutButton;


    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only between those calls; it is
     * not injected.
     */
    SelfDetailsContract presenter;

    private ProgressDialog progressDialog;

    private TextView portalText;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(LOG_TAG, ">> onCreateView");

        View view = inflater.inflate(R.layout.fragment_detail_self_contact, container, false);

        // requireNonNull throws if the fragment has no activity; the settings are read only for
        // the portal text.
        Settings settings = new SharedPreferencesSettings(Objects.requireNonNull(getActivity()));

        personName = view.findViewById(R.id.person_name);
        contactIcon = view.findViewById(R.id.contact_icon);
        contactViewName = view.findViewById(R.id.contact_view_name);
        contactEmail = view.findViewById(R.id.contact_email);
        personalEmailRow = view.findViewById(R.id.personal_email_row);
        personalEmailText = view.findViewById(R.id.personal_email);
        personalPhoneRow = view.findViewById(R.id.personal_phone_row);
        personalPhoneText = view.findViewById(R.id.personal_phone);
        workPhoneRow = view.findViewById(R.id.work_phone_row);
        workPhoneText = view.findViewById(R.id.work_phone);
        phoneRow = view.findViewById(R.id.phone_row);
        phoneText = view.findViewById(R.id.phone);
        logOutButton = view.findViewById(R.id.btn_log_out);
        portalText = view.findViewById(R.id.contact_detail_portal_txt);
        // Log-out clicks go through PresenterClickListener, which is built with this fragment.
        logOutButton.setOnClickListener(new PresenterClickListener(this));

        portalText.setText(settings.getPortal());


        // The presenter already exists here because onAttach runs before onCreateView.
        if (savedInstanceState != null) {
            presenter.restoreState("EXTRA_PRESENTER_PREFIX", savedInstanceState);
        }

        setHasOptionsMenu(false);

        return view;
    }

    /**
     * Carries only the entrance reason, which onPrepareOptionsMenu below checks.
     */
    public static Bundle createArguments(EntranceReason entranceReason) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ENTRANCE_REASON", entranceReason);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.debug(LOG_TAG, ">> onAttach");
        super.onAttach(context);
        MibevoApplication.getComponent(context).inject(this);

        // A fresh presenter on each attach; earlier state comes back only through restoreState in
        // onCreateView.
        presenter = new SelfDetailsPresenter();
    }

    /**
     * Connectivity changes are only logged.
     */
    @Override
    public void onConnectionChanged(boolean enable) {
        LogUtils.debug(LOG_TAG, "onConnectivityChanged, enable[" + enable + "]");
    }

    @Override
    public void onStart() {
        LogUtils.debug(LOG_TAG, ">> onStart");
        super.onStart();
        // Attaches the presenter after the base onStart.
        presenter.setup(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        analyticsTracker.trackScreen(ScreenTypes.Screen.PROFILE_DETAILS);
    }

    @Override
    public void onStop() {
        LogUtils.debug(LOG_TAG, ">> onStop");
        super.onStop();
        // Detaches the presenter after the base onStop, keeping it for a later onStart.
        presenter.teardown();
    }

    @Override
    public void onDetach() {
        LogUtils.debug(LOG_TAG, ">> onDetach");
        super.onDetach();

        // Drops the presenter, so a later attach builds a new one.
        presenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on the presenter still being set, which holds until onDetach.
        presenter.saveState("EXTRA_PRESENTER_PREFIX", outState);
    }

    /**
     * As in the contact fragment, each callback reveals its row and sets its text, and no row is
     * hidden again.
     */
    @Override
    public void callContact(String name) {
        contactEmail.setVisibility(View.VISIBLE);
        contactEmail.setText(name);
    }

    @Override
    public void messageContact(String name) {
        phoneRow.setVisibility(View.VISIBLE);
        phoneText.setText(name);
    }

    @Override
    public void videoCallContact(String name) {
        personalPhoneRow.setVisibility(View.VISIBLE);
        personalPhoneText.setText(name);
    }

    @Override
    public void shareContact(String name) {
        workPhoneRow.setVisibility(View.VISIBLE);
        workPhoneText.setText(name);
    }

    @Override
    public void deleteContact(String name) {
        personalEmailRow.setVisibility(View.VISIBLE);
        personalEmailText.setText(name);
    }

    @Override
    public void editContact(String name) {
        personName.setText(name);
    }

    @Override
    public void showContact(Contact2 contact2) {
        // A picture counts only if photoUrl is non-null and non-empty; for example, an empty
        // photoUrl hides the image and shows initials instead.
        boolean contactHasPicture = contact2.photoUrl != null && !contact2.photoUrl.isEmpty();

        contactViewName.setVisibility(contactHasPicture ? View.GONE : View.VISIBLE);
        contactIcon.setVisibility(contactHasPicture ? View.VISIBLE : View.GONE);

        if (contactHasPicture) {
            // Circle-cropped, with disk caching of all variants. The cache key includes
            // photoSignature, so a new signature loads the photo again instead of a cached copy.
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .signature(new ObjectKey(contact2.photoSignature))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(contact2.photoSignature));

            Glide.with(this)
                    .load(contact2.photoUrl)
                    .apply(requestOptions)
                    .transition(com.bumptech.glide.GenericTransitionOptions.withNoTransition())
                    .into(contactIcon);
        } else {
            // Initials are derived from the contact's name.
            contactViewName.setText(StringUtils.getInitials(contact2.name));
        }
    }

    @Override
    public void reload() {
        LogUtils.debug(LOG_TAG, "onStartProgressDialog");

        // Creates and shows an indeterminate, non-cancelable dialog only if none exists, so
        // repeated calls while one is up do nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Transparent_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void showLoadingState() {
        LogUtils.debug(LOG_TAG, "onDismissProgressDialog");

        // Dismisses the dialog only if it is showing, and always clears the field so the next
        // reload builds a new one.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void startActivityAfterLogout() {
        LogUtils.info(LOG_TAG, "startActivityAfterLogout");
        // Starts the splash screen and finishes the host activity, so Back cannot return to this
        // screen.
        startActivity(new Intent(getActivity(), SplashActivity.class));
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LogUtils.debug(LOG_TAG, "onPrepareOptionsMenu, getEntranceReason() [" + entranceReason + "]");

        super.onPrepareOptionsMenu(menu);

        Activity activity = Objects.requireNonNull(getActivity());

        // As in the contact fragment, nothing changes on screens matched by isScreen720 or while
        // the activity is finishing.
        if (UiUtils.isScreen720(activity) || activity.isFinishing()) {
            LogUtils.debug(LOG_TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }

        // When entered from search, the search item is hidden; the menu must contain
        // action_search, because findItem's result is used without a null check.
        if (entranceReason == EntranceReason.ENTRANCE_REASON_SEARCH) {
            MenuItem searchMenuButtonHolder = menu.findItem(R.id.action_search);
            searchMenuButtonHolder.setVisible(false);
        }
    }
}

/*
 * Shows a title-less dialog in which the user must tick both the user-terms box and the
 * privacy-policy box before Continue is enabled, and each box label renders a clickable link built
 * from the TosResult. Tick changes are forwarded to the TermsListener and decide whether Continue
 * or Quit is active. Dependencies are injected in onCreate, so click handling only works after the
 * dialog has been created. Continue stores the shown version as accepted for the domain and
 * dismisses the dialog, while Quit clears the stored acceptance and the cached result for the
 * domain.
 */
package com.mibevo.neomobile.features.terms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.features.tos.TermsInteractor;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.tos.TosSettings;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

public final class TermsServiceDialog extends Dialog
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public interface TermsListener {
        void onQuit();

        void onContinue();

        void onUserTermsChanged(boolean value);

        void onPrivacyChanged(boolean value);
    }

    /**
     * Source of the domain, the version and the two link URLs that this dialog shows and saves.
     */
    private final TosResult termsInfo;

    /**
     * Initial tick state, applied in onCreate after the change listeners are attached.
     */
    private final boolean userTermsAccepted;

    private final boolean privacyAccepted;

    private TermsListener listener;

    private CheckBox userTermsCheckBox;

    private CheckBox privacyCheckBox;

    /**
     * Injected in onCreate; holds the accepted version and the cached ToS result for each domain.
     */
    TosSettings termsRepository;

    TermsInteractor termsPresenter;

    private View continueButton;

    private View quitButton;

    Settings termsStore;

    public TermsServiceDialog(final Context aContext, final TosResult tosInfo, final boolean userTermsState,
                              final boolean privacyTermsState, final TermsListener listener) {
        super(aContext);
        this.termsInfo = tosInfo;
        this.userTermsAccepted = userTermsState;
        this.privacyAccepted = privacyTermsState;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.debug("TermsServiceDialog", ">> onCreate");
        // Injection has to run before any click, because onClick reads termsPresenter and
        // termsRepository.
        MibevoApplication.getComponent(getContext()).inject(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_service_dialog);
        quitButton = findViewById(R.id.terms_quit);
        quitButton.setOnClickListener(this);
        continueButton = findViewById(R.id.terms_continue);
        continueButton.setOnClickListener(this);
        // Continue starts disabled and is enabled again only by onCheckedChanged, once both boxes
        // are ticked.
        disableContinueButton();
        userTermsCheckBox = (CheckBox) findViewById(R.id.terms_user_terms_agree);
        userTermsCheckBox.setOnCheckedChangeListener(this);
        privacyCheckBox = (CheckBox) findViewById(R.id.terms_privacy_policy_agree);
        privacyCheckBox.setOnCheckedChangeListener(this);
        // Both boxes are looked up and given listeners before this point because setChecked(true)
        // fires onCheckedChanged, which reads both boxes; with both initial states true, Continue
        // ends up enabled and the listener receives both change callbacks while the dialog is
        // being created.
        userTermsCheckBox.setChecked(userTermsAccepted);
        privacyCheckBox.setChecked(privacyAccepted);
        // Each label is the formatted resource string with the link inserted, converted to Spanned
        // so that its link markup survives.
        showLinkText(R.id.terms_user_terms_agree_label,
                StringUtils.toSpanned(getContext().getString(R.string.TOS__agree_terms, termsInfo.getTermsLink())));
        showLinkText(R.id.terms_privacy_policy_agree_label,
                StringUtils.toSpanned(getContext().getString(R.string.TOS__agree_privacy, termsInfo.getPrivacyLink())));
        LogUtils.debug("TermsServiceDialog", "<< onCreate");
    }

    private void disableContinueButton() {
        LogUtils.debug("TermsServiceDialog", "disableContinueButton");
        continueButton.setEnabled(false);
        continueButton.setAlpha(0.4F);
    }

    private void showLinkText(final int res, final Spanned spanned) {
        TextView textView = (TextView)findViewById(res);
        // LinkMovementMethod is what makes the link spans in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanned);
    }

    @Override
    public final void onClick(final View view) {
        int id = view.getId();
        String acceptedTosVersion;
        // Clicks from ids other than the two buttons are ignored.
        if (id != R.id.terms_continue) {
            if (id == R.id.terms_quit) {
                LogUtils.verbose("TermsServiceDialog", "onClick Quit");
                termsPresenter.onQuit();
                // Quit drops any stored acceptance and the cached result for the domain, so the
                // terms are no longer recorded as accepted; the dialog itself is not dismissed on
                // this path.
                termsRepository.removeTosIfAlreadyAcceptedForDomain(termsInfo.getDomain());
                termsRepository.removeTosRequestResult(termsInfo.getDomain());
                listener.onQuit();
            }
        } else {
            termsPresenter.onContinue();
            String domain = termsInfo.getDomain();
            acceptedTosVersion = termsInfo.getVersion();
            LogUtils.verbose("TermsServiceDialog", "onClick Continue, domain[" + domain + "], acceptedVersion["
                    + acceptedTosVersion + "], existingAcceptedTosVersion["
                    + termsRepository.getAcceptedVersionForDomain(domain) + "] +");
            // The version from termsInfo replaces the accepted version logged above, and the full
            // result is cached before the listener is told and the dialog is dismissed.
            termsRepository.setAcceptedTosForDomain(domain, acceptedTosVersion);
            termsRepository.setTosRequestResult(domain, termsInfo);
            listener.onContinue();
            dismiss();
        }
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // Forwards the new tick state to the matching listener callback; unknown ids skip straight
        // to the button update.
        switch (compoundButton.getId()) {
            case R.id.terms_privacy_policy_agree:
                if (!isChecked) {
                    listener.onPrivacyChanged(false);
                } else {
                    listener.onPrivacyChanged(true);
                }
                break;
            case R.id.terms_user_terms_agree:
                if (!isChecked) {
                    listener.onUserTermsChanged(false);
                } else {
                    listener.onUserTermsChanged(true);
                }
                break;
        }
        // The buttons exclude each other: with both boxes ticked, Continue is enabled at full
        // opacity and Quit is disabled and dimmed to 0.4. For example, with privacy ticked but
        // user terms not ticked, Continue is disabled at 0.4 and Quit is enabled.
        if (privacyCheckBox.isChecked() && userTermsCheckBox.isChecked()) {
            continueButton.setAlpha(1.0F);
            continueButton.setEnabled(true);
            quitButton.setEnabled(false);
            quitButton.setAlpha(0.4F);
        } else {
            disableContinueButton();
            quitButton.setAlpha(1.0F);
            quitButton.setEnabled(true);
        }
    }
}

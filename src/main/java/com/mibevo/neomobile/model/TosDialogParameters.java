/*
 * Tells whether a Tos dialog should show and, if so, carries a TosResult and two acceptance
 * states.
 */
package com.mibevo.neomobile.model;

import com.mibevo.neomobile.features.tos.TosResult;

public final class TosDialogParameters {

    public boolean show;
    public TosResult tosRequestInterface;
    public Boolean isTermsAccepted;
    public Boolean isPrivacyAccepted;

    /**
     * The hide case: show is false and the other three fields stay null.
     */
    public TosDialogParameters() {
        show = false;
    }

    /**
     * Any call to this constructor means show is true; the Boolean values may still be null, so
     * callers must check them before unboxing.
     */
    public TosDialogParameters(TosResult tosRequestInterface,
                               Boolean isTermsAccepted,
                               Boolean isPrivacyAccepted) {
        show = true;
        this.tosRequestInterface = tosRequestInterface;
        this.isTermsAccepted = isTermsAccepted;
        this.isPrivacyAccepted = isPrivacyAccepted;
    }

    @Override
    public final String toString() {
        return "TosDialogParameters{" +
                "mShow=" + show +
                ", mTosRequestInterface=" + tosRequestInterface +
                ", mIsTermsAccepted=" + isTermsAccepted +
                ", mIsPrivacyAccepted=" + isPrivacyAccepted +
                '}';
    }

}

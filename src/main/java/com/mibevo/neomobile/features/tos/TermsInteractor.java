/*
 * Contract for fetching terms, looking them up and recording their acceptance per domain, plus
 * hooks for the dialog's Continue and Quit buttons.
 */
package com.mibevo.neomobile.features.tos;

import io.reactivex.Observable;

public interface TermsInteractor {

    Observable<TosResult> fetchTerms(final String domain, boolean forceUpdate);

    TosResult findTerms(String tenantUsed);

    boolean isAccepted();

    boolean needsAcceptance();

    void onContinue();

    void onQuit();

    void reset();

    void saveAcceptance(String domain, boolean propagationOn);
}

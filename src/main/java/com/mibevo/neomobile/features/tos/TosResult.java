/*
 * Read-only view of a domain's terms outcome, plus a settable flag for showing the accept dialog.
 */
package com.mibevo.neomobile.features.tos;

public interface TosResult {

    String getDomain();

    boolean shouldShowTosDialog();

    boolean isTosAvailable();

    void setShouldShowDialog(boolean shouldShowDialog);

    String getPrivacyLink();

    String getTermsLink();

    String getVersion();
}

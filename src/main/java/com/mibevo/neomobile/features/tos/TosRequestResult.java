/*
 * Holds one domain's terms outcome built from TermsData: a copy of its links as TosLink entries,
 * its version and a mutable show-dialog flag. A null version marks terms as unavailable.
 */
package com.mibevo.neomobile.features.tos;

import com.google.gson.annotations.SerializedName;
import com.mibevo.neomobile.features.terms.api.model.TermsData;
import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * TosRequestResult - container for the ToS version and links of a domain
 * and whether the accept dialog should be shown
 */

public class TosRequestResult implements TosResult {
    /**
     * SerializedName sets the JSON keys Gson uses for these fields.
     */
    @SerializedName("mDomain")
    private final String domain;
    @SerializedName("mLinks")
    private List<TosLink> links;
    @SerializedName("mVersion")
    private String version;
    @SerializedName("mShouldShowAcceptTosDialog")
    private boolean shouldShowAcceptTosDialog;

    /**
     * With null data only the domain is set, leaving links and version null; isTosAvailable is
     * then false and the dialog flag false. Otherwise every link is copied in order and the
     * version is taken as given.
     */
    public TosRequestResult(TermsData termsData, String domain) {
        LogUtils.verbose("TosRequestResult", "TosRequestResult, constructor toS_data[" + termsData + "]");
        this.domain = domain;
        if (termsData == null) {
            return;
        }
        // Can skip links or version, then it version will be null and terms are not available
        this.links = new ArrayList();
        for (TermsData.TermsLink link : termsData.links) {
            this.links.add(new TosLink(link.name, link.url, link.version));
        }
        this.version = termsData.version;
    }

    @Override
    public String toString() {
        return "ToS_Data{mVersion='" + this.version + "', mLinks=" + this.links + ", mShouldShowAcceptTosDialog=" + this.shouldShowAcceptTosDialog + '}';
    }

    @Override
    public final boolean isTosAvailable() {
        return this.version != null;
    }

    @Override
    public final boolean shouldShowTosDialog() {
        LogUtils.verbose("TosRequestResult", "shouldShowToSDialog[" + this.shouldShowAcceptTosDialog + "]");
        return this.shouldShowAcceptTosDialog;
    }

    @Override
    public final String getDomain() {
        return domain;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    /**
     * Returns the url of the first link named exactly "terms", or "unknown" if none matches. links
     * is null when built without data, so this is only usable when isTosAvailable is true.
     */
    @Override
    public final String getTermsLink() {
        String str = "unknown";
        for (TosLink ToSLink : this.links) {
            if (ToSLink.name.equals("terms")) {
                str = ToSLink.url;
                break;
            }
        }
        LogUtils.verbose("TosRequestResult", "getTermsLink[" + str + "]");
        return str;
    }

    /**
     * Same search as getTermsLink, for the name "privacy".
     */
    @Override
    public final String getPrivacyLink() {
        String str = "unknown";
        for (TosLink ToSLink : this.links) {
            if (ToSLink.name.equals("privacy")) {
                str = ToSLink.url;
                break;
            }
        }
        LogUtils.verbose("TosRequestResult", "getPrivacyLink[" + str + "]");
        return str;
    }

    @Override
    public final void setShouldShowDialog(boolean shouldShow) {
        this.shouldShowAcceptTosDialog = shouldShow;
    }

    /**
     * Immutable name, url and version of one link.
     */
    public static final class TosLink {
        @SerializedName("mName")
        final String name;
        @SerializedName("mLink")
        final String url;
        @SerializedName("mVersion")
        private final String version;

        public TosLink(String name, String url, String version) {
            this.name = name;
            this.url = url;
            this.version = version;
        }
    }
}

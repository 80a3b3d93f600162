/*
 * Gson model for a terms document: a version plus a list of named links, each with its own
 * version.
 */
package com.mibevo.neomobile.features.terms.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TermsData {

    @SerializedName("version")
    public String version;

    @SerializedName("links")
    public List<TermsLink> links;

    @Override
    public String toString() {
        return "ToS_Data{" +
                "version='" + version +
                "', links=" + links +
                '}';
    }

    public static final class TermsLink {
        @SerializedName("name")
        public String name;

        /**
         * The JSON key is "link", but the field is named url.
         */
        @SerializedName("link")
        public String url;

        @SerializedName("version")
        public String version;
    }
}

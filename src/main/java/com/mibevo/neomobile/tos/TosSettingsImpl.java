/*
 * Keeps terms-of-service state in a fixed private SharedPreferences file, with one key per domain
 * built by joining a prefix and the domain. Two string sets, TOS_PER_DOMAINS and ACCEPTED_DOMAINS,
 * index the domains that have a stored ToS JSON or accepted version. Each setter writes the index
 * and the per-domain value through one editor so they are applied together. Request results are
 * stored as Gson JSON and parsed back on read. Portal keys pass through StringUtils.stripProtocol
 * on both read and write, so the two lookups agree.
 */
package com.mibevo.neomobile.tos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mibevo.neomobile.features.tos.TosRequestResult;
import com.mibevo.neomobile.features.tos.TosResult;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public final class TosSettingsImpl implements TosSettings {
    /**
     * Constants ending in an underscore are prefixes joined with a domain or portal. For example,
     * domain "x" gives the key "ACCEPTED_DOMAIN_x".
     */
    private static final String TOS_PER_DOMAIN = "TOS_PER_DOMAIN_";
    private static final String ACCEPTED_DOMAIN = "ACCEPTED_DOMAIN_";
    private static final String ACCEPTED_DOMAINS = "ACCEPTED_DOMAINS";
    private static final String DEFAULT_TENANTS_JSON = "DEFAULT_TENANTS_JSON";
    private static final String TOS_PER_DOMAINS = "TOS_PER_DOMAINS";
    private static final String TOS_REQUEST_RESULT = "TOS_REQUEST_RESULT_";
    private static final String DOMAIN_PER_PORTAL = "DOMAIN_PER_PORTAL_";
    private final SharedPreferences prefs;
    private final Gson gson;

    public TosSettingsImpl(Context context) {
        gson = new Gson();
        // The file name is fixed, so all instances share one store whatever Context they receive.
        prefs = context.getSharedPreferences("VideoNeoMobile_TOS_PREFERENCES", Context.MODE_PRIVATE);
    }

    @Override
    public void setDefaultTosJsonForDomain(String domain, String tosJsonPerDomain) {
        // Copy: the set returned by SharedPreferences must not be modified
        Set<String> tosPerDomains = new HashSet<>(prefs.getStringSet(TOS_PER_DOMAINS, new HashSet<>()));
        // Adding a domain already listed leaves the set unchanged, but the JSON below is still
        // overwritten.
        tosPerDomains.add(domain);
        LogUtils.verbose("ToS_SettingsImpl", "setDefaultTosJsonForDomain, tosPerDomains[" + tosPerDomains + "]");

        // One editor and one apply() write the index and the domain's JSON as a single commit.
        prefs.edit()
                .putStringSet(TOS_PER_DOMAINS, tosPerDomains)
                .putString(TOS_PER_DOMAIN + domain, tosJsonPerDomain)
                .apply();
    }

    @Override
    public String getDefaultTosJsonForDomain(String domain) {
        // Null when no JSON was stored for the domain.
        return prefs.getString(TOS_PER_DOMAIN + domain, null);
    }

    @Override
    public void setAcceptedTosForDomain(String domain, String toSVersion) {
        LogUtils.verbose("ToS_SettingsImpl", "setAcceptedTosForDomain, domain[" + domain + "], tosVersion[" + toSVersion + "]");

        Set<String> acceptedDomains = new HashSet<>(prefs.getStringSet(ACCEPTED_DOMAINS, new HashSet<>()));
        acceptedDomains.add(domain);
        LogUtils.verbose("ToS_SettingsImpl", "setAcceptedTosForDomain, acceptedDomains[" + acceptedDomains + "]");

        prefs.edit()
                .putStringSet(ACCEPTED_DOMAINS, acceptedDomains)
                .putString(ACCEPTED_DOMAIN + domain, toSVersion)
                .apply();
        LogUtils.verbose("ToS_SettingsImpl", "setAcceptedTosForDomain, domain[" + domain + "], toSVersion[" + toSVersion + "]");
    }

    @Override
    public String getAcceptedVersionForDomain(String domain) {
        LogUtils.verbose("ToS_SettingsImpl", "getAcceptedVersionForDomain, domain[" + domain + "]");
        // A missing entry yields an empty string here, whereas the other getters yield null.
        String acceptedVersion = prefs.getString(ACCEPTED_DOMAIN + domain, "");
        LogUtils.verbose("ToS_SettingsImpl", "getAcceptedVersionForDomain, acceptedVersion[" + acceptedVersion + "]");

        return acceptedVersion;
    }

    @Override
    public void setDefaultTenantsJson(String defaultTenantsJson) {
        prefs.edit().putString(DEFAULT_TENANTS_JSON, defaultTenantsJson).apply();
    }

    @Override
    public String getDefaultTenantsJson() {
        return prefs.getString(DEFAULT_TENANTS_JSON, null);
    }

    @Override
    public void removeTosIfAlreadyAcceptedForDomain(String domain) {
        LogUtils.verbose("ToS_SettingsImpl", "removeTosIfAlreadyAcceptedForDomain, domain[" + domain + "]");

        Set<String> acceptedDomains = new HashSet<>(prefs.getStringSet(ACCEPTED_DOMAINS, new HashSet<>()));
        LogUtils.verbose("ToS_SettingsImpl", "removeTosIfAlreadyAcceptedForDomain, acceptedDomains[" + acceptedDomains + "]");

        // Removing a domain that is not listed changes nothing. This step touches only the
        // accepted-version data, not the stored ToS JSON.
        acceptedDomains.remove(domain);
        LogUtils.verbose("ToS_SettingsImpl", "removeTosIfAlreadyAcceptedForDomain, after remove acceptedDomains[" + acceptedDomains + "]");
        prefs.edit()
                .putStringSet(ACCEPTED_DOMAINS, acceptedDomains)
                .remove(ACCEPTED_DOMAIN + domain)
                .apply();
    }

    @Override
    public void setTosRequestResult(String currentDomain, TosResult tosRequestResultModel) {
        LogUtils.verbose("ToS_SettingsImpl", "setAcceptedTosRequestResult, domain[" + currentDomain + "], tosRequestResult[" + tosRequestResultModel + "]");
        // Gson turns a null model into the text "null", which reads back as null.
        String tosRequestResult = gson.toJson(tosRequestResultModel);
        prefs.edit()
                .putString(TOS_REQUEST_RESULT + currentDomain, tosRequestResult)
                .apply();
    }

    @Override
    public TosRequestResult getTosRequestResult(String currentDomain) {
        String string = prefs.getString(TOS_REQUEST_RESULT + currentDomain, null);
        // Gson returns null for a null string, so an absent entry gives null. Fields are matched
        // by JSON name onto TosRequestResult, so they must line up with those written from
        // TosResult.
        return gson.fromJson(string, TosRequestResult.class);
    }

    @Override
    public void removeTosRequestResult(String currentDomain) {
        // Removing an absent key is a no-op.
        prefs.edit()
                .remove(TOS_REQUEST_RESULT + currentDomain)
                .apply();
    }

    @Override
    public String getDomainPerPortal(String rawPortal) {
        // The portal is normalized the same way as in setDomainPerPortal, so raw inputs differing
        // only in what stripProtocol removes map to one entry.
        String portal = StringUtils.stripProtocol(rawPortal);
        return prefs.getString(DOMAIN_PER_PORTAL + portal, null);
    }

    @Override
    public void setDomainPerPortal(String portal, String domainForCurrentPortal) {
        LogUtils.verbose("ToS_SettingsImpl", "setDomainPerPortal, portal[" + portal + "], domainForCurrentPortal[" + domainForCurrentPortal + "]");

        // Same normalization as the getter; both must stay in step or stored mappings stop being
        // found.
        String rawPortal = StringUtils.stripProtocol(portal);

        prefs.edit()
                .putString(DOMAIN_PER_PORTAL + rawPortal, domainForCurrentPortal)
                .apply();
    }

}

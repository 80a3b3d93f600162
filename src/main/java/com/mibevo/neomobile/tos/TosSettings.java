/*
 * Declares storage for terms-of-service state kept per domain: the default ToS JSON, the accepted
 * version and the last request result. It also holds a default tenants JSON and a portal-to-domain
 * mapping. Each getter reads what its paired setter wrote.
 */
package com.mibevo.neomobile.tos;

import com.mibevo.neomobile.features.tos.TosRequestResult;
import com.mibevo.neomobile.features.tos.TosResult;

public interface TosSettings {

    void setDefaultTosJsonForDomain(String domain, String tosJsonPerDomain);

    String getDefaultTosJsonForDomain(String domain);

    void setAcceptedTosForDomain(String domain, String tosVersion);

    String getAcceptedVersionForDomain(String domain);

    void setDefaultTenantsJson(String defaultTenantsJson);

    String getDefaultTenantsJson();

    void removeTosIfAlreadyAcceptedForDomain(String domain);

    void setTosRequestResult(String currentDomain, TosResult tosRequestResultModel);

    TosRequestResult getTosRequestResult(String currentDomain);

    void removeTosRequestResult(String currentDomain);

    void setDomainPerPortal(String portal, String domainForCurrentPortal);

    String getDomainPerPortal(String portal);
}

/*
 * Immutable pair of a feature name and its payload string, both written to the verbose log on
 * creation.
 */
package com.mibevo.neomobile.message.featurepayload;

import com.mibevo.neomobile.util.LogUtils;

public final class FeatureAndPayload {
    public final String featureName;
    public final String payload;

    public FeatureAndPayload(String featureName2, String payload2) {
        this.featureName = featureName2;
        LogUtils.verbose("FeatureAndPayload", "FeatureAndPayload, mFeatureName[" + this.featureName + "]");
        this.payload = payload2;
        // The payload is logged in full, so a long Base64 body produces a long log line.
        LogUtils.verbose("FeatureAndPayload", "FeatureAndPayload, mPayload[" + this.payload + "]");
    }
}

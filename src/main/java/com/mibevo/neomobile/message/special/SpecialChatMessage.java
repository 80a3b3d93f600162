/*
 * Wraps a FeatureAndPayload to be sent as a special chat message and logs it on creation.
 */
package com.mibevo.neomobile.message.special;

import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.message.featurepayload.FeatureAndPayload;

public final class SpecialChatMessage {
    public static String SPECIAL_CHAT_MESSAGE_TAG = "SpecialChatMessage";
    public final FeatureAndPayload featureAndPayload;

    public SpecialChatMessage(FeatureAndPayload featureAndPayload2) {
        this.featureAndPayload = featureAndPayload2;
        // FeatureAndPayload defines no toString, so this log shows Object's default
        // class-name-and-hash text rather than the fields.
        LogUtils.verbose(SPECIAL_CHAT_MESSAGE_TAG, "SpecialChatMessage, " + "mFeatureAndPayload[" + this.featureAndPayload + "]");
    }
}

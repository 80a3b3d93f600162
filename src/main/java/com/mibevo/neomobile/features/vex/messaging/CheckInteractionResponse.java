/*
 * Gson model for a check reply: a list of messages, each with a body that carries the request id
 * and whether the interaction is allowed.
 */
package com.mibevo.neomobile.features.vex.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CheckInteractionResponse {
    @SerializedName("messages")
    public List<MessageReply> messages;

    public static final class MessageReply {
        @SerializedName("body")
        public CheckResult body;
    }

    public static final class CheckResult {
        @SerializedName("requestId")
        public String requestId;

        @SerializedName("allow")
        public boolean allow;
    }
}

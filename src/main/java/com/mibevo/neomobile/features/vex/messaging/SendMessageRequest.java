/*
 * Gson request body serialised as an object with a "subject" string and a "body" object holding
 * "requestId".
 */
package com.mibevo.neomobile.features.vex.messaging;

import com.google.gson.annotations.SerializedName;
import com.mibevo.neomobile.features.snapshot.SnapshotOption;

public final class SendMessageRequest {
    @SerializedName("subject")
    private final String subject;

    @SerializedName("body")
    private final MessageBody body;

    public SendMessageRequest(final String requestId, final SnapshotOption.OptionType subject) {
        // The subject is the option type's mSourceName, not its enum name; a null subject throws
        // NullPointerException here.
        this.subject = subject.mSourceName;
        body = new MessageBody(requestId);
    }

    public static final class MessageBody {
        @SerializedName("requestId")
        private final String requestId;

        public MessageBody(final String requestId) {
            this.requestId = requestId;
        }
    }
}

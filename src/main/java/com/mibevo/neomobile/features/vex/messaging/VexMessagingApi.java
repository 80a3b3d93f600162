package com.mibevo.neomobile.features.vex.messaging;

import io.reactivex.f_2;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Retrofit endpoints for the messaging service; every call carries tenant and access_token as
 * query parameters, and the Authorization header is added by VexAuthTokenInterceptor.
 */
public interface VexMessagingApi {

    @f(a = "interactions/checkInteraction")
    @k(a = "Content-Type: application/json")
    f_2<retrofit2.k<CheckInteractionResponse>> checkInteraction(
            @t(a = "tenant") String tenant,
            @t(a = "agentCode") String agentCode,
            @t(a = "interactionToken") String interactionToken,
            @t(a = "source") String source,
            @t(a = "access_token") String accessToken);

    /**
     * Deletes the interaction identified by tenant and interactionToken.
     */
    @retrofit2.b.b_2(a = "interactions")
    @k(a = "Content-Type: application/json")
    f_2<retrofit2.k<Void>> closeInteraction(
            @t(a = "tenant") String tenant,
            @t(a = "interactionToken") String interactionToken,
            @t(a = "access_token") String accessToken);

    /**
     * The request body is a JSON array, so a single message must still be wrapped in a list.
     */
    @k(a = "Content-Type: application/json")
    @o(a = "messages/customer/agent")
    f_2<retrofit2.k<Void>> sendMessage(
            @t(a = "tenant") String tenant,
            @t(a = "agentCode") String agentCode,
            @t(a = "interactionToken") String interactionToken,
            @t(a = "customerCode") String customerCode,
            @t(a = "access_token") String accessToken,
            @retrofit2.b.a_2 List<SendMessageRequest> request);
}

/*
 * Retrofit calls to the messaging service, each sending the tenant, the interaction token and the
 * access token as query parameters. Results are wrapped in Response so callers can read the HTTP
 * status, and sendMessage posts a JSON array of SendMessageRequest.
 */
package com.mibevo.neomobile.features.vex.messaging;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VexMessagingApi {

    @GET("interactions/checkInteraction")
    @Headers("Content-Type: application/json")
    Observable<Response<CheckInteractionResponse>> checkInteraction(
            @Query("tenant") String tenant,
            @Query("agentCode") String agentCode,
            @Query("interactionToken") String interactionToken,
            @Query("source") String source,
            @Query("access_token") String accessToken);

    /**
     * Closing an interaction is a DELETE on the interactions path; it yields no body, only the
     * status.
     */
    @DELETE("interactions")
    @Headers("Content-Type: application/json")
    Observable<Response<Void>> closeInteraction(
            @Query("tenant") String tenant,
            @Query("interactionToken") String interactionToken,
            @Query("access_token") String accessToken);

    @Headers("Content-Type: application/json")
    @POST("messages/customer/agent")
    Observable<Response<Void>> sendMessage(
            @Query("tenant") String tenant,
            @Query("agentCode") String agentCode,
            @Query("interactionToken") String interactionToken,
            @Query("customerCode") String customerCode,
            @Query("access_token") String accessToken,
            @Body List<SendMessageRequest> request);
}

/*
 * Adds the current token as the Authorization header to every request passing through the OkHttp
 * chain. When the reply is 401 or 403, it posts to a refresh endpoint and, if that succeeds, takes
 * the new token from the refresh reply's Token header and repeats the original request once. The
 * token field is updated in place, so later requests use the refreshed value.
 */
package com.mibevo.neomobile.features.vex.messaging;

import com.mibevo.neomobile.util.LogUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class VexAuthTokenInterceptor implements Interceptor {
    private final String TAG = "VexAuthTokenInterceptor";

    /**
     * Mutable: replaced after each successful refresh and read by doRequest on every call.
     */
    private String token;
    private final String accessToken;
    private final String authorization;
    private final String refreshTokenUrl;
    private final String tenant;

    public VexAuthTokenInterceptor(final String vexAuthUrl, final String token,
                                   final String authorization, final String tenant,
                                   final String accessToken) {
        LogUtils.debug(TAG, "createVexPermissionApi");
        // Plain string concatenation, so vexAuthUrl needs a trailing separator; a base ending in
        // "/" gives ".../agents/refreshToken".
        this.refreshTokenUrl = vexAuthUrl + "agents/refreshToken";
        this.token = token;
        this.authorization = authorization;
        this.tenant = tenant;
        this.accessToken = accessToken;
    }

    @Override
    public final Response intercept(final Interceptor.Chain aChain) throws IOException {
        LogUtils.debug(TAG, ">> intercept");
        final Request request = aChain.request();
        Response response = doRequest(aChain, request);

        // On an expired token, refresh it once and repeat the original request
        if (response.code() == 403 || response.code() == 401) {
            LogUtils.debug(TAG, "intercept, token expired; code = " + response.code());
            HttpUrl.Builder aUrlBuilder = HttpUrl.parse(refreshTokenUrl).newBuilder();
            aUrlBuilder.addQueryParameter("tenant", tenant);
            aUrlBuilder.addQueryParameter("access_token", accessToken);
            // The refresh call sends an empty JSON body and uses the fixed authorization value
            // rather than the token, with tenant and access_token as query parameters.
            RequestBody aBody = RequestBody.create(MediaType.parse("application/json"), "");
            Request.Builder aRequestBuilder = new Request.Builder();
            aRequestBuilder.url(aUrlBuilder.build()).header("Authorization", authorization).method("POST", aBody);

            boolean aRefreshTokenSuccess;
            Response aResponse = aChain.proceed(aRequestBuilder.build());
            aRefreshTokenSuccess = aResponse.isSuccessful();
            // Headers stay readable after the body is closed.
            aResponse.close();

            LogUtils.debug(TAG, "intercept, refreshTokenSuccess = " + aRefreshTokenSuccess);

            // If the refresh fails, the original 401 or 403 response is returned unchanged; if it
            // succeeds, the old response is closed before the retry, and the retry's result is
            // returned whatever its code.
            if (aRefreshTokenSuccess) {
                token = (aResponse).header("Token");
                response.close();
                response = doRequest(aChain, request);
            }
        }

        LogUtils.debug(TAG, "<< intercept");
        return response;
    }

    private Response doRequest(final Interceptor.Chain aChain, final Request aRequest) throws IOException {
        LogUtils.debug(TAG, "doRequest");
        // header() replaces any Authorization header that the caller set.
        return aChain.proceed(aRequest.newBuilder().header("Authorization", token).build());
    }
}

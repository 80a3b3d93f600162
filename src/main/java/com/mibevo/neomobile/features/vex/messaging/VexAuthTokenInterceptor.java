package com.mibevo.neomobile.features.vex.messaging;

import com.mibevo.neomobile.util.LogUtils;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.s;
import okhttp3.t;
import okhttp3.u;
import okhttp3.z;

/**
 * OkHttp interceptor that attaches the current token to each request, and on a 401 or 403 fetches
 * a new token once and retries.
 */
public final class VexAuthTokenInterceptor implements t {
    private final String TAG = "VexAuthTokenInterceptor";

    /**
     * Not final, because a successful refresh replaces it; later requests through this instance
     * use the new value.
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
        // vexAuthUrl must end with a slash, or the path is joined without a separator.
        this.refreshTokenUrl = vexAuthUrl + "agents/refreshToken";
        this.token = token;
        this.authorization = authorization;
        this.tenant = tenant;
        this.accessToken = accessToken;
    }

    @Override
    public final ab a(final t.a_2 aChain) throws IOException {
        LogUtils.debug(TAG, ">> intercept");
        final z request = aChain.a();
        // The first attempt always uses the token held right now.
        ab response = doRequest(aChain, request);

        // On an expired token, refresh it once and repeat the original request
        if (response.c == 403 || response.c == 401) {
            LogUtils.debug(TAG, "intercept, token expired; code = " + response.c);
            // The refresh call sends the fixed authorization value, not the expired token, so it
            // does not depend on the token it replaces.
            s.a_2 aUrlBuilder = s.e(refreshTokenUrl).h();
            aUrlBuilder.a("tenant", tenant);
            aUrlBuilder.a("access_token", accessToken);
            // POST requires a body, so an empty JSON body is sent.
            aa aBody = aa.a(u.a("application/json"), "");
            z.a_2 aRequestBuilder = new z.a_2();
            aRequestBuilder.a(aUrlBuilder.b()).b("Authorization", authorization).a("POST", aBody);

            boolean aRefreshTokenSuccess;
            ab aResponse = aChain.a(aRequestBuilder.a());
            // True only for a 2xx status.
            aRefreshTokenSuccess = aResponse.a();

            LogUtils.debug(TAG, "intercept, refreshTokenSuccess = " + aRefreshTokenSuccess);

            // On a failed refresh the original 401/403 response is returned unchanged and the
            // token is kept.
            if (aRefreshTokenSuccess) {
                // The new token comes from the "Token" response header, not the body; a missing
                // header stores null.
                token = (aResponse).f.a("Token");
                response = doRequest(aChain, request);
            }
        }

        LogUtils.debug(TAG, "<< intercept");
        return response;
    }

    private ab doRequest(final t.a_2 aChain, final z aRequest) throws IOException {
        LogUtils.debug(TAG, "doRequest");
        // Replaces any existing Authorization header on a copy of the request; the original
        // request is left unchanged.
        return aChain.a(aRequest.a().b("Authorization", token).a());
    }
}

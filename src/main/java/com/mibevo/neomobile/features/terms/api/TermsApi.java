/*
 * Retrofit endpoints that GET a full URL passed on each call, either parsed into TermsData or
 * returned as the raw response body.
 */
package com.mibevo.neomobile.features.terms.api;

import com.mibevo.neomobile.features.terms.api.model.TermsData;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface TermsApi {
    @GET
    Observable<TermsData> getTermsData(
            @Url String url
    );

    @GET
    Observable<ResponseBody> getTermsFile(
            @Url String url
    );
}

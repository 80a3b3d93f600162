package com.mibevo.neomobile.features.terms.api;

import com.mibevo.neomobile.features.terms.api.model.TermsData;

import io.reactivex.f_2;

import okhttp3.ac;

import retrofit2.b.f;
import retrofit2.b.x;

/**
 * Both calls take a full URL, overriding the Retrofit base URL.
 */
public interface TermsApi {
    @f
    f_2<TermsData> getTermsData(
            @x String url
    );

    @f
    f_2<ac> getTermsFile(
            @x String url
    );
}

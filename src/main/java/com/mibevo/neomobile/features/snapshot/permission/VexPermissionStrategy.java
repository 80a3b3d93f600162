/*
 * Builds a Retrofit client for the Vex messaging API from the guest URI parameters and hands it,
 * with those parameters, to each permission handler it creates. If building fails, api stays null,
 * handlers report GENERIC_ERROR and destroy does nothing; otherwise destroy closes the interaction
 * in the background.
 */
package com.mibevo.neomobile.features.snapshot.permission;

import com.mibevo.neomobile.features.vex.messaging.VexAuthTokenInterceptor;
import com.mibevo.neomobile.features.vex.messaging.VexMessagingApi;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Permission strategy using Vex as backend
 *
 */
public final class VexPermissionStrategy implements PermissionStrategy {
    private final static String TAG = "VexPermissionStrategy";

    /**
     * Stays null if building the client failed.
     */
    private VexMessagingApi api;
    private GuestUriPayload settings;

    public VexPermissionStrategy(final GuestUriPayload settings) {
        LogUtils.debug(TAG, ">> VexPermissionStrategy, construct");
        this.settings = settings;

        // Any exception while building the client, such as Retrofit rejecting an invalid base URL,
        // is only logged, so construction never fails.
        try {
            api = createVexPermissionApi(this.settings);
        } catch (Exception e) {
            LogUtils.debug(TAG, "requestPermission, unable to start request: " + e);
        }

        LogUtils.debug(TAG, "<< VexPermissionStrategy, construct");
    }

    private static VexMessagingApi createVexPermissionApi(final GuestUriPayload settings) {
        LogUtils.debug("VexApiModule", "createVexPermissionApi");
        String serverUrl = settings.getParam("serverURL");
        // the base url must end with a slash
        String baseUrl = !serverUrl.endsWith("/") ? serverUrl + "/" : serverUrl;
        String token = settings.getParam("token");
        String refreshToken = settings.getParam("refreshToken");
        String tenant = settings.getParam("tenant");
        String apiKey = settings.getParam("apiKey");
        LogUtils.debug("VexApiModule", "createRetrofit");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Every call made through this client passes through the interceptor built from the base
        // URL, both tokens, tenant and API key.
        clientBuilder.addInterceptor(new VexAuthTokenInterceptor(baseUrl, token, refreshToken, tenant, apiKey));
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build()
                .create(VexMessagingApi.class);
    }

    @Override
    public void destroy() {
        LogUtils.debug(TAG, ">> destroy, api = " + api);
        if (api == null) {
            LogUtils.debug(TAG, "<< destroy");
            return;
        }
        Observable<Response<Void>> mObservable = api.closeInteraction(settings.getParam("tenant"), settings.getParam("interaction"), settings.getParam("apiKey"));
        LogUtils.debug(TAG, "destroy, do delete request");
        // The close request runs once on an I/O thread and its disposable is not kept, so it
        // cannot be cancelled; the three shared callbacks only log the response code, the error or
        // completion.
        mObservable
                .subscribeOn(Schedulers.io())
                .subscribe(DeleteResponseConsumer.ON_NEXT,
                        DeleteErrorConsumer.ON_ERROR,
                        DeleteCompleteAction.ON_COMPLETE,
                        io.reactivex.internal.functions.Functions.emptyConsumer());

        LogUtils.debug(TAG, "<< destroy");
    }

    @Override
    public boolean isAvailable() {
        // Returns true even when api is null.
        return true;
    }

    @Override
    public PermissionHandler createHandler() {
        LogUtils.debug(TAG, "createHandler");
        // Each call gives a new single-use handler that shares this strategy's API and settings.
        return new VexPermissionHandler(api, settings);
    }
}

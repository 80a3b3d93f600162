/*
 * Builds a new Retrofit on each get. It uses an OkHttpClient carrying only a logging interceptor,
 * Gson for body conversion, an RxJava2 call adapter and a fixed base URL.
 */
package com.mibevo.neomobile.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public final class NetworkModuleProvideRetrofitFactory implements Factory<Retrofit> {

    private static final boolean $assertionsOff;

    private final NetworkModule module;

    static {
        $assertionsOff = true;
    }

    private NetworkModuleProvideRetrofitFactory(NetworkModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public static Factory<Retrofit> create(NetworkModule module) {
        return new NetworkModuleProvideRetrofitFactory(module);
    }

    @Override
    public final Retrofit get() {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE level keeps request and response bodies and headers out of the log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // A fresh client per get also means a fresh connection pool, so Retrofits from separate
        // calls share no connections.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)

                .build();

        // With the RxJava2 adapter, API methods can return RxJava 2 types such as Single or
        // Observable as well as Call. Gson converts request and response bodies.
        return (Retrofit) Preconditions.checkNotNull(new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client)
                .baseUrl("https://tos.com")
                .build(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

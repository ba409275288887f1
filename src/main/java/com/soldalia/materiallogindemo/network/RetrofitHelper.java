package com.soldalia.materiallogindemo.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one QianGeService of the app. The server's address is read from the system property
 * "qiange.server" and defaults to the production host.
 */
public class RetrofitHelper {

    /**
     * Read once, when the class loads. Setting the property later changes nothing. Retrofit
     * requires the base URL to end with a slash.
     */
    private static final String BASE_URL = System.getProperty("qiange.server", "https://site.example/");

    private static QianGeService api;

    /**
     * Synchronized so that concurrent first calls build a single service.
     */
    public static synchronized QianGeService getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(QianGeService.class);
        }
        return api;
    }
}

/*
 * Builds a Retrofit client for a service interface such as ApiCallService and parses its JSON
 * replies with Gson. The first call on an instance builds and caches the client. Later calls on
 * the same instance return that cached client, whatever class or url they pass.
 */
package com.kr.jpfreeunse;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DsRetrofit<T> {
    /**
     * Retrofit requires a base URL that ends in "/"; the default Config.URL and "unse/" both do.
     */
    private String  baseUrl = Config.URL + Config.URL_XML;

    private T       service;
    public T getClient(Class<? extends T> service_class) {
        if(service == null)
            service =   new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(service_class);

        return  service;
    }
    public T getUrlClient(Class<? extends T> service_class, String url) {
        if(service == null)
            service =   new Retrofit.Builder()
                            .baseUrl(url)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(service_class);

        return  service;
    }
}

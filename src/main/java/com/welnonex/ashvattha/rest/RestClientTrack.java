/*
 * Builds a Retrofit service for the tracking server, with the endpoint taken from the "track_url"
 * setting or a built-in fallback. Unlike RestClient, it uses default Gson date handling and adds
 * no query parameters.
 */
package com.welnonex.ashvattha.rest;

import android.content.Context;

import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClientTrack {

    private ApiServiceTrack apiService;

    public RestClientTrack(final Context context) {

        Gson gson = new GsonBuilder()
                .create();

        // The body is empty, so requests go out with no extra parameters.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {

            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(Utils.getSetting(context, "track_url", "http://203.0.113.10:8080/gpstrackernew/mobile"))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor).setClient(new OkClient())
                .build();

        // Created once; getApiService returns this same instance on every call.
        apiService = restAdapter.create(ApiServiceTrack.class);
    }

    public ApiServiceTrack getApiService() {
        return apiService;
    }

}

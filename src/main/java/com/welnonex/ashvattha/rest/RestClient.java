/*
 * Builds a Retrofit service for the main server. A Gson converter reads dates in a fixed
 * millisecond pattern ending in a literal Z, and an interceptor adds device and institute query
 * parameters to every request. The endpoint comes from the "server_url" setting, with a built-in
 * address as the fallback. Callers construct it once with a Context, then use getApiService.
 */
package com.welnonex.ashvattha.rest;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClient {

    private ApiService apiService;

    private String mAndroid_id;

    public RestClient(final Context context) {

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .create();

        // Read once here; the interceptor reads this field on every request.
        mAndroid_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Captured as a final String, so later changes to the institute setting don't reach this
        // client.
        final String instituteId = Utils.getInstituteId(context);

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {

                request.addQueryParam("android", "1");
                request.addQueryParam("deviceid", mAndroid_id);

                // TextUtils.isEmpty covers null too, so without an institute only android=1 and
                // deviceid are sent.
                if (!TextUtils.isEmpty(instituteId)) {
                    request.addQueryParam("instituteid", instituteId);
                }

            }
        };

        // FULL logging writes request and response lines, headers and bodies to the log.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(Utils.getSetting(context, "server_url", "https://school-portal.example/app"))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor).setClient(new OkClient())
                .build();

        apiService = restAdapter.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

}

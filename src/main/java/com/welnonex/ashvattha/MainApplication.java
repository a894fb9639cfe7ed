/*
 * Application object that initializes Sugar ORM at start and hands out two REST service
 * interfaces, each built once from its own client and then reused by every caller.
 */
package com.welnonex.ashvattha;

import android.app.Application;

import com.orm.SugarContext;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.ApiServiceTrack;
import com.welnonex.ashvattha.rest.RestClient;
import com.welnonex.ashvattha.rest.RestClientTrack;

public class MainApplication extends Application {

    private ApiService apiService;

    private ApiServiceTrack apiServiceTrack;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so Sugar ORM records can be read or saved anywhere
        // in the app.
        SugarContext.init(this);
    }

    public ApiService getClientInterface() {
        if (apiService == null) {
            apiService = new RestClient(this).getApiService();
        }
        return apiService;
    }

    public ApiServiceTrack getTrackInterface() {
        if (apiServiceTrack == null) {
            apiServiceTrack = new RestClientTrack(this).getApiService();
        }
        return apiServiceTrack;
    }
}

/*
 * Declares Retrofit calls to a vehicle-tracking service; every call resends userName and password
 * as query parameters.
 */
package com.welnonex.ashvattha.rest;

import com.welnonex.ashvattha.tracking.TrackingHMWrapper;
import com.welnonex.ashvattha.tracking.TrackingVSWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit request and response methods for the applicaiton.
 */
public interface ApiServiceTrack {
    /**
     * A login check whose reply uses the same TrackingVSWrapper type as getLiveReport.
     */
    @GET("/LoginService")
    void getReport(@Query("userName") String userName,
                   @Query("password") String password,
                   Callback<TrackingVSWrapper> cb);

    @GET("/VehicleService")
    void getLiveReport(@Query("userName") String userName,
                       @Query("password") String password,
                       @Query("action") String action,
                       @Query("imeiNo") String imeiNo,
                       Callback<TrackingVSWrapper> cb);

    /**
     * Shares /VehicleService with getLiveReport and is told apart by action. It adds a from/to
     * range and parses TrackingHMWrapper instead.
     */
    @GET("/VehicleService")
    void collectHistory(@Query("userName") String userName,
                        @Query("password") String password,
                        @Query("action") String action,
                        @Query("imeiNo") String imeiNo,
                        @Query("from") String from,
                        @Query("to") String to,
                        Callback<TrackingHMWrapper> callback);
}

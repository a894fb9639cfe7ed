/*
 * Gives two network helpers: a check for a connected active network, and a blocking GET that
 * returns the response body as text. The GET never throws; every failure comes back as a string
 * starting with "connectionFailure", so callers test the text instead of catching exceptions. It
 * blocks, so it has to run off the main thread; if it is called there, Android's
 * NetworkOnMainThreadException is caught and returned as a failure text like any other.
 */
package com.welnonex.ashvattha.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers for the screens and services that call a plain address.
 */
public class UtilService {

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service is treated the same as having no network, so the method returns
        // false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GETs the address and returns the body; on any failure, an error status included, returns a
     * text containing "connectionFailure".
     */
    public String processWebRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Opening the connection does not send anything; getResponseCode connects and sends
            // the request. Each of the connect and read steps gives up after 30 seconds.
            int code = connection.getResponseCode();
            // Any code of 400 or above returns the failure text with the code; for example, a 404
            // gives "connectionFailure: HTTP 404".
            if (code >= 400) {
                return "connectionFailure: HTTP " + code;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decodes the body as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "connectionFailure: " + e;
        } finally {
            // Runs on every path, including the early error return and exceptions, so the
            // connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * A date with in-time and out-time strings, exposed read-only through getters.
 */
package com.welnonex.ashvattha.model;

public class Attendance {
    private String date;
    private String intime;
    private String outtime;

    public String getDate() {
        return date;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }
}

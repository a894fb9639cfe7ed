/*
 * A holiday date and its reason, both strings with getters only.
 */
package com.welnonex.ashvattha.model;

public class HolidayModel {
    private String date;
    private String reason;

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }
}

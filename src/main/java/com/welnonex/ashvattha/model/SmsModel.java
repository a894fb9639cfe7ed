/*
 * Holds one SMS record as read-only strings. Its status and date are text too, so any comparison
 * or ordering is up to the caller.
 */
package com.welnonex.ashvattha.model;

public class SmsModel {
    private String id;
    private String approvalusers;
    private String message;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public String getApprovalusers() {
        return approvalusers;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}

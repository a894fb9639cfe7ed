/*
 * One delivery row per recipient: username, user type, class name, section, status and status
 * time, each a string exposed read-only. The time is kept as text, so any ordering or formatting
 * is up to the caller.
 */
package com.welnonex.ashvattha.model;

public class DeliveryStatusModel {
    private String username;
    private String usertype;
    private String className;
    private String section;
    private String status;
    private String statustime;

    public String getUsername() {
        return username;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getStatus() {
        return status;
    }

    public String getStatustime() {
        return statustime;
    }
}

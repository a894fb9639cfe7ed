/*
 * A sent notification: its notid, subject, message and sent date, all strings with getters and no
 * setters.
 */
package com.welnonex.ashvattha.model;

public class DeliveryModel {
    private String notid;
    private String subject;
    private String message;
    private String sentdate;

    public String getNotid() {
        return notid;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getSentdate() {
        return sentdate;
    }
}

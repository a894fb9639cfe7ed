/*
 * Holds one notice's details as read-only strings, exposed through getters only. Even the image
 * flag and the date and time are kept as text, so any parsing or comparison is left to callers.
 */
package com.welnonex.ashvattha.model;

public class NoticeApproveModel {
    private String notid;
    private String subject;
    private String message;
    private String sender;
    private String sentto;
    private String datetime;
    /**
     * A flag kept as a string rather than a boolean; the class fixes no set of accepted values.
     */
    private String hasimage;
    private String image;

    public String getNotid() {
        return notid;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getSentto() {
        return sentto;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getHasimage() {
        return hasimage;
    }

    public String getImage() {
        return image;
    }
}

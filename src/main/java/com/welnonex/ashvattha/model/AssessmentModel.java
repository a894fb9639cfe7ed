/*
 * Holds the subject, message, sender and status of one assessment, which AssessmentAdapter copies
 * into the four TextViews of a row.
 */
package com.welnonex.ashvattha.model;

public class AssessmentModel {
    private String subject;
    private String message;
    private String sender;
    private String status;

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }
}

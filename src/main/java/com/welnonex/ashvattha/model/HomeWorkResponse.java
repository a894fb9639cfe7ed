/*
 * Subject and message strings of a homework entry, read-only.
 */
package com.welnonex.ashvattha.model;

public class HomeWorkResponse {
    private String subject;
    private String message;

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Carries one subject string, which can be read but not set here.
 */
package com.welnonex.ashvattha.model;

public class Days {
    private String subject;

    public String getSubject() {
        return subject;
    }
}

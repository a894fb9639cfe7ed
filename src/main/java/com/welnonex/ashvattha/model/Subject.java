/*
 * Pairs a subject's id with its name, both as read-only strings.
 */
package com.welnonex.ashvattha.model;

public class Subject {
    private String subject_id;
    private String subject_name;

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}

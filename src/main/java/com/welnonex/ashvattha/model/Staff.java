/*
 * Links a subject to a staff name and a contact number, all as read-only strings.
 */
package com.welnonex.ashvattha.model;

public class Staff {
    private String subject;
    private String staff;
    private String contactno;

    public String getSubject() {
        return subject;
    }

    public String getStaff() {
        return staff;
    }

    public String getContactno() {
        return contactno;
    }
}

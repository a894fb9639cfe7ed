/*
 * Pairs a section's id with its name, both as read-only strings.
 */
package com.welnonex.ashvattha.model;

public class Section {
    private String secid;
    private String secname;

    public String getSecid() {
        return secid;
    }

    public String getSecname() {
        return secname;
    }
}

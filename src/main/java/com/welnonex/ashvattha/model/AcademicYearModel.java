/*
 * A read-only pair of id and value; nothing in it sets either field.
 */
package com.welnonex.ashvattha.model;

public class AcademicYearModel {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

/*
 * A value string paired with its text form, both read-only.
 */
package com.welnonex.ashvattha.model;

public class DistanceAndDurations {
    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}

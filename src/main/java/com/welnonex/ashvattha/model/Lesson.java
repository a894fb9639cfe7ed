/*
 * A lesson's id and name, exposed read-only.
 */
package com.welnonex.ashvattha.model;

public class Lesson {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Class id and class name strings, read through getters only.
 */
package com.welnonex.ashvattha.model;

public class Class {
    private String classid;
    private String classname;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }
}

/*
 * Holds one student's profile as read-only strings: class and section, the parents' names and
 * phone numbers, blood group, address, institute and a photo reference. There are no setters and
 * no constructor, so the values are put in from outside the class.
 */
package com.welnonex.ashvattha.model;

public class Profile {
    private String name;
    private String className;
    private String section;
    private String fathername;
    private String fatherno;
    private String mothername;
    private String motherno;
    /**
     * Kept apart from the parents' numbers; nothing here checks that it matches either of them.
     */
    private String smsno;
    private String bloodgrp;
    private String address;
    private String institute;
    private String stud_image;

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getFathername() {
        return fathername;
    }

    public String getFatherno() {
        return fatherno;
    }

    public String getMothername() {
        return mothername;
    }

    public String getMotherno() {
        return motherno;
    }

    public String getSmsno() {
        return smsno;
    }

    public String getBloodgrp() {
        return bloodgrp;
    }

    public String getAddress() {
        return address;
    }

    public String getInstitute() {
        return institute;
    }

    public String getStud_image() {
        return stud_image;
    }
}

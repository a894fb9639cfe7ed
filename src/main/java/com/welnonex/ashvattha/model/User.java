/*
 * Holds a student's personal and family details as read-only strings, including contact numbers, a
 * mail address, blood group, home address and a photo reference. Nothing in the class sets these
 * fields, so their values come in from outside.
 */
package com.welnonex.ashvattha.model;

public class User {
    private String stud_name;
    private String stud_standard;
    private String stud_section;
    private String stud_image;
    private String stud_father_name;
    private String stud_father_mobile;
    private String stud_father_mail;
    /**
     * Only the mother's phone is held here, not her name, unlike in Profile.
     */
    private String stud_mother_mobile;
    private String stud_contact_no;
    private String stud_blood_grp;
    private String stud_res_address;

    public String getStud_name() {
        return stud_name;
    }

    public String getStud_standard() {
        return stud_standard;
    }

    public String getStud_section() {
        return stud_section;
    }

    public String getStud_image() {
        return stud_image;
    }

    public String getStud_father_name() {
        return stud_father_name;
    }

    public String getStud_father_mobile() {
        return stud_father_mobile;
    }

    public String getStud_father_mail() {
        return stud_father_mail;
    }

    public String getStud_mother_mobile() {
        return stud_mother_mobile;
    }

    public String getStud_contact_no() {
        return stud_contact_no;
    }

    public String getStud_blood_grp() {
        return stud_blood_grp;
    }

    public String getStud_res_address() {
        return stud_res_address;
    }
}

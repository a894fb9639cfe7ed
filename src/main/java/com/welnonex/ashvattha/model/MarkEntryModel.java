/*
 * Carries one student's id and mark as text; it has setters only and no getters.
 */
package com.welnonex.ashvattha.model;

public class MarkEntryModel {
    private String student_id;
    private String mark;

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}

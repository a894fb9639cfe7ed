/*
 * One homework item with subject, message, date, an image and completion data, plus a list of
 * StudentModel entries. The hasimage and hascompleted flags are strings, not booleans, so callers
 * compare their text. getStudent returns the stored list, which fits the constructor of
 * HWListStudentAdapter.
 */
package com.welnonex.ashvattha.model;

import java.util.List;

public class HWListModel {
    private String id;
    private String subject;
    private String message;
    private String date;
    private String hasimage;
    private String image;
    private String hascompleted;
    private String completed;
    private List<StudentModel> student;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getHasimage() {
        return hasimage;
    }

    public String getImage() {
        return image;
    }

    public String getHascompleted() {
        return hascompleted;
    }

    public String getCompleted() {
        return completed;
    }

    public List<StudentModel> getStudent() {
        return student;
    }
}

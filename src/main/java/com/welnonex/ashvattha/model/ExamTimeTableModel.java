package com.welnonex.ashvattha.model;

public class ExamTimeTableModel {
    private String date;
    private String time;
    private String subject;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSubject() {
        return subject;
    }
}

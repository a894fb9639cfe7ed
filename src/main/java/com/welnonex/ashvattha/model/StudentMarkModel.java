/*
 * One student's result: identity, register number, a total kept as text, and a list of per-subject
 * Mark entries.
 */
package com.welnonex.ashvattha.model;

import java.util.List;

public class StudentMarkModel {
    private String studentId;
    private String studentName;
    private String studentRegNo;
    /**
     * A string, not a number; nothing here checks it against the sum of the marks.
     */
    private String studentTotal;
    private List<Mark> marks;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentRegNo() {
        return studentRegNo;
    }

    public String getStudentTotal() {
        return studentTotal;
    }

    public List<Mark> getMarks() {
        return marks;
    }
}

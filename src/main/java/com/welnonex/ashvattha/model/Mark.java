/*
 * Pairs a subject name with its marks, both kept as text and read-only.
 */
package com.welnonex.ashvattha.model;

public class Mark {
    private String subjectName;
    private String marks;

    public String getSubjectName() {
        return subjectName;
    }

    public String getMarks() {
        return marks;
    }
}

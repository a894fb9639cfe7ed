/*
 * Exam id and exam name strings, exposed through getters only.
 */
package com.welnonex.ashvattha.model;

public class ExamModel {
    private String examId;
    private String examName;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }
}

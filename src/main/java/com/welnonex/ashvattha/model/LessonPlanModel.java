/*
 * A lesson plan entry whose percentage is the only field with a setter. That field holds text,
 * which getPercentageLevel parses into a float and getPercentageString rounds for display.
 */
package com.welnonex.ashvattha.model;

public class LessonPlanModel {
    private String id;
    private String subject;
    private String dateString;
    private String message;
    private String sender;
    private String status;
    private String percentage;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDateString() {
        return dateString;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public float getPercentageLevel() {
        // Percent done (0-100) for the progress bar; a missing or non-numeric value reads as 0.
        try {
            return Float.parseFloat(percentage.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getPercentageString() {
        // Math.round on the float gives a whole number, so 62.5 shows as 63% and 62.4 as 62%,
        // while an unparsable percentage shows as 0%.
        return Math.round(getPercentageLevel()) + "%";
    }
}

/*
 * Holds one question with its answer and four choices. The answer and choice getters trim and turn
 * null into "", while id, sublesson, question and questiontype are returned as stored and may be
 * null.
 */
package com.welnonex.ashvattha.model;

public class Question {
    private String id;
    private String sublesson;
    private String question;
    private String answer;
    private String choiceone;
    private String choicetwo;
    private String choicethr;
    private String choicefou;

    private String questiontype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSublesson() {
        return sublesson;
    }

    public void setSublesson(String sublesson) {
        this.sublesson = sublesson;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Both sides are trimmed, so getAnswer().equals(getChoicetwo()) holds for stored values " B"
     * and "B ", which the raw fields would not match.
     */
    public String getAnswer() {
        if (answer == null) return "";
        else return answer.trim();
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getChoiceone() {
        if (choiceone == null) return "";
        else return choiceone.trim();
    }

    public void setChoiceone(String choiceone) {
        this.choiceone = choiceone;
    }

    public String getChoicetwo() {
        if (choicetwo == null) return "";
        else return choicetwo.trim();
    }

    public void setChoicetwo(String choicetwo) {
        this.choicetwo = choicetwo;
    }

    public String getChoicethr() {
        if (choicethr == null) return "";
        else return choicethr.trim();
    }

    public void setChoicethr(String choicethr) {
        this.choicethr = choicethr;
    }

    public String getChoicefou() {
        if (choicefou == null) return "";
        else return choicefou.trim();
    }

    public void setChoicefou(String choicefou) {
        this.choicefou = choicefou;
    }

    /**
     * Returned untrimmed and possibly null, unlike the answer and choices, so any comparison on it
     * must handle null.
     */
    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }
}

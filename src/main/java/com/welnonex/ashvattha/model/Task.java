/*
 * Holds one task record as strings. Most getters return the field as stored. getStatus,
 * getHasimage and getImageurl instead trim the value and substitute a default when it is null or
 * blank, so callers never receive null from those three.
 */
package com.welnonex.ashvattha.model;

public class Task {
    private String taskid;
    private String taskdispid;
    private String institute;
    private String allotedon;
    private String allotedto;
    private String lastcomment;
    private String type;
    private String status;
    private String tobecompleted;
    private  String givenby;
    private String lastupdate;
    private String imageurl;
    private String hasimage;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskdispid() {
        return taskdispid;
    }

    public void setTaskdispid(String taskdispid) {
        this.taskdispid = taskdispid;
    }

    public String getInstitute() {
        return institute;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public String getAllotedon() {
        return allotedon;
    }

    public void setAllotedon(String allotedon) {
        this.allotedon = allotedon;
    }

    public String getAllotedto() {
        return allotedto;
    }

    public void setAllotedto(String allotedto) {
        this.allotedto = allotedto;
    }

    public String getLastcomment() {
        return lastcomment;
    }

    public void setLastcomment(String lastcomment) {
        this.lastcomment = lastcomment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGivenby() {
        return givenby;
    }

    public void setGivenby(String givenby) {
        this.givenby = givenby;
    }

    /**
     * Blank counts as missing: null, "" and "   " all give "Close", while " Open " gives "Open".
     * The trim runs on every read, and the field keeps the raw value set through setStatus.
     */
    public String getStatus() {
        if (status==null||status.trim().isEmpty())
            return "Close";
        return status.trim();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTobecompleted() {
        return tobecompleted;
    }

    public void setTobecompleted(String tobecompleted) {
        this.tobecompleted = tobecompleted;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * Defaults to "0" under the same blank rule, so " " reads as "0" and " 1 " reads as "1". The
     * result is still a string, not a number or a boolean.
     */
    public String getHasimage() {
        if (hasimage ==null||hasimage.trim().isEmpty())
            return "0";
        return hasimage.trim();
    }

    public void setHasimage(String hasimage) {
        this.hasimage = hasimage;
    }

    /**
     * Returns "" rather than null for a missing or blank URL and trims surrounding spaces from any
     * other value. Nothing here checks this value against getHasimage.
     */
    public String getImageurl() {
        if (imageurl==null||imageurl.trim().isEmpty())
            return "";
        return imageurl.trim();
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}

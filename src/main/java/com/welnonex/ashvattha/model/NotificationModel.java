/*
 * Holds one notification for Gson. Every field is @Expose, so an expose-only Gson instance reads
 * and writes all twelve, each under a JSON key spelled like the field, such as sender_id. Getters
 * return stored values unchanged, so any of them may be null.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;

public class NotificationModel {
    @Expose
    private String notid;
    @Expose
    private String subject;
    @Expose
    private String message;
    /**
     * hasimage, isurl, readstatus and signstatus are kept as strings, not booleans, so callers
     * compare their text; nothing in this class converts or defaults them.
     */
    @Expose
    private String hasimage;
    @Expose
    private String datetime;
    @Expose
    private String sender;
    @Expose
    private String isurl;
    /**
     * image and imageBlob are separate fields with their own accessors; setting one leaves the
     * other untouched.
     */
    @Expose
    private String image;
    @Expose
    private String imageBlob;
    @Expose
    private String readstatus;
    @Expose
    private String signstatus;
    @Expose
    private String sender_id;

    public String getNotid() {
        return notid;
    }

    public void setNotid(String notid) {
        this.notid = notid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHasimage() {
        return hasimage;
    }

    public void setHasimage(String hasimage) {
        this.hasimage = hasimage;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getIsurl() {
        return isurl;
    }

    public void setIsurl(String isurl) {
        this.isurl = isurl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageBlob() {
        return imageBlob;
    }

    public void setImageBlob(String imageBlob) {
        this.imageBlob = imageBlob;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }

    public String getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}

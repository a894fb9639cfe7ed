/*
 * Mutable record of one fee payment line with thirteen String fields and no Gson annotations. Most
 * getters return the raw value. Two apply defaults when read: the term info getter maps null to
 * "", and the paid-amount getter trims its value and falls back to "0.0". The stored fields are
 * never changed by these defaults.
 */
package com.welnonex.ashvattha.model;

public class FeesStatement {

    /**
     * The fields are package-private, so classes in this package can assign them directly and skip
     * the setters; the getter defaults still apply when the values are read.
     */
    String fede_datetime;
    String fede_pon;
    String fede_inst;
    String fede_student;
    String fede_standard;
    String fede_section;
    String fede_packdetails;
    String fede_terminfo;
    String fede_paymentype;
    String fede_bank;
    String fede_paydetail;
    String fede_packpaid;
    String fede_billby;

    public String getFede_datetime() {
        return fede_datetime;
    }

    public void setFede_datetime(String fede_datetime) {
        this.fede_datetime = fede_datetime;
    }

    public String getFede_pon() {
        return fede_pon;
    }

    public void setFede_pon(String fede_pon) {
        this.fede_pon = fede_pon;
    }

    public String getFede_inst() {
        return fede_inst;
    }

    public void setFede_inst(String fede_inst) {
        this.fede_inst = fede_inst;
    }

    public String getFede_student() {
        return fede_student;
    }

    public void setFede_student(String fede_student) {
        this.fede_student = fede_student;
    }

    public String getFede_standard() {
        return fede_standard;
    }

    public void setFede_standard(String fede_standard) {
        this.fede_standard = fede_standard;
    }

    public String getFede_section() {
        return fede_section;
    }

    public void setFede_section(String fede_section) {
        this.fede_section = fede_section;
    }

    public String getFede_packdetails() {
        return fede_packdetails;
    }

    public void setFede_packdetails(String fede_packdetails) {
        this.fede_packdetails = fede_packdetails;
    }

    /**
     * Only null becomes ""; a blank string is returned as it is, untrimmed.
     */
    public String getFede_terminfo() {
        return (fede_terminfo == null) ? "" : fede_terminfo;
    }

    public void setFede_terminfo(String fede_terminfo) {
        this.fede_terminfo = fede_terminfo;
    }

    public String getFede_paymentype() {
        return fede_paymentype;
    }

    public void setFede_paymentype(String fede_paymentype) {
        this.fede_paymentype = fede_paymentype;
    }

    public String getFede_bank() {
        return fede_bank;
    }

    public void setFede_bank(String fede_bank) {
        this.fede_bank = fede_bank;
    }

    public String getFede_paydetail() {
        return fede_paydetail;
    }

    public void setFede_paydetail(String fede_paydetail) {
        this.fede_paydetail = fede_paydetail;
    }

    /**
     * Trims before returning, so " 1500 " gives "1500"; null or only whitespace gives "0.0", which
     * keeps a later numeric parse from failing on empty text.
     */
    public String getFede_packpaid() {
        return (fede_packpaid!=null && !fede_packpaid.trim().isEmpty())? fede_packpaid.trim():"0.0";
    }

    public void setFede_packpaid(String fede_packpaid) {
        this.fede_packpaid = fede_packpaid;
    }

    public String getFede_billby() {
        return fede_billby;
    }

    public void setFede_billby(String fede_billby) {
        this.fede_billby = fede_billby;
    }
}

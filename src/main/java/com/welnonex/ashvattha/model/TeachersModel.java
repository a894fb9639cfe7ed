/*
 * Maps one JSON object with Gson. Each field's @SerializedName gives its JSON key, and @Expose
 * keeps the field when Gson is set to require that annotation. The scalar fields are strings that
 * are read back unchanged, and staffs holds a list of Staff entries that starts empty.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeachersModel {

    @SerializedName("grpname")
    @Expose
    private String grpname;
    @SerializedName("instname")
    @Expose
    private String instname;
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("classteach")
    @Expose
    private String classteach;
    @SerializedName("clasteacherno")
    @Expose
    private String clasteacherno;
    /**
     * Starts as an empty ArrayList, so getStaffs returns an empty list rather than null when the
     * JSON has no staffs key and Gson builds the object through this class's no-argument
     * constructor.
     */
    @SerializedName("staffs")
    @Expose
    private List<Staff> staffs = new ArrayList<Staff>();

    /**
     * 
     * @return
     *     The grpname
     */
    public String getGrpname() {
        return grpname;
    }

    /**
     * 
     * @param grpname
     *     The grpname
     */
    public void setGrpname(String grpname) {
        this.grpname = grpname;
    }

    /**
     * 
     * @return
     *     The instname
     */
    public String getInstname() {
        return instname;
    }

    /**
     * 
     * @param instname
     *     The instname
     */
    public void setInstname(String instname) {
        this.instname = instname;
    }

    /**
     * 
     * @return
     *     The class
     */
    public String getClass_() {
        // The accessor is named getClass_ because Object.getClass() is final; a getClass()
        // returning String could not compile.
        return _class;
    }

    /**
     * 
     * @param _class
     *     The class
     */
    public void setClass_(String _class) {
        this._class = _class;
    }

    /**
     * 
     * @return
     *     The section
     */
    public String getSection() {
        return section;
    }

    /**
     * 
     * @param section
     *     The section
     */
    public void setSection(String section) {
        this.section = section;
    }

    /**
     * 
     * @return
     *     The classteach
     */
    public String getClassteach() {
        return classteach;
    }

    /**
     * 
     * @param classteach
     *     The classteach
     */
    public void setClassteach(String classteach) {
        this.classteach = classteach;
    }

    /**
     * 
     * @return
     *     The clasteacherno
     */
    public String getClasteacherno() {
        return clasteacherno;
    }

    /**
     * 
     * @param clasteacherno
     *     The clasteacherno
     */
    public void setClasteacherno(String clasteacherno) {
        this.clasteacherno = clasteacherno;
    }

    /**
     * 
     * @return
     *     The staffs
     */
    public List<Staff> getStaffs() {
        // Returns the stored list itself, so adding or removing entries through the result changes
        // this model.
        return staffs;
    }

    /**
     * 
     * @param staffs
     *     The staffs
     */
    public void setStaffs(List<Staff> staffs) {
        // Accepts null, after which getStaffs returns null instead of a list.
        this.staffs = staffs;
    }
}

/*
 * Holds what a login call returns for one account: the user's own credentials and photo, a set of
 * identifiers and labels from the server, and up to five sibling blocks that each repeat the same
 * ten fields. Every member is a plain field with a getter and setter that store and return the
 * value unchanged. Nothing is trimmed, validated or defaulted, so any getter returns null until a
 * setter or deserializer fills it. Gson annotations split the fields: those marked @Expose are the
 * only ones Gson reads or writes when built with excludeFieldsWithoutExposeAnnotation, and
 * @SerializedName maps server keys onto fields with different names.
 */
package com.welnonex.ashvattha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    private String userName;
    private String password;
    private String photo;

    private String siblingone;
    private String siblingoneclass;
    private String siblingoneclassname;
    private String siblingonesec;
    private String siblingonesecname;
    private String siblingonename;
    private String siblingoneregno;
    private String siblingoneusername;
    private String siblingonepassword;
    private String siblingonephoto;

    /**
     * Second sibling block, with the same ten-field layout as the first. Its accessors are
     * separate, so setting a value here never touches the first block.
     */
    private String siblingtwo;
    private String siblingtwoclass;
    private String siblingtwoclassname;
    private String siblingtwosec;
    private String siblingtwosecname;
    private String siblingtwoname;
    private String siblingtworegno;
    private String siblingtwousername;
    private String siblingtwopassword;
    private String siblingtwophoto;

    /**
     * Third block. The thr spelling is part of every field and accessor name, so under a default
     * Gson mapping the JSON key must use it too, e.g. siblingthrregno.
     */
    private String siblingthr;
    private String siblingthrclass;
    private String siblingthrclassname;
    private String siblingthrsec;
    private String siblingthrsecname;
    private String siblingthrname;
    private String siblingthrregno;
    private String siblingthrusername;
    private String siblingthrpassword;
    private String siblingthrphoto;

    @Expose
    private String result;
    @Expose
    private String userid;
    @Expose
    private String type;
    @Expose
    private String groupid;
    @Expose
    private String instituteid;
    @Expose
    private String instname;
    @Expose
    private String acayear;
    @Expose
    private String instlogo;
    /**
     * The leading m is not part of the JSON key: a response containing "class_name" lands here and
     * getClassName returns it. Without this annotation Gson would look for a key literally named
     * mClassName.
     */
    @Expose
    @SerializedName("class_name")
    private String mClassName;
    /**
     * Two accessor pairs read and write this one field: getSectionName/setSectionName and
     * getmSectionName/setmSectionName.
     */
    @Expose
    @SerializedName("section_name")
    private String mSectionName;
    /**
     * class_id and section_id fill classId and sectionId. These ids come from different JSON keys
     * than the class and section names above.
     */
    @Expose
    @SerializedName("class_id")
    private String classId;
    @Expose
    @SerializedName("section_id")
    private String sectionId;
    /**
     * The JSON key regno becomes registrationId, while the sibling blocks keep the raw spelling in
     * their own regno fields.
     */
    @Expose
    @SerializedName("regno")
    private String registrationId;
    /**
     * Only the JSON key nameofuser fills this field; while this annotation is present, a key
     * called name does not match it.
     */
    @Expose
    @SerializedName("nameofuser")
    private String name;

    /**
     * Fourth block. It is declared after the exposed fields but has the same unexposed ten-field
     * layout as blocks one to three; Gson matches keys by name, so field order has no effect.
     */
    private String siblingfou;
    private String siblingfouclass;
    private String siblingfouclassname;
    private String siblingfousec;
    private String siblingfousecname;
    private String siblingfouname;
    private String siblingfouregno;
    private String siblingfouusername;
    private String siblingfoupassword;
    private String siblingfouphoto;

    /**
     * Fifth and last block, so the class holds at most five siblings. No list or count field
     * records how many blocks are filled; an unused block simply keeps null in all ten fields.
     */
    private String siblingfiv;
    private String siblingfivclass;
    private String siblingfivclassname;
    private String siblingfivsec;
    private String siblingfivsecname;
    private String siblingfivname;
    private String siblingfivregno;
    private String siblingfivusername;
    private String siblingfivpassword;
    private String siblingfivphoto;

    /**
     * Returns the stored value as is, which may be null. Unlike the Monitor and Question models in
     * this package, no getter in this class trims or substitutes an empty string.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Getters of sibling block one return the raw stored values; reading a block that was never
     * filled yields null rather than an empty string.
     */
    public String getSiblingone() {
        return siblingone;
    }

    public void setSiblingone(String siblingone) {
        this.siblingone = siblingone;
    }

    public String getSiblingoneclass() {
        return siblingoneclass;
    }

    public void setSiblingoneclass(String siblingoneclass) {
        this.siblingoneclass = siblingoneclass;
    }

    public String getSiblingoneclassname() {
        return siblingoneclassname;
    }

    public void setSiblingoneclassname(String siblingoneclassname) {
        this.siblingoneclassname = siblingoneclassname;
    }

    public String getSiblingonesec() {
        return siblingonesec;
    }

    public void setSiblingonesec(String siblingonesec) {
        this.siblingonesec = siblingonesec;
    }

    public String getSiblingonesecname() {
        return siblingonesecname;
    }

    public void setSiblingonesecname(String siblingonesecname) {
        this.siblingonesecname = siblingonesecname;
    }

    public String getSiblingonename() {
        return siblingonename;
    }

    public void setSiblingonename(String siblingonename) {
        this.siblingonename = siblingonename;
    }

    public String getSiblingoneregno() {
        return siblingoneregno;
    }

    public void setSiblingoneregno(String siblingoneregno) {
        this.siblingoneregno = siblingoneregno;
    }

    public String getSiblingoneusername() {
        return siblingoneusername;
    }

    public void setSiblingoneusername(String siblingoneusername) {
        this.siblingoneusername = siblingoneusername;
    }

    public String getSiblingonepassword() {
        return siblingonepassword;
    }

    public void setSiblingonepassword(String siblingonepassword) {
        this.siblingonepassword = siblingonepassword;
    }

    public String getSiblingonephoto() {
        return siblingonephoto;
    }

    public void setSiblingonephoto(String siblingonephoto) {
        this.siblingonephoto = siblingonephoto;
    }

    public String getSiblingtwo() {
        return siblingtwo;
    }

    public void setSiblingtwo(String siblingtwo) {
        this.siblingtwo = siblingtwo;
    }

    public String getSiblingtwoclass() {
        return siblingtwoclass;
    }

    public void setSiblingtwoclass(String siblingtwoclass) {
        this.siblingtwoclass = siblingtwoclass;
    }

    public String getSiblingtwoclassname() {
        return siblingtwoclassname;
    }

    public void setSiblingtwoclassname(String siblingtwoclassname) {
        this.siblingtwoclassname = siblingtwoclassname;
    }

    public String getSiblingtwosec() {
        return siblingtwosec;
    }

    public void setSiblingtwosec(String siblingtwosec) {
        this.siblingtwosec = siblingtwosec;
    }

    public String getSiblingtwosecname() {
        return siblingtwosecname;
    }

    public void setSiblingtwosecname(String siblingtwosecname) {
        this.siblingtwosecname = siblingtwosecname;
    }

    public String getSiblingtwoname() {
        return siblingtwoname;
    }

    public void setSiblingtwoname(String siblingtwoname) {
        this.siblingtwoname = siblingtwoname;
    }

    public String getSiblingtworegno() {
        return siblingtworegno;
    }

    public void setSiblingtworegno(String siblingtworegno) {
        this.siblingtworegno = siblingtworegno;
    }

    public String getSiblingtwousername() {
        return siblingtwousername;
    }

    public void setSiblingtwousername(String siblingtwousername) {
        this.siblingtwousername = siblingtwousername;
    }

    public String getSiblingtwopassword() {
        return siblingtwopassword;
    }

    public void setSiblingtwopassword(String siblingtwopassword) {
        this.siblingtwopassword = siblingtwopassword;
    }

    public String getSiblingtwophoto() {
        return siblingtwophoto;
    }

    public void setSiblingtwophoto(String siblingtwophoto) {
        this.siblingtwophoto = siblingtwophoto;
    }

    public String getSiblingthr() {
        return siblingthr;
    }

    public void setSiblingthr(String siblingthr) {
        this.siblingthr = siblingthr;
    }

    public String getSiblingthrclass() {
        return siblingthrclass;
    }

    public void setSiblingthrclass(String siblingthrclass) {
        this.siblingthrclass = siblingthrclass;
    }

    public String getSiblingthrclassname() {
        return siblingthrclassname;
    }

    public void setSiblingthrclassname(String siblingthrclassname) {
        this.siblingthrclassname = siblingthrclassname;
    }

    public String getSiblingthrsec() {
        return siblingthrsec;
    }

    public void setSiblingthrsec(String siblingthrsec) {
        this.siblingthrsec = siblingthrsec;
    }

    public String getSiblingthrsecname() {
        return siblingthrsecname;
    }

    public void setSiblingthrsecname(String siblingthrsecname) {
        this.siblingthrsecname = siblingthrsecname;
    }

    public String getSiblingthrname() {
        return siblingthrname;
    }

    public void setSiblingthrname(String siblingthrname) {
        this.siblingthrname = siblingthrname;
    }

    public String getSiblingthrregno() {
        return siblingthrregno;
    }

    public void setSiblingthrregno(String siblingthrregno) {
        this.siblingthrregno = siblingthrregno;
    }

    public String getSiblingthrusername() {
        return siblingthrusername;
    }

    public void setSiblingthrusername(String siblingthrusername) {
        this.siblingthrusername = siblingthrusername;
    }

    public String getSiblingthrpassword() {
        return siblingthrpassword;
    }

    public void setSiblingthrpassword(String siblingthrpassword) {
        this.siblingthrpassword = siblingthrpassword;
    }

    public String getSiblingthrphoto() {
        return siblingthrphoto;
    }

    public void setSiblingthrphoto(String siblingthrphoto) {
        this.siblingthrphoto = siblingthrphoto;
    }

    /**
     * getClassName and setClassName work on mClassName. There is no getmClassName counterpart,
     * unlike the section name.
     */
    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public String getSectionName() {
        return mSectionName;
    }

    /**
     * setSectionName and setmSectionName write the same field, so whichever runs last decides what
     * both getSectionName and getmSectionName return.
     */
    public void setSectionName(String sectionName) {
        this.mSectionName = sectionName;
    }

    /**
     * Returns the exposed result text unchanged; callers decide what its value means.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getInstituteid() {
        return instituteid;
    }

    public void setInstituteid(String instituteid) {
        this.instituteid = instituteid;
    }

    public String getInstname() {
        return instname;
    }

    public void setInstname(String instname) {
        this.instname = instname;
    }

    public String getAcayear() {
        return acayear;
    }

    public void setAcayear(String acayear) {
        this.acayear = acayear;
    }

    public String getInstlogo() {
        return instlogo;
    }

    public void setInstlogo(String instlogo) {
        this.instlogo = instlogo;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Returns the value parsed from the JSON key regno, not from a key called registrationId.
     */
    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Second getter for mSectionName; it returns the same value as getSectionName.
     */
    public String getmSectionName() {
        return mSectionName;
    }

    public void setmSectionName(String mSectionName) {
        this.mSectionName = mSectionName;
    }

    /**
     * Fourth-block accessors follow the same raw get/set pattern and share no state with the other
     * blocks.
     */
    public String getSiblingfou() {
        return siblingfou;
    }

    public void setSiblingfou(String siblingfou) {
        this.siblingfou = siblingfou;
    }

    public String getSiblingfouclass() {
        return siblingfouclass;
    }

    public void setSiblingfouclass(String siblingfouclass) {
        this.siblingfouclass = siblingfouclass;
    }

    public String getSiblingfouclassname() {
        return siblingfouclassname;
    }

    public void setSiblingfouclassname(String siblingfouclassname) {
        this.siblingfouclassname = siblingfouclassname;
    }

    public String getSiblingfousec() {
        return siblingfousec;
    }

    public void setSiblingfousec(String siblingfousec) {
        this.siblingfousec = siblingfousec;
    }

    public String getSiblingfousecname() {
        return siblingfousecname;
    }

    public void setSiblingfousecname(String siblingfousecname) {
        this.siblingfousecname = siblingfousecname;
    }

    public String getSiblingfouname() {
        return siblingfouname;
    }

    public void setSiblingfouname(String siblingfouname) {
        this.siblingfouname = siblingfouname;
    }

    public String getSiblingfouregno() {
        return siblingfouregno;
    }

    public void setSiblingfouregno(String siblingfouregno) {
        this.siblingfouregno = siblingfouregno;
    }

    public String getSiblingfouusername() {
        return siblingfouusername;
    }

    public void setSiblingfouusername(String siblingfouusername) {
        this.siblingfouusername = siblingfouusername;
    }

    public String getSiblingfoupassword() {
        return siblingfoupassword;
    }

    public void setSiblingfoupassword(String siblingfoupassword) {
        this.siblingfoupassword = siblingfoupassword;
    }

    public String getSiblingfouphoto() {
        return siblingfouphoto;
    }

    public void setSiblingfouphoto(String siblingfouphoto) {
        this.siblingfouphoto = siblingfouphoto;
    }

    /**
     * Fifth-block accessors. Like every other getter here, they return null for any field not yet
     * set.
     */
    public String getSiblingfiv() {
        return siblingfiv;
    }

    public void setSiblingfiv(String siblingfiv) {
        this.siblingfiv = siblingfiv;
    }

    public String getSiblingfivclass() {
        return siblingfivclass;
    }

    public void setSiblingfivclass(String siblingfivclass) {
        this.siblingfivclass = siblingfivclass;
    }

    public String getSiblingfivclassname() {
        return siblingfivclassname;
    }

    public void setSiblingfivclassname(String siblingfivclassname) {
        this.siblingfivclassname = siblingfivclassname;
    }

    public String getSiblingfivsec() {
        return siblingfivsec;
    }

    public void setSiblingfivsec(String siblingfivsec) {
        this.siblingfivsec = siblingfivsec;
    }

    public String getSiblingfivsecname() {
        return siblingfivsecname;
    }

    public void setSiblingfivsecname(String siblingfivsecname) {
        this.siblingfivsecname = siblingfivsecname;
    }

    public String getSiblingfivname() {
        return siblingfivname;
    }

    public void setSiblingfivname(String siblingfivname) {
        this.siblingfivname = siblingfivname;
    }

    public String getSiblingfivregno() {
        return siblingfivregno;
    }

    public void setSiblingfivregno(String siblingfivregno) {
        this.siblingfivregno = siblingfivregno;
    }

    public String getSiblingfivusername() {
        return siblingfivusername;
    }

    public void setSiblingfivusername(String siblingfivusername) {
        this.siblingfivusername = siblingfivusername;
    }

    public String getSiblingfivpassword() {
        return siblingfivpassword;
    }

    public void setSiblingfivpassword(String siblingfivpassword) {
        this.siblingfivpassword = siblingfivpassword;
    }

    /**
     * Last accessor of the fifth block. Like the user's own photo, this photo field is plain text
     * returned unchanged.
     */
    public String getSiblingfivphoto() {
        return siblingfivphoto;
    }

    public void setSiblingfivphoto(String siblingfivphoto) {
        this.siblingfivphoto = siblingfivphoto;
    }
}

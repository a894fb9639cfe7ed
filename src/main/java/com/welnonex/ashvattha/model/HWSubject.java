/*
 * A subject's id and name, read through getSubj_id and getSubj_name.
 */
package com.welnonex.ashvattha.model;

public class HWSubject {
    private String subj_id;
    private String subj_name;

    public String getSubj_id() {
        return subj_id;
    }

    public String getSubj_name() {
        return subj_name;
    }
}

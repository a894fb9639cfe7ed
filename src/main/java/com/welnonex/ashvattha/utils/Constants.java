/*
 * Holds app-wide string keys and integer codes, plus three mutable static fields that carry the
 * loaded profiles, the sibling flag and the login model. Because these fields are static, every
 * class that reads them sees the last value any other class stored. Nothing in this class resets
 * them.
 */
package com.welnonex.ashvattha.utils;

import com.welnonex.ashvattha.model.LoginModel;
import com.welnonex.ashvattha.model.Profile;

import java.util.ArrayList;

public class Constants {
    public static final String BASE_URL = "https://school-portal.example/app";

    public static final String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Code that compares against these strings depends only on their values, so renaming a
     * constant is harmless but editing its value is not.
     */
    public static final String REGISTRATION_ID = "registration_id";
    public static final String ACTION_SEND_REGISTRATION_ID = "com.welnonex.ashvattha.action.SEND_REGISTRATION_ID";
    public static final String UNIQUE_FILE_NAME = "profile";
    public static final String CACHE_FILE_NAME = "our_campus_cache";
    public static final String DEVICE_ID_2 = "123121231213213";
    public static final String DEVICE_ID = "356534059723104";
    /**
     * This is the same text as the Google Cloud Messaging receive broadcast action.
     */
    public static final String ACTION_RECEIVED_NOTI = "com.google.android.c2dm.intent.RECEIVE";
    public static final String STUDENT = "student";
    public static final String PRINCIPAL = "principal";
    public static final String STAFF = "staff";


    //profile obj
    public static ArrayList<Profile> PROFILES = new ArrayList<>();
    /**
     * Unlike the constants around it, this is not final, and it stays false until other code sets
     * it.
     */
    public static boolean haveSibling = false;

    /**
     * The model is created when the class loads, so readers get a default-constructed LoginModel
     * rather than null before any login fills it.
     */
    public static LoginModel loginModel = new LoginModel();

    public static final String ACADEMIC_YEAR_REQUEST = "acayear";
    public static final String LOGIN_REQUEST = "login";
    public static final String SIBLING_LOGIN_REQUEST = "singlelogin";

    /**
     * These are compile-time constants, so Java copies their values into each class that uses
     * them; after changing one, those classes must be rebuilt to see the new value.
     */
    public static final int ASSESSMENT_SELECTION = 8;
    public static final int BUS_TRAX = 11;
    public static final int BUS_TRAX_ALERT = 12;
    public static final int ATTENDANCE_MONTHLY = 14;
    public static final int ATTENDANCE_TEACHING = 13;
    public static final int TIME_TABLE = 6;
    public static final int HOME_WORK_SELECTION = 7;
    public static final int FEES_SECTION_SELECTION = 5;
    public static final int FEES_STATEMENT = 15;
    public static final int SMS_APPROVAL = 16;
    public static final int EXAM_DETAILS = 17;
    public static final int DEFAULTERS = 18;
    public static final int NB_APPROVE = 20;
    public static final int REFRESH_NOTICE_BOARD = 22;
    public static final int HW_ENTRY = 22;
    public static final int ATT_ENTRY = 21;
    public static final int DEFAULTERS_STUDENT = 23;
    public static final int DELIVERY_REPORT = 24;
    public static final int LEAVE_APPLY = 25;
    public static final int LEAVE_STATUS = 26;
    public static final int LEAVE_STATUS_PRINCIPAL = 27;
    public static final int MONITOR_ENTRY = 28;
    public static final int MONITOR_VIEW = 29;
    public static final int MONITOR_VIEW_STUDENT = 30;
    public static final int LESSION_PLAN = 31;
    public static final int QUESTION_BANK = 32;
    public static final int TASK = 33;

    /**
     * The low codes 1 to 4, 9 and 10 share one number range with the block above.
     */
    public static final int ATTENDANCE_SECTION_SELECTION = 1;
    public static final int MARK_SECTION_SELECTION = 2;
    public static final int MARK_ENTRY = 3;
    public static final int TEACHER_SECTION_SELECTION = 4;
    public static final int EVENT_SELECTION = 9;

    public static final int CHANGE_PASSWORD = 10;
}

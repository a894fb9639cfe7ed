/*
 * Stores login data, the selected ids and names, bus times, location and alert state in the app's
 * default SharedPreferences, through static setter and getter pairs that each share one key. It
 * also reads a separate settings file through getSetting and unregisters broadcast receivers. Each
 * setter opens an editor, puts its value and calls apply, so getters see the new value at once
 * while the disk write happens in the background. Each getter returns a fixed default when its key
 * is unset, and clearPreference empties the default file so every getter falls back to that
 * default.
 */
package com.welnonex.ashvattha.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

public class Utils {

    public static void setUserId(Context context, String userId)
    {

        // getDefaultSharedPreferences opens the same file on every call, so all the methods here
        // read and write one store.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("userId", userId);
        edit.apply();
    }

    public static String getUserId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("userId", "");
    }

    /**
     * Returns false until setRememberValue stores true under "remember_selected", and false again
     * after clearPreference.
     */
    public static boolean getRememberValue(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("remember_selected", false);

    }

    /**
     * These are plain static fields, not preferences: they start empty whenever the process
     * starts, and clearPreference leaves them alone.
     */
    public static String TRACKING_PASSWORD = "";
    public static String TRACKING_USERNAME = "";


    public static void setRememberValue(Context context, boolean isRememberSelected)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("remember_selected", isRememberSelected);
        edit.apply();
    }


    /**
     * Written under "academic_id". getAcademicYear reads the same key but returns "Select", not
     * "", when it is unset.
     */
    public static void setAcademicYear(Context context, String academic_id)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("academic_id", academic_id);
        edit.apply();
    }

    /**
     * Holds the login data as one JSON string that this class never parses. getLoginModel returns
     * "" when none is stored.
     */
    public static void setLoginModel(Context context, String loginJson)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("LoginModel", loginJson);
        edit.apply();

    }
    public static String getLoginModel(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("LoginModel","");
    }
    public static String getAcademicYear(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("academic_id","Select");
    }

    public static void setType(Context context, String type)
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("type", type);
        edit.apply();
    }

    public static String getType(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("type", "");
    }

    public  static void setGroupId(Context context,String groupId)
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("group_id", groupId);
        edit.apply();
    }

    /**
     * When unset this returns "49" rather than "", so a caller cannot tell a stored "49" from a
     * missing value.
     */
    public static String getGroupId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("group_id", "49");
    }

    public  static void setInstituteName(Context context,String instituteName)
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("institute_name", instituteName);
        edit.apply();
    }


    public static String getInstituteName(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("institute_name", "");
    }

    public  static void setInstituteId(Context context,String instituteId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("institute_id", instituteId);
        edit.apply();
    }

    /**
     * Like getGroupId, this falls back to a non-empty default, here "144".
     */
    public static String getInstituteId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("institute_id", "144");
    }

    public static void setFragmentId(Context context,int fragmentId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("fragment_id", fragmentId);
        edit.apply();
    }

    /**
     * Returns -1 when nothing is stored; a stored -1 reads the same.
     */
    public static int getFragmentId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("fragment_id", -1);
    }


    public static void setSelectedId(Context context,String selectedId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("selected_id", selectedId);
        edit.apply();
    }

    public static String getSelectedId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("selected_id", "");
    }

    /**
     * The parameter is named selectedId, but the value goes to "section_id", not to
     * setSelectedId's "selected_id" key. setClassId and setName below do the same with their own
     * keys.
     */
    public static void setSectionId(Context context,String selectedId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("section_id", selectedId);
        edit.apply();
    }

    public static String getSectionId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("section_id", "");
    }

    public static void setClassId(Context context,String selectedId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("class_id", selectedId);
        edit.apply();
    }

    public static String getClassId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("class_id", "");
    }

    public static void setName(Context context,String selectedId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("name", selectedId);
        edit.apply();
    }

    public static String getName(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("name", "");
    }

    public static void setRegistrationId(Context context,String registrationId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("registration_id", registrationId);
        edit.apply();
    }

    public static String getRegistrationId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("registration_id", "");
    }

    /**
     * Reads "class_name_login", the key setClassName writes; it is separate from "class_id".
     */
    public static String getClassName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("class_name_login", "");
    }

    public static void setClassName(Context context,String className)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("class_name_login", className);
        edit.apply();
    }

    public static String getSectionName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("section_name_login", "");
    }

    public static void setSectionName(Context context,String sectionName)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("section_name_login", sectionName);
        edit.apply();
    }

    /**
     * Removes every key in the default file, including userId, the remember flag, the location and
     * the alert flag. Afterwards each getter returns its default; for example, getGroupId gives
     * "49" and getFragmentId gives -1.
     */
    public static void clearPreference(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Stored under "bus_address" and read back by getAddress. The morning and evening setters
     * below store any string as given, with no format check.
     */
    public static void setAddress(Context context,String busAddress)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("bus_address", busAddress);
        edit.apply();
    }

    public static void setMorningTime(Context context,String morningTime)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("morning_time", morningTime);
        edit.apply();
    }

    public static void setEveningTime(Context context,String eveningTime)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("evening_time", eveningTime);
        edit.apply();
    }

    public static String getAddress(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("bus_address", "");
    }

    public static String getMorningTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("morning_time", "");
    }

    public static String getEveningTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("evening_time", "");
    }

    /**
     * SharedPreferences has no double type, so both coordinates are stored as decimal strings in
     * one apply, which keeps them in step. For example, 12.5 and 77.25 become "12.5" and "77.25".
     */
    public static void setLocation(Context context,double latitude,double longitude)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("latitude", String.valueOf(latitude));
        edit.putString("longitude", String.valueOf(longitude));
        edit.apply();
    }



    public static LatLng getLocation(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Double.parseDouble reverses String.valueOf exactly, so "12.5" reads back as 12.5. With
        // nothing stored, both defaults parse to 0.0 and the result is LatLng(0.0, 0.0).
        double latitude=Double.parseDouble(prefs.getString("latitude", "0.0"));
        double longitude=Double.parseDouble(prefs.getString("longitude", "0.0"));
        return new LatLng(latitude,longitude);
    }


    /**
     * Boolean flag under "isAlertStarted", false when unset. It is independent of the "bus_alert"
     * string kept by setAlert and getAlert.
     */
    public static boolean isAlertStarted(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("isAlertStarted", false);
    }

    public static void setAlertStarted(Context context,boolean isAlertStarted)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isAlertStarted", isAlertStarted);
        edit.apply();
    }

    /**
     * Stores the given string under "bus_alert"; getAlert returns "" when nothing is stored.
     */
    public static void setAlert(Context context,String isBusStarted)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("bus_alert", isBusStarted);
        edit.apply();
    }

    public static String getAlert(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("bus_alert", "");
    }



    /**
     * Settings such as the server addresses live in their own preferences file, so that
     * clearPreference at logout keeps them. Unset, a setting reads as the given default.
     */
    public static String getSetting(Context context, String key, String defaultValue)
    {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** Unregisters the receiver, doing nothing if it is not registered. */
    public static void unregisterQuietly(Context context, BroadcastReceiver receiver)
    {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, such as one already unregistered. Only that type is swallowed; any other
            // exception still reaches the caller.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }
}

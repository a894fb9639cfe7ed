/*
 * Keeps one loading dialog in a static field. showLoader reuses it for the same Activity and
 * replaces it for any other context. closeLoader cancels it but keeps the reference, so a later
 * showLoader can reshow it.
 */
package com.welnonex.ashvattha.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressLoder {

    private static ProgressDialog mProgressDialog;

    public static void showLoader(Context context) {
        try
        {
            // Created once per screen; a call from another screen replaces it.
            if (mProgressDialog != null && mProgressDialog.getOwnerActivity() != context)
            {
                try {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dropping the reference makes the next block build a new dialog for the new
                // context.
                mProgressDialog = null;
            }
            if (mProgressDialog == null)
            {
                mProgressDialog = ProgressDialog.show(context, null, "Loading");
                mProgressDialog.setCancelable(true);
                // For a non-Activity context the owner stays null, so the check above never
                // matches it and the dialog is rebuilt on every call.
                if (context instanceof Activity)
                    mProgressDialog.setOwnerActivity((Activity) context);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void closeLoader() {
        try {
            // Before any showLoader call the field is null; the exception falls into the catch and
            // is only printed.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

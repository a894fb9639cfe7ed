package com.welnonex.ashvattha.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A single dialog is shared by all callers through a static field.
 */
public class ProgressLoder {

    private static ProgressDialog mProgressDialog;

    public static void showLoader(Context context) {
        try
        {
            // Created once; later calls reuse it and ignore their context argument.
            if (mProgressDialog == null)
            {
                mProgressDialog = ProgressDialog.show(context, null, "Loading");
                mProgressDialog.setCancelable(true);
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
            // Before any showLoader call the field is null; the exception is caught and only
            // printed.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a yes/no prompt that cannot be cancelled as soon as the activity is created. Yes opens a
 * YouTube channel-creation page through an ACTION_VIEW intent. Either answer finishes the
 * activity, so the activity exists only to host the dialog.
 */
package com.welnonex.ashvattha.youtube;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.R;

public class ChannelDialog extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // the activity ends only through one of the two buttons' finish() calls.
        new AlertDialog.Builder(this)
                .setTitle("YouTube Create New Channel")
                .setCancelable(false)
                .setMessage("You don't have a Channel, are you sure to create?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Whichever installed app handles the https URL opens it; finishing right
                        // after keeps this activity off the back stack.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/create_channel?chromeless=1&next=/channel_creation_done"));
                        startActivity(i);
                        finish();
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher_our_campus)
                .show();
    }
}

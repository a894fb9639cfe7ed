package com.welnonex.ashvattha;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one photo over the whole screen. The caller sets URL (and isProfile for a person's photo,
 * which shows the user icon until the photo arrives) before starting it.
 */
public class PhotoActivity extends AppCompatActivity {

    public static boolean isProfile;
    public static String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        ImageView photo = findViewById(R.id.photo);
        Glide.with(this).load(URL).placeholder(isProfile ? R.mipmap.user_icon : R.mipmap.no_image).into(photo);
    }
}

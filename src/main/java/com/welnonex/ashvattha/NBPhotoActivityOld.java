/*
 * Shows the image at the static URL in a zoomable PhotoView, with slide-in and slide-out
 * transitions. Glide decodes the image as a bitmap and sets it on the view when it is ready. Both
 * the on-screen back button and the system Back key close the screen with the reverse animation.
 */
package com.welnonex.ashvattha;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class NBPhotoActivityOld extends AppCompatActivity {

    /**
     * Must be set by the caller before the activity starts; it defaults to empty.
     */
    public static String URL = "";
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nb_photo_old);

        photoView = findViewById(R.id.photoView);
        setupWindowAnimations();

        try {
            // The SimpleTarget asks Glide for a 512 by 512 bitmap. The catch only covers errors
            // thrown while starting the request, not load failures reported later.
            Glide.with(this).load(URL).asBitmap().into(new SimpleTarget<Bitmap>(512, 512) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    photoView.setImageBitmap(resource);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

}

/*
 * Shows a notice's subject above a finger drawing pad and, on submit, sends the drawing as base64
 * PNG text with a timestamp through the noticereceived call. The notice to sign and the list to
 * refresh come from static fields set by the caller. When the server's result reads Success, the
 * notice is marked read and signed, the listener is told which row changed and the screen closes.
 * Any other answer or a failure leaves the drawing in place for another try.
 */
package com.welnonex.ashvattha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.welnonex.ashvattha.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acknowledges a notice with a signature drawn by finger. The sign goes as a base64 PNG with the
 * noticereceived call; on success the notice is marked signed and LISTENER's row refreshed. The
 * caller sets MODEL (and LISTENER, POSITION for its list) before starting it.
 */
public class SignUpdateActivity extends AppCompatActivity {

    public static NotificationModel MODEL;
    public static PositionUpdateListener LISTENER;
    public static int POSITION;

    SignatureView signatureView;
    ApiService restService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no notice there is nothing to sign, so the screen closes before its layout is set,
        // and return keeps the rest of onCreate from using MODEL.
        if (MODEL == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_sign_update);
        setupWindowAnimations();
        restService = ((MainApplication) getApplication()).getClientInterface();

        ((TextView) findViewById(R.id.contentTitle)).setText(MODEL.getSubject());
        // Built in code and added to the signLayout frame, whose default layout params make it
        // fill that container.
        signatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.signLayout)).addView(signatureView);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView.clear();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap alone does not count; only a finger move marks the pad as signed.
                if (signatureView.isEmpty()) {
                    Toast.makeText(SignUpdateActivity.this, "Please sign", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateSign(signatureView.toBase64Png());
            }
        });
    }

    private void updateSign(String sign) {
        // Timestamp from the local clock, formatted with the device's default locale.
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getBaseContext()), MODEL.getNotid(), dateString, sign, new MyCallBack<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                // String.valueOf turns a null result into "null", so a missing result is treated
                // as failure instead of throwing; the match ignores case and surrounding spaces.
                if (profileResponse != null && "Success".equalsIgnoreCase(String.valueOf(profileResponse.getResult()).trim())) {
                    // MODEL is the object the caller handed over, so every other holder of that
                    // object sees the new flags.
                    MODEL.setReadstatus("1");
                    MODEL.setSignstatus("1");
                    // Any exception from the listener, including one from a null LISTENER, is
                    // printed and ignored, so the toast and finish still happen.
                    try {
                        LISTENER.onPositionUpdate(POSITION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SignUpdateActivity.this, "Acknowledged", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SignUpdateActivity.this, "Unable to acknowledge, try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The screen stays open with the drawing kept, so submit can be tried again.
                Toast.makeText(SignUpdateActivity.this, "Please check the internet connection..", Toast.LENGTH_SHORT).show();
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

    /**
     * Draws the path of the finger in black on white.
     */
    static class SignatureView extends View {
        /**
         * One path holds every stroke; each ACTION_DOWN starts a new subpath within it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Four density-independent pixels: on a screen with density 2 the stroke is 8 pixels
            // wide.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction is compared unmasked, so only plain down and move events are handled, and
            // up, cancel and any other action return false. Returning true on down keeps the
            // following move events coming to this view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    break;
                default:
                    return false;
            }
            // Redraws so the new segment appears at once.
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            // Resetting the path drops every stroke, and empty returns to true, so submit asks for
            // a sign again.
            path.reset();
            empty = true;
            invalidate();
        }

        String toBase64Png() {
            // The bitmap has the view's current size, and draw paints the white background too, so
            // the PNG shows black strokes on white.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so a quality of 100 has no effect; NO_WRAP keeps the base64 text on
            // one line.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        }
    }
}

package com.welnonex.ashvattha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the stand-in school server and the app in its host (Robolectric) at LoginActivity,
 * the host doing its part (settings at the server, a device id, Firebase). Prints the texts the
 * screen shows and writes target/login.png. Run it with: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        LoginActivity login = loginScreen(null);
        settle();
        System.out.println(texts(login));
        Spinner years = login.findViewById(R.id.academic_year_spinner);
        for (int i = 0; i < years.getCount(); i++) {
            System.out.print("academic year: " + texts(years.getAdapter().getDropDownView(i, null, years)));
        }
        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}

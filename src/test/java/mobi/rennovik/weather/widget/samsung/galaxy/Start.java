/*
 * Runs the app once and reports what a user would see, without asserting anything. It starts the
 * weather service, saves the city named by the city system property if one is given, and follows
 * the launcher intent. It then clicks either of two close controls when shown, prints the top
 * activity's visible texts and writes a PNG of its window. NATIVE graphics mode makes the drawing
 * produce real pixels.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;



/**
 * The app's start under Robolectric, its host here (not a test; the README's start command runs
 * it): boots App, starts the manifest's launcher activity by its intent, follows the activities it
 * opens, then prints the activity on top with its visible texts and saves a screenshot under target/.
 * The app's weather service is the stand-in on 127.0.0.1; -Dcity=NAME saves that city first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StandIn.start();
        String cityName = System.getProperty("city");
        if (cityName != null) {
            StandIn.saveCity(StandIn.findCity(cityName));
        }
        Activity top = StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // follow returns null when the launcher's activity class cannot be loaded, and then there
        // is nothing to show.
        if (top == null) {
            return;
        }
        View root = top.getWindow().getDecorView();
        // The ids are checked in order, each clicked and settled when shown, so a close_layout
        // still shown after the first close is clicked as well.
        for (int id : new int[]{R.id.close, R.id.close_layout}) {
            View close = root.findViewById(id);
            if (close != null && close.isShown()) {
                System.out.println("Closed the ad that covered the screen");
                close.performClick();
                StandIn.settle();
            }
        }
        System.out.println("On screen: " + top.getClass().getName());
        printTexts(root);
        // setup has laid out the decor view, so its size gives the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if target/ does
        // not exist.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so texts inside
        // hidden containers are not printed. Empty texts are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

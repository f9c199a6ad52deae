/*
 * Launches the app's launcher activity on the Robolectric host, optionally signs in through its
 * fields, then lays out the resulting window at 1080×1920. It prints every shown text and saves a
 * drawn picture of the window. The email and password system properties decide whether the sign-in
 * step runs at all. If that step starts another screen, that screen replaces the launcher for the
 * layout, the printout and the picture.
 */
package com.ixvovan.ventilatorapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric, the Android host here, runs the manifest's launcher activity, prints the
 * screen's texts and saves a picture of it to target/screen.png. Run: mvn -q -B test -Dtest=Start
 * With -Demail=... -Dpassword=... it signs in on that screen and shows the screen that opens next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        HostMediaPlayer.setUp();
        // The launch intent is resolved from the manifest, so the launcher class is not named
        // here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Without an email property, the launcher screen itself is measured, printed and drawn.
        if (System.getProperty("email") != null) {
            ((TextView) activity.findViewById(R.id.email)).setText(System.getProperty("email"));
            ((TextView) activity.findViewById(R.id.password)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.signInButton).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // If sign-in starts nothing, the launcher activity stays the one shown, and its name
            // is printed.
            if (next != null) {
                launcher = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(launcher, next).setup().get();
            }
        }
        View root = activity.getWindow().getDecorView();
        // Exact specs force the decor view to a phone-sized 1080×1920 whatever the host's display
        // is, so layout, isShown and the picture agree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + launcher.getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so input fields still show what they ask
            // for.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            // Views with neither text nor hint are skipped, and hidden views never reach here
            // because of isShown.
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

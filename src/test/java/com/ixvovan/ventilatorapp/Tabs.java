/*
 * Touch helpers for the simulator screen. They send events through the activity window at screen
 * coordinates, so whatever view lies on top at that point receives them. openTab opens the
 * simulator and moves its pager to a tab. Then tap and drag send finger gestures built from the
 * screen centres that centre computes.
 */
package com.ixvovan.ventilatorapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

/** Taps and drags on the simulator screen's pager, through the activity's window as a finger would. */
final class Tabs {
    private Tabs() {
    }

    /** Opens the simulator from the home card and taps tab {@code index} (0 ventilator, 1 accessories, 2 filters). */
    static Activity openTab(int index) throws ClassNotFoundException {
        Activity a = Screens.open(R.id.simulatorCardView);
        // The first child of the tabs view holds one child per tab, so index picks the tab to
        // click.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(index).performClick();
        // The pager moves to the tab in computeScroll, which runs when a frame is drawn; the host
        // draws no frames on its own, so the window is drawn as the device would.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = a.getWindow().getDecorView();
        // The bitmap is sized to the decor view's laid-out width and height, so the activity must
        // already be laid out.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
        // The window is drawn twice, giving the pager's scroll two frames before the looper runs
        // what they posted.
        decor.draw(new Canvas(frame));
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Screen centre of a view. */
    static float[] centre(View v) {
        int[] at = new int[2];
        // getLocationOnScreen gives the view's top-left in screen pixels, the same frame the
        // window's touch events use.
        v.getLocationOnScreen(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A finger's tap on the centre of a view, hitting whatever the window shows there. */
    static void tap(Activity a, View v) {
        float[] p = centre(v);
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // Idling runs any click or state change the gesture posted before the caller checks it.
        shadowOf(getMainLooper()).idle();
    }

    /** Presses the centre of {@code from}, nudges it within the touch slop, moves to {@code to} and lifts there. */
    static void drag(Activity a, View from, float[] to) {
        float[] p = centre(from);
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // A one-pixel move first starts the gesture from the press point; the jump to the target
        // then comes as a separate move.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[0] + 1, p[1] + 1, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to[0], to[1], 0));
        shadowOf(getMainLooper()).idle();
    }
}

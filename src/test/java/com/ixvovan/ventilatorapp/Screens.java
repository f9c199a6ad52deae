/*
 * Test helpers that reach screens the way the app does. home signs in and builds MainActivity,
 * open goes on from it through a card's started intent, and close ends the static alerts and signs
 * out after tests whose screens leave things running.
 */
package com.ixvovan.ventilatorapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;

/** Opens screens as the app does: signed in through the stand-in, then from the home screen's cards. */
final class Screens {
    private Screens() {
    }

    static MainActivity home() {
        // Media info is registered before any activity is built, because the screens create
        // sounds.
        HostMediaPlayer.setUp();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("nurse@example.org", "secret");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the card on a new home screen and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int cardId) throws ClassNotFoundException {
        MainActivity home = home();
        home.findViewById(cardId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class comes from the started intent, so the caller gets whichever screen the card
        // starts; a wrong T only fails where the caller uses the result.
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Ends what a screen leaves running in static state (blinking, sounds, the breathing thread). */
    static void close() {
        // Alerts are stopped first, while the user is still signed in; the sign-out then leaves
        // the next test starting with no user.
        MainActivity.stopAlerts();
        FirebaseAuth.getInstance().signOut();
    }
}

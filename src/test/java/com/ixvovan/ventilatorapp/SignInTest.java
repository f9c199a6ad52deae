/*
 * Robolectric test of the sign-in flow. It checks that the login screen refuses a missing password
 * and otherwise starts MainActivity. The started intent is then built into the home screen, where
 * the six cards are visible and the drawer header shows the signed-in email.
 */
package com.ixvovan.ventilatorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ixvovan.firebase.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start job: the sign-in screen, then the home screen with its six cards and the user's email. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() {
        // Media info is registered and any earlier user signed out, so the login screen starts
        // with nobody signed in.
        HostMediaPlayer.setUp();
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signInOpensHomeWithCardsAndEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("nurse@example.org");
        login.findViewById(R.id.signInButton).performClick();
        // With an email but no password, sign-in only shows a toast: no user is signed in and no
        // activity starts.
        assertEquals("יש להזין אימייל וסיסמה", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.signInButton).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login finishes once it starts the home screen, so back does not return to it.
        assertTrue(login.isFinishing());

        // Home is built from the intent login started, as the app would open it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(home.isFinishing());
        for (int id : new int[]{R.id.simulatorCardView, R.id.changeValuesExercise, R.id.accessoriesExercise,
                R.id.alertsExerciseCardView, R.id.multipleChoiceExercise, R.id.information}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        NavigationView drawer = home.findViewById(R.id.navigation_view_right);
        // The email sits in the drawer's first header view, not in the home layout itself.
        assertEquals("nurse@example.org",
                ((TextView) drawer.getHeaderView(0).findViewById(R.id.userEmail)).getText().toString());
    }
}

/*
 * Robolectric tests drive the home screen through its drawer arrow, drawer rows, information links
 * and cards, then check the intents the activity starts, the static page it records and what it
 * shows or finishes. Each test builds a signed-in home, either through Screens.home or with its
 * own controller when the lifecycle must be stepped. Private helpers sit between the tests and the
 * views. frames advances the main looper and the drawer's scroll together so a slide completes.
 * chooseItem clicks a drawer row found by its title, and tap sends a down and up pair to a view's
 * middle.
 */
package com.ixvovan.ventilatorapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ixvovan.firebase.LoginActivity;
import com.ixvovan.firebase.UserSettings;
import com.ixvovan.model.HelpStep;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's jobs: the drawer and its four items, the information screen and the six cards. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @After
    public void tearDown() {
        // No exercise screen runs here, so there is no blinking or sound for Screens.close() to stop.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void arrowOpensAndClosesDrawerAndBackClosesItFirst() {
        MainActivity home = Screens.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        ImageButton button = arrowButton(home);
        // The drawable's progress is 0 while closed and 1 while open, so the checks below read it
        // to follow the slide frame by frame.
        DrawerArrowDrawable arrow = (DrawerArrowDrawable) button.getDrawable();
        assertEquals(home.getString(R.string.openDrawer), button.getContentDescription());

        button.performClick();
        // One 16 ms frame leaves the drawer mid-slide: progress is strictly between 0 and 1, and
        // the description still offers to open, changing only once the drawer is fully open.
        frames(drawer, 1);
        assertTrue(arrow.getProgress() > 0 && arrow.getProgress() < 1);
        assertEquals(home.getString(R.string.openDrawer), button.getContentDescription());
        // Thirty more frames, about 480 ms of looper time, finish the slide.
        frames(drawer, 30);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(1f, arrow.getProgress(), 0);
        assertEquals(home.getString(R.string.closeDrawer), button.getContentDescription());

        // The drawer opens below the toolbar, so a touch on the arrow reaches it.
        Tabs.tap(home, button);
        frames(drawer, 30);
        assertFalse(drawer.isDrawerVisible(GravityCompat.END));
        assertEquals(0f, arrow.getProgress(), 0);
        assertEquals(home.getString(R.string.openDrawer), button.getContentDescription());

        // The information card shows the progress bar; the drawer is then opened on top, so the
        // first back press meets both.
        home.findViewById(R.id.information).performClick();
        button.performClick();
        frames(drawer, 30);
        // The first back press hides the progress bar and closes the drawer without finishing the
        // activity; only the second back press finishes it.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        frames(drawer, 30);
        assertFalse(drawer.isDrawerVisible(GravityCompat.END));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void userSettingsShowsEmailAndHomeFinishes() {
        MainActivity home = Screens.home();
        Intent next = chooseItem(home, R.string.user_settings);
        assertEquals(UserSettings.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The started intent is built into a real UserSettings activity, so the check covers the
        // screen reached and not just the intent's class name.
        UserSettings settings = Robolectric.buildActivity(UserSettings.class, next).setup().get();
        assertEquals("nurse@example.org",
                ((TextView) settings.findViewById(R.id.userSettingsEmail)).getText().toString());
    }

    @Test
    public void signOutSendsUserToSignIn() {
        MainActivity home = Screens.home();
        Intent next = chooseItem(home, R.string.sign_out);
        // The user is already signed out when the login intent comes back, so the sign-in screen
        // built from it stays open rather than finishing.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.signInButton));
    }

    @Test
    public void contactOffersMailChooserOrToastWithoutMailApp() {
        MainActivity home = Screens.home();
        Intent chooser = chooseItem(home, R.string.contact);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("שלח מייל...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());
        // setData cleared the type set before it.
        assertNull(mail.getType());

        // The host throws ActivityNotFoundException for an intent nothing resolves, as a device
        // without a chooser for it would.
        shadowOf(home.getApplication()).checkActivities(true);
        // With intent resolution checked, the same row starts nothing and shows a toast instead,
        // and home stays open.
        assertNull(chooseItem(home, R.string.contact));
        assertEquals("לא מותקן שירות מייל", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void shareOffersChooserWithAppText() {
        Intent chooser = chooseItem(Screens.home(), R.string.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("שיתוף באמצעות:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("VENTILATOR APP", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only containment is checked, since the share text holds more than the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.ixvovan.ventilatorapp"));
    }

    @Test
    public void informationShowsThreeLinksWithoutUnderline() throws Exception {
        // Screens.open taps the card and builds the Information screen from the intent it started.
        Information info = Screens.open(R.id.information);
        String[] urls = {"https://app.example/manual", "https://app.example/website", "https://app.example/privacy"};
        // ids and urls are paired by index: the text at ids[i] must link to urls[i].
        int[] ids = {R.id.user_manual, R.id.zoll_website, R.id.privacy_policy};
        for (int i = 0; i < ids.length; i++) {
            TextView text = info.findViewById(ids[i]);
            Spanned shown = (Spanned) text.getText();
            URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
            assertEquals(1, links.length);
            assertEquals(urls[i], links[0].getURL());
            // The single link covers the whole text, so a tap at the view's middle always lands on
            // it.
            assertEquals(0, shown.getSpanStart(links[0]));
            assertEquals(shown.length(), shown.getSpanEnd(links[0]));
            // A tap on the span starts a view intent with that link's URL, read back below.
            tap(text);
            Intent opened = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
            // Drawn as TextView draws a span: the view's paint, then each character style in turn.
            TextPaint paint = new TextPaint(text.getPaint());
            for (CharacterStyle style : shown.getSpans(0, shown.length(), CharacterStyle.class)) {
                style.updateDrawState(paint);
            }
            // All character styles have been applied, so if any one leaves underline on, this
            // fails, with the URL naming the offending text.
            assertFalse(urls[i], paint.isUnderlineText());
        }
    }

    @Test
    public void eachCardOpensItsScreenOnceUntilHomeShowsAgain() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("nurse@example.org", "secret");
        // The controller is kept because each round must stop and restart the same activity, which
        // Screens.home does not give access to.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // The cards, screens and pages arrays are paired by index: card i starts screen i and sets
        // page i.
        int[] cards = {R.id.simulatorCardView, R.id.changeValuesExercise, R.id.accessoriesExercise,
                R.id.alertsExerciseCardView, R.id.multipleChoiceExercise, R.id.information};
        Class<?>[] screens = {SimulatorOnly.class, ChangeValueExercise.class, AccessoriesExercise.class,
                AlertsExercise.class, MultipleChoiceQuestionsExercise.class, Information.class};
        HelpStep[] pages = {HelpStep.SimulatorOnly, HelpStep.ValuesChange, HelpStep.AccessoriesAttach,
                HelpStep.Alerts, HelpStep.Questions, HelpStep.Information};
        View progress = home.findViewById(R.id.progressBar);
        for (int i = 0; i < cards.length; i++) {
            // currentPage is static, so it is cleared each round to see the value this card sets.
            MainActivity.currentPage = null;
            tap(home.findViewById(cards[i]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(pages[i], MainActivity.currentPage);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // While a card's screen is starting, taps on every card start nothing and leave
            // currentPage alone: home takes one card until it is shown again.
            for (int card : cards) {
                tap(home.findViewById(card));
            }
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(pages[i], MainActivity.currentPage);

            // Stopping hides the progress bar; restarting and resuming lets the next round's card
            // start its screen.
            controller.pause().stop();
            assertEquals(View.GONE, progress.getVisibility());
            controller.restart().resume();
        }
    }

    /**
     * The toolbar's navigation button is looked up as its first ImageButton child; the test fails
     * if there is none.
     */
    private static ImageButton arrowButton(Activity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer button in the toolbar");
    }

    /** The host draws no frames; on a device each frame has the drawer move on its slide. */
    private static void frames(DrawerLayout drawer, int count) {
        for (int i = 0; i < count; i++) {
            // Each step moves looper time on by one 16 ms frame and then lets the drawer run its
            // slide for that frame.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Runs whatever the last frame posted, such as drawer state callbacks.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the drawer's menu row with this title; returns what it started, if anything. */
    private static Intent chooseItem(MainActivity home, int title) {
        // The title is matched by text, and the click goes to the row's parent, the view that
        // handles the row's click.
        View row = find(home.findViewById(R.id.navigation_view_right), home.getString(title));
        assertNotNull(row);
        ((View) row.getParent()).performClick();
        // Posted work runs first so any start is recorded; getNextStartedActivity returns null
        // when nothing started.
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger down and up in the middle of the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are local to the view, because the events go straight to the view and not
        // through the window as in Tabs.tap.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down, well short of a long press, so the view takes it as
        // a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}

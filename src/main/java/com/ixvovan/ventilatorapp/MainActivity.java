/*
 * Hosts the signed-in home screen: a toolbar with a right-side navigation drawer and six cards,
 * each of which starts one screen. Opening a card disables all cards and shows the progress bar;
 * onStart re-enables the cards and onStop hides the bar, so a card works once per visit. An auth
 * state listener, registered only between onStart and onStop, sends the user to LoginActivity
 * whenever no user is signed in, and this is how signOut leaves the screen. The static active flag
 * is shared with exercise screens such as ChangeValueExercise, which change it through setActive
 * and stopAlerts.
 */
package com.ixvovan.ventilatorapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixvovan.controller.AlarmController;
import com.ixvovan.controller.BlinkSoundPlayer;
import com.ixvovan.customtools.NavDrawerToggle;
import com.ixvovan.firebase.LoginActivity;
import com.ixvovan.firebase.UserSettings;
import com.ixvovan.model.HelpStep;

public class MainActivity extends AppCompatActivity {

    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;
    private ProgressBar progressBar;
    /**
     * Static, so it outlives any instance; it is cleared in onCreate and stopAlerts and set by the
     * exercise screens through setActive.
     */
    private static boolean active = false;
    Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Set by each open method right after it starts the target screen.
     */
    public static HelpStep currentPage; //Keep the current page shown to user

    /* Cards that open the exercises */
    private CardView simulatorCard;
    private CardView changeValuesCard;
    private CardView accessoriesCard;
    private CardView alertsCard;
    private CardView multipleChoiceCard;
    private CardView informationCard;


    /**
     * Each open method follows the same order: block further taps on all cards, show the progress
     * bar, start the target screen, then record its HelpStep in currentPage.
     */
    private void openInformation(View view) {
        setCardsClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        startActivity(new Intent(this, Information.class));
        MainActivity.currentPage = HelpStep.Information;
    }

    public static void setActive(boolean value)
    {
        active = value;
    }

    private void openMultipleChoice(View view)
    {
        setCardsClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, MultipleChoiceQuestionsExercise.class));
            MainActivity.currentPage = HelpStep.Questions;
    }

    /**
     * Toggles all six cards together; false stops a second tap from starting another screen while
     * one is opening, and onStart sets it back to true.
     */
    private void setCardsClickable(boolean selected) {
        simulatorCard.setClickable(selected);
        changeValuesCard.setClickable(selected);
        accessoriesCard.setClickable(selected);
        alertsCard.setClickable(selected);
        multipleChoiceCard.setClickable(selected);
        informationCard.setClickable(selected);
    }

    private void openAlerts(View view) {
        setCardsClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, AlertsExercise.class));
            MainActivity.currentPage = HelpStep.Alerts;
    }

    private void openAccessories(View view) {
            setCardsClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                startActivity(new Intent(this, AccessoriesExercise.class));
                MainActivity.currentPage = HelpStep.AccessoriesAttach;
    }

    private void openChangeValues(View view) {
        setCardsClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, ChangeValueExercise.class));
            MainActivity.currentPage = HelpStep.ValuesChange;
    }

    private void openSimulator(View view) {
        setCardsClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, SimulatorOnly.class));
            MainActivity.currentPage = HelpStep.SimulatorOnly;
    }

    /** Stops blinking and alarm sound and marks the exercise screens as inactive **/
    public static void stopAlerts() {
        BlinkSoundPlayer.stopBlinking();
        AlarmController.stopSound();
        setActive(false);
    }

    public static boolean isActive()
    {
        return active;
    }

    /**
     * The toggle listens to drawer open and close events, and syncState makes the toolbar icon
     * match the current drawer state.
     */
    private void setupDrawer() {
        NavDrawerToggle drawerToggle = new NavDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void setupNavigation() {
        // Returns without a listener when the layout has no right navigation view.
        if(navigationView == null)
            return;
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                drawerLayout.closeDrawers();
                // Unchecks the tapped item so that no entry stays highlighted after the drawer
                // closes.
                item.setChecked(false);
                switch (item.getItemId()) {
                    case R.id.userSettings:
                        Intent i = new Intent(MainActivity.this, UserSettings.class);
                        startActivity(i);
                        // Opening settings also finishes this screen, so going back from settings
                        // does not return here.
                        finish();
                        break;
                    case R.id.signOut:
                        // No navigation happens here; the registered auth listener reacts to the
                        // sign-out.
                        signOut();
                        break;
                    case R.id.contact:
                        Intent email = new Intent(Intent.ACTION_SENDTO);

                        email.setType("message/rfc822");
                        email.setData(Uri.parse("mailto:support@app.example"));
                        email.putExtra(Intent.EXTRA_SUBJECT, "");
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        // An ActivityNotFoundException from startActivity becomes a long toast
                        // instead of a crash.
                        try {
                            startActivity(Intent.createChooser(email, "שלח מייל..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "לא מותקן שירות מייל", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.share:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "VENTILATOR APP");
                        String shareMessage = "\nTake a look at this app:\n\nhttps://play.google.com/store/apps/details?id=com.ixvovan.ventilatorapp\n\n";
                        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        // The chooser lets the user pick any app that accepts plain text.
                        startActivity(Intent.createChooser(share, "שיתוף באמצעות:"));
                        break;
                }
                return true;
            }
        });
    }

    public void signOut() {
        // Firebase then calls the auth listener with no current user, which opens LoginActivity
        // and finishes this screen, provided the listener is registered (between onStart and
        // onStop).
        auth.signOut();
    }

    @Override
    public void onBackPressed() {
        // The progress bar is hidden before either branch, so it never stays visible after a back
        // press.
        progressBar.setVisibility(View.GONE);
        // The drawer opens from the END side, so back first closes it and only then leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reset whenever the home screen is created, so it starts out inactive.
        active = false;

        auth = FirebaseAuth.getInstance();

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // Created here but registered only in onStart; when the current user becomes null, it
        // starts LoginActivity and finishes this screen.
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }
        };

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navigation_view_right);
        drawerLayout = findViewById(R.id.drawer);
        setupDrawer();
        TextView tv=new TextView(this);
        tv.setText(R.string.app_main);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        tv.setTextColor(Color.WHITE);
        // The visible title is a TextView added to the toolbar with END gravity, because the
        // toolbar's own title is blanked above.
        toolbar.addView(tv,new Toolbar.LayoutParams(Gravity.END));
        setupNavigation();

        progressBar = findViewById(R.id.progressBar);

        LinearLayout linear=findViewById(R.id.mainView);
        // An alpha of 100 out of 255 makes the background drawable partly transparent.
        linear.getBackground().setAlpha(100);

        simulatorCard = findViewById(R.id.simulatorCardView);
        simulatorCard.setOnClickListener(v -> openSimulator(v));

        changeValuesCard = findViewById(R.id.changeValuesExercise);
        changeValuesCard.setOnClickListener(v -> openChangeValues(v));
        accessoriesCard = findViewById(R.id.accessoriesExercise);
        accessoriesCard.setOnClickListener(v -> openAccessories(v));
        alertsCard = findViewById(R.id.alertsExerciseCardView);
        alertsCard.setOnClickListener(v -> openAlerts(v));
        multipleChoiceCard = findViewById(R.id.multipleChoiceExercise);
        multipleChoiceCard.setOnClickListener(v -> openMultipleChoice(v));
        informationCard = findViewById(R.id.information);
        informationCard.setOnClickListener(v -> openInformation(v));

        // Shows the signed-in user's email in the drawer's first header view; firebaseUser was
        // read once, at creation.
        TextView userEmail = navigationView.getHeaderView(0).findViewById(R.id.userEmail);
        userEmail.setText(firebaseUser.getEmail());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables the cards that an open method disabled before starting another screen.
        setCardsClickable(true);
        // Firebase calls the listener once on registration with the current state, so a user
        // signed out elsewhere is sent to login on return.
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        progressBar.setVisibility(View.GONE);
        // Removed so the hidden or finished screen no longer reacts to sign-in changes.
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }
}

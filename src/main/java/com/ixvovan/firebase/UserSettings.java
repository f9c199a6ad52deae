/*
 * Displays the current Firebase user's email on the user settings screen.
 */
package com.ixvovan.firebase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixvovan.ventilatorapp.R;

/**
 * Shows the signed-in user's email. Opened from the home screen's drawer.
 */
public class UserSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings);

        // Read once, when the screen is created. A later sign-in or sign-out does not update it.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        TextView emailText = findViewById(R.id.userSettingsEmail);
        // With no signed-in user, the text view keeps the text the layout gave it.
        if (user != null)
            emailText.setText(user.getEmail());
    }
}

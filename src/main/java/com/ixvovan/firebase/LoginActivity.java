/*
 * Signs a user in to Firebase Authentication with email and password, then opens MainActivity.
 * onCreate skips the form when a user is already signed in. Otherwise it shows the login layout
 * and routes the button's taps to signIn, which requires both fields before calling Firebase.
 */
package com.ixvovan.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.ixvovan.ventilatorapp.MainActivity;
import com.ixvovan.ventilatorapp.R;

/**
 * Sign-in screen and the app's entry point. A signed-in user goes on to the home screen, and this
 * screen finishes so back does not return to it.
 */
public class LoginActivity extends AppCompatActivity {

    private FirebaseAuth auth;
    private EditText emailText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            openMain();
            // Returning early skips setContentView, so no layout is inflated and the fields stay
            // null while the activity finishes.
            return;
        }
        setContentView(R.layout.login);
        emailText = findViewById(R.id.email);
        passwordText = findViewById(R.id.password);
        Button signInButton = findViewById(R.id.signInButton);
        signInButton.setOnClickListener(v -> signIn(v));
    }

    private void signIn(View view) {
        String email = emailText.getText().toString();
        String password = passwordText.getText().toString();
        // Nothing is trimmed, so a field holding only spaces counts as filled.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "יש להזין אימייל וסיסמה", Toast.LENGTH_LONG).show();
            return;
        }
        auth.signInWithEmailAndPassword(email, password);
        openMain();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

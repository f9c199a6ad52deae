/*
 * Holds only the email, unlike the real abstract class.
 */
package com.google.firebase.auth;

/**
 * Stand-in for the Firebase Authentication client's signed-in user (the sign-in service is not
 * rebuilt here): it only holds the email it was signed in with.
 */
public class FirebaseUser
{
    private final String email;

    FirebaseUser(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return email;
    }
}

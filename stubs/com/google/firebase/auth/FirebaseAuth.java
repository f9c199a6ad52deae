/*
 * Holds one signed-in user in memory, and sign-in hands back that user at once, where the real
 * client returns a Task and checks the account with the service.
 */
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase Authentication client (the sign-in service is not rebuilt here). One
 * instance keeps the signed-in user in memory and tells its listeners on sign-in and sign-out.
 * Any non-empty email and password signs in; no account is checked.
 */
public class FirebaseAuth
{
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener
    {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance()
    {
        return instance;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    /**
     * Returns the signed-in user, or null when the email or password is empty.
     */
    public FirebaseUser signInWithEmailAndPassword(String email, String password)
    {
        if (email == null || email.isEmpty() || password == null || password.isEmpty())
            return null;
        currentUser = new FirebaseUser(email);
        notifyListeners();
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
        notifyListeners();
    }

    /**
     * As with the real client, the new listener is told the current state at once.
     */
    public void addAuthStateListener(AuthStateListener listener)
    {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyListeners()
    {
        for (AuthStateListener listener : new ArrayList<>(listeners))
            listener.onAuthStateChanged(this);
    }
}

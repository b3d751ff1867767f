package com.garrolix.business.auth;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;

/** Signs in a test user. */
public final class Ui {

    private Ui() {
    }

    /** Signs the account in with the Firebase stand-in, creating it on first use. */
    public static void signIn(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        // Creating fails for an existing email and leaves nobody signed in, so fall back to
        // signing in. Every test account uses "secret1".
        auth.createUserWithEmailAndPassword(email, "secret1");
        shadowOf(getMainLooper()).idle();
        if (auth.getCurrentUser() == null) {
            auth.signInWithEmailAndPassword(email, "secret1");
            shadowOf(getMainLooper()).idle();
        }
    }
}

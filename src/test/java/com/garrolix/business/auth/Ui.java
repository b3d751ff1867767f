package com.garrolix.business.auth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Waiting for Retrofit answers and Task completions on the main looper; signing in a test user. */
public final class Ui {

    private Ui() {
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs the account in with the Firebase stand-in, creating it on first use. */
    public static void signIn(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        auth.createUserWithEmailAndPassword(email, "secret1");
        shadowOf(getMainLooper()).idle();
        if (auth.getCurrentUser() == null) {
            auth.signInWithEmailAndPassword(email, "secret1");
            shadowOf(getMainLooper()).idle();
        }
    }
}

// Stand-in for Firebase Auth: accounts kept in memory (by email, each with a uid made once). Every call
// returns a real play-services Task completed on the main looper; no mail leaves.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Email/password and provider-token sign-in. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No format check is made on the email, unlike Firebase, which rejects a badly formatted
        // address; any email string becomes an account key here.
        if (users.containsKey(email)) {
            return done(null, "The email address is already in use by another account.");
        }
        if (password.length() < 6) {
            return done(null, "The given password is invalid. [ Password should be at least 6 characters ]");
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email);
        user.password = password;
        users.put(email, user);
        return done(user, null);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null) {
            return done(null, "There is no user record corresponding to this identifier.");
        }
        if (!password.equals(user.password)) {
            return done(null, "The password is invalid or the user does not have a password.");
        }
        return done(user, null);
    }

    /** Signs in (creating on first use) the account the provider's token vouches for. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] account = ProviderTokens.lookup(credential.provider, credential.token);
        if (account == null) {
            return done(null, "The supplied auth credential is malformed or has expired.");
        }
        FirebaseUser user = users.get(account[0]);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString(), account[0]);
            users.put(account[0], user);
        }
        user.displayName = account[1];
        user.photo = account[2];
        return done(user, null);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (users.containsKey(email)) source.setResult(null);
            else source.setException(new Exception("There is no user record corresponding to this identifier."));
        });
        return source.getTask();
    }

    /** A task that, on the main looper, signs the user in and succeeds, or fails with the message. */
    private Task<AuthResult> done(FirebaseUser user, String error) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                // Failures are a plain Exception carrying only the message, unlike Firebase, which
                // fails with FirebaseAuthException subclasses (FirebaseAuthUserCollisionException,
                // FirebaseAuthWeakPasswordException and others), so instanceof checks on them
                // never match here.
                source.setException(new Exception(error));
            } else {
                currentUser = user;
                source.setResult(() -> user);
            }
        });
        return source.getTask();
    }
}

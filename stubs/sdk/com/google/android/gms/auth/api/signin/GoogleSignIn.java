// Stand-in for Google Sign-In. The account picker is the host's part: the sign-in intent has the
// action ACTION_SIGN_IN, and its result intent carries the picked account in the extras
// EXTRA_EMAIL ("email"), EXTRA_NAME ("name") and EXTRA_PHOTO ("photo", a URL). With an email the
// task succeeds with an account whose ID token Firebase Auth signs in as that account; with no
// result intent or no email (cancelled) it fails with ApiException status 12501.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.ProviderTokens;

import java.util.UUID;

/** Google sign-in entry points. */
public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHOTO = "photo";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The picked account from the picker's result, as an already completed task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            source.setException(new ApiException(new Status(12501, "Sign in cancelled")));
        } else {
            // The same email always gives the same id here; real ids come from the Google account.
            String id = UUID.nameUUIDFromBytes(email.getBytes()).toString();
            String token = ProviderTokens.issue("google.com", email, data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_PHOTO));
            source.setResult(new GoogleSignInAccount(id, token));
        }
        return source.getTask();
    }
}

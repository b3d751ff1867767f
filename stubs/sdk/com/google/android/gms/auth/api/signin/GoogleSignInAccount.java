// Stand-in for Google Sign-In: the account picked, with the ID token handed out for it.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. */
public class GoogleSignInAccount {

    private final String id, idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        // Returned even without requestIdToken, which Google Sign-In needs before it hands out a
        // token.
        return idToken;
    }
}

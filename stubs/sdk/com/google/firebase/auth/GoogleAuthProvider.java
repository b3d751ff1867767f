// Stand-in for Firebase Auth: credentials from a Google ID token.
package com.google.firebase.auth;

/** Google credentials. */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored; Firebase would also accept an access token alone.
        return new AuthCredential("google.com", idToken);
    }
}

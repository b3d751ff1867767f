// Stand-in for Firebase Auth: credentials from a Facebook access token.
package com.google.firebase.auth;

/** Facebook credentials. */
public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}

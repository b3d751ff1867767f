// Stand-in for Firebase Auth: a provider token to sign in with.
package com.google.firebase.auth;

/** A provider ("google.com", "facebook.com") and the token it handed out. */
public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}

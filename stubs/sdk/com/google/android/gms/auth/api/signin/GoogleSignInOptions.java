// Stand-in for Google Sign-In: sign-in options (the stand-in always hands out an email and ID token).
package com.google.android.gms.auth.api.signin;

/** Sign-in options. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * The server client id is ignored here; Google Sign-In issues the ID token for that
         * server.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}

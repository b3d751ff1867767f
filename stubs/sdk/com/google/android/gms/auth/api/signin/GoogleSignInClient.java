// Stand-in for Google Sign-In: the client that gives the account-picker intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Sign-in client. */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** The account picker; the host answers it (see GoogleSignIn for the result extras). */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}

// Stand-in helper for the sign-in stand-ins (no Firebase counterpart): the tokens that the Google and
// Facebook sign-in stand-ins hand out, each naming the account (email, name, photo) it vouches for, so
// FirebaseAuth.signInWithCredential can sign that account in. Kept in memory.
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Issued provider tokens. */
public final class ProviderTokens {

    private static final Map<String, String[]> ISSUED = new HashMap<>();

    private ProviderTokens() {
    }

    /** Hands out a new token of the provider ("google.com", "facebook.com") for the account. */
    public static synchronized String issue(String provider, String email, String name, String photo) {
        String token = provider + ":" + UUID.randomUUID();
        ISSUED.put(token, new String[]{email, name, photo});
        return token;
    }

    /** The account {email, name, photo} the provider's token vouches for, or null. */
    static synchronized String[] lookup(String provider, String token) {
        return token != null && token.startsWith(provider + ":") ? ISSUED.get(token) : null;
    }
}

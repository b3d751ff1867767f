// Stand-in for the Facebook SDK: the access token a login hands out.
package com.facebook;

/** An access token. */
public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

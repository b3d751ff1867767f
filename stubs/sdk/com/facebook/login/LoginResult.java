// Stand-in for the Facebook SDK: a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

/** Login result. */
public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

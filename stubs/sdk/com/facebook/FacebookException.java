// Stand-in for the Facebook SDK: a login error.
package com.facebook;

/** A Facebook error. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}

// Stand-in for the Facebook SDK login. The login screen is the host's part: logInWithReadPermissions
// starts an activity with action ACTION_LOGIN for result with REQUEST_CODE. The result is handed to
// the FacebookCallback registered on the CallbackManager that gets it: RESULT_OK with the extras
// EXTRA_EMAIL ("email"), EXTRA_NAME ("name"), EXTRA_PHOTO ("photo", a URL) is a success with an
// access token that Firebase Auth signs in as that account; no data or RESULT_CANCELED is a cancel;
// any other result is an error carrying the EXTRA_ERROR ("error") text.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.firebase.auth.ProviderTokens;

import java.util.Collection;

/** Facebook login. */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHOTO = "photo";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored here; the real SDK asks Facebook for them.
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data == null || resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data.getStringExtra(EXTRA_EMAIL) != null) {
                String token = ProviderTokens.issue("facebook.com", data.getStringExtra(EXTRA_EMAIL),
                        data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_PHOTO));
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            }
            return true;
        });
    }
}

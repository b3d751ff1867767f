/*
 * Drives AuthActivity and its sign-up fragment, forgot-password dialog and Google and Facebook
 * flows under Robolectric, with FirebaseAuth signed out and BackendServer reset before each test.
 * A successful sign-in is expected to add the user to the server's "users" array and store
 * provider and name in the "NewsAppPrefs" preferences. It then either starts MainActivity and
 * finishes, or, when opened from comments, only finishes. Failures are checked through field
 * errors, toasts, a snackbar, and the activity's progress dialog, which must be hidden again after
 * each failed path. Reflection reaches the private handlers and fields that no UI path exposes.
 */
package com.garrolix.business.auth;

import static android.os.Looper.getMainLooper;
import static com.garrolix.business.activities.Loop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.garrolix.business.R;
import com.garrolix.business.activities.AuthActivity;
import com.garrolix.business.activities.Loop;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.server.BackendServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Email sign-up / sign-in / reset mail, Google and Facebook sign-in, each registered with the backend. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private BackendServer server;
    private FirebaseAuth auth;

    @Before
    public void setUp() {
        server = BackendServer.shared();
        server.reset();
        auth = FirebaseAuth.getInstance();
        // Several tests assert that no user is signed in after a failure, so each test must start
        // with nobody signed in.
        auth.signOut();
    }

    /**
     * The "fromComments" extra sets where a successful sign-in leads: false opens MainActivity,
     * true just finishes.
     */
    private AuthActivity open(boolean fromComments) {
        return Robolectric.buildActivity(AuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("fromComments", fromComments)).setup().get();
    }

    /**
     * This overload types into the activity's own fields; the View overload types into a
     * fragment's view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /**
     * Scans the server's users array by "user_email" and returns null when no record matches.
     */
    private JsonObject user(String email) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_email").getAsString().equals(email)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Reads the preference file the app writes on sign-in, with null for a key that was never
     * stored.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NewsAppPrefs", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Polls until the next started activity is MainActivity. getNextStartedActivity removes each
     * intent it returns, so intents started earlier are passed over on later polls. The caller
     * must also be finishing by then.
     */
    private static void assertOpensMain(Activity a) {
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertTrue(a.isFinishing());
    }

    @Test
    public void signUpRegistersAndOpensMain() {
        AuthActivity a = open(false);
        a.findViewById(R.id.txtSignUp).performClick();
        // The main looper is idled so the sign-up fragment transaction is committed before the
        // fragment is looked up by its "signup" tag.
        shadowOf(getMainLooper()).idle();
        View f = a.getSupportFragmentManager().findFragmentByTag("signup").getView();
        type(f, R.id.etFullname, "Dora Nowak");
        type(f, R.id.etEmail, "dora@signup.example");
        type(f, R.id.etPassword, "secret1");
        // Passwords that differ only in case are refused: the repeat field gets an error and no
        // Firebase user is created.
        type(f, R.id.etRepeatPassword, "Secret1");
        f.findViewById(R.id.btnSignUp).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(((EditText) f.findViewById(R.id.etRepeatPassword)).getError());
        assertNull(auth.getCurrentUser());

        type(f, R.id.etRepeatPassword, "secret1");
        f.findViewById(R.id.btnSignUp).performClick();
        // Matching passwords create the Firebase user and register it with provider "email", the
        // given name and the same uid Firebase assigned.
        assertOpensMain(a);
        assertEquals("dora@signup.example", auth.getCurrentUser().getEmail());
        JsonObject u = user("dora@signup.example");
        assertEquals("email", u.get("user_provider").getAsString());
        assertEquals("Dora Nowak", u.get("user_fullname").getAsString());
        assertEquals(auth.getCurrentUser().getUid(), u.get("user_uid").getAsString());
        assertEquals("email", pref("provider"));
        assertEquals("Dora Nowak", pref("fullname"));

        // a later email sign-in sends no name: the one given at sign-up stays
        auth.signOut();
        AuthActivity again = open(false);
        type(again, R.id.etEmail, "dora@signup.example");
        type(again, R.id.etPassword, "secret1");
        again.findViewById(R.id.btnSignIn).performClick();
        assertOpensMain(again);
        assertEquals("Dora Nowak", user("dora@signup.example").get("user_fullname").getAsString());
    }

    @Test
    public void signUpShowsTheServerErrorWhenRegisteringFails() {
        // Without a "users" array, registering with the backend fails after Firebase has already
        // created the account.
        server.data().remove("users");
        AuthActivity a = open(false);
        a.findViewById(R.id.txtSignUp).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment signup = a.getSupportFragmentManager().findFragmentByTag("signup");
        View f = signup.getView();
        type(f, R.id.etFullname, "Ivo Lund");
        type(f, R.id.etEmail, "ivo@signup.example");
        type(f, R.id.etPassword, "secret1");
        type(f, R.id.etRepeatPassword, "secret1");
        f.findViewById(R.id.btnSignUp).performClick();
        // The fragment's private progress dialog is read by reflection, and its closing marks the
        // end of the request.
        ProgressDialog progress = Loop.field(signup, "progressDialog");
        until(() -> !progress.isShowing());
        // The failure appears in a snackbar, and the activity stays open.
        assertEquals(a.getString(R.string.str_err_server_connection),
                ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emailSignInChecksFormAndPasswordAndFromCommentsCloses() {
        // Ui.signIn creates the account with password "secret1", so the later attempts run against
        // a known email.
        Ui.signIn("eve@signin.example");
        auth.signOut();
        AuthActivity a = open(true);
        // A malformed email and a three-character password both fail the form check, so both
        // fields show an error.
        type(a, R.id.etEmail, "eve@");
        type(a, R.id.etPassword, "123");
        a.findViewById(R.id.btnSignIn).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(((EditText) a.findViewById(R.id.etEmail)).getError());
        assertNotNull(((EditText) a.findViewById(R.id.etPassword)).getError());

        type(a, R.id.etEmail, "eve@signin.example");
        type(a, R.id.etPassword, "wrong12");
        a.findViewById(R.id.btnSignIn).performClick();
        // A wrong password that passes the form check reaches Firebase, whose error shows as a
        // toast; nobody is signed in.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("password is invalid"));
        assertNull(auth.getCurrentUser());

        type(a, R.id.etPassword, "secret1");
        a.findViewById(R.id.btnSignIn).performClick();
        // Opened from comments, a successful sign-in finishes without starting any activity, yet
        // the user is still registered with the backend.
        until(a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("email", user("eve@signin.example").get("user_provider").getAsString());
    }

    @Test
    public void forgotPasswordSendsForKnownEmailOnly() {
        Ui.signIn("fay@forgot.example");
        auth.signOut();
        AuthActivity a = open(false);
        a.findViewById(R.id.txtForgotPassword).performClick();
        shadowOf(getMainLooper()).idle();
        // The forgot-password dialog is a DialogFragment, so its fields are looked up through its
        // dialog rather than the activity.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_auth_forgot");
        ((EditText) d.getDialog().findViewById(R.id.etEmail)).setText("nobody@forgot.example");
        d.getDialog().findViewById(R.id.btnSend).performClick();
        // An unknown email shows Firebase's error and keeps the dialog open; a known one shows the
        // sent message and dismisses it.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no user record"));
        assertTrue(d.isAdded());

        ((EditText) d.getDialog().findViewById(R.id.etEmail)).setText("fay@forgot.example");
        d.getDialog().findViewById(R.id.btnSend).performClick();
        until(() -> a.getString(R.string.str_reset_mail_sent).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> !d.isAdded());
    }

    @Test
    public void googlePickSignsInAndCancelSignsNobodyIn() {
        AuthActivity a = open(false);
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.btnGoogle).performClick();
        // Google sign-in starts an activity for result with GoogleSignIn.ACTION_SIGN_IN, and the
        // test answers it itself through receiveResult.
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, pick.getAction());
        // Cancelling leaves nobody signed in and the activity open.
        sa.receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertNull(auth.getCurrentUser());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btnGoogle).performClick();
        pick = sa.getNextStartedActivityForResult().intent;
        // The result extras carry the account's email, name and photo, which become a user record
        // with provider "google".
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("email", "gil@google.example")
                .putExtra("name", "Gil Park").putExtra("photo", "http://media.example/gil.png"));
        assertOpensMain(a);
        assertEquals("gil@google.example", auth.getCurrentUser().getEmail());
        JsonObject u = user("gil@google.example");
        assertEquals("google", u.get("user_provider").getAsString());
        assertEquals("Gil Park", u.get("user_fullname").getAsString());
        assertEquals("google", pref("provider"));
    }

    @Test
    public void facebookLoginSignsInAndCancelSignsNobodyIn() {
        AuthActivity a = open(false);
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.btnFacebook).performClick();
        Intent login = sa.getNextStartedActivityForResult().intent;
        // Facebook follows the same pattern with LoginManager.ACTION_LOGIN: a cancel signs nobody
        // in, and OK registers provider "facebook".
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        sa.receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertNull(auth.getCurrentUser());

        a.findViewById(R.id.btnFacebook).performClick();
        login = sa.getNextStartedActivityForResult().intent;
        sa.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("email", "hal@facebook.example")
                .putExtra("name", "Hal Berg"));
        assertOpensMain(a);
        assertEquals("hal@facebook.example", auth.getCurrentUser().getEmail());
        assertEquals("facebook", user("hal@facebook.example").get("user_provider").getAsString());
        assertEquals("facebook", pref("provider"));
    }

    /**
     * Requires both isShowing and a visible decor view, so a dialog that is showing but whose
     * window is hidden counts as not shown.
     */
    private static boolean shown(ProgressDialog d) {
        return d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    /**
     * Calls a private one-argument method of AuthActivity by name. This feeds results straight to
     * a handler that the UI cannot produce with the chosen values.
     */
    private static void handle(AuthActivity a, String method, Class<?> type, Object arg) throws Exception {
        Method m = AuthActivity.class.getDeclaredMethod(method, type);
        m.setAccessible(true);
        m.invoke(a, arg);
    }

    @Test
    public void rejectedCredentialsAndFailedRegistrationCloseTheDialog() throws Exception {
        AuthActivity a = open(false);
        ProgressDialog dialog = Loop.field(a, "progressDialog");
        // an expired Google ID token, then an expired Facebook access token
        a.findViewById(R.id.btnGoogle).performClick();
        // Pressing the Google button shows the progress dialog before any result arrives.
        assertTrue(shown(dialog));
        // The private (String, String) constructor builds an account carrying a chosen ID token,
        // which is then passed directly to handleGoogle.
        Constructor<GoogleSignInAccount> account = GoogleSignInAccount.class.getDeclaredConstructor(String.class, String.class);
        account.setAccessible(true);
        handle(a, "handleGoogle", GoogleSignInAccount.class, account.newInstance("1", "google.com:expired"));
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("expired"));
        assertFalse(shown(dialog));

        // Resetting the toast record keeps the next wait from matching the toast left by the
        // Google case.
        ShadowToast.reset();
        handle(a, "handleFacebook", AccessToken.class, new AccessToken("facebook.com:expired"));
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("expired"));
        assertFalse(shown(dialog));
        assertNull(auth.getCurrentUser());

        // signed in, but the backend fails to register the user
        Ui.signIn("ida@register.example");
        auth.signOut();
        // The Firebase account exists, but with "users" removed the backend registration step
        // fails. The dialog must close and the activity stay open.
        server.data().remove("users");
        type(a, R.id.etEmail, "ida@register.example");
        type(a, R.id.etPassword, "secret1");
        a.findViewById(R.id.btnSignIn).performClick();
        assertTrue(shown(dialog));
        until(() -> !shown(dialog));
        assertFalse(a.isFinishing());
    }
}

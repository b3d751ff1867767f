/*
 * Signs the user in with email and password, Google or Facebook through Firebase Auth, then
 * registers that Firebase user with the app's backend. Each sign-in path sets loginProvider and
 * gets a Firebase session. createUserIfNotExist then posts the current user's profile, and on a
 * successful response with a body it saves the provider and either finishes (when launched with
 * fromComments) or restarts MainActivity in a new task. Google and Facebook results return through
 * onActivityResult, and one shared progress dialog covers the whole flow. The screen also opens
 * the sign-up fragment and the forgot-password dialog.
 */
package com.garrolix.business.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.fragments.AuthSignupFragment;
import com.garrolix.business.fragments.DialogAuthForgot;
import com.garrolix.business.models.RespModel;
import com.garrolix.business.utils.MyUtils;
import com.garrolix.business.utils.SharedPreferencesHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AuthActivity extends AppCompatActivity {

    private View parentLayout;
    private Intent intent;
    private AppCompatButton btnSignIn;
    private ProgressDialog progressDialog;
    private EditText etEmail, etPassword;
    private TextView txtForgotPassword, txtSignUp;
    /**
     * Built anew on every Google button press from the options in signInWithGoogle.
     */
    GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private ImageButton btnGoogle, btnFacebook;
    /**
     * Receives Facebook login results forwarded from onActivityResult; created in initViews and
     * replaced on each Facebook button press.
     */
    private CallbackManager mCallBackManager;
    /**
     * Latest backend registration call, kept so onDestroy can cancel it; stays null until a
     * Firebase sign-in succeeds.
     */
    private Call<RespModel> callPostRegister = null;
    /**
     * Set to "email", "google" or "facebook" by the sign-in path before Firebase is contacted; it
     * is sent to the backend and saved to preferences, so it must be set before
     * createUserIfNotExist runs.
     */
    private String loginProvider = "";
    /**
     * When true, a successful login just finishes this screen and returns to the caller instead of
     * opening MainActivity.
     */
    boolean fromComments = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autht);

        initViews();

        intent = getIntent();
        fromComments = intent.getBooleanExtra("fromComments", false);

    }

    // find views & actions
    private void initViews() {
        // The Facebook SDK gets its application id and is initialized here, before any
        // LoginManager call in signInWithFacebook.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);

        mAuth = FirebaseAuth.getInstance();
        parentLayout = findViewById(android.R.id.content);


        btnGoogle = findViewById(R.id.btnGoogle);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnSignIn = findViewById(R.id.btnSignIn);
        txtSignUp = findViewById(R.id.txtSignUp);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);

        // One dialog shared by every sign-in path: each path shows it, and failureLogin or the
        // registration callback closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.str_loading));

        mCallBackManager = CallbackManager.Factory.create();

        initListeners();
    }

    private void initListeners() {
        btnGoogle.setOnClickListener(view -> signInWithGoogle());
        btnFacebook.setOnClickListener(view -> signInWithFacebook());

        // Email sign-in starts only if both fields pass validation; otherwise the field errors
        // show and no request is sent.
        btnSignIn.setOnClickListener(view -> {
            if (validateSignInWithEmail()) signInWithEmail();
        });

        txtSignUp.setOnClickListener(view -> showSignUpFragment());

        txtForgotPassword.setOnClickListener(view -> {
            FragmentManager fm = getSupportFragmentManager();
            DialogAuthForgot forgotPasswordDialogFragment = new DialogAuthForgot();
            forgotPasswordDialogFragment.show(fm, "fragment_auth_forgot");
        });
    }

    private void showSignUpFragment() {
        // add rather than replace lays the sign-up fragment over the login form in R.id.container,
        // and the back-stack entry lets Back remove it again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.container, new AuthSignupFragment(), "signup");
        transaction.addToBackStack("signup");


        transaction.commit();
    }

    // validate input
    private boolean validateSignInWithEmail() {
        String userEmail = etEmail.getText().toString();
        String userPassword = etPassword.getText().toString();
        boolean success = true;

        if (!userEmail.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
            etEmail.setError(null);
            success = true;
        } else {
            etEmail.setError(getString(R.string.str_input_err_email));
            success = false;
        }

        // Only the length is checked, counting every character including spaces.
        if (userPassword.length() < 6) {
            etPassword.setError(getString(R.string.str_input_err_length, "6"));
            success = false;
        } else {
            etPassword.setError(null);
        }
        return success;
    }

    private void signInWithEmail() {
        loginProvider = "email";
        progressDialog.show();
        // Not cancelable, so the user cannot dismiss it while the Firebase and backend requests
        // run.
        progressDialog.setCancelable(false);

        String userEmail = etEmail.getText().toString();
        String userPassword = etPassword.getText().toString();

        // The completion listener is scoped to this activity's lifecycle. On failure both
        // listeners run: the completion one logs, the failure one closes the dialog and shows a
        // toast.
        mAuth.signInWithEmailAndPassword(userEmail, userPassword).addOnCompleteListener(AuthActivity.this, task -> {
            if (task.isSuccessful()) {
                successLogin();
            } else {
                if (!task.isSuccessful()) {
                    // there was an error
                    Log.d("MYMY", "signInWithEmail failure", task.getException());
                }
            }
        }).addOnFailureListener(e -> {
            failureLogin(e);
        });
    }

    private void successLogin() {
        Log.d("MYMY", "signInWithEmail:success");
        createUserIfNotExist();
    }

    private void failureLogin(Exception e) {
        progressDialog.dismiss();

        // The "" prefix turns a null message into the text "null" instead of throwing.
        Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    private void createUserIfNotExist() {
        // Fetches the shared FirebaseAuth instance again; this local shadows the field of the same
        // name.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        Map<String, String> params = new HashMap<>();

        // Nothing is sent when Firebase reports no signed-in user.
        if (mAuth.getCurrentUser() != null) {
            params.put("email", mAuth.getCurrentUser().getEmail());
            // A null display name or photo becomes an empty string, so every key is present in the
            // request.
            params.put("fullname", mAuth.getCurrentUser().getDisplayName() == null ? "" : mAuth.getCurrentUser().getDisplayName());
            params.put("photo", mAuth.getCurrentUser().getPhotoUrl() != null ? mAuth.getCurrentUser().getPhotoUrl().toString() : "");
            params.put("provider", loginProvider);
            params.put("uid", mAuth.getCurrentUser().getUid());

            // Stored in the field so onDestroy can cancel the request if the screen closes
            // mid-flight.
            callPostRegister = MainApplication.API().postRegister(params);
            callPostRegister.enqueue(new Callback<RespModel>() {
                @Override
                public void onResponse(Call<RespModel> call, Response<RespModel> response) {


                    // Only a successful response with a body saves the provider and navigates; any
                    // other response is shown as a failed request, keeping the user on this screen.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            // The provider is saved only after the backend has accepted the
                            // registration.
                            SharedPreferencesHelper.setString("provider", loginProvider);

                            progressDialog.dismiss();

                            if (fromComments) {
                                finish();
                            } else {
                                // CLEAR_TASK together with NEW_TASK empties the existing task, so
                                // MainActivity becomes the only screen and Back does not return to
                                // login.
                                Intent intent = new Intent(AuthActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                            return;
                        }
                    }
                    // A failed status or an empty body is wrapped as an HttpException and sent
                    // through onFailure, so one place shows the error.
                    onFailure(call, new HttpException(response));
                }

                @Override
                public void onFailure(Call<RespModel> call, Throwable t) {
                    Log.d("MYMY", " " + t.toString());
                    MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                    // The user stays on this screen after the snackbar and can try again.
                    progressDialog.hide();
                }
            });
        }
    }

    private void signInWithGoogle() {

        // requestIdToken with the web client id is what makes acct.getIdToken() available in
        // handleGoogle for the Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1 is the value onActivityResult checks to route the result to the Google
        // handling.
        startActivityForResult(signInIntent, 1);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    private void handleGoogle(GoogleSignInAccount acct) {
        Log.d("MYMY", "firebase auth with google:" + acct.getId());
        loginProvider = "google";
        // The credential is built from the Google ID token alone; the access token argument is
        // null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(AuthActivity.this, task -> {
            if (task.isSuccessful()) {
                createUserIfNotExist();
            } else {
                // There was an error
                Log.d("MYMY", "signInWithCredential failure", task.getException());
                // Closes the progress dialog and shows the failure.
                failureLogin(task.getException());
            }
        });
    }

    private void signInWithFacebook() {

        // A fresh manager on each press; onActivityResult forwards every non-Google result to this
        // instance.
        mCallBackManager = CallbackManager.Factory.create();

        // The login screen is launched before the callback is registered; its result arrives later
        // through onActivityResult, by which time the callback is in place.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(mCallBackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only success continues to Firebase; cancel and error just log.
                handleFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("MYMY", "Facebook login canceled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("MYMY", "facebook onError", error);

            }
        });

    }

    private void handleFacebook(AccessToken token) {
        loginProvider = "facebook";
        // The Facebook access token string is exchanged for a Firebase credential.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            // The dialog is only shown once Firebase answers; on failure failureLogin closes it
            // again.
            progressDialog.show();
            if (task.isSuccessful()) {
                createUserIfNotExist();
            } else {
                // There was an error
                Log.d("MYMY", "facebook login failure", task.getException());
                failureLogin(task.getException());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the Google flow; every other code goes to the Facebook
        // CallbackManager, which delivers it to the callback registered in signInWithFacebook.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 1) {
            // getResult throws ApiException when Google sign-in is cancelled or fails, which lands
            // in the catch below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.d("MYMY", "Google sign in failed", e);
                progressDialog.hide();
                MyUtils.showSnackbar(parentLayout, "Google Sign in failed.");
            }
        } else mCallBackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors apply to every view inflated in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // A pending backend registration is cancelled when the screen is destroyed.
        if (callPostRegister != null) callPostRegister.cancel();
        super.onDestroy();
    }
}

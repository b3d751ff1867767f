/*
 * Runs the email sign-up screen. It validates the four fields, creates a Firebase account from the
 * email and password, and then registers the new user with the app's server. When the server
 * accepts, it stores the provider and full name locally and restarts MainActivity as a fresh task.
 * The steps must run in this order because the server request needs the Firebase user's email and
 * uid. A non-cancelable progress dialog is shown from the start of account creation, and the
 * sign-in link pops the back stack.
 */
package com.garrolix.business.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.models.RespModel;
import com.garrolix.business.utils.MyUtils;
import com.garrolix.business.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AuthSignupFragment extends Fragment {
    private TextView txtSignIn;
    private Button btnSignUp;
    private FirebaseAuth mAuth;
    private ProgressDialog progressDialog;
    private View parentLayout;
    private EditText etFullname;
    private EditText etEmail;
    private EditText etPassword;
    private EditText etRepeatPassword;
    /**
     * Set to "email" just before registration, and saved locally once the server accepts the user.
     */
    private String loginProvider = "";
    private Call<RespModel> callPostRegister = null;

    public AuthSignupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v){
        mAuth = FirebaseAuth.getInstance();
        txtSignIn = v.findViewById(R.id.txtSignIn);
        btnSignUp = v.findViewById(R.id.btnSignUp);
        etFullname = v.findViewById(R.id.etFullname);
        etEmail = v.findViewById(R.id.etEmail);
        etPassword = v.findViewById(R.id.etPassword);
        etRepeatPassword = v.findViewById(R.id.etRepeatPassword);
        // Created once per view; signUpAccount shows it and the result handlers close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.str_loading));
        // The activity's content root, used as the anchor for the server-error snackbar.
        parentLayout = getActivity().findViewById(android.R.id.content);
        initListeners();
    }

    private void initListeners(){
        btnSignUp.setOnClickListener(v -> {
            // Account creation starts only when every field passes; validate marks each failing
            // field itself.
            if (validate()){
                signUpAccount();
            }
        });

        txtSignIn.setOnClickListener(v -> {
            // Leaves sign-up by returning to the fragment below it on the back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    /**
     * Checks all four fields instead of stopping at the first failure, so every error shows at
     * once. Each passing field has its error cleared, which removes messages left from an earlier
     * attempt.
     */
    private boolean validate(){
        String fullname = etFullname.getText().toString();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String repeatPassword = etRepeatPassword.getText().toString();

        boolean valid = true;

        // Example: "Al" fails with the minimum-length message filled with 3, while "Ala" passes.
        if (fullname.isEmpty() || fullname.length() < 3) {
            etFullname.setError(String.format(getString(R.string.str_input_err_length), "3"));
            valid = false;
        } else {
            etFullname.setError(null);
        }
        // Matched against Android's Patterns.EMAIL_ADDRESS; an empty string fails before the
        // matcher runs.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.str_input_err_email));
            valid = false;
        } else {
            etEmail.setError(null);
        }
        // Firebase email accounts need at least six characters, so a shorter password is stopped
        // here before any network call.
        if (password.length() < 6) {
            etPassword.setError(String.format(getString(R.string.str_input_err_length), "6"));
            valid = false;
        } else {
            etPassword.setError(null);
        }
        // An exact, case-sensitive comparison with the first password field.
        if (repeatPassword.isEmpty() || !repeatPassword.equals(password)) {
            etRepeatPassword.setError(getString(R.string.str_input_err_password_match));
            valid = false;
        } else {
            etRepeatPassword.setError(null);
        }

        return valid;
    }

    //Try to signUp user to firebase
    private void signUpAccount(){
        // The dialog cannot be cancelled, so the user cannot dismiss it while the account and
        // server record are being created.
        progressDialog.show();
        progressDialog.setCancelable(false);
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        // This completion listener is scoped to the activity, so Firebase drops it if the activity
        // stops before the result arrives.
        mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(getActivity(), task -> {
            if (task.isSuccessful()) {
                createUserIfNotExist();
            } else if (!task.isSuccessful()) {
                // A failed task is only logged here; the failure listener below shows the message
                // to the user.
                Log.d("MYMY", "signInWithEmail failure", task.getException());
            }
        }).addOnFailureListener(e -> {
            failure(e);
        });
    }

    /**
     * Closes the dialog and shows the exception's message as a toast. The empty-string prefix
     * turns a null message into the text "null" instead of throwing.
     */
    private void failure(Exception ex) {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "" + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    private void createUserIfNotExist(){

        loginProvider = "email";

        final Map<String, String> params = new HashMap<>();
        // The server record is sent only when Firebase reports a current user, which successful
        // account creation provides.
        if (mAuth.getCurrentUser() != null) {
            params.put("email", mAuth.getCurrentUser().getEmail());
            params.put("fullname", etFullname.getText().toString());
            // Email sign-up has no profile photo, so an empty photo value is sent along with the
            // provider and the Firebase uid.
            params.put("photo", "");
            params.put("provider", loginProvider);
            params.put("uid", mAuth.getCurrentUser().getUid());

            callPostRegister = MainApplication.API().postRegister(params);

            callPostRegister.enqueue(new Callback<RespModel>() {
                @Override
                public void onResponse(Call<RespModel> call, Response<RespModel> response) {
                    // Only a successful response that has a body goes on to store the profile and
                    // leave this screen; any other answer is shown as a server error.
                    if (!response.isSuccessful() || response.body() == null) {
                        // Server errors are routed through onFailure, so they share one error path
                        // with connection failures; the HttpException carries the response.
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The profile values are saved only after the server has confirmed
                    // registration.
                    SharedPreferencesHelper.setString("provider", loginProvider);
                    SharedPreferencesHelper.setString("fullname", etFullname.getText().toString());

                    progressDialog.dismiss();
                    // These flags clear the existing task, so after sign-up the back button cannot
                    // return to the auth screens.
                    Intent intent = new Intent(getContext(), MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(Call<RespModel> call, Throwable t) {
                    Log.d("MYMY", " " + t.toString());
                    MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                    progressDialog.hide();
                }
            });
        }
    }

}

/*
 * Rewards sign-in screen: the button calls login, which checks both fields on the device and then
 * posts them through the app-wide Volley queue. Only the success answer records the session and
 * replaces this screen with the rewards home. Any other answer, or a network error, shows a toast
 * and leaves the fields as typed.
 */
package com.garrolix.business.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The rewards sign-in: email and password are posted to Config.LOGIN_URL; the answer
 * Config.LOGIN_SUCCESS stores the email in the "myloginapp" preferences and opens NewHomeDesign.
 */
public class AppActivity extends AppCompatActivity {

    EditText editTextEmail;
    EditText editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        Button buttonLogin = findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String email = editTextEmail.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MYMY", "login " + response);
                        // The comparison ignores case and surrounding whitespace, so a reply that
                        // differs from Config.LOGIN_SUCCESS only by letter case or a trailing
                        // newline still counts as success.
                        if (response.trim().equalsIgnoreCase(Config.LOGIN_SUCCESS)) {
                            // These are the same preferences that NewHomeDesign and
                            // MainApplication.getData read the email from. commit is synchronous,
                            // so the write is finished before the next screen starts.
                            SharedPreferences.Editor editor = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE).edit();
                            editor.putBoolean(Config.LOGGEDIN_SHARED_PREF, true);
                            editor.putString(Config.EMAIL_SHARED_PREF, email);
                            editor.commit();
                            startActivity(new Intent(AppActivity.this, NewHomeDesign.class));
                            // finish drops the sign-in screen, so pressing back from the home does
                            // not return here.
                            finish();
                        } else {
                            Toast.makeText(AppActivity.this, "Sign-in failed: invalid email or password", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AppActivity.this, "Sign-in failed: " + error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes these two
                // fields.
                Map<String, String> params = new HashMap<>();
                params.put(Config.KEY_EMAIL, email);
                params.put(Config.KEY_PASSWORD, password);
                return params;
            }
        };
        // The application's single, lazily created queue runs the request; Volley delivers both
        // listeners on the main thread, so they can touch views and show toasts.
        MainApplication.getInstance().addToRequestQueue(stringRequest);
    }
}

/*
 * Lets the user ask Firebase Authentication for a password reset mail. The send button checks the
 * typed address and hands it to sendResetMail, which keeps the button disabled until Firebase
 * answers. On success it confirms with a toast and closes the dialog; on failure it shows the
 * error text and leaves the dialog open for another try.
 */
package com.garrolix.business.fragments;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;

/**
 * Dialog that sends a password reset mail to the given address.
 */
public class DialogAuthForgot extends DialogFragment {

    private EditText etEmail;
    private Button btnSend;

    public DialogAuthForgot() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_forgot, container, false);
        etEmail = v.findViewById(R.id.etEmail);
        btnSend = v.findViewById(R.id.btnSend);

        btnSend.setOnClickListener(view -> {
            String email = etEmail.getText().toString();
            // An empty field, or one that Patterns.EMAIL_ADDRESS rejects, only marks the field
            // with an error; no request is made.
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.setError(getString(R.string.str_input_err_email));
            } else {
                etEmail.setError(null);
                sendResetMail(email);
            }
        });
        return v;
    }

    private void sendResetMail(String email) {
        // Disabled while the request is open, so repeated taps cannot send a second mail; both
        // outcomes below turn it back on.
        btnSend.setEnabled(false);
        FirebaseAuth.getInstance().sendPasswordResetEmail(email).addOnCompleteListener(task -> {
            btnSend.setEnabled(true);
            if (task.isSuccessful()) {
                Toast.makeText(MainApplication.getContext(), R.string.str_reset_mail_sent, Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Log.d("MYMY", "sendPasswordResetEmail failure", task.getException());
                // The failure reason goes to the log and to the toast; the "" + turns a null
                // localized message into the text null.
                Toast.makeText(MainApplication.getContext(), "" + task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

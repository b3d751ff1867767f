/*
 * The send button runs validate and, only if every field passes, sendContact. sendContact posts
 * the three field values through the shared Retrofit API and keeps the Call so onDestroy can
 * cancel it. The button is disabled while a call is in flight, so a second tap cannot send twice;
 * both callbacks re-enable it, except after a cancel. Success clears only the message and keeps
 * name and email for another message. Callbacks arrive on the main thread, as MainApplication.API
 * sets up.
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

import androidx.fragment.app.Fragment;

import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.models.RespModel;
import com.garrolix.business.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact form: name, email and message are checked, then sent to the contact endpoint with the
 * fields name, email and message.
 */
public class ContactFragment extends Fragment {

    private View parentLayout;
    private EditText etName, etEmail, etMessage;
    private Button btnSend;
    /**
     * This is null until the first send. Each send replaces it, so onDestroy cancels only the most
     * recent call.
     */
    private Call<RespModel> callPostContact = null;

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        // The root view is kept as the anchor for the error snackbars.
        parentLayout = v;
        etName = v.findViewById(R.id.etName);
        etEmail = v.findViewById(R.id.etEmail);
        etMessage = v.findViewById(R.id.etMessage);
        btnSend = v.findViewById(R.id.btnSend);

        btnSend.setOnClickListener(view -> {
            if (validate()) {
                sendContact();
            }
        });
        return v;
    }

    /**
     * Checks every field, so all errors appear at once.
     */
    private boolean validate() {
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String message = etMessage.getText().toString();

        boolean valid = true;

        if (name.isEmpty()) {
            etName.setError(getString(R.string.str_input_err_empty));
            valid = false;
        } else {
            etName.setError(null);
        }
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.str_input_err_email));
            valid = false;
        } else {
            etEmail.setError(null);
        }
        if (message.isEmpty()) {
            etMessage.setError(getString(R.string.str_input_err_empty));
            valid = false;
        } else {
            etMessage.setError(null);
        }
        return valid;
    }

    private void sendContact() {
        Map<String, String> params = new HashMap<>();
        // The values are sent untrimmed, exactly as typed, which is the same text that validate
        // checked.
        params.put("name", etName.getText().toString());
        params.put("email", etEmail.getText().toString());
        params.put("message", etMessage.getText().toString());

        btnSend.setEnabled(false);
        callPostContact = MainApplication.API().postContact(params);
        callPostContact.enqueue(new Callback<RespModel>() {
            @Override
            public void onResponse(Call<RespModel> call, Response<RespModel> response) {
                btnSend.setEnabled(true);
                // An HTTP error status or an empty body is treated like a connection error, and
                // the form is left as it was.
                if (!response.isSuccessful() || response.body() == null) {
                    MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                    return;
                }
                etMessage.setText("");
                Toast.makeText(getContext(), R.string.str_contact_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<RespModel> call, Throwable t) {
                // A call cancelled by onDestroy is no failure to show; the fragment is gone.
                if (call.isCanceled()) return;
                Log.d("MYMY", " " + t.toString());
                // The button is re-enabled so the user can retry with the same input.
                btnSend.setEnabled(true);
                MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps a pending request from calling back into the views of a fragment that
        // is being destroyed.
        if (callPostContact != null) callPostContact.cancel();
        super.onDestroy();
    }
}

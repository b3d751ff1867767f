/*
 * Posts one comment on the news item whose id came in through newInstance. The send button trims
 * and checks the text, and postComment builds the form from that id and the current Firebase user,
 * then sends it through the app's Retrofit API. A successful answer closes the dialog and
 * recreates the host activity. The pending call is kept in callPostComment so that onDestroy can
 * cancel it.
 */
package com.garrolix.business.fragments;

import android.os.Bundle;
import android.util.Log;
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
import com.garrolix.business.models.RespModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog that writes a comment on one news item for the signed-in user. The add_comment form
 * carries the fields news_id, email (of the signed-in user), uid and comment_text.
 */
public class DialogCommentFragment extends DialogFragment {

    private EditText etComment;
    private Button btnSend;
    private String newsId;
    /**
     * Set by postComment and cancelled in onDestroy; it stays null until the first send.
     */
    private Call<RespModel> callPostComment = null;

    public DialogCommentFragment() {
        // Required empty public constructor
    }

    /**
     * The only way here to fill the newsId argument; onCreateView reads it back and would throw on
     * a dialog built with the empty constructor, because getArguments() is then null.
     */
    public static DialogCommentFragment newInstance(String newsId) {
        DialogCommentFragment fragment = new DialogCommentFragment();
        Bundle args = new Bundle();
        args.putString("newsId", newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_comment, container, false);
        newsId = getArguments().getString("newsId");
        etComment = v.findViewById(R.id.etComment);
        btnSend = v.findViewById(R.id.btnSend);

        btnSend.setOnClickListener(view -> {
            // Trimmed, so a comment of only spaces counts as empty and is refused before any
            // request.
            String text = etComment.getText().toString().trim();
            if (text.isEmpty()) {
                etComment.setError(getString(R.string.str_input_err_empty));
            } else {
                etComment.setError(null);
                postComment(text);
            }
        });
        return v;
    }

    private void postComment(String text) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        // The form needs a signed-in user; with none, getCurrentUser() is null and this line
        // throws before any request is built.
        params.put("email", mAuth.getCurrentUser().getEmail());
        params.put("uid", mAuth.getCurrentUser().getUid());
        params.put("comment_text", text);

        btnSend.setEnabled(false);
        callPostComment = MainApplication.API().postComment(params);
        callPostComment.enqueue(new Callback<RespModel>() {
            @Override
            public void onResponse(Call<RespModel> call, Response<RespModel> response) {
                btnSend.setEnabled(true);
                // A non-2xx status or a missing body is treated like a connection error; the
                // dialog stays open with the text still in place for a retry.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(MainApplication.getContext(), R.string.str_err_server_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(MainApplication.getContext(), R.string.str_comment_added, Toast.LENGTH_SHORT).show();
                // The dialog is closed first, then recreate() rebuilds the host activity so its
                // screen is built again.
                dismiss();
                getActivity().recreate();
            }

            @Override
            public void onFailure(Call<RespModel> call, Throwable t) {
                Log.d("MYMY", " " + t.toString());
                btnSend.setEnabled(true);
                Toast.makeText(MainApplication.getContext(), R.string.str_err_server_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops a request still in flight when the dialog goes away, so its onResponse does not
        // run on a destroyed fragment.
        if (callPostComment != null) callPostComment.cancel();
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's profile and offers a log out. The name, email, provider line and
 * photo come from the current Firebase user. When the stored provider contains "email", the full
 * name is taken from shared preferences and the photo is a fixed avatar image. The log out button
 * is made visible only when the stored isLogged flag is true. Logging out signs out of Firebase,
 * clears that flag and restarts MainActivity in a new task.
 */
package com.garrolix.business.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.garrolix.business.R;
import com.garrolix.business.activities.FragmentsActivity;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.utils.SharedPreferencesHelper;

public class ProfileFragment extends Fragment {

    private AppCompatButton btnLogOut;

    private boolean isLogged = false;
    private String provider;

    private FirebaseAuth mAuth;

    private ImageView imgUserPhoto;
    private TextView txtUserEmail;
    private TextView txtUserFullname;
    private TextView txtSignedBy;
    private CardView cardComments;

    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        context = view.getContext();

        initViews(view);

        // Missing preferences fall back to an empty provider and false, so with no stored provider
        // the Firebase display name and photo are used.
        provider = SharedPreferencesHelper.getString("provider", "");

        mAuth = FirebaseAuth.getInstance();
        isLogged = SharedPreferencesHelper.getBoolean("isLogged", false);

        // With no current Firebase user the text and image views keep what the layout gives them.
        if (mAuth.getCurrentUser() != null) {
            txtUserFullname.setText(provider.contains("email") ? SharedPreferencesHelper.getString("fullname", "") : mAuth.getCurrentUser().getDisplayName());
            txtUserEmail.setText(mAuth.getCurrentUser().getEmail());
            txtSignedBy.setText("signed by: " + provider);
            // Casting the photo Uri to Object gives both branches of the conditional one type, so
            // Glide's load(Object) accepts either the address string or the Uri.
            Glide.with(this)
                    .load(provider.contains("email") ? "https://newsapp-cdn.example/new/news/public/uploads/images/avatar.png" : (Object) mAuth.getCurrentUser().getPhotoUrl())
                    .into(imgUserPhoto);
        }

        return view;

    }

    private void initViews(View view) {
        btnLogOut = view.findViewById(R.id.btnLogOut);
        txtUserEmail = view.findViewById(R.id.txtUserEmail);
        txtUserFullname = view.findViewById(R.id.txtUserFullname);
        imgUserPhoto = view.findViewById(R.id.imgUserPhoto);
        cardComments = view.findViewById(R.id.cardComments);
        txtSignedBy = view.findViewById(R.id.txtSignedBy);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        super.onViewCreated(v, savedInstanceState);

        if (isLogged)
            btnLogOut.setVisibility(View.VISIBLE);

        cardComments.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), FragmentsActivity.class)
                    .putExtra("fragment", "comments")
            );
        });

        btnLogOut.setOnClickListener(view -> {

            FirebaseAuth.getInstance().signOut();
            SharedPreferencesHelper.setBoolean("isLogged", false);

            // CLEAR_TASK together with NEW_TASK replaces the whole task with a fresh MainActivity,
            // so back navigation cannot return to the signed-in screens.
            startActivity(new Intent(getActivity(), MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
            );

            // getActivity returns null once the fragment is detached, and finish is skipped then.
            if (getActivity() != null)
                getActivity().finish();


        });

    }


}

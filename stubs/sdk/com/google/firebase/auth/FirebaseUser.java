// Stand-in for Firebase Auth: an account kept in memory by FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

/** An account; name and photo are null for an email account. */
public class FirebaseUser {

    private final String uid, email;
    String displayName, photo;
    String password;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photo == null ? null : Uri.parse(photo);
    }
}

/*
 * Stand-in for Google Play services' GoogleSignInAccount.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Holds a name, email and photo Uri fixed at construction.
 */
public class GoogleSignInAccount {

    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    public GoogleSignInAccount(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}

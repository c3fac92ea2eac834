/*
 * Stand-in for Google Play services' GoogleSignInApi (Google sign-in is not rebuilt). The sign-in
 * Intent is a plain Intent with ACTION_SIGN_IN; the screen that answers it (a run or a test supplies
 * it) hands back the account as the result Intent's extras EXTRA_DISPLAY_NAME, EXTRA_EMAIL and
 * EXTRA_PHOTO_URL (Strings). A silent sign-in always reports "not signed in".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Never null; without a name or email in {@code data} the result is not a success. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || (data.getStringExtra(EXTRA_EMAIL) == null
                && data.getStringExtra(EXTRA_DISPLAY_NAME) == null)) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL), photo == null ? null : Uri.parse(photo)));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(null));
    }
}

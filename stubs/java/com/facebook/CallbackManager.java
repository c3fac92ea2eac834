/*
 * Stand-in for the Facebook SDK's CallbackManager: turns the result of the Facebook sign-in screen
 * (request code LoginButton.REQUEST_CODE) into the registered callback's onSuccess, or onCancel when
 * the result is RESULT_CANCELED or carries no LoginButton.EXTRA_ID.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public class CallbackManager {

    private FacebookCallback<LoginResult> callback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Used by LoginButton.registerCallback. */
    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** True when the result was the Facebook sign-in's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginButton.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null
                || data.getStringExtra(LoginButton.EXTRA_ID) == null) {
            callback.onCancel();
            return true;
        }
        Profile profile = new Profile(data.getStringExtra(LoginButton.EXTRA_ID),
                data.getStringExtra(LoginButton.EXTRA_FIRST_NAME), data.getStringExtra(LoginButton.EXTRA_EMAIL));
        Profile.setCurrentProfile(profile);
        callback.onSuccess(new LoginResult(new AccessToken(profile)));
        return true;
    }
}

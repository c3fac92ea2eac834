/*
 * Stand-in for the Facebook SDK's LoginButton (Facebook login is not rebuilt). A click starts the
 * Facebook sign-in screen on its Activity: startActivityForResult(new Intent(ACTION_LOGIN),
 * REQUEST_CODE). That screen (a run or a test supplies it) hands back the profile as the result
 * Intent's String extras EXTRA_ID, EXTRA_FIRST_NAME and EXTRA_EMAIL (email optional); the Activity
 * passes the result to CallbackManager.onActivityResult.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_EMAIL = "email";

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                ((Activity) c).startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
            }
        });
    }

    /** Accepted; the stand-in asks for no permissions. */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(callback);
    }
}

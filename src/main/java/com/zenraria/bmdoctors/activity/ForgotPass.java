/*
 * Collects an email address or mobile number to request a password reset. The Done button first
 * checks connectivity. submitForm then picks the validator by whether the text contains "@" and
 * stores the value to send in forgotValue. getForgetPass posts that value as the "email" parameter
 * to forget_password and toasts the server's message. The header and hint texts are filled from
 * the cached language JSON when it parses.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import org.json.JSONObject;

public class ForgotPass extends AppCompatActivity implements
        View.OnClickListener {

    private CustomButton btnDone;
    private Context mContext;
    private NetworkTask networkTask;

    private String forgotValue = "";
    private SharedPrefrence prefrence;

    private CustomEditText etValue;
    private CustomTextViewSubHea tvForgotPassword;
    private CustomTextView tvRecover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        init();
        initLanguage();
    }

    /**
     * Views are looked up here rather than in init. If the cached language value is missing or
     * lacks a key, the exception is swallowed and the layout's texts remain.
     */
    private void initLanguage() {
        tvForgotPassword = (CustomTextViewSubHea) findViewById(R.id.tvForgotPassword);
        tvRecover = (CustomTextView) findViewById(R.id.tvRecover);


        try {
            JSONObject obj = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObj = obj.getJSONObject("data");
            tvForgotPassword.setText(jsonObj.getString("resetpassword"));
            tvRecover.setText(jsonObj.getString("fgpwdinputtext"));
            tvRecover.setText(jsonObj.getString("fgpwdinputtext"));
        } catch (Exception e) {

        }
    }

    private void init() {
        etValue = (CustomEditText) findViewById(R.id.etValue);
        btnDone = (CustomButton) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnDone:
                // Without a connection no validation runs, and only a toast informs the user.
                if (NetworkManager.isConnectToInternet(mContext)) {
                    submitForm();
                } else {
                    ProjectUtils.showToast(mContext,
                            getResources().getString(R.string.internet_concation));
                }
                break;

        }
    }

    public void submitForm() {

        // Input with "@" is sent as an email once it passes validateEmail; other input is sent as
        // a mobile number (with the country code) once it passes validateMobile.
        if (etValue.getText().toString().contains("@") && validateEmail()) {
            forgotValue = etValue.getText().toString().trim();
            getForgetPass();

        } else if (!etValue.getText().toString().contains("@") && validateMobile()) {
            // The country code from ProjectUtils.getCountryZipCode is prepended to the trimmed
            // input. For example, a code "91" and input " 5551234" give "915551234".
            forgotValue = ProjectUtils.getCountryZipCode(mContext) + etValue.getText().toString().trim();
            getForgetPass();

        }

    }


    /**
     * Returns true only for non-blank text that ProjectUtils.isEmailValid accepts. Otherwise it
     * sets an error on the field (forgot_validation1 for blank, forgot_validation for invalid),
     * focuses the field and returns false.
     */
    public boolean validateEmail() {

        boolean flag = false;

        if (etValue.getText().toString().trim().equalsIgnoreCase("")) {
            etValue.setError(getString(R.string.forgot_validation1));
            etValue.requestFocus();

        } else if (!ProjectUtils.isEmailValid(etValue.getText().toString().trim())) {
            etValue.setError(getString(R.string.forgot_validation));
            etValue.requestFocus();

        } else {
            flag = true;
        }

        return flag;

    }

    /**
     * Works like validateEmail, but ProjectUtils.isPhoneNumberValid judges the format of the
     * trimmed text.
     */
    public boolean validateMobile() {
        boolean flag = false;

        if (etValue.getText().toString().trim().equalsIgnoreCase("")) {
            etValue.setError(getString(R.string.forgot_validation1));
            etValue.requestFocus();

        } else if (!ProjectUtils.isPhoneNumberValid(etValue.getText().toString().trim())) {
            etValue.setError(getString(R.string.forgot_validation));
            etValue.requestFocus();

        } else {
            flag = true;
        }

        return flag;

    }

    /**
     * getParam reads forgotValue, so submitForm must set it first. Success and failure both toast
     * the server's message; the generic server_error text appears only when a failure carries no
     * message.
     */
    public void getForgetPass() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("forget_password", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String message, ProjectDTO responseObj) {

                ProjectUtils.pauseProgressDialog();
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                } else if (message != null && message.length() > 0) {
                    ProjectUtils.showToast(mContext, message);
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends the same forget_password request, with the same parameters and result handling, as
     * getForgetPass.
     */
    public void getForgetPassDoctor() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("forget_password", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String message, ProjectDTO responseObj) {

                ProjectUtils.pauseProgressDialog();
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                } else if (message != null && message.length() > 0) {
                    ProjectUtils.showToast(mContext, message);
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                }
            }
        });
    }

    private ContentValues getParam() {
        ContentValues mContentValues = new ContentValues();
        // An email and a country-prefixed mobile number both go under the "email" key.
        mContentValues.put("email", forgotValue);

        Log.e("values", mContentValues.toString());
        return mContentValues;

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

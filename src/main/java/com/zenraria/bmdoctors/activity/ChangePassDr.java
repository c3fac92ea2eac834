/*
 * Lets a logged-in doctor change their password by checking three password fields on the device,
 * then posting the current, new and confirmation values with the stored user id. onCreate loads
 * the saved doctor record, then init wires the views and listeners before initLanguage fills
 * labels and messages from a stored language JSON. A submit click goes through an internet check,
 * submitForm, the two field validators and checkpass, which shows a progress dialog and calls
 * changePassword. The network callback closes the dialog and either finishes the screen or shows
 * the server message or a fallback message.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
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

public class ChangePassDr extends AppCompatActivity implements View.OnClickListener {
    private CustomTextView tvNewPass, tvCNewPaas;
    private Context mContext;
    private SharedPrefrence prefrence;
    private NetworkTask networkTask;
    private ImageView text_visible1, text_visible2, text_visible3;
    private CustomEditText cetCurrentPass, cetNewPass, cetConformPass;
    private CustomButton cbSubmit;
    private DoctorLoginDTO doctorDTO;
    /**
     * These are localized message strings. They start empty, so any key the language JSON fails to
     * supply leaves errors and toasts with empty text.
     */
    private String strNewPass = "", somethingWrong = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_pass_dr);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        // This is the doctor record saved under this key. getParam reads the user id from it, so
        // it must be present by the time the form is submitted.
        doctorDTO = prefrence.getDoctorDTO("doctor_dto_list");
        // init must run before initLanguage, because initLanguage sets the text of cbSubmit, and
        // cbSubmit is only assigned in init.
        init();
        initLanguage();
    }

    private void initLanguage() {
        CustomTextViewSubHea hTvChangePass= (CustomTextViewSubHea) findViewById(R.id.hTvChangePass);
        tvNewPass = (CustomTextView) findViewById(R.id.tvNewPass);
        tvCNewPaas = (CustomTextView) findViewById(R.id.tvCNewPaas);
        try {
            // Bad JSON or a missing key throws, and the exception is swallowed. Keys read before
            // the failure keep their text and later ones keep their defaults. For example, if
            // "new_password" is absent, strNewPass and somethingWrong both stay "".
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject dataobj = jsonObject.getJSONObject("data");
            tvCNewPaas.setText(dataobj.getString("logconfirmpwdtext"));
            tvNewPass.setText(dataobj.getString("new_password"));
            hTvChangePass.setText(dataobj.getString("change_pass"));
            cbSubmit.setText(dataobj.getString("submittext"));
            strNewPass = dataobj.getString("empty");
            somethingWrong = dataobj.getString("somethingwentwrong");
        } catch (Exception e) {
        }
    }

    public void init() {
        cbSubmit = (CustomButton) findViewById(R.id.cbSubmit);
        // The activity handles clicks for the submit button and the three eye icons, and onClick
        // switches on the view id.
        cbSubmit.setOnClickListener(this);
        cetCurrentPass = (CustomEditText) findViewById(R.id.cetCurrentPass);
        cetNewPass = (CustomEditText) findViewById(R.id.cetNewPass);
        cetConformPass = (CustomEditText) findViewById(R.id.cetConformPass);
        text_visible1 = (ImageView) findViewById(R.id.text_visible1);
        text_visible1.setOnClickListener(this);
        text_visible2 = (ImageView) findViewById(R.id.text_visible2);
        text_visible2.setOnClickListener(this);
        text_visible3 = (ImageView) findViewById(R.id.text_visible3);
        text_visible3.setOnClickListener(this);
    }

    /**
     * It stops at the first failing check, so only one field shows an error and takes focus at a
     * time.
     */
    public void submitForm() {
        if (!validateCurrentPin()) {
            return;
        }
        if (!validateNewPin()) {
            return;
        }
        checkpass();
    }

    public boolean validateCurrentPin() {
        // The input is trimmed, so a value of only spaces counts as empty. The same strNewPass
        // message is shown for an empty value and for one rejected by
        // ProjectUtils.isPasswordValid.
        if (cetCurrentPass.getText().toString().trim().equalsIgnoreCase("")) {
            cetCurrentPass.setError(strNewPass);
            cetCurrentPass.requestFocus();
            return false;
        } else if (!ProjectUtils.isPasswordValid(cetCurrentPass.getText().toString().trim())) {
            cetCurrentPass.setError(strNewPass);
            cetCurrentPass.requestFocus();
            return false;
        } else {
            // A passing value clears the error and focus, so an error left from an earlier attempt
            // disappears.
            cetCurrentPass.setError(null);
            cetCurrentPass.clearFocus();
            return true;
        }
    }

    /**
     * Same rules as the current-password check, applied to the new password field.
     */
    public boolean validateNewPin() {
        if (cetNewPass.getText().toString().trim().equalsIgnoreCase("")) {
            cetNewPass.setError(strNewPass);
            cetNewPass.requestFocus();
            return false;
        } else if (!ProjectUtils.isPasswordValid(cetNewPass.getText().toString().trim())) {
            cetNewPass.setError(strNewPass);
            cetNewPass.requestFocus();
            return false;
        } else {
            cetNewPass.setError(null);
            cetNewPass.clearFocus();
            return true;
        }
    }

    public void checkpass() {
        // submitForm has already validated the new field, so the branches that matter here are an
        // empty confirmation or one that differs from the new password. Both values are trimmed
        // before comparing, so "abc1 " and "abc1" match.
        if (cetNewPass.getText().toString().trim().equals("")) {
            cetNewPass.setError(strNewPass);
        }else if (cetConformPass.getText().toString().trim().equals("")) {
            cetConformPass.setError(strNewPass);
        } else if (!cetNewPass.getText().toString().trim().equals(cetConformPass.getText().toString().trim())) {
            cetConformPass.setError(strNewPass);
        } else {
            cetConformPass.setError(null);
            cetConformPass.clearFocus();
            // The dialog shown here is closed in the changePassword callback.
            ProjectUtils.showProgressDialog(mContext, true, "Please wait..");
            changePassword();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbSubmit:
                // Without a connection the form is not validated at all, and the toast reuses the
                // generic error text.
                if (NetworkManager.isConnectToInternet(mContext)) {
                    submitForm();
                } else {
                    ProjectUtils.showToast(mContext, somethingWrong);
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.text_visible1:
                // This toggles masking. A masked field switches to plain text with the open-eye
                // icon, otherwise it is masked again with the closed-eye icon. In both cases the
                // cursor is placed at the end of the text.
                if (cetCurrentPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text_visible1.setImageResource(R.drawable.eye);
                    cetCurrentPass.setTransformationMethod(null);
                    cetCurrentPass.setSelection(cetCurrentPass.getText().length());
                } else {
                    text_visible1.setImageResource(R.drawable.eye_close);
                    cetCurrentPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cetCurrentPass.setSelection(cetCurrentPass.getText().length());
                }
                break;
            case R.id.text_visible2:
                // Same visibility toggle for the new password field and its icon.
                if (cetNewPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text_visible2.setImageResource(R.drawable.eye);
                    cetNewPass.setTransformationMethod(null);
                    cetNewPass.setSelection(cetNewPass.getText().length());
                } else {
                    text_visible2.setImageResource(R.drawable.eye_close);
                    cetNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cetNewPass.setSelection(cetNewPass.getText().length());
                }
                break;
            case R.id.text_visible3:
                // Same visibility toggle for the confirmation field and its icon.
                if (cetConformPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text_visible3.setImageResource(R.drawable.eye);
                    cetConformPass.setTransformationMethod(null);
                    cetConformPass.setSelection(cetConformPass.getText().length());
                } else {
                    text_visible3.setImageResource(R.drawable.eye_close);
                    cetConformPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cetConformPass.setSelection(cetConformPass.getText().length());
                }
                break;
            default:
                break;
        }
    }

    public void changePassword() {

        // The request is sent under "change_password" with the values from getParam. processFinish
        // receives a success flag, the server message and a parsed ProjectDTO.
        networkTask = new NetworkTask("change_password", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                // On success the server message is shown and the screen closes. On failure the
                // server message is shown if it is non-null and non-empty, otherwise
                // somethingWrong is shown.
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    finish();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, somethingWrong);
                    }
                }
            }
        });
    }



    /**
     * Builds the POST body from the confirmation, new and current password values, read through
     * ProjectUtils.getEditTextValue, plus the logged-in user's id from doctorDTO.
     */
    public ContentValues getParam() {
        ContentValues parameter = new ContentValues();
        parameter.put("user_id", doctorDTO.getData().getUser_id());
        parameter.put("user_cpassword", ProjectUtils.getEditTextValue(cetConformPass));
        parameter.put("user_password", ProjectUtils.getEditTextValue(cetNewPass));
        parameter.put("old_password", ProjectUtils.getEditTextValue(cetCurrentPass));


        return parameter;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

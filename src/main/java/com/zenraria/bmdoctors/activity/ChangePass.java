/*
 * Lets the signed-in user change their password through three password fields, each with an eye
 * icon that switches between masked and plain text. When submit is tapped with a connection,
 * submitForm checks the current and new passwords with ProjectUtils.isPasswordValid. checkpass
 * then requires the confirmation to equal the new password, shows a progress dialog and posts to
 * the "change_password" endpoint. Labels and the one validation message come from a JSON language
 * bundle stored in SharedPrefrence. The result callback closes the dialog and either finishes with
 * the server message or shows an error toast.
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
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import org.json.JSONObject;

public class ChangePass extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView text_visible1, text_visible2, text_visible3;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private CustomButton cbSubmit;
    private CustomEditText cetCurrentPass, cetNewPass,cetConformPass;
    private NetworkTask networkTask;
    private CustomTextView tvCNewPaas,tvNewPass;
    /**
     * Error text for every validation failure on this screen, read from the language bundle's
     * "empty" key; it keeps its initial value if the bundle can't be read.
     */
    private String strNewPass="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_pass);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        userDTO = prefrence.getUserDTO("user_dto_list");
        init();
        // initLanguage runs after init because it writes to cbSubmit, which init looks up.
        initLanguage();
    }
    private void initLanguage() {
        CustomTextViewSubHea hTvChangePass = (CustomTextViewSubHea) findViewById(R.id.hTvChangePass);
        tvNewPass=(CustomTextView)findViewById(R.id.tvNewPass);
        tvCNewPaas=(CustomTextView)findViewById(R.id.tvCNewPaas);
        // Any failure here is swallowed, such as an unparsable preference or a missing key. Labels
        // set before the failing key keep their new text, and the rest keep the text from the
        // layout.
        try {
            JSONObject json = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObject=json.getJSONObject("data");
            tvCNewPaas.setText(jsonObject.getString("logconfirmpwdtext"));
            tvNewPass.setText(jsonObject.getString("new_password"));
            hTvChangePass.setText(jsonObject.getString("change_pass"));
            cbSubmit.setText(jsonObject.getString("submittext"));
            strNewPass=jsonObject.getString("empty");
        } catch (Exception e) {
        }
    }

    public void init() {
        cbSubmit = (CustomButton) findViewById(R.id.cbSubmit);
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
     * Stops at the first invalid field so only one error is flagged. checkpass runs only when both
     * the current and new passwords pass.
     */
    public void submitForm() {
        // Check for a valid password
        if (!validateCurrentPin()) {
            return;
        }
        // Check for a valid password
        if (!validateNewPin()) {
            return;
        }
        checkpass();
    }

    /**
     * Blank input and input rejected by ProjectUtils.isPasswordValid get the same message and
     * focus. validateNewPin applies the same rule to the new password field.
     */
    public boolean validateCurrentPin() {
        boolean flag = false;
        if ((cetCurrentPass.getText().toString().trim()).equalsIgnoreCase("")) {
            cetCurrentPass.setError(strNewPass);
            cetCurrentPass.requestFocus();
        } else if (!ProjectUtils.isPasswordValid(cetCurrentPass.getText().toString().trim())) {
            cetCurrentPass.setError(strNewPass);
            cetCurrentPass.requestFocus();
        } else {
            flag = true;
            cetCurrentPass.setError(null);
            cetCurrentPass.clearFocus();
        }
        return flag;
    }

    public boolean validateNewPin() {
        boolean flag = false;
        if ((cetNewPass.getText().toString().trim()).equalsIgnoreCase("")) {
            cetNewPass.setError(strNewPass);
            cetNewPass.requestFocus();
        } else if (!ProjectUtils.isPasswordValid(cetNewPass.getText().toString().trim())) {
            cetNewPass.setError(strNewPass);
            cetNewPass.requestFocus();
        } else {
            flag = true;
            cetNewPass.setError(null);
            cetNewPass.clearFocus();
        }
        return flag;
    }

    /**
     * Compares trimmed texts. A blank or mismatched confirmation puts the error on the confirm
     * field. Only the matching branch shows the progress dialog, which changePassword's callback
     * later closes.
     */
    public void checkpass() {
        if (cetNewPass.getText().toString().trim().equals("")) {
            cetNewPass.setError(strNewPass);
        } else if (cetConformPass.getText().toString().trim().equals("")) {
            cetConformPass.setError(strNewPass);
        } else if (!cetNewPass.getText().toString().trim().equals(cetConformPass.getText().toString().trim())) {
            cetConformPass.setError(strNewPass);
        } else {
            cetConformPass.setError(null);
            cetConformPass.clearFocus();
            ProjectUtils.showProgressDialog(mContext, true, "Please wait..");
            changePassword();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_visible1:
                // The field is treated as masked when it currently has a
                // PasswordTransformationMethod. Removing it shows plain text with the open-eye
                // icon, and restoring it masks the text again. Both branches place the cursor back
                // at the end of the text.
                if (cetCurrentPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text_visible1.setImageResource(R.drawable.eye);
                    cetCurrentPass.setTransformationMethod(null);
                    cetCurrentPass.setSelection(cetCurrentPass.getText().length());
                }
                else {
                    text_visible1.setImageResource(R.drawable.eye_close);
                    cetCurrentPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cetCurrentPass.setSelection(cetCurrentPass.getText().length());
                }
                break;
            // Same toggle as above, for the new password field; the next case handles the
            // confirmation field.
            case R.id.text_visible2:
                if (cetNewPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text_visible2.setImageResource(R.drawable.eye);
                    cetNewPass.setTransformationMethod(null);
                    cetNewPass.setSelection(cetNewPass.getText().length());
                }
                else {
                    text_visible2.setImageResource(R.drawable.eye_close);
                    cetNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cetNewPass.setSelection(cetNewPass.getText().length());
                }
                break;
            case R.id.text_visible3:
                if (cetConformPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text_visible3.setImageResource(R.drawable.eye);
                    cetConformPass.setTransformationMethod(null);
                    cetConformPass.setSelection(cetConformPass.getText().length());
                }
                else {
                    text_visible3.setImageResource(R.drawable.eye_close);
                    cetConformPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cetConformPass.setSelection(cetConformPass.getText().length());
                }
                break;
            case R.id.cbSubmit:
                // Connectivity is checked before any field validation, so with no connection the
                // user sees only the toast.
                if (NetworkManager.isConnectToInternet(mContext)) {
                    submitForm();
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
                }
                break;
            case R.id.ivBack:
                finish();
                break;
        }

    }

    public void changePassword() {
        networkTask = new NetworkTask("change_password",getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", output + "");
                if (output) {
                    // On success the server's message is shown as given before the screen closes.
                    ProjectUtils.showToast(mContext, message);
                    finish();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    /**
     * user_password and user_cpassword carry the same text, because checkpass already required the
     * two fields to match. The user id is read again from preferences rather than from the userDTO
     * field.
     */
    public ContentValues getParam() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_password",ProjectUtils.getEditTextValue(cetConformPass));
        contentValues.put("user_cpassword",ProjectUtils.getEditTextValue(cetNewPass));
        contentValues.put("old_password",ProjectUtils.getEditTextValue(cetCurrentPass));
        contentValues.put("user_id",prefrence.getUserDTO("user_dto_list").getData().getUser_id());
        return contentValues;
    }

    /**
     * Back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

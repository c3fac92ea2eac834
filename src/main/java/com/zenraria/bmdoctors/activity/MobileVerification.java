/*
 * Checks a four-digit one-time code, typed by the user or filled in from an incoming SMS, against
 * the expected code. On a match it posts the stored sign-up details to the registration endpoint
 * and opens the dashboard. The expected code starts as the preference stored under "otp". Each
 * resend tap replaces it with a freshly generated code and posts that code to the send_otp
 * endpoint. Four single-character fields are chained by a text watcher that moves focus forward on
 * entry and back on deletion. The activity binds itself as the SMS listener in onResume and binds
 * a null listener in onDestroy and after a successful registration.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.chat.utils.SharedPrefsHelper;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.zenraria.bmdoctors.utils.SmsListener;
import com.zenraria.bmdoctors.utils.SmsReceiver;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileVerification extends AppCompatActivity implements View.OnClickListener, SmsListener {

    private Context mContext;
    private CustomEditText etOne, etTwo, etThree, etFour;
    private CustomButton cbSubmit;
    private CustomTextView tvResend;
    private NetworkTask networkTask;
    private SharedPrefrence prefrence;
    private TelephonyManager telephonyManager;
    /**
     * The code the typed digits must equal. It is loaded from preferences in onCreate and
     * overwritten by getOtp on every resend, so only the most recently sent code is accepted.
     */
    private String resendOTP = "";
    /**
     * Private "MyPrefs" store, read for the device token under the key "tokan", which the
     * registration request includes.
     */
    SharedPreferences userDetails;
    /**
     * Matches runs of one to six digits; messageReceived keeps the last such run found in a
     * message.
     */
    public static final String OTP_REGEX = "[0-9]{1,6}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilevarification);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        resendOTP = prefrence.getValue("otp");

        userDetails = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Log.e("tokensss",""+userDetails.getString("tokan",""));

        // Kept as a field because getParam reads the device id from it again when building the
        // registration request.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Log.e("LOGIN_ID", "my id: " + telephonyManager.getDeviceId());

        init();
    }

    public void init() {

        etOne = (CustomEditText) findViewById(R.id.etOne);
        etTwo = (CustomEditText) findViewById(R.id.etTwo);
        etThree = (CustomEditText) findViewById(R.id.etThree);
        etFour = (CustomEditText) findViewById(R.id.etFour);
        cbSubmit = (CustomButton) findViewById(R.id.cbSubmit);
        tvResend = (CustomTextView) findViewById(R.id.tvResend);

        cbSubmit.setOnClickListener(this);
        tvResend.setOnClickListener(this);

        etOne.addTextChangedListener(new GenericTextWatcher(etOne));
        etTwo.addTextChangedListener(new GenericTextWatcher(etTwo));
        etThree.addTextChangedListener(new GenericTextWatcher(etThree));
        etFour.addTextChangedListener(new GenericTextWatcher(etFour));

        // The HTML markup colours only the word RESEND.
        String color = "<font>If you don't get the code within 1 min click </font> <font color=#1ec6aa>RESEND</font>";
        tvResend.setText(Html.fromHtml(color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbSubmit:
                checkOTP();
                break;

            case R.id.tvResend:
                if (NetworkManager.isConnectToInternet(mContext)) {
                    // The new code must be assigned before sendOTP runs, because getParamOTP reads
                    // resendOTP into the request; swapping the two lines would post the previous
                    // code.
                    resendOTP = getOtp();
                    sendOTP();
                } else {
                    ProjectUtils.showToast(mContext, getString(R.string.internet_concation));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // function for get random four digit otp
    public String getOtp() {
        // Each of the four iterations (count 0 to 3) appends one digit from 0 to 9, so leading
        // zeros are kept: draws 0, 4, 7, 1 give "0471".
        SecureRandom otp = new SecureRandom();
        StringBuilder generatedOTP = new StringBuilder();
        for (int count = 0; count <= 3; count++) {
            generatedOTP.append(otp.nextInt(10));
        }
        return generatedOTP.toString();
    }

    // Function for check otp
    public void checkOTP() {
        String one = etOne.getText().toString().trim();
        String two = etTwo.getText().toString().trim();
        String three = etThree.getText().toString().trim();
        String four = etFour.getText().toString().trim();
        // Concatenated in field order, so digits 1, 2, 3, 4 give "1234", which must equal
        // resendOTP exactly.
        String otp = one + two + three + four;

        // Connectivity is checked only after the code matches, so a wrong code is rejected even
        // when offline.
        if (resendOTP.equals(otp)) {
            if (NetworkManager.isConnectToInternet(mContext)) {
                signUp();
            } else {
                ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
            }
        } else {
            ProjectUtils.showToast(mContext, getResources().getString(R.string.correct_otp_msg));
        }
    }

    // Moves focus between the OTP digit fields while typing or deleting
    public class GenericTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id selects which neighbouring field receives
         * focus.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // A length of 1 advances to the next field. In the two middle fields any other length,
            // such as 0 after a deletion, moves focus back one field. The first field never moves
            // focus back and the last never moves it forward.
            switch (view.getId()) {

                case R.id.etOne:
                    if (text.length() == 1)
                        etTwo.requestFocus();
                    break;

                case R.id.etTwo:
                    if (text.length() == 1)
                        etThree.requestFocus();
                    else
                        etOne.requestFocus();
                    break;

                case R.id.etThree:
                    if (text.length() == 1)
                        etFour.requestFocus();
                    else
                        etTwo.requestFocus();
                    break;

                case R.id.etFour:
                    if (text.length() == 0)
                        etThree.requestFocus();
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
        //registering sms listener
        SmsReceiver.bindListener(this, "Doctor Directory");
    }

    // API call for sign up the user
    public void signUp() {
        // The dialog is dismissed inside the callback on both the success and the failure branch.
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("registration", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));

                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    // Marks the user as registered in preferences before the dashboard opens.
                    prefrence.setBooleanValue("IS_REGISTERED", true);
                    startActivity(new Intent(mContext, Dashboard.class));
                    // Detaches this activity from SMS delivery before it finishes, so later
                    // messages are no longer passed to its fields.
                    SmsReceiver.bindListener(null, "Jordan");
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

    // Get params for sign up service
    public ContentValues getParam() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fullname", prefrence.getValue("fullname"));
        contentValues.put("email", prefrence.getValue("email"));
        // The password comes from the launching Intent, not from preferences, so this activity
        // needs a "password" extra to send a complete request.
        contentValues.put("password", getIntent().getStringExtra("password"));
        contentValues.put("gender", prefrence.getValue("gender"));
        // The stored mobile number is prefixed with the value from ProjectUtils.getCountryZipCode.
        contentValues.put("mobile", ProjectUtils.getCountryZipCode(mContext) + prefrence.getValue("mobile"));
        contentValues.put("dob", prefrence.getValue("dob"));
        contentValues.put("city", prefrence.getValue("city"));
        contentValues.put("device_id",""+telephonyManager.getDeviceId());
        // Sends an empty string when no token is saved, because that is the getString default
        // here.
        contentValues.put("device_token",userDetails.getString("tokan",""));
        contentValues.put("device_type","Android");

        return contentValues;
    }

    // API call for send otp to user
    public void sendOTP() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("send_otp", getParamOTP(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));

                if (output) {
                    ProjectUtils.showToast(mContext, message);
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

    // Get params for send to otp service
    public ContentValues getParamOTP() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("email", prefrence.getValue("email"));
        // Formatted the same way as in getParam, so the code goes to the number that is being
        // registered.
        contentValues.put("mobile", ProjectUtils.getCountryZipCode(mContext) + prefrence.getValue("mobile"));
        // The code is generated on the device and sent in this request; checkOTP compares the
        // typed digits against this same value.
        contentValues.put("otp", resendOTP);

        return contentValues;
    }

    // messageReceived Method for receiving incoming text message
    @Override
    public void messageReceived(String messageText) {
        String otp_one = "";
        Pattern pattern = Pattern.compile(OTP_REGEX);
        Matcher matcher = pattern.matcher(messageText);

        // The loop leaves the last run of digits in otp_one, so "Your code is 4821" yields "4821".
        while (matcher.find()) {
            otp_one = matcher.group();
        }
        // With fewer than four digits the fields are left untouched; with a longer run only its
        // first four characters are used.
        if (otp_one.length() < 4) {
            return;
        }

        etOne.setText("" + otp_one.charAt(0));
        etTwo.setText("" + otp_one.charAt(1));
        etThree.setText("" + otp_one.charAt(2));
        etFour.setText("" + otp_one.charAt(3));
        // Puts the cursor at the end of the last field so the user can submit or edit immediately.
        etFour.setSelection(etFour.getText().length());
    }

    // API call for registering user to chat server
    public void registerchat() {
        // Builds a chat-server user keyed by the stored email, with the tag "User" and the stored
        // name and phone. On success the user is cached through SharedPrefsHelper; on error the
        // message is logged and shown as a toast.
        final QBUser user = new QBUser(prefrence.getValue("email"), "CHAT_PASSWORD_PLACEHOLDER");
        user.setExternalId("");
        user.setFacebookId("");
        user.setTwitterId("");
        user.setEmail(prefrence.getValue("email"));
        user.setFullName(prefrence.getValue("fullname"));
        user.setPhone(prefrence.getValue("mobile"));
        StringifyArrayList<String> stringifyArrayList = new StringifyArrayList<>();
        stringifyArrayList.add("User");
        user.setTags(stringifyArrayList);
        user.setWebsite("");
        Log.e("Res", user.toString());

        ChatHelper.getInstance().signup(prefrence, user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                SharedPrefsHelper.getInstance().saveQbUser(user);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("Response", "" + e.getMessage() + "  " + e.toString());
                ProjectUtils.showToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Binds a null listener so incoming messages are no longer forwarded to this destroyed
        // activity.
        SmsReceiver.bindListener(null, "");
    }
}

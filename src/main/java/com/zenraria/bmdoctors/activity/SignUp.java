/*
 * Collects sign-up details, checks them field by field and posts them as a "registration" request
 * through NetworkTask; on success it marks the user as registered in SharedPrefrence and opens
 * Login. Facebook and Google sign-in both fill the shared Social_* fields and then call
 * socialLogin, which posts "social_login" and opens Dashboard on success. The date of birth lives
 * in myCalendar: the picker writes it, the label shows it and the requests send it as epoch
 * milliseconds. A four-digit code made in onCreate is stored in preferences and sent by sendOTP,
 * and registerchat builds a chat user from the name, email and mobile that getParam or
 * getSignupParam wrote to preferences.
 */
package com.zenraria.bmdoctors.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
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
import com.zenraria.bmdoctors.utils.SmsReceiver;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity is both the click listener for every clickable view and the Google API failure
 * listener, so onClick tells the views apart by their ids.
 */
public class SignUp extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * The log tag is taken from Login's simple name, so log lines from this screen appear under
     * that name.
     */
    private static final String TAG = Login.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to send a result to Google sign-in handling; the
     * Facebook callback manager gets every result whatever its code.
     */
    private static final int RC_SIGN_IN = 7;
    private Context mContext;
    private SharedPrefrence prefrence;
    private TelephonyManager telephonyManager;
    /**
     * A separate "MyPrefs" store, read only for the "tokan" entry, which is sent as device_token.
     */
    SharedPreferences userDetails;
    private CustomEditText etName, etEmail, etPass, etCPass, etMobile, etDob, etCity;
    private CheckBox cbMale, cbFemale, cbOther;
    private ImageView ivFacebook, ivGoogle;
    /**
     * Holds the chosen date of birth; it starts at the moment the activity is created and is
     * changed only by the date picker.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Fixed at creation, just after myCalendar, and used as the latest date of birth the picker
     * accepts.
     */
    private Calendar refCalender = Calendar.getInstance();
    private CustomButton cbSingUp;
    private NetworkTask networkTask;
    /**
     * Four digits set in onCreate and sent as the "otp" parameter by getParam.
     */
    private String otp = "";

    // GOOGLE
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;

    //FACEBOOK
    private CallbackManager callbackManager;
    LoginButton login_button_fb;
    /**
     * Set to "facebook" once the Facebook profile request completes.
     */
    String sourceType;

    /**
     * The Social_* fields are filled by getFacebookData or handleSignInResult just before
     * socialLogin, and getParamSocial reads them; a later sign-in attempt overwrites values left
     * by an earlier one.
     */
    String Social_Email = "";
    String Social_Name = "";
    String Social_Image = "";
    String Social_Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        userDetails = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Logs the stored push token, or an empty string when none has been saved.
        Log.e("tokensss", userDetails.getString("tokan", ""));
        // init must run before setLanguageInit, because the latter sets text on cbMale and
        // cbFemale, which only init assigns.
        init();
        setLanguageInit();

        // Four-digit OTP
        Random otp1 = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int count = 0; count <= 3; count++) {
            builder.append(otp1.nextInt(10));
        }
        otp = builder.toString();
        // The code is kept in SharedPrefrence under "otp" as well as in the field.
        prefrence.setValue("otp", otp);
    }

    private void setLanguageInit() {
        //TextView
        CustomTextView tvName = findViewById(R.id.tvName);
        CustomTextView tveMail = findViewById(R.id.tveMail);
        CustomTextView tvPass = findViewById(R.id.tvPass);
        CustomTextView tvCPass = findViewById(R.id.tvCPass);
        CustomTextView tvGender = findViewById(R.id.tvGender);
        CustomTextView tvMobile = findViewById(R.id.tvMobile);
        CustomTextView tvCity = findViewById(R.id.tvCity);

        // Labels come from the JSON stored under "language", shaped as {"data": {...}}; a missing
        // value, bad JSON or a missing key throws and is swallowed, so labels set before the
        // failing key keep the new text and the rest keep the layout's text.
        try {
            JSONObject object = new JSONObject(prefrence.getValue("language"));
            JSONObject data = object.getJSONObject("data");
            tvName.setText(data.getString("name"));
            tveMail.setText(data.getString("logemailtext"));
            tvPass.setText(data.getString("logpwdtext"));
            tvCPass.setText(data.getString("logconfirmpwdtext"));
            tvGender.setText(data.getString("gender"));
            tvMobile.setText(data.getString("mobile"));
            tvCity.setText(data.getString("city"));
            cbMale.setText(data.getString("male"));
            cbFemale.setText(data.getString("female"));
        } catch (Exception e) {

        }
    }

    /**
     * Looks up and wires the form views, shows the current date in etDob, and builds the Google
     * client and the Facebook login callback.
     */
    public void init() {
        ivFacebook = findViewById(R.id.ivFacebook);
        ivGoogle = findViewById(R.id.ivGoogle);
        login_button_fb = findViewById(R.id.login_button_fb);
        ivFacebook.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);
        cbSingUp = findViewById(R.id.cbSingUp);
        cbSingUp.setOnClickListener(this);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPass = findViewById(R.id.etPass);
        etCPass = findViewById(R.id.etCPass);
        etMobile = findViewById(R.id.etMobile);
        etDob = findViewById(R.id.etDob);
        etDob.setOnClickListener(this);
        etCity = findViewById(R.id.etCity);
        cbMale = findViewById(R.id.cbMale);
        cbFemale = findViewById(R.id.cbFemale);
        cbOther = findViewById(R.id.cbOther);
        // "MMM dd, yyyy" gives a three-letter month, a two-digit day and a four-digit year;
        // Locale.US keeps English month names whatever the device locale is.
        String myFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDob.setText(sdf.format(myCalendar.getTime()));
        cbMale.setOnClickListener(this);
        cbFemale.setOnClickListener(this);
        cbOther.setOnClickListener(this);

        // GOOGLE
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends failures it cannot resolve to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // FACEBOOK
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        login_button_fb.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday",
                "user_friends"));

        // On success a Graph "me" request fetches the profile asynchronously, and its onCompleted
        // hands the JSON to getFacebookData, which starts socialLogin; cancel and error only log.
        login_button_fb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("fb Inside", "onSuccess");

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("LoginActivity", response.toString());
                        getFacebookData(object);
                        sourceType = "facebook";
                    }
                });
                Bundle parameters = new Bundle();
                // Of these fields, getFacebookData reads only email, first_name and id.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("", "onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError");
                Log.e("fb Inside", "onError");
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The three gender checkboxes act as one choice: checking one clears the other two.
            // Tapping the checked box again unchecks it and leaves none selected, which
            // validateGender then rejects.
            case R.id.cbMale: {
                cbFemale.setChecked(false);
                cbOther.setChecked(false);
                break;
            }case R.id.cbFemale: {
                cbMale.setChecked(false);
                cbOther.setChecked(false);
                break;
            }case R.id.cbOther: {
                cbMale.setChecked(false);
                cbFemale.setChecked(false);
                break;
            }case R.id.cbSingUp: {
                submit();
                break;
            }case R.id.etDob: {
                openDatePicker();
                break;
            }case R.id.ivFacebook: {
                if (NetworkManager.isConnectToInternet(mContext)) {
                    getFbLogin();
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
                }
                break;
            }case R.id.ivGoogle: {
                if (NetworkManager.isConnectToInternet(mContext)) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
                }
                break;
            }
        }
    }

    /**
     * The dialog opens on myCalendar's current value, so reopening it shows the last accepted
     * date.
     */
    public void openDatePicker() {
        new DatePickerDialog(mContext, dateDOB, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The chosen date is written into myCalendar before the check. Picking today passes, because
     * myCalendar was created just before refCalender and keeps its time of day. A future date
     * shows a toast and resets year, month and day to refCalender's date without calling
     * updateLabel, so etDob keeps its earlier text.
     */
    DatePickerDialog.OnDateSetListener dateDOB = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (myCalendar.getTimeInMillis() <= refCalender.getTimeInMillis()) {
                updateLabel();
            } else {
                ProjectUtils.showToast(mContext, getString(R.string.signup_correctDate));
                myCalendar.set(Calendar.YEAR, refCalender.get(Calendar.YEAR));
                myCalendar.set(Calendar.MONTH, refCalender.get(Calendar.MONTH));
                myCalendar.set(Calendar.DAY_OF_MONTH, refCalender.get(Calendar.DAY_OF_MONTH));
            }
        }
    };

    /**
     * Writes myCalendar into etDob in the same "MMM dd, yyyy" US format that init uses.
     */
    private void updateLabel() {
        String myFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * && stops at the first check that fails, so only that field shows its error. The order is
     * name, email, password, gender, mobile and city; checkpass then compares the confirmation.
     */
    public void submit() {
        if (validateName() && validateEmail() && validatePassword() && validateGender() &&
                validateMobile() && validateCity()) {
            checkpass();
        }
    }

    /**
     * True when ProjectUtils.isEditTextFilled accepts the name; on failure the error is shown and
     * focus moves to the name field.
     */
    public boolean validateName() {
        boolean flag = false;
        if (!ProjectUtils.isEditTextFilled(etName)) {
            etName.setError(getResources().getString(R.string.name_validation));
            etName.requestFocus();
        } else {
            cbMale.setOnClickListener(this);
            cbFemale.setOnClickListener(this);
            flag = true;
            etName.setError(null);
            etName.clearFocus();
        }
        return flag;
    }

    /**
     * Same pattern as validateName: error and focus on an empty city, otherwise the error is
     * cleared.
     */
    public boolean validateCity() {
        boolean flag = false;
        if (!ProjectUtils.isEditTextFilled(etCity)) {
            etCity.setError(getResources().getString(R.string.city_validation));
            etCity.requestFocus();
        } else {
            flag = true;
            etCity.setError(null);
            etCity.clearFocus();
        }
        return flag;
    }

    /**
     * Checkboxes cannot show a field error, so a missing gender is reported with a toast instead.
     */
    public boolean validateGender() {
        boolean flag = false;
        if (cbMale.isChecked() || cbFemale.isChecked() || cbOther.isChecked()) {
            flag = true;
        } else {
            ProjectUtils.showToast(mContext, getString(R.string.gender_required));
        }
        return flag;
    }

    /**
     * The trimmed text is checked twice: an empty value and a badly formed one (per
     * ProjectUtils.isEmailValid) get different messages.
     */
    public boolean validateEmail() {
        boolean flag = false;
        if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            etEmail.setError("Please enter email.");
            etEmail.requestFocus();
        } else if (!ProjectUtils.isEmailValid(etEmail.getText().toString().trim())) {
            etEmail.setError("Please enter correct email.");
            etEmail.requestFocus();
        } else {
            flag = true;
            etEmail.setError(null);
            etEmail.clearFocus();
        }
        return flag;
    }

    /**
     * The empty check comes first, then ProjectUtils.isPhoneNumberValid on the trimmed number;
     * this validation never adds a country code.
     */
    public boolean validateMobile() {
        boolean flag = false;
        if (etMobile.getText().toString().trim().equalsIgnoreCase("")) {
            etMobile.setError("Please enter mobile no..");
            etMobile.requestFocus();
        } else if (!ProjectUtils.isPhoneNumberValid(etMobile.getText().toString().trim())) {
            etMobile.setError("Please enter mobile no.");
            etMobile.requestFocus();
        } else {
            flag = true;
            etMobile.setError(null);
            etMobile.clearFocus();
        }
        return flag;
    }

    /**
     * The trimmed password is checked for emptiness, then against ProjectUtils.isPasswordValid,
     * which sets the length and content rules.
     */
    public boolean validatePassword() {
        boolean flag = false;
        if (etPass.getText().toString().trim().equalsIgnoreCase("")) {
            etPass.setError("Please enter password.");
            etPass.requestFocus();
        } else if (!ProjectUtils.isPasswordValid(etPass.getText().toString().trim())) {
            etPass.setError("Please enter 6 digit password.");
            etPass.requestFocus();
        } else {
            flag = true;
            etPass.setError(null);
            etPass.clearFocus();
        }
        return flag;
    }

    /**
     * Both values are trimmed before comparison, so "abc123 " and "abc123" match. Only when both
     * are present and equal, and the device is online, does signUp run.
     */
    public void checkpass() {

        if (etPass.getText().toString().trim().equals("")) {
            etPass.setError(getString(R.string.pwd_required_validation));
        } else if (etCPass.getText().toString().trim().equals("")) {
            etCPass.setError(getString(R.string.confirm_pwd_required_validation));
        } else if (!etPass.getText().toString().trim().equals(etCPass.getText().toString().trim())) {
            etCPass.setError(getString(R.string.confirm_pwd_validation));
        } else {
            etCPass.setError(null);
            etCPass.clearFocus();

            // REGISTRATION
            if (NetworkManager.isConnectToInternet(mContext)) {
                signUp();
            } else {
                ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
            }

        }
    }

    /**
     * Posts "send_otp" with getParam's values. On success it opens MobileVerification with the
     * typed password as the "password" extra; on failure it shows the server's message, or a
     * generic server error when the message is null or empty.
     */
    public void sendOTP() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("send_otp", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {

                    ProjectUtils.showToast(mContext, message);
                    startActivity(new Intent(SignUp.this, MobileVerification.class).putExtra("password", ProjectUtils.getEditTextValue(etPass)));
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
     * The mobile number sent here has ProjectUtils.getCountryZipCode in front of it. The method
     * also writes name, email, gender, the bare mobile number, date of birth (as milliseconds) and
     * city into SharedPrefrence. Gender is written only when a box is checked, so otherwise any
     * earlier stored gender stays.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();

        values.put("email", ProjectUtils.getEditTextValue(etEmail));
        values.put("mobile", ProjectUtils.getCountryZipCode(mContext) + ProjectUtils.getEditTextValue(etMobile));
        values.put("otp", otp);
        prefrence.setValue("fullname", ProjectUtils.getEditTextValue(etName));
        prefrence.setValue("email", ProjectUtils.getEditTextValue(etEmail));
        if (cbMale.isChecked()) {
            prefrence.setValue("gender", "Male");
        } else if (cbFemale.isChecked()) {
            Log.e("Gender",cbFemale.getText().toString());
            prefrence.setValue("gender", "Female");
        } else if (cbOther.isChecked()) {
            prefrence.setValue("gender", "Other");
        }
        prefrence.setValue("mobile", ProjectUtils.getEditTextValue(etMobile));
        prefrence.setValue("dob", String.valueOf(myCalendar.getTimeInMillis()));
        prefrence.setValue("city", ProjectUtils.getEditTextValue(etCity));
        return values;

    }


    /**
     * Posts "social_login" with getParamSocial's values. On success it sets IS_REGISTERED, opens
     * Dashboard and finishes this screen, so Back does not return to it.
     */
    public void socialLogin() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("social_login", getParamSocial(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    prefrence.setBooleanValue("IS_REGISTERED", true);
                    ProjectUtils.showToast(mContext, message);
                    startActivity(new Intent(mContext, Dashboard.class));
                    finish();
                } else {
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
     * login_with carries "facebook" or "GooglePlus", whichever path last filled Social_Type; level
     * is sent as "user" here, while getSignupParam sends "2".
     */
    public ContentValues getParamSocial() {
        ContentValues values = new ContentValues();

        values.put("fullname", Social_Name);
        values.put("email", Social_Email);
        values.put("login_with", Social_Type);
        values.put("image", Social_Image);
        values.put("level", "user");
        Log.e("Login", values.toString());
        return values;

    }


    // ****************************************************************************************
    // FB Login.
    // ****************************************************************************************
    public void getFbLogin() {
        // If a Facebook profile is already cached, this only logs out and starts no login, so a
        // second tap is needed; otherwise it clicks the hidden LoginButton, whose registered
        // callback handles the result.
        if (NetworkManager.isConnectToInternet(this)) {
            Log.e("fb button", "clicked");
            Profile.getCurrentProfile();
            Profile profile = Profile.getCurrentProfile();
            Log.e("profile", "" + profile);
            if (profile != null) {
                LoginManager.getInstance().logOut();
                Log.e("Inside if", "" + login_button_fb.isActivated());
                Log.e("User is logged in", "");
            } else {
                Log.e("User has not logged in", "");
                login_button_fb.performClick();
            }
            Log.e("after", "if else");
        } else {
            Toast.makeText(this, "Please Enable Your Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures are only logged; the Google button still tries to sign in.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * When the profile has no email, the Facebook id is put in Social_Email instead. Only
     * first_name is used as the name, and the picture URL is built from the id. A missing id or
     * first_name throws JSONException, which is printed, and socialLogin is not called. The
     * returned bundle holds the email only when one was present, and onCompleted ignores it.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        try {
            if (object.has("email")) {
                Log.e("fbdata", object.toString());
                Log.e("email", object.getString("email"));
                bundle.putString("email", object.getString("email"));
                Social_Email = object.getString("email");
                Social_Name = object.getString("first_name");
                Social_Image = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large";
                Social_Type = "facebook";
                Log.e("Social_Email", Social_Email + "  Social_Name" + Social_Name + "  Social_Image" + Social_Image);
                socialLogin();
            } else {
                Social_Email = object.getString("id");
                Social_Name = object.getString("first_name");
                Social_Image = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large";
                Social_Type = "facebook";
                socialLogin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    // ------GOOGLE LOGIN
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RC_SIGN_IN results are decoded as Google sign-in, but every result is also passed
        // to callbackManager; the Facebook login button gets its result only through that call.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A failed result is logged and nothing else happens. With no photo, String.valueOf(null)
     * makes Social_Image the text "null".
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e(TAG, "display name: " + acct.toString());
            Log.e(TAG, "display name: " + acct.getDisplayName());
            String personName = acct.getDisplayName();
            String email = acct.getEmail();
            Log.e(TAG, "Name: " + personName + ", email: " + email + ", Image: " + acct.getPhotoUrl());
            Social_Image = String.valueOf(acct.getPhotoUrl());
            Social_Type = "GooglePlus";
            Social_Email = email;
            Social_Name = personName;
            socialLogin();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so an account already signed in with Google goes straight into
        // handleSignInResult and socialLogin without a tap, whether the result is cached or
        // arrives later.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // Cached credentials are valid, so the result is available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Otherwise wait for the silent sign-in attempt to finish.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    /**
     * Posts "registration" with getSignupParam's values. On success it sets IS_REGISTERED, opens
     * Login, clears the SmsReceiver listener for "MESSAGE" and finishes; on failure it shows the
     * server message or a generic error.
     */
    public void signUp() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("registration", getSignupParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {


                    ProjectUtils.showToast(mContext, message);
                    prefrence.setBooleanValue("IS_REGISTERED", true);
                    // redirect to login page on success
                    startActivity(new Intent(mContext, Login.class));
                    SmsReceiver.bindListener(null, "MESSAGE");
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
     * Puts email, name and mobile into SharedPrefrence, where registerchat reads them. Unlike
     * getParam, the mobile number is sent without a country code, and date of birth goes as epoch
     * milliseconds.
     */
    private ContentValues getSignupParam() {
        ContentValues values = new ContentValues();
        values.put("registration", "1");
        values.put("fullname", ProjectUtils.getEditTextValue(etName));
        values.put("email", ProjectUtils.getEditTextValue(etEmail));
        values.put("password", ProjectUtils.getEditTextValue(etPass));
        prefrence.setValue("email", ProjectUtils.getEditTextValue(etEmail));
        prefrence.setValue("fullname", ProjectUtils.getEditTextValue(etName));
        prefrence.setValue("mobile", ProjectUtils.getEditTextValue(etMobile));

        if (cbMale.isChecked()) {
            values.put("gender", "Male");
        } else if (cbFemale.isChecked()) {
            Log.e("Gender",cbFemale.getText().toString());
            values.put("gender", "Female");
        } else if (cbOther.isChecked()) {
            values.put("gender", "Other");
        }
        values.put("mobile", ProjectUtils.getEditTextValue(etMobile));
        values.put("dob", String.valueOf(myCalendar.getTimeInMillis()));
        values.put("city", ProjectUtils.getEditTextValue(etCity));
        // Joining with "" makes a null device id become the text "null" rather than an absent
        // value.
        values.put("device_id", "" + telephonyManager.getDeviceId());
        // Sends an empty token when "MyPrefs" has no "tokan" entry.
        values.put("device_token", userDetails.getString("tokan", ""));
        values.put("device_type", "Android");
        values.put("level", "2");
        return values;
    }

    /**
     * Builds a QBUser whose login and email are the stored email, with the stored name and phone,
     * then signs it up through ChatHelper. On success the user is saved with SharedPrefsHelper; on
     * error the message is shown in a toast.
     */
    public void registerchat() {
        final QBUser user = new QBUser(prefrence.getValue("email"), "12345678");
        user.setExternalId("");
        user.setFacebookId("");
        user.setTwitterId("");
        user.setEmail(prefrence.getValue("email"));
        user.setFullName(prefrence.getValue("fullname"));
        user.setPhone(prefrence.getValue("mobile"));
        // Type
        StringifyArrayList<String> tags = new StringifyArrayList<String>();
        // The single tag "User" marks the account's type.
        tags.add("User");
        user.setTags(tags);
        user.setWebsite("");
        Log.e("Res", user.toString());

        ChatHelper.getInstance().signup(prefrence,user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                SharedPrefsHelper.getInstance().saveQbUser(user);
            }

            @Override
            public void onError(QBResponseException error) {
                Log.e("Response", error.getMessage() + "  " + error.toString());
                ProjectUtils.showToast(mContext, error.getMessage());
            }
        });
    }
}

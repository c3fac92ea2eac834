/*
 * Runs the login screen, offering email and password login plus Facebook and Google sign-in, each
 * ending in a POST through NetworkTask and then a move to a dashboard. onCreate sets up
 * preferences and the telephony service, and init wires the views and both sign-in SDKs, while
 * onClick routes every tap. The social handlers fill the shared Social_* fields that
 * getParamSocial reads, so those fields must be set before socialLogin is called. onStart tries a
 * silent Google sign-in that can start social login by itself, and onResume reloads the screen
 * labels from the server each time the screen is shown.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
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
import com.kyleduo.switchbutton.SwitchButton;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.chat.utils.SharedPrefsHelper;
import com.zenraria.bmdoctors.dto.LanguageAPI;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in init reports Google API
 * connection failures to this activity, and OnClickListener so that one onClick handles every view
 * wired in init.
 */
public class Login extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it so that
     * only that result reaches handleSignInResult.
     */
    private static final int RC_SIGN_IN = 7;
    private static final String TAG = Login.class.getSimpleName();
    private CustomButton cbLogin;
    /**
     * Separate "MyPrefs" store, read for its "tokan" entry, which getParam sends as device_token;
     * an empty string is sent when nothing is stored.
     */
    SharedPreferences userDetails;
    private NetworkTask networkTask;
    private CustomEditText etUserName, etPass;
    private CustomTextView tvForgotPass, tvCreateNewAC;
    private SwitchButton switch_button;
    /**
     * True while the switch is on; in that state onClick refuses Facebook login and shows a toast
     * instead.
     */
    private boolean switch_state = false;
    private SharedPrefrence prefrence;
    private ImageView ivFacebook, ivGoogle;
    private GoogleApiClient mGoogleApiClient;
    private TelephonyManager telephonyManager;
    private Context mContext;
    private ImageView text_visible1;
    /**
     * Flips on each tap of text_visible1; it is true while the password is masked, because the tap
     * that masks the text also sets it.
     */
    boolean passwordShown = false;
    /**
     * The Social_* fields are shared between getFacebookData or handleSignInResult, which write
     * them, and getParamSocial, which reads them, so they hold whatever the most recent sign-in
     * set.
     */
    String Social_Email = "";
    String Social_Name = "";
    String Social_Image = "";
    String Social_Type = "";
    private GoogleSignInOptions gso;
    LoginButton login_button_fb;
    private CallbackManager callbackManager;
    /**
     * Set to "facebook" inside the Graph callback, after getFacebookData has already started
     * socialLogin.
     */
    String sourceType;
    QBUser user;
    /**
     * Holds the "LAN" preference as read by setChangeedLanguage.
     */
    String s = "";

    LanguageAPI languageAPI;

    /**
     * Order matters: mContext and prefrence are assigned before init runs, because init calls
     * setChangeedLanguage, which reads prefrence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);

        userDetails = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Log.e("tokensss",userDetails.getString("tokan",""));

        // Stored in a field because getParam reads getDeviceId from it on every email login
        // request.
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        Log.e("LOGIN_ID","my id: " +
                telephonyManager.getDeviceId() +
                "co" +
                telephonyManager.getSimCountryIso());

        init();
    }

    /**
     * Must run after setContentView, because every findViewById here resolves against
     * activity_login_new. After binding the views it prefills the email, tracks the switch, and
     * builds the Google client and the Facebook callback that the click handlers later rely on.
     */
    public void init() {
        switch_button = (SwitchButton) findViewById(R.id.switch_button);
        tvCreateNewAC = (CustomTextView) findViewById(R.id.tvCreateNewAC);
        tvForgotPass = (CustomTextView) findViewById(R.id.tvForgotPass);
        etUserName = (CustomEditText) findViewById(R.id.etUserName);
        etPass = (CustomEditText) findViewById(R.id.etPass);
        cbLogin = (CustomButton) findViewById(R.id.cbLogin);


        tvCreateNewAC.setOnClickListener(this);
        tvForgotPass.setOnClickListener(this);
        cbLogin.setOnClickListener(this);

        text_visible1 = (ImageView) findViewById(R.id.text_visible1);
        text_visible1.setOnClickListener(this);

        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);

        ivGoogle = (ImageView) findViewById(R.id.ivGoogle);

        login_button_fb = (LoginButton) findViewById(R.id.login_button_fb);


        ivFacebook.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);

        setChangeedLanguage();
        // A caller can pass an "email" extra to prefill the user name field, so the user only has
        // to type the password.
        if (getIntent().hasExtra("email")) {
            String s = getIntent().getStringExtra("email");
            etUserName.setText(""+s);
        }

        // Only updates switch_state; the one reader is the Facebook branch of onClick.
        switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch_state = true;
                    Log.e("Switch State=", "Merchent " + isChecked);
                } else {
                    switch_state = false;
                    Log.e("Switch State=", "Customer " + isChecked);
                }
            }
        });

        // Google sign-in

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties this client's connection to the activity's lifecycle and sends
        // unresolved failures to onConnectionFailed; the options ask for the email, which
        // handleSignInResult sends as Social_Email.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Facebook sign-in

        FacebookSdk.sdkInitialize(getApplicationContext());
        // This callbackManager only receives results because onActivityResult forwards every
        // request code to it; without that forwarding the LoginButton callback below would never
        // fire.
        callbackManager = CallbackManager.Factory.create();

        // The email permission is what allows the Graph response to contain an email;
        // getFacebookData still copes when it is absent.
        login_button_fb.setReadPermissions(Arrays.asList(
                "public_profile",
                "email",
                "user_birthday",
                "user_friends"));


        // Fires when the Facebook flow started by getFbLogin through performClick finishes.
        login_button_fb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {


                Log.e("fb Inside", "onSuccess");

                // A second, asynchronous Graph "me" request fetches the profile, and social login
                // only begins inside its onCompleted, once getFacebookData has filled the Social_*
                // fields.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response) {
                                Log.e("LoginActivity",
                                        response.toString());
                                getFacebookData(object);

                                sourceType = "facebook";
                            }

                        });

                // We set parameters to the request
                Bundle parameters = new Bundle();
                // Graph returns only the fields listed here; getFacebookData reads email,
                // first_name and id from them.
                parameters
                        .putString("fields", "id, first_name, last_name, email," +
                                "gender, birthday, location");
                request.setParameters(parameters);
                // Launch Request

                request.executeAsync();


            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is only logged, and the user stays on this screen.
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
        // Routes by view id; a view id with no case here does nothing.
        switch (v.getId()) {
            case R.id.cbLogin:
                submit();
                break;
            case R.id.ivFacebook:

                // The Facebook path checks connectivity first, then runs only while switch_state
                // is false.
                if (NetworkManager.isConnectToInternet(mContext)) {
                    if (!switch_state) {
                        getFbLogin();
                    } else {
                        ProjectUtils.showToast(mContext, "Please select user");
                    }
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
                }

                break;
            case R.id.ivGoogle:
                // The Google path checks neither connectivity nor switch_state; its result comes
                // back in onActivityResult under RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);

                break;
            case R.id.text_visible1:
                etPass.requestFocus();
                // When passwordShown is true the tap reveals the text and shows the eye icon,
                // otherwise it masks the text and shows eye_close. The selection is then moved to
                // the end so the cursor stays after the last character once the transformation
                // changes.
                if (passwordShown) {
                    text_visible1.setImageResource(R.drawable.eye);
                    etPass.setTransformationMethod(null);
                    passwordShown = false;
                    etPass.setSelection(etPass.getText().length());
                } else {
                    text_visible1.setImageResource(R.drawable.eye_close);
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPass.setSelection(etPass.getText().length());
                    passwordShown = true;
                }
                break;
            case R.id.tvCreateNewAC:
                startActivity(new Intent(Login.this, SignUp.class));
                break;

            case R.id.tvForgotPass:
                startActivity(new Intent(Login.this, ForgotPass.class));
                break;
        }
    }


    /**
     * && short-circuits, so when the email is rejected the password field is neither checked nor
     * marked with an error.
     */
    public void submit() {
        if (validateEmail() && validatePassword()) {
            if (NetworkManager.isConnectToInternet(mContext)) {
                login();
            } else {
                ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
            }
        }

    }

    /**
     * Trims the text before both checks, so a value of only spaces counts as empty. A failure sets
     * an error and focuses the field; success clears the error and the focus. The format rule
     * itself lives in ProjectUtils.isEmailValid.
     */
    public boolean validateEmail() {
        boolean valid = false;
        if (etUserName.getText().toString().trim().equalsIgnoreCase("")) {
            etUserName.setError("Please enter user name.");
            etUserName.requestFocus();
        } else if (!ProjectUtils.isEmailValid(etUserName.getText().toString().trim())) {
            etUserName.setError("Please enter correct user name.");
            etUserName.requestFocus();
        } else {
            etUserName.setError(null);
            etUserName.clearFocus();
            valid = true;
        }
        return valid;
    }


    /**
     * Same pattern as validateEmail; the length or format rule is decided by
     * ProjectUtils.isPasswordValid, not by the error text shown.
     */
    public boolean validatePassword() {
        boolean valid = false;
        if (etPass.getText().toString().trim().equalsIgnoreCase("")) {
            etPass.setError("Please enter password.");
            etPass.requestFocus();
        } else if (!ProjectUtils.isPasswordValid(etPass.getText().toString().trim())) {
            etPass.setError("Please enter 6 digit password.");
            etPass.requestFocus();
        } else {
            etPass.setError(null);
            etPass.clearFocus();
            valid = true;
        }
        return valid;

    }

    /**
     * Sends the fields from getParam to the "login" endpoint and registers the result handler on
     * the NetworkTask. On failure it shows the server's message, or a generic server error when
     * that message is null or empty.
     */
    public void login() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("login", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String msg, ProjectDTO mProjectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, msg);
                    prefrence.setBooleanValue("IS_REGISTERED", true);
                                            // The destination depends on the stored user_level:
                                            // "2" opens Dashboard and "3" opens DoctorDashboard.
                                            // Any other value leaves the user on this screen with
                                            // only the toast, and this class never writes
                                            // user_level itself.
                                            if (prefrence.getValue("user_level").equalsIgnoreCase("2")) {
                                                    startActivity(new Intent(mContext, Dashboard.class));
                                                    finish();
                                          } else if (prefrence.getValue("user_level").equalsIgnoreCase("3")) {
                                                    startActivity(new Intent(mContext, DoctorDashboard.class));
                                                    finish();
                                           }
                } else {
                    ProjectUtils.pauseProgressDialog();
                        if (msg != null && msg.length() > 0) {
                                                    ProjectUtils.showToast(mContext, msg);
                                        } else {
                            ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        }
                }
            }
        });

    }

    /**
     * Builds the login body from the two fields, the device id, the stored push token, a fixed
     * "Android" device type and the time offset from ProjectUtils.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("email", ProjectUtils.getEditTextValue(etUserName));
        values.put("password", ProjectUtils.getEditTextValue(etPass));
        values.put("device_id",""+telephonyManager.getDeviceId());
        values.put("device_token",userDetails.getString("tokan",""));
        values.put("device_type","Android");
        values.put("user_offset",""+ ProjectUtils.getTimeOffset());

        // Side effect: the typed email is saved before the request is sent, so it stays stored
        // even when the login fails.
        prefrence.setValue("email", ProjectUtils.getEditTextValue(etUserName));
        Log.e("Login Values",""+values.getAsString("email"));

        return values;
    }

    /**
     * Unlike login, success always opens Dashboard, whatever the stored user_level. The body is
     * built at call time from the Social_* fields, so callers must fill them first.
     */
    public void socialLogin() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("social_login", getParamSocial(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String msg, ProjectDTO mProjectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    prefrence.setBooleanValue("IS_REGISTERED", true);
                    ProjectUtils.showToast(mContext, msg);
                    startActivity(new Intent(mContext, Dashboard.class));
                    finish();
                } else {
                    if (msg != null && msg.length() > 0) {
                        ProjectUtils.showToast(mContext, msg);
                    } else {
                        ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                    }
                }
            }
        });

    }


    /**
     * Level is fixed to "user" for every social login, and login_with carries "facebook" or
     * "GooglePlus" as set by the handler that ran.
     */
    public ContentValues getParamSocial() {
        ContentValues values = new ContentValues();
        values.put("fullname", Social_Name);
        values.put("email", Social_Email);
        values.put("login_with", Social_Type);
        values.put("image", Social_Image);
        values.put("level", "user");

        Log.e("socialLogin", values.toString());

        return values;
    }

    /**
     * If a Facebook profile is cached, this tap only logs out and does not start a login, so a
     * second tap is needed. Otherwise performClick on login_button_fb starts the SDK flow, whose
     * result arrives in the callback registered in init.
     */
    public void getFbLogin() {
        if (NetworkManager.isConnectToInternet(this)) {
            Log.e("fb button", "clicked");

            Profile.getCurrentProfile();
            Profile profile = Profile.getCurrentProfile();
            Log.e("profile", "" + profile);

            if (profile != null) {
                // Already logged in: log out of the existing Facebook session
                LoginManager.getInstance().logOut();
                Log.e("Inside if", "" + login_button_fb.isActivated());

                Log.e("User is logged in", "");
            } else {
                // Not logged in: start the Facebook login flow
                Log.e("User has not logged in", "");
                login_button_fb.performClick();
            }

            Log.e("after", "if else");

        } else {
            Toast.makeText(this, "Please Enable Your Internet Connection.", Toast.LENGTH_SHORT).show();


        }

    }

    /**
     * Only logs the failure; the user gets no message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }


    /**
     * Fills the Social_* fields from the Graph response and starts socialLogin. When there is no
     * email, the Facebook id is sent as the email instead. A missing first_name or id throws
     * JSONException, which is only printed, so no login starts. The returned bundle holds at most
     * the email, and the caller ignores it.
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
                // The profile image is a Graph picture address built from the user's Facebook id,
                // asking for the large size.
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


    /**
     * Serves both the interactive Google flow and the silent sign-in in onStart, so a cached
     * account starts socialLogin each time the screen starts. A failed result only writes the log
     * line.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, log in with the Google account.
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e(TAG, "display name: " + acct.toString());

            Log.e(TAG, "display name: " + acct.getDisplayName());

            String personName = acct.getDisplayName();
            String email = acct.getEmail();

            Log.e(TAG, "Name: " + personName + ", email: " + email + ", Image: " + acct.getPhotoUrl());
            // String.valueOf turns a missing photo URL into the text "null".
            Social_Image = String.valueOf(acct.getPhotoUrl());
            Social_Type = "GooglePlus";
            Social_Email = email;
            Social_Name = personName;

            socialLogin();
        }
    }


    /**
     * Only RC_SIGN_IN is parsed as a Google result, but every result is then passed to
     * callbackManager, which is how the Facebook flow completes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * silentSignIn is done at once when valid cached credentials exist; otherwise the callback
     * handles the result later, so either way handleSignInResult runs on each start.
     */
    @Override
    public void onStart() {
        super.onStart();

        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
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
     * Logs in to chat with the typed email and a fixed password through ChatHelper. The QBUser is
     * saved through SharedPrefsHelper only when that login succeeds, and an error is shown as a
     * toast.
     */
    private void loginchats() {

        String s = etUserName.getText().toString().trim().split("@")[0];


        user = new QBUser();
        user.setEmail(ProjectUtils.getEditTextValue(etUserName));
        user.setPassword("CHAT_PASSWORD_PLACEHOLDER");
        ChatHelper.getInstance().login(prefrence, user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                SharedPrefsHelper.getInstance().saveQbUser(user);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("Response", e.getMessage() + "  " + e.toString());
                ProjectUtils.showToast(mContext, e.getMessage());
            }
        });


    }

    /**
     * Posts language "1" with type "mobile" and uses the "data" object of the reply to relabel the
     * forgot-password, sign-up and login controls. Parse errors and network errors are ignored,
     * leaving the labels as they were.
     */
    public void getLanguage() {
        AndroidNetworking.post(Consts.BASE_URL + Consts.GET_LANGUAGE)
                .addBodyParameter("language", "1")
                .addBodyParameter("language_type", "mobile")
                .setTag("this")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject object1 = object.getJSONObject("data");

                            // Stored before the labels are set, so a key missing from data still
                            // leaves the raw response saved under "language".
                            prefrence.setValue("language",response.toString());


                            tvForgotPass.setText(object1.getString("logforgotpwdtext"));
                            tvForgotPass.setTextColor(Color.GRAY);
                            tvCreateNewAC.setText(object1.getString("signup"));
                            cbLogin.setText(object1.getString("login"));


                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }

                });


    }

    /**
     * Copies the "LAN" preference into field s; init calls it once during setup.
     */
    public void setChangeedLanguage(){
        s = prefrence.getValue("LAN");

    }
    /**
     * Runs on every return to this screen, so the labels are fetched again each time, not only at
     * creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLanguage(); //to load the language text on screen

    }



}

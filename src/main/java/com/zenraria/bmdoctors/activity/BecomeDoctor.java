/*
 * Shows the terms for turning a user account into a doctor account and, once the terms box is
 * ticked, posts the user's id to the server. The id and email come from the launching intent, and
 * the labels come from a JSON language bundle kept in preferences. On success all preferences are
 * cleared and the login screen opens with the email passed as an extra.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import org.json.JSONObject;

public class BecomeDoctor extends AppCompatActivity implements View.OnClickListener {

    private CustomTextViewSubHea tvCreateDoc;
    private CustomTextViewBold tvCondition;
    private CheckBox cbCondition;
    private CustomButton cbContinue;
    private Context mContext;
    private String user_id, user_email;
    private SharedPrefrence prefrence;
    private NetworkTask networkTask;
    private String condition_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_become_doctor);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        // Extras are read only when "user_id" is present; otherwise user_id and user_email stay
        // null.
        if (getIntent().hasExtra("user_id")) {
            user_id = getIntent().getStringExtra("user_id");
            condition_text = getIntent().getStringExtra("condition");
            user_email = getIntent().getStringExtra("email");
        }

        // init has to run first, because initLanguage writes into the views it binds.
        init();
        initLanguage();
    }

    /**
     * Reads the "data" object of the stored "language" JSON. Any error, such as a missing key, is
     * swallowed: labels set before it show the bundle's text and the rest keep the layout's text.
     */
    private void initLanguage() {

        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            tvCreateDoc.setText(jsonObjectData.getString("become_doctor"));
            cbCondition.setText(jsonObjectData.getString("acceptt_terms"));
            cbContinue.setText(jsonObjectData.getString("continue"));
            tvCondition.setText(jsonObjectData.getString("tnctext"));
            // Line height becomes 1.5 times normal, with no extra spacing added.
            tvCondition.setLineSpacing(0, 1.5f);
        } catch (Exception e) {

        }
    }

    private void init() {
        cbCondition = (CheckBox) findViewById(R.id.cbCondition);
        cbContinue = (CustomButton) findViewById(R.id.cbContinue);
        tvCondition = (CustomTextViewBold) findViewById(R.id.tvCondition);
        tvCreateDoc = (CustomTextViewSubHea) findViewById(R.id.tvCreateDoc);
        cbContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbContinue:
                // The server is called only once the terms box is ticked.
                if (cbCondition.isChecked()) {
                    makeMeDoctor();
                } else {
                    ProjectUtils.showToast(mContext, "Accept term and Condition ");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts "become_doctor" with the user id. On success it shows the server message, clears every
     * stored preference, opens Login and closes this screen. On failure it shows the server
     * message, or a generic server error when the message is empty.
     */
    private void makeMeDoctor() {
        networkTask = new NetworkTask("become_doctor", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    prefrence.clearAllPreferences();
                    Intent LoginIntent = new Intent(mContext, Login.class);
                    LoginIntent.putExtra("email", user_email);
                    startActivity(LoginIntent);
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

    private ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        return values;
    }
}

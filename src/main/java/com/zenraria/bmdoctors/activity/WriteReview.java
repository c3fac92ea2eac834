/*
 * Collects a star rating and a written comment for one doctor and posts them to the review
 * endpoint. onCreate reads the doctor id from the intent, wires the views in init, then
 * initLanguage replaces the header, button and empty-comment texts with those from the stored
 * language JSON. A submit tap first checks connectivity, then submitForm validates the rating
 * before the comment, and addReview posts getParam's values through NetworkTask. On success the
 * server message is toasted and the screen closes; on failure the server message is shown, or a
 * generic server error when the message is empty.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import org.json.JSONObject;

/**
 * Rates and reviews the doctor of the "doctor_id" extra ("add_review"); closes on success, so the
 * profile reloads its reviews.
 */
public class WriteReview extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private SharedPrefrence prefrence;
    private RatingBar ratingBar;
    private CustomEditText etComment;
    private CustomButton cbSubmit;
    private NetworkTask networkTask;
    /**
     * Replaced in onCreate by getStringExtra, which yields null when the extra is missing; that
     * value goes into the request unchanged.
     */
    private String doctorId = "";
    /**
     * Starts as the string resource and is replaced by the language JSON's "empty" text when that
     * key is present.
     */
    private String emptyError = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        doctorId = getIntent().getStringExtra(Consts.DOCTOR_ID);
        // init must run before initLanguage, because initLanguage sets cbSubmit's text and
        // cbSubmit is only assigned in init.
        init();
        initLanguage();
    }

    private void initLanguage() {
        emptyError = getString(R.string.review_comment_required);
        CustomTextViewSubHea hTvWriteReview = (CustomTextViewSubHea) findViewById(R.id.hTvWriteReview);
        // The first missing key or bad JSON ends the block, so the texts after it keep their
        // resource values; emptyError is assigned last, so it keeps its resource value whenever
        // any earlier key is missing.
        try {
            JSONObject json = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObject = json.getJSONObject("data");
            hTvWriteReview.setText(jsonObject.getString("write_review"));
            cbSubmit.setText(jsonObject.getString("submittext"));
            emptyError = jsonObject.getString("empty");
        } catch (Exception e) {
        }
    }

    public void init() {
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        etComment = (CustomEditText) findViewById(R.id.etComment);
        cbSubmit = (CustomButton) findViewById(R.id.cbSubmit);
        cbSubmit.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbSubmit:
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

    public void submitForm() {
        // A rating below 1 means no star was chosen. It is checked before the comment, so only one
        // problem is reported at a time.
        if (ratingBar.getRating() < 1) {
            ProjectUtils.showToast(mContext, getString(R.string.review_rating_required));
        } else if (!ProjectUtils.isEditTextFilled(etComment)) {
            etComment.setError(emptyError);
            etComment.requestFocus();
        } else {
            // Clears any error left on the comment box by an earlier attempt before sending.
            etComment.setError(null);
            addReview();
        }
    }

    public void addReview() {
        // The dialog stays up until processFinish pauses it, whatever the outcome.
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask(Consts.REVIEW_RATING_API, getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", output + "");
                if (output) {
                    ProjectUtils.showToast(mContext, message);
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

    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put(Consts.DOCTOR_ID, doctorId);
        // The reviewer id comes from the user DTO stored under "user_dto_list", so a logged-in
        // user record is expected.
        values.put(Consts.USER_ID, prefrence.getUserDTO("user_dto_list").getData().getUser_id());
        // Math.round on the float rating gives an int that is sent as text, for example 3.5
        // becomes "4" and 2.4 becomes "2".
        values.put(Consts.RATING, String.valueOf(Math.round(ratingBar.getRating())));
        values.put(Consts.COMMENT, ProjectUtils.getEditTextValue(etComment));
        return values;
    }
}

/*
 * Collects a patient's name, email and mobile number and posts an appointment request for a
 * clinic, day and time slot handed in through the launching Intent. onCreate loads the stored user
 * and builds two English-locale formatters, then init reads the extras, binds the views and merges
 * the day and the minute-of-day slot into one Date. A tap on the book button runs submit, which
 * checks name, email, mobile and connectivity before bookAppointment sends the values from
 * getParam as a POST to the "appointment" endpoint. The static name, email and mobile fields carry
 * the last submitted entries over to the next instance to prefill the form.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BookAppointment extends AppCompatActivity implements View.OnClickListener {
    private de.hdodenhof.circleimageview.CircleImageView ivDoctorProfile;
    private Date date;

    /**
     * Static, so these values outlive this activity and are shared by every instance; getParam
     * writes them and init copies them back into the fields.
     */
    public static String name = "";
    public static String email = "";
    public static String mobile = "";
    private Context mContext;
    private ImageView ivBack, ivHome;
    private CustomTextViewBold tvDocName;
    private CustomTextView tvCategoryName, tvDate;
    private UserDTO userDTO;

    private CustomButton cbBook;
    private NetworkTask networkTask;
    private SharedPrefrence prefrence;
    private CustomEditText etEmail, etName, etMobile;
    /**
     * Set only when the Intent carries a clinic_dto extra; otherwise clinic_dto stays null and
     * myDate and myTime keep their default of 0.
     */
    private MyClinicDTO.Data clinic_dto;
    private long myDate;
    private int myTime;

    /**
     * sdf1 formats the full date with its zone for the "date" parameter, and timeZone yields only
     * the zone part for "timezone"; the English locale keeps day and month names independent of
     * the device language.
     */
    SimpleDateFormat sdf1 , timeZone;
    /**
     * Holds the 12-hour time text built in init, which is sent as "timing" and also shown in
     * tvDate.
     */
    private String timesshow = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);

        userDTO = prefrence.getUserDTO("user_dto_list");

        sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm z yyyy", Locale.ENGLISH);
        timeZone=  new SimpleDateFormat("z",Locale.ENGLISH);


        init();
    }

    public void init() {
        if (getIntent().hasExtra("clinic_dto")) {
            clinic_dto = (MyClinicDTO.Data) getIntent().getSerializableExtra("clinic_dto");

            // The fallbacks 1 and 0 apply only when clinic_dto is present but these keys are
            // missing.
            myDate = getIntent().getLongExtra("selected_date",1);

            myTime = getIntent().getIntExtra("selected_time",0);
        }

        etName = (CustomEditText) findViewById(R.id.etName);
        etEmail = (CustomEditText) findViewById(R.id.etEmail);
        etMobile = (CustomEditText) findViewById(R.id.etMobile);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivHome.setOnClickListener(this);
        etName.setText(name);
        etEmail.setText(email);
        etMobile.setText(mobile);
        ivDoctorProfile = (CircleImageView) findViewById(R.id.ivDoctorProfile);
        tvDocName = (CustomTextViewBold) findViewById(R.id.tvDocName);
        tvCategoryName = (CustomTextView) findViewById(R.id.tvCategoryName);
        tvDate = (CustomTextView) findViewById(R.id.tvDate);
        cbBook = (CustomButton) findViewById(R.id.cbBook);
        cbBook.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // selected time is given in minutes of the day
        int hr =myTime/60;
        int min =myTime%60;
        // Starts from the chosen day's milliseconds and then replaces hour and minute in the
        // device's default time zone, so any time already in myDate is overwritten. For example,
        // myTime 570 gives hr 9 and min 30, which df below formats as 09:30 AM.
        date= new Date();
        date.setTime(myDate);
        date.setHours(hr);
        date.setMinutes(min);

        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        timesshow = df.format(date);

        // The day label is formatted from myDate itself, and the time after the dash comes from
        // timesshow.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd-MMM-yyyy");
        Log.e("Date",""+myDate);
        tvDate.setText(sdf.format(myDate) + "-" + timesshow);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbBook:
                submit();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivHome:
                Intent go = new Intent(mContext, Dashboard.class);
                startActivity(go);
                finish();
                break;
        }

    }

    /**
     * The nested checks stop at the first field that fails, so only one error is flagged per tap,
     * and connectivity is checked only after all three fields pass.
     */
    public void submit() {
        if (validateName()) {
            if (validateEmail()) {
                if (validateMobile()) {
                    if (NetworkManager.isConnectToInternet(mContext)) {
                        bookAppointment();
                    } else {
                        ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
                    }
                }
            }
        }
    }

    /**
     * Returns true only for non-blank text that passes ProjectUtils.isEmailValid; either failure
     * sets an error on the field and focuses it.
     */
    public boolean validateEmail() {
        boolean flag = false;
        if ((etEmail.getText().toString().trim()).equalsIgnoreCase("")) {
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

    public boolean validateName() {
        boolean flag = true;
        if (!ProjectUtils.isEditTextFilled(etName)) {
            flag = false;
            etName.setError(getResources().getString(R.string.name_validation));
            etName.requestFocus();
        } else {
            etName.setError(null);
            etName.clearFocus();
        }
        return flag;
    }

    /**
     * Both failure branches flag the field, with a slightly different message for blank input and
     * for input that fails ProjectUtils.isPhoneNumberValid.
     */
    public boolean validateMobile() {
        boolean flag = false;
        if ((etMobile.getText().toString().trim()).equalsIgnoreCase("")) {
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
     * The callback closes the progress dialog in both outcomes. On success the activity finishes.
     * On failure it shows the server message, or the generic server error string when the message
     * is null or empty.
     */
    public void bookAppointment() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("appointment", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", output + "");
                if (output) {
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
     * Requires clinic_dto and userDTO to be set. The mobile number is sent with the country code
     * from ProjectUtils in front. "date" and "timezone" are both derived from the Date built in
     * init.
     */
    public ContentValues getParam() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cl_id", clinic_dto.getCl_id());
        contentValues.put("email", ProjectUtils.getEditTextValue(etEmail));
        contentValues.put("timing", timesshow);


        contentValues.put("name", ProjectUtils.getEditTextValue(etName));
        contentValues.put("mobile", ProjectUtils.getCountryZipCode(mContext)+ ProjectUtils.getEditTextValue(etMobile));
        contentValues.put("date", sdf1.format(date));
        contentValues.put("user_id", userDTO.getData().getUser_id());
        contentValues.put("timezone", timeZone.format(date));

        // remembered to prefill the form next time
        name = ProjectUtils.getEditTextValue(etName);
        email = ProjectUtils.getEditTextValue(etEmail);
        mobile = ProjectUtils.getEditTextValue(etMobile);
        Log.e("bookAppiintment  " + myDate, contentValues.toString());
        return contentValues;
    }

    /**
     * Back only closes this screen, the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

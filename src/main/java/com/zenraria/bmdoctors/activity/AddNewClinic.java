/*
 * Lets a doctor create a clinic or edit an existing one. The launching intent's "flag" extra picks
 * the mode (1 adds, 2 edits), and in edit mode the serialized "clinic_list" extra prefills every
 * field. Opening and closing times come from custom time pickers, which need a slot interval
 * chosen in the spinner first. The address comes from the Places picker, which also records
 * latitude and longitude, and labels and error strings are read from a stored language JSON.
 * Saving runs a fixed chain of validators, builds form parameters with getParamedit and posts them
 * to the "update_clinics" endpoint through NetworkTask, closing the screen on success.
 */
package com.zenraria.bmdoctors.activity;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.IntervalDTO;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click, Places connection-failure and spinner-selection callbacks itself, so one
 * instance is the listener for all its views and for its GoogleApiClient.
 */
public class AddNewClinic
        extends AppCompatActivity
        implements View.OnClickListener , GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemSelectedListener {

    private Context mContext;
    private NetworkTask networkTask;
    private CustomButton cbSave;
    private CustomEditText  etClinicName, etContact;
    private CustomEditText etAddress, etMorning, etMorningClose, etEvening, etEveningClose;
    private CheckBox  cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday;
    /**
     * Spinner rows. Row 0 is a placeholder whose interval text is "SELECT TIME INTERVAL"; the
     * picker handlers and validateTimeInterval compare against that text to detect that no
     * interval was chosen.
     */
    private ArrayList<IntervalDTO> timeIntervalList;
    private Spinner spTimeInterval;
    private ArrayAdapter<IntervalDTO> timeIntervalAdapter;
    /**
     * Open-day codes such as "MON" read from the clinic being edited; init uses them only to tick
     * the checkboxes.
     */
    private ArrayList<String> days;
    private DoctorLoginDTO doctorDTO;
    private SharedPrefrence prefrence;
    private CustomTextViewHeader tvHeading;
    /**
     * Most recently opened time picker; each tap on a time field replaces it with a new one.
     */
    private ProjectUtils.CustomTimePickerDialog dialog;
    /**
     * Shared by all four time pickers: each picker opens at the hour and minute last picked in any
     * of them, or at the current time before the first pick.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Clinic passed in "clinic_list"; it stays null when the intent lacks that extra. Edit mode
     * (flag 2) expects it, because init and getParamedit(0) read it directly.
     */
    private MyClinicDTO.Data data;
    private Typeface font;
    /**
     * Screen mode from the "flag" extra: 1 adds and 2 edits. Any other value, including the
     * default 0, sets no heading in init and makes submit send nothing.
     */
    int flag = 0;
    /**
     * Coordinates as text from the last place picked; null until a pick succeeds, which
     * getParamedit treats as keeping the stored ones.
     */
    private String lati, longi;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to recognise the place picker's result.
     */
    private int PLACE_PICKER_REQUEST = 5;
    /**
     * Error texts loaded from the language JSON in initLanguage; they stay empty strings if that
     * JSON cannot be read.
     */
    private String tempError = "", emptyError = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_clinic);
        mContext = AddNewClinic.this;
        prefrence = SharedPrefrence.getInstance(mContext);
        // Typeface used for the day checkboxes and for the row shown in the interval spinner.
        font = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Light.otf");
        // The doctor's user id from this stored object goes into every request built by getParam
        // and getParamedit.
        doctorDTO = prefrence.getDoctorDTO("doctor_dto_list");
        flag = getIntent().getIntExtra("flag", 0);
        if (getIntent().hasExtra("clinic_list")) {
            // Only present when editing; otherwise data stays null.
            data = (MyClinicDTO.Data) getIntent().getSerializableExtra("clinic_list");
        }
        timeIntervalList = new ArrayList<>();
        // Placeholder row at index 0, so the real intervals "10", "15", "20" and "30" sit at
        // indices 1 to 4.
        timeIntervalList.add(new IntervalDTO("0", "SELECT TIME INTERVAL"));
        timeIntervalList.add(new IntervalDTO("1", "10"));
        timeIntervalList.add(new IntervalDTO("2", "15"));
        timeIntervalList.add(new IntervalDTO("3", "20"));
        timeIntervalList.add(new IntervalDTO("4", "30"));
        // init must run before initLanguage, since initLanguage writes to cbSave and tvHeading,
        // which init assigns.
        init();
        initLanguage();
        // googleApi
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();
    }

    /**
     * Replaces label, button and heading texts with strings from the "data" object of the JSON
     * stored under "language", and loads tempError and emptyError. Any exception, such as a
     * missing key, is caught silently: texts after the failing key keep their layout text, and
     * error strings not yet read stay empty.
     */
    private void initLanguage() {
        CustomTextView tvClinicname = (CustomTextView) findViewById(R.id.tvClinicname);
        CustomTextView tvContact = (CustomTextView) findViewById(R.id.tvContact);
        CustomTextView tvAddress = (CustomTextView) findViewById(R.id.tvAddress);
        CustomTextView tvTimeInterval = (CustomTextView) findViewById(R.id.tvTimeInterval);
        CustomTextView mot = (CustomTextView) findViewById(R.id.mot);
        CustomTextView mct = (CustomTextView) findViewById(R.id.mct);
        CustomTextView eot = (CustomTextView) findViewById(R.id.eot);
        CustomTextView ect = (CustomTextView) findViewById(R.id.ect);
        CustomTextView tvOpenDays = (CustomTextView) findViewById(R.id.tvOpenDays);
        try {
            JSONObject json = new JSONObject(prefrence.getValue("language"));
            JSONObject data = json.getJSONObject("data");
            tvClinicname.setText(data.getString("clinic_name"));
            tvContact.setText(data.getString("contact_number"));
            tvTimeInterval.setText(data.getString("clinic_interval"));
            mot.setText(data.getString("mo_time"));
            mct.setText(data.getString("mc_time"));
            eot.setText(data.getString("eo_time"));
            ect.setText(data.getString("ec_time"));
            tvOpenDays.setText(data.getString("open_days"));
            tvAddress.setText(data.getString("address"));
            cbSave.setText(data.getString("save_changes"));
            tempError = data.getString("somethingwentwrong");
            emptyError = data.getString("empty");
            // Runs after init, so in add or edit mode this localized heading overrides the English
            // text init set.
            if(flag == 1){
                tvHeading.setText(data.getString("add_clinic"));
            }else if(flag == 2){
                tvHeading.setText(data.getString("edit_clinic"));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Binds views, wires click listeners on the four time fields, the address field and the save
     * button, and attaches the interval adapter. In edit mode it then copies the clinic's stored
     * values into the form, converting 24-hour times to the 12-hour form that freshly picked times
     * also use.
     */
    public void init() {
        spTimeInterval = (Spinner) findViewById(R.id.spTimeInterval);
        spTimeInterval.setOnItemSelectedListener(this);
        tvHeading = (CustomTextViewHeader) findViewById(R.id.tvHeading);
        etClinicName = (CustomEditText) findViewById(R.id.etClinicName);
        etContact = (CustomEditText) findViewById(R.id.etContact);
        etAddress = (CustomEditText) findViewById(R.id.etAddress);
        etMorning = (CustomEditText) findViewById(R.id.etMorning);
        etMorningClose= (CustomEditText) findViewById(R.id.etMorningClose);
        etEvening = (CustomEditText) findViewById(R.id.etEvening);
        etEveningClose= (CustomEditText) findViewById(R.id.etEveningClose);
        cbSunday = (CheckBox) findViewById(R.id.cbSunday);
        cbMonday = (CheckBox) findViewById(R.id.cbMonday);
        cbTuesday = (CheckBox) findViewById(R.id.cbTuesday);
        cbWednesday = (CheckBox) findViewById(R.id.cbWednesday);
        cbThursday = (CheckBox) findViewById(R.id.cbThursday);
        cbFriday = (CheckBox) findViewById(R.id.cbFriday);
        cbSaturday = (CheckBox) findViewById(R.id.cbSaturday);
        cbSunday.setTypeface(font);
        cbMonday.setTypeface(font);
        cbTuesday.setTypeface(font);
        cbWednesday.setTypeface(font);
        cbThursday.setTypeface(font);
        cbFriday.setTypeface(font);
        cbSaturday.setTypeface(font);
        cbSave = (CustomButton) findViewById(R.id.cbSave);
        etMorning.setOnClickListener(this);
        etMorningClose.setOnClickListener(this);
        etEvening.setOnClickListener(this);
        etEveningClose.setOnClickListener(this);
        cbSave.setOnClickListener(this);
        etAddress.setOnClickListener(this);
        timeIntervalAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, timeIntervalList);
        timeIntervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTimeInterval.setAdapter(timeIntervalAdapter);
        if (flag == 1) {
            tvHeading.setText("Add Clinic");
        } else if (flag == 2) {
            tvHeading.setText("Edit Clinic");
            etClinicName.setText(data.getCl_name());
            etContact.setText(data.getCl_contact());
            etAddress.setText(data.getCl_address());
            etMorning.setText(convertTime(data.getCl_motime()));
            etMorningClose.setText(convertTime(data.getCl_mctime()));
            etEvening.setText(convertTime(data.getCl_eotime()));
            etEveningClose.setText(convertTime(data.getCl_ectime()));
            days = new ArrayList<>();
            days = data.getCl_open_days();
            // Each stored day code ticks its matching checkbox; codes other than these seven are
            // ignored.
            if (days.contains("SUN")) {
                cbSunday.setChecked(true);
            }
            if (days.contains("MON")) {
                cbMonday.setChecked(true);
            }
            if (days.contains("TUE")) {
                cbTuesday.setChecked(true);
            }
            if (days.contains("WED")) {
                cbWednesday.setChecked(true);
            }
            if (days.contains("THU")) {
                cbThursday.setChecked(true);
            }
            if (days.contains("FRI")) {
                cbFriday.setChecked(true);
            }
            if (days.contains("SAT")) {
                cbSaturday.setChecked(true);
            }
            // Selects the row whose interval text equals the stored interval, ignoring case; a
            // stored "20" selects row 3. With no match the spinner stays on the placeholder row 0.
            for (int i = 0; i < timeIntervalList.size(); i++) {
                if (timeIntervalList.get(i).getInterval().equalsIgnoreCase(data.getCl_time_interval())) {
                    spTimeInterval.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects the Places client while the screen is visible; onStop disconnects it.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Routes clicks. The address field opens the place picker, each time field opens a picker that
     * writes its chosen time back to that field, and the save button submits only when
     * NetworkManager reports a connection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etAddress:
                getAddress();
                break;
            case R.id.etMorning:
                // A time can be picked only after an interval is chosen; while the placeholder row
                // is selected, a toast appears instead of a picker.
                if (timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval().equalsIgnoreCase("SELECT TIME INTERVAL")) {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.val_duration));
                } else {
                    // The last argument is the selected interval parsed to an int, e.g. 15 when
                    // row 2 is selected. The placeholder check above keeps parseInt from ever
                    // receiving the placeholder text.
                    dialog = new ProjectUtils.CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Writing into the shared myCalendar makes the picked time the
                            // starting time of the next picker opened.
                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minute);
                            // "hh:mm a" gives text such as "02:30 PM". selectOnlyAm and
                            // selectOnlyPm look for the locale's AM/PM marker in this text.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                            etMorning.setText(sdf1.format(myCalendar.getTime()));
                        }
                    }, myCalendar.getTime().getHours(), myCalendar.getTime().getMinutes(),
                            false, Integer.parseInt(timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval()));
                    dialog.show();
                }
                break;
            // Same flow as the morning start, writing the picked time to the morning close field.
            case R.id.etMorningClose:
                if (timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval().
                        equalsIgnoreCase("SELECT TIME INTERVAL")) {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.val_duration));

                } else {
                    dialog = new ProjectUtils.CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minute);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                            etMorningClose.setText(sdf1.format(myCalendar.getTime()));
                        }
                    }, myCalendar.getTime().getHours(), myCalendar.getTime().getMinutes(),
                            false, Integer.parseInt(timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval()));
                    dialog.show();
                }
                break;
            // Same flow, writing to the evening start field.
            case R.id.etEvening:
                if (timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval().equalsIgnoreCase("SELECT TIME INTERVAL")) {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.val_duration));
                } else {
                    dialog = new ProjectUtils.CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minute);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                            etEvening.setText(sdf1.format(myCalendar.getTime()));
                        }
                    }, myCalendar.getTime().getHours(), myCalendar.getTime().getMinutes(), false, Integer.parseInt(timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval()));
                    dialog.show();
                }
                break;
            // Same flow, writing to the evening close field.
            case R.id.etEveningClose:
                if (timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval().equalsIgnoreCase("SELECT TIME INTERVAL")) {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.val_duration));
                } else {
                    dialog = new ProjectUtils.CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minute);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                            etEveningClose.setText(sdf1.format(myCalendar.getTime()));
                        }
                    }, myCalendar.getTime().getHours(), myCalendar.getTime().getMinutes(), false, Integer.parseInt(timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval()));
                    dialog.show();
                }
                break;
            case R.id.cbSave:
                // Without a connection nothing is validated or sent; only the server_error string
                // is toasted.
                if (NetworkManager.isConnectToInternet(mContext)) {
                    submit();
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                }
                break;
        }
    }

    /**
     * The validators are joined with &&, so they run in form order and stop at the first failure:
     * only that field shows its error or toast, and a request is sent only when all pass. Because
     * the time validators compare neighbouring fields, reordering them changes which error appears
     * first.
     */
    public void submit() {
        if (validateClinicName() &&
                validateContact() &&
                validateAddress() &&
                validateTimeInterval() &&
                validateMorning() &&
                validateMorningClose() &&
                validateEvening() &&
                validateEveningClose() &&
                validateOpning()) {
            if (flag == 1) {
                addClinic();
            } else if (flag == 2) {
                editClinic();
            }
        }
    }

    /**
     * Fails with the empty-field toast while the placeholder row is selected.
     */
    public boolean validateTimeInterval() {
        boolean isvalid = true;
        if (timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval().equalsIgnoreCase("SELECT TIME INTERVAL")) {
            ProjectUtils.showToast(mContext, emptyError);
            isvalid = false;
        }
        return isvalid;
    }

    /**
     * Uses ProjectUtils.isEditTextFilledTxt, whereas the other text fields use isEditTextFilled.
     * On failure the field shows emptyError and takes focus; on success both the error and the
     * focus are cleared.
     */
    public boolean validateClinicName() {
        boolean isValid = true;
        if (!ProjectUtils.isEditTextFilledTxt(etClinicName)) {
            etClinicName.setError(emptyError);
            etClinicName.requestFocus();
            isValid = false;
        } else {
            etClinicName.setError(null);
            etClinicName.clearFocus();
        }
        return isValid;
    }

    public boolean validateAddress() {
        boolean isValid = true;
        if (!ProjectUtils.isEditTextFilled(etAddress)) {
            etAddress.setError(emptyError);
            etAddress.requestFocus();
            isValid = false;
        } else {
            etAddress.setError(null);
            etAddress.clearFocus();
        }
        return isValid;
    }

    /**
     * Rejects the trimmed text whenever ProjectUtils.isPhoneNumberValid refuses it, reusing
     * emptyError as the message.
     */
    public boolean validateContact() {
        boolean isValid = true;
        if (!ProjectUtils.isPhoneNumberValid(etContact.getText().toString().
                trim())) {
            etContact.setError(emptyError);
            etContact.requestFocus();
            isValid = false;
        } else {
            etContact.setError(null);
            etContact.clearFocus();
        }
        return isValid;
    }

    /**
     * Emptiness is checked first, so selectOnlyAm only sees non-empty text; the empty and PM cases
     * show different string resources.
     */
    public boolean validateMorning() {
        boolean isValid = true;
        if (!ProjectUtils.isEditTextFilled(etMorning)) {
            etMorning.setError(getResources().getString(R.string.morning_start_time_validation));
            etMorning.requestFocus();
            isValid = false;
        } else if (!selectOnlyAm()) {
            etMorning.setError(getResources().getString(R.string.morning_start_time_validation1));
            etMorning.requestFocus();
            isValid = false;
        } else {
            etMorning.setError(null);
            etMorning.clearFocus();
        }
        return isValid;
    }

    /**
     * A morning start passes unless its text contains the locale's PM marker (the pickers format
     * in the device's locale), so any text without that marker is accepted.
     */
    private boolean selectOnlyAm() {
        boolean isValid = true;
        boolean value = etMorning.getText().toString().contains(new DateFormatSymbols().getAmPmStrings()[Calendar.PM]);
        if (value) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Fails when the field is empty or when ProjectUtils.checkBeforeTime returns false for the
     * morning start and close texts, passed in that order; both cases share one message.
     */
    public boolean validateMorningClose() {
        boolean isValid = true;
        if (!ProjectUtils.isEditTextFilled(etMorningClose) || !ProjectUtils.checkBeforeTime(etMorning.getText().toString(), etMorningClose.getText().toString())) {
            etMorningClose.setError(getResources().getString(R.string.morning_close_time_validation));
            etMorningClose.requestFocus();
            isValid = false;
        } else {

            etMorningClose.setError(null);
            etMorningClose.clearFocus();
        }
        return isValid;
    }

    /**
     * Compared with the morning close rather than the morning start, which chains the checks
     * through the day: morning start, morning close, evening start, evening close. The AM check
     * runs only after emptiness and that ordering pass.
     */
    public boolean validateEvening() {
        boolean isValid = true;
        if (!ProjectUtils.isEditTextFilled(etEvening) || !ProjectUtils.checkBeforeTime(etMorningClose.getText().toString(), etEvening.getText().toString())) {
            etEvening.setError(getResources().getString(R.string.evening_start_time_validation));
            etEvening.requestFocus();
            isValid = false;
        } else if (!selectOnlyPm()) {
            etEvening.setError(getResources().getString(R.string.evening_start_time_validation1));
            etEvening.requestFocus();
            isValid = false;
        } else {
            etEvening.setError(null);
            etEvening.clearFocus();
        }
        return isValid;
    }

    /**
     * An evening start passes unless its text contains the locale's AM marker.
     */
    private boolean selectOnlyPm() {
        boolean isValid = true;
        boolean value = etEvening.getText().toString().contains(new DateFormatSymbols().getAmPmStrings()[Calendar.AM]);
        if (value) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Same pattern as validateMorningClose, applied to the evening start and close texts.
     */
    public boolean validateEveningClose() {
        boolean isValid = true;
        if (!ProjectUtils.isEditTextFilled(etEveningClose) || !ProjectUtils.checkBeforeTime(etEvening.getText().toString(), etEveningClose.getText().toString())) {
            etEveningClose.setError(getResources().getString(R.string.evening_close_time_validation));
            etEveningClose.requestFocus();
            isValid = false;
        } else {
            etEveningClose.setError(null);
            etEveningClose.clearFocus();
        }
        return isValid;
    }

    /**
     * At least one of the seven day boxes must be ticked; otherwise the empty-field toast shows.
     */
    public boolean validateOpning() {
        boolean isValid = true;
        if (!cbSunday.isChecked() && !cbMonday.isChecked() && !cbTuesday.isChecked() && !cbWednesday.isChecked() && !cbThursday.isChecked() && !cbFriday.isChecked() && !cbSaturday.isChecked()) {
            ProjectUtils.showToast(mContext, emptyError);
            isValid = false;
        }
        return isValid;
    }

    // addClinic
    public void addClinic() {
        // Posts the form to "update_clinics" through getParamedit(1). Its only request difference
        // from editClinic is the empty cl_id.
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask("update_clinics", getParamedit(1), mContext);
        networkTask.execute("POST");
        // The progress dialog is dismissed either way. On success the server message is toasted
        // and the screen closes; on failure the server message is shown, or tempError when that
        // message is null or empty.
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    finish();
                } else {
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, tempError);
                    }
                }


            }
        });
    }

    // editclinic
    public void editClinic() {
        // Same request as addClinic but with the edited clinic's cl_id from data, via
        // getParamedit(0); the response handling is identical.
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask("update_clinics", getParamedit(0), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    finish();
                } else {
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, tempError);
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly; nothing is saved.
        finish();
    }

    /**
     * Builds a parameter set with different keys (doctor_id, contact_info, latitude and so on)
     * from those in getParamedit. lati and longi are put as they are, so they are null when no
     * place was picked.
     */
    public ContentValues getParam() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("doctor_id", doctorDTO.getData().getUser_id());
        contentValues.put("cl_name", etClinicName.getText().toString().trim());
        contentValues.put("contact_info", ProjectUtils.getEditTextValue(etContact));
        contentValues.put("address", ProjectUtils.getEditTextValue(etAddress));
        contentValues.put("morning_start_time", ProjectUtils.getEditTextValue(etMorning));
        contentValues.put("morning_close_time", ProjectUtils.getEditTextValue(etMorningClose));
        contentValues.put("evening_start_time", ProjectUtils.getEditTextValue(etEvening));
        contentValues.put("evening_close_time", ProjectUtils.getEditTextValue(etEveningClose));
        contentValues.put("longitude", longi);
        contentValues.put("latitude", lati);
        contentValues.put("time_interval", timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval());
        // Day codes are added in a fixed Sunday-to-Saturday order, whatever order the boxes were
        // ticked in; Friday and Monday ticked gives ["MON","FRI"]. Only the codes are sent, not
        // the checkbox labels.
        JSONArray jsonArray = new JSONArray();
        if (cbSunday.isChecked()) {
            String strChkSunday = cbSunday.getText().toString().trim();
            jsonArray.put("SUN");
        }
        if (cbMonday.isChecked()) {
            String strChkMonday = cbMonday.getText().toString().trim();
            jsonArray.put("MON");
        }
        if (cbTuesday.isChecked()) {
            String strChkTuesday = cbTuesday.getText().toString().trim();
            jsonArray.put("TUE");
        }
        if (cbWednesday.isChecked()) {
            String strChkId = cbWednesday.getText().toString().trim();
            jsonArray.put("WED");
        }
        if (cbThursday.isChecked()) {
            String strChkThursday = cbThursday.getText().toString().trim();
            jsonArray.put("THU");
        }
        if (cbFriday.isChecked()) {
            String strChkFriday = cbFriday.getText().toString().trim();
            jsonArray.put("FRI");
        }
        if (cbSaturday.isChecked()) {
            String strChkSaturday = cbSaturday.getText().toString().trim();
            jsonArray.put("SAT");
        }
        contentValues.put("open_days", jsonArray.toString());
        Log.e("Add_Clinic", contentValues.toString());
        return contentValues;
    }


    /**
     * Builds the parameters that addClinic and editClinic post. The parameter shadows the field
     * flag: 1 sends an empty cl_id for a new clinic, and any other value sends data's cl_id, so
     * data must be set.
     */
    public ContentValues getParamedit(int flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", doctorDTO.getData().getUser_id());
        if(flag ==  1){
            contentValues.put("cl_id", "");
        }else {
            contentValues.put("cl_id", data.getCl_id());
        }
        contentValues.put("cl_name", etClinicName.getText().toString().trim());
        contentValues.put("cl_contact", ProjectUtils.getEditTextValue(etContact));
        contentValues.put("cl_address", ProjectUtils.getEditTextValue(etAddress));
        contentValues.put("cl_motime", ProjectUtils.getEditTextValue(etMorning));
        contentValues.put("cl_mctime", ProjectUtils.getEditTextValue(etMorningClose));
        contentValues.put("cl_eotime", ProjectUtils.getEditTextValue(etEvening));
        contentValues.put("cl_ectime", ProjectUtils.getEditTextValue(etEveningClose));
        // If no place was picked on this visit, longi and lati are still null and the coordinates
        // already stored on data are sent again. data is only set when the intent carried
        // "clinic_list"; a new clinic without them sends them empty.
        if(longi == null){
            contentValues.put("cl_long", data == null ? "" : data.getCl_long());
        }else {
            contentValues.put("cl_long", longi);
        }
        if(lati == null){
            contentValues.put("cl_lat", data == null ? "" : data.getCl_lat());
        }else {
            contentValues.put("cl_lat", lati);
        }
        // Sends the interval text of the selected row, e.g. "30" for row 4; validateTimeInterval
        // has already ruled out the placeholder row.
        contentValues.put("cl_time_interval", timeIntervalList.get(spTimeInterval.getSelectedItemPosition()).getInterval());
        // Same fixed-order day codes as getParam, sent as a JSON array string under cl_open_days.
        JSONArray jsonArray = new JSONArray();
        if (cbSunday.isChecked()) {
            String strChkSunday = cbSunday.getText().toString().trim();
            jsonArray.put("SUN");
        }
        if (cbMonday.isChecked()) {
            String strChkMonday = cbMonday.getText().toString().trim();
            jsonArray.put("MON");
        }
        if (cbTuesday.isChecked()) {
            String strChkTuesday = cbTuesday.getText().toString().trim();
            jsonArray.put("TUE");
        }
        if (cbWednesday.isChecked()) {
            String strChkId = cbWednesday.getText().toString().trim();
            jsonArray.put("WED");
        }
        if (cbThursday.isChecked()) {
            String strChkThursday = cbThursday.getText().toString().trim();
            jsonArray.put("THU");
        }
        if (cbFriday.isChecked()) {
            String strChkFriday = cbFriday.getText().toString().trim();
            jsonArray.put("FRI");
        }
        if (cbSaturday.isChecked()) {
            String strChkSaturday = cbSaturday.getText().toString().trim();
            jsonArray.put("SAT");
        }
        contentValues.put("cl_open_days", jsonArray.toString());
        Log.e("Edit_Clinic", contentValues.toString());
        return contentValues;
    }

    /**
     * Empty body: a failed Places connection shows nothing, and getAddress still tries to start
     * the picker.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Starts the Places picker for a result under PLACE_PICKER_REQUEST. When Play Services are
     * missing or need repair, the exception's stack trace is printed and no picker opens, so the
     * address and coordinates stay as they were.
     */
    public void getAddress() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the picker request is handled; a cancelled pick leaves
        // lati, longi and the address unchanged. The parameter named data is the result intent and
        // shadows the clinic field.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            final Place place = PlacePicker.getPlace(data, this);
            // Stored as decimal text, the form in which getParamedit sends them.
            lati  = String.valueOf(place.getLatLng().latitude);
            longi = String.valueOf(place.getLatLng().longitude);
            etAddress.setText(String.format("%s", place.getAddress()));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A selection restored on recreation is told while the spinner measures, before it shows
        // a row: there is no row to style yet.
        if (parent.getChildAt(0) == null) {
            return;
        }
        ((TextView) parent.getChildAt(0)).setTypeface(font);
        ((TextView) parent.getChildAt(0)).setTextSize(14);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    /**
     * Turns a stored 24-hour "H:mm" time into the 12-hour "hh:mm a" form the time pickers write. For
     * example, "14:30" becomes "02:30 PM" and "12:15" becomes "12:15 PM". On a ParseException the
     * input is returned unchanged.
     */
    private String convertTime(String time) {
        try {
            String _24HourTime = time;
            // "H" accepts one- or two-digit hours, so "9:05" parses as well as "09:05".
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("H:mm");
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            System.out.println(_24HourDt);
            System.out.println(new SimpleDateFormat("K:mm a").format(_24HourDt));
            // "hh" pads the hour to two digits, matching the pickers' output: "9:05" becomes
            // "09:05 AM".
            SimpleDateFormat sdfticket = new SimpleDateFormat("hh:mm a");
            time = sdfticket.format(_24HourDt);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}

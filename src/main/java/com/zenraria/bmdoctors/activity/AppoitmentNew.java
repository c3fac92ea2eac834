/*
 * Lets a user pick a date for an appointment at one clinic and builds the bookable time slots for
 * that date. onCreate reads the clinic from the launching intent, turns its open days into
 * Calendar day-of-week numbers and collects the next seven open dates; init then shows the doctor,
 * the first open date and a new AppoitmentSlot fragment. Picking another date in the dialog writes
 * the date and clinic id to shared preferences and swaps in a new fragment. createSlot splits the
 * clinic's morning and evening sessions into four slot lists, and getAppoitment posts the clinic
 * id and selected date to the server and keeps the bookings it returns; nothing in this class
 * calls either of them.
 */
package com.zenraria.bmdoctors.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.AppoitmentDTO;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.TimeSlotAPIDTO;
import com.zenraria.bmdoctors.dto.TimeSlotDTO;
import com.zenraria.bmdoctors.fragment.AppoitmentSlot;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Handles clicks for back, home and the date row itself; the fields below carry state between
 * onCreate, the date picker and createSlot.
 */
public class AppoitmentNew extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout llSelectDate;
    /**
     * Moved forward day by day in onCreate while open dates are collected, so after onCreate it no
     * longer holds today.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The moment the activity was created; it is the "now" for the current-time cutoff and the
     * "today" that the selected date is compared with.
     */
    private Calendar calendarToday = Calendar.getInstance();
    /**
     * 0 on the first pass so that today itself is checked; set to 1 after that, so each later pass
     * moves calendar on by exactly one day.
     */
    private int dayOffset = 0;
    /**
     * Index into dateList of the date that is shown first.
     */
    int pos = 0;
    private SharedPrefrence prefrence;
    private ImageView ivBack, ivHome;
    private CircleImageView ivDoctorProfile;
    private CustomTextViewBold tvDocName;
    public CustomTextView tvCategoryName, tvDate;
    /**
     * Holds the date chosen in the picker and seeds the dialog; its time of day stays the one it
     * had when created.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Earliest pick accepted: a pick whose instant falls before this one is refused and myCalendar
     * is reset to its date.
     */
    private Calendar refCalender = Calendar.getInstance();

    /**
     * Slots built by createSlot, one list per part of the day; each call replaces all four.
     */
    public ArrayList<TimeSlotDTO> timeListMoring, timeListAfternoon, timeListEvening, timeListNight;
    public MyClinicDTO.Data clinic_dto;
    /**
     * Epoch millis of the selected date; getParam sends it and createSlot uses it for its today
     * check.
     */
    public long mySelectedTime;

    public AppoitmentDTO appoitmentDTO;
    TimeSlotAPIDTO timeSlotAPIDTO;
    private NetworkTask networkTask;
    private FragmentManager fragmentManager;
    private AppoitmentSlot appoitmentSlot;
    /**
     * Bookings returned by getAppoitment.
     */
    public ArrayList<AppoitmentDTO.Data> bookSlotList;
    /**
     * After onCreate this holds exactly seven open dates, in ascending order, as epoch millis, or
     * none when the clinic names no open day.
     */
    public ArrayList<Long> dateList = new ArrayList<>();
    /**
     * The time of creation as "hh:mm a" in the default locale; getTotalMin parses it back with the
     * same pattern.
     */
    private String Current_time = "";
    /**
     * Each day field holds its Calendar.DAY_OF_WEEK number when the clinic opens that day and 0
     * otherwise; moring, afternoon, evening, night, slotAfter and currentTime are minutes since
     * midnight set by createSlot.
     */
    private int saturday = 0, sunday, monday, tuesday, wednesday, thursday, friday, moring, afternoon, evening, night, slotAfter, slotNight, currentTime;

    /**
     * sdf1 formats the date sent to the server; sdf shows only the day name and date, so two
     * instants on the same day format to equal strings.
     */
    SimpleDateFormat sdf, sdf1;
    /**
     * The clinic's open-day codes, such as "MON".
     */
    private ArrayList<String> days = new ArrayList<String>();
    private ArrayList<String> nday = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoitment_new);
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        fragmentManager = getSupportFragmentManager();
        // Without this extra every day field stays 0, no dates are collected and clinic_dto stays
        // null.
        if (getIntent().hasExtra("clinic_dto")) {
            clinic_dto = (MyClinicDTO.Data) getIntent().getSerializableExtra("clinic_dto");
            prefrence.setValue("cl_uid", clinic_dto.getCl_uid());

            // Codes match case-insensitively and unknown codes are skipped. "SUN" maps to 1 and
            // "SAT" to 7, the same numbers as Calendar.SUNDAY and Calendar.SATURDAY, so they
            // compare directly with DAY_OF_WEEK.
            days = clinic_dto.getCl_open_days();
            for (int k = 0; k < days.size(); k++) {
                if (days.get(k).equalsIgnoreCase("SUN"))
                    sunday = 1;
                else if (days.get(k).equalsIgnoreCase("MON"))
                    monday = 2;
                else if (days.get(k).equalsIgnoreCase("TUE"))
                    tuesday = 3;
                else if (days.get(k).equalsIgnoreCase("WED"))
                    wednesday = 4;
                else if (days.get(k).equalsIgnoreCase("THU"))
                    thursday = 5;
                else if (days.get(k).equalsIgnoreCase("FRI"))
                    friday = 6;
                else if (days.get(k).equalsIgnoreCase("SAT"))
                    saturday = 7;
            }
        }
        sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm z yyyy", Locale.ENGLISH);
        sdf = new SimpleDateFormat("EEEE dd-MMM-yyyy");

        // Collect the next seven dates on which the clinic is open (none when no open day is known)
        for (int i = 0; i < 7 && sunday + monday + tuesday + wednesday + thursday + friday + saturday > 0; i++) {
            // Adding to DAY_OF_WEEK moves the whole date forward, across month and year ends.
            calendar.add(Calendar.DAY_OF_WEEK, dayOffset);
            // A closed day holds 0, which DAY_OF_WEEK never returns, so only open days match.
            // Example: open MON and THU only, created on a Tuesday; the passes keep Thu, Mon, Thu,
            // Mon, Thu, Mon, Thu, seven dates spanning three weeks.
            if (calendar.get(Calendar.DAY_OF_WEEK) == sunday || calendar.get(Calendar.DAY_OF_WEEK) == monday || calendar.get(Calendar.DAY_OF_WEEK) == tuesday || calendar.get(Calendar.DAY_OF_WEEK) == wednesday ||
                    calendar.get(Calendar.DAY_OF_WEEK) == thursday || calendar.get(Calendar.DAY_OF_WEEK) == friday || calendar.get(Calendar.DAY_OF_WEEK) == saturday) {
                dateList.add(calendar.getTimeInMillis());
                if (dayOffset == 0)
                    dayOffset++;
            } else {
                System.out.println("true");
                // Repeats this pass without counting it, so the loop ends only once seven open
                // dates are found. It runs only when some open day is known, so one comes.
                i--;
                if (dayOffset == 0)
                    dayOffset++;
            }
        }

        Current_time = new SimpleDateFormat("hh:mm a").format(calendarToday.getTime());
        Log.e("Current_time", Current_time);


        // init reads dateList, so it has to run after the loop above.
        init();
    }

    /**
     * Binds the views and click listeners, shows the doctor, then the selected date as
     * "dd-MM-yyyy", and loads the slot fragment into R.id.frame.
     */
    public void init() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        llSelectDate = (LinearLayout) findViewById(R.id.llSelectDate);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivHome.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llSelectDate.setOnClickListener(this);

        ivDoctorProfile = (CircleImageView) findViewById(R.id.ivDoctorProfile);
        tvDocName = (CustomTextViewBold) findViewById(R.id.tvDocName);
        tvCategoryName = (CustomTextView) findViewById(R.id.tvCategoryName);
        tvDate = (CustomTextView) findViewById(R.id.tvDate);

        // Name and image come from preferences under "doc_name" and "doc_image", not from
        // clinic_dto.
        tvDocName.setText(prefrence.getValue("doc_name"));
        Picasso.with(mContext)
                .load(prefrence.getValue("doc_image"))
                .placeholder(R.drawable.dummy)
                .into(ivDoctorProfile);

        // pos is 0, so the first open date is selected and shown; with no open date, today is.
        mySelectedTime = dateList.isEmpty() ? calendarToday.getTimeInMillis() : dateList.get(pos);
        Date c = new Date(mySelectedTime);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        tvDate.setText(formattedDate);


        appoitmentSlot = new AppoitmentSlot();
        // Replacing under the tag "appoitmentSlot" keeps a single slot fragment in the frame.
        fragmentManager.beginTransaction().replace(R.id.frame, appoitmentSlot, "appoitmentSlot").commit();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only warns; nothing else in this activity depends on the check.
        if (!NetworkManager.isConnectToInternet(mContext)) {
            ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivHome:
                // Dashboard opens and this screen closes, so going back from Dashboard does not
                // return here.
                startActivity(new Intent(mContext, Dashboard.class));
                finish();
                break;
            case R.id.llSelectDate:
                openDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then posts getParam's values as "get_appointment"; on success the
     * response and its data list are kept in appoitmentDTO and bookSlotList. On failure a toast
     * shows only when the server gave no message.
     */
    public void getAppoitment() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        networkTask = new NetworkTask("get_appointment", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    appoitmentDTO = (AppoitmentDTO) projectDTO;
                    bookSlotList = new ArrayList<>();
                    bookSlotList = appoitmentDTO.getData();


                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message == null || message.length() <= 0) {
                        ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                    }
                }


            }
        });
    }

    /**
     * Needs clinic_dto. DateFormat.format accepts a Number and reads it as epoch millis, so
     * mySelectedTime is formatted directly, with English day and month names fixed by
     * Locale.ENGLISH.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("cl_id", clinic_dto.getCl_id());
        values.put("date", sdf1.format(mySelectedTime).toString());


        Log.e("getAppoitment", values.toString());
        return values;
    }

    /**
     * Minutes since midnight of a "hh:mm a" time. For example, "02:15 PM" gives 14*60+15 = 855. A
     * string that does not parse gives 0.
     */
    public int getTotalMin(String time) {
        int total = 0;
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date date = parseFormat.parse(time);
            System.out.println(parseFormat.format(date) + " = " + displayFormat.format(date));
            total = date.getHours() * 60 + date.getMinutes();
            Log.e("Time My", total + " !!! ");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Opens the dialog on myCalendar's date; the choice arrives in dateDOB.
     */
    public void openDatePicker() {
        new DatePickerDialog(mContext, dateDOB, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Puts the picked day into myCalendar. Only a pick at or after refCalender updates the label
     * and fragment; an earlier one shows a toast and myCalendar goes back to refCalender's date.
     */
    DatePickerDialog.OnDateSetListener dateDOB = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Compares full instants: the picked day keeps myCalendar's own time of day.
            if (myCalendar.getTimeInMillis() >= refCalender.getTimeInMillis()) {
                updateLabel();
            } else {
                ProjectUtils.showToast(mContext,
                        getString(R.string.signup_correctDate));
                // Only year, month and day are reset, so the next dialog opens on refCalender's
                // date.
                myCalendar.set(Calendar.YEAR, refCalender.get(Calendar.YEAR));
                myCalendar.set(Calendar.MONTH, refCalender.get(Calendar.MONTH));
                myCalendar.set(Calendar.DAY_OF_MONTH, refCalender.get(Calendar.DAY_OF_MONTH));
            }
        }

    };
    /**
     * Shows the picked date and stores it as "dd-MM-yyyy" under "date", with the clinic id under
     * "cl_id", before the fragment is replaced, so both are already written when the new fragment
     * is attached.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
        prefrence.setValue("date", sdf.format(myCalendar.getTime()));
        prefrence.setValue("cl_id", clinic_dto.getCl_id());

        appoitmentSlot = new AppoitmentSlot();
        fragmentManager.beginTransaction().replace(R.id.frame, appoitmentSlot, "appoitmentSlot").commit();
    }

    /**
     * Minutes since midnight as "hh:mm a" text in the default locale. For example, 870 gives
     * "02:30 PM". This is the form compared with booked times. Hours and minutes are set on the
     * current Date, so only the clock part is used.
     */
    public String getTimeSlot(int myTim) {

        int time = myTim;
        String times = "";
        int hours = time / 60; //since both are ints, you get an int
        int minutes = time % 60;
        Date date = new Date();
        date.setHours(hours);
        date.setMinutes(minutes);
        SimpleDateFormat parseFormat1 = new SimpleDateFormat("hh:mm a");
        System.out.printf("%d:%02d", hours, minutes);
        times = parseFormat1.format(date);


        return times;
    }


    /**
     * A clinic time in the server's 24-hour "H:mm" form as minutes since midnight, e.g. "14:30"
     * gives 870.
     */
    private int getClinicMin(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * Booked slot labels, read from preferences by createSlot.
     */
    ArrayList<String> booktimeList;

    /**
     * Fills the four slot lists for the selected date and needs clinic_dto with its four session
     * times and interval. A slot starts at each step of time_interval. It is marked booked when
     * its label is in booktimeList. When mySelectedTime falls on today, a slot starting before the
     * current minute is dropped.
     */
    public void createSlot() {
        booktimeList = new ArrayList<>();
        timeListMoring = new ArrayList<>();
        timeListAfternoon = new ArrayList<>();
        timeListEvening = new ArrayList<>();
        timeListNight = new ArrayList<>();

        // The stored list is read and then cleared, so only this call uses it.
        booktimeList = prefrence.getBookTime("book_list");
        prefrence.clearPreferences("book_list");

        // The clinic's sessions: morning open and close (moring, afternoon), evening open and close
        // (evening, night), from its 24-hour "H:mm" times.
        moring = getClinicMin(clinic_dto.getCl_motime());
        afternoon = getClinicMin(clinic_dto.getCl_mctime());
        evening = getClinicMin(clinic_dto.getCl_eotime());
        night = getClinicMin(clinic_dto.getCl_ectime());

        // 720 is noon: morning slots stop at the morning close or at noon, whichever comes first.
        if (afternoon < 720) {
            slotAfter = afternoon;
        } else {
            slotAfter = 720;
        }

        currentTime = getTotalMin(Current_time);

        // Every loop below steps by this value, so it must be above zero for them to end; a
        // non-numeric value throws NumberFormatException.
        int time_interval = Integer.parseInt(clinic_dto.getCl_time_interval());
        // From here on, afternoon and night are inclusive bounds for slot starts.
        afternoon = afternoon - time_interval;
        night = night - time_interval;

        // Example: morning 09:00 to 13:00 every 30 minutes gives slotAfter 720 and afternoon 750.
        // This loop adds 540 to 690 (09:00 to 11:30), and the noon loop below adds 720 and 750
        // (12:00, 12:30).
        if (moring < slotAfter) {
            for (int slotTime = moring; slotTime < slotAfter; slotTime = slotTime + time_interval) {
                if (booktimeList.contains(getTimeSlot(slotTime))) {
                    // Comparing sdf strings tests for the same calendar day, whatever the time.
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListMoring.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListMoring.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                    }
                } else {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListMoring.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListMoring.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                    }

                }
            }
        } else {

            // When the morning opens at or after noon, its slots run from moring to the last start
            // before close and go to the afternoon list.
            for (int slotTime = moring; slotTime <= afternoon; slotTime = slotTime + time_interval) {
                if (booktimeList.contains(getTimeSlot(slotTime))) {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListAfternoon.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListAfternoon.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                    }
                } else {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListAfternoon.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListAfternoon.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                    }

                }
            }
        }

        // Adds slots from noon up to the last start before the morning close, when that start is
        // at or after noon.
        if (afternoon >= 720) {
            for (int slotTime = 720; slotTime <= afternoon; slotTime = slotTime + time_interval) {
                if (booktimeList.contains(getTimeSlot(slotTime))) {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListAfternoon.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListAfternoon.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                    }
                } else {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListAfternoon.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListAfternoon.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                    }

                }
            }
        }

        // 1200 is 8:00 PM. Evening slots run up to but not including it, and up to night. If
        // evening starts at or after 8:00 PM, its slots go to the night list, up to night.
        if (evening < 1200) {
            // Example: evening 17:00 to 21:00 every 30 minutes gives night 1230. This loop adds
            // 1020 to 1170 (17:00 to 19:30), and the loop from 1200 below adds 1200 and 1230
            // (20:00, 20:30).
            for (int slotTime = evening; slotTime < 1200 && slotTime <= night; slotTime = slotTime + time_interval) {
                if (booktimeList.contains(getTimeSlot(slotTime))) {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListEvening.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListEvening.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                    }
                } else {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListEvening.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListEvening.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                    }

                }
            }
        } else {


            for (int slotTime = evening; slotTime <= night; slotTime = slotTime + time_interval) {
                if (booktimeList.contains(getTimeSlot(slotTime))) {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListNight.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListNight.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                    }
                } else {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListNight.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListNight.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                    }

                }

            }
        }

        // Adds slots from 8:00 PM up to the last start before the evening close.
        if (night >= 1200) {
            for (int slotTime = 1200; slotTime <= night; slotTime = slotTime + time_interval) {
                if (booktimeList.contains(getTimeSlot(slotTime))) {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListNight.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListNight.add(new TimeSlotDTO(slotTime, true, getTimeSlot(slotTime)));
                    }
                } else {
                    if (sdf.format(mySelectedTime).equals(sdf.format(calendarToday.getTimeInMillis()))) {
                        if (slotTime >= currentTime) {
                            timeListNight.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                        }
                    } else {
                        timeListNight.add(new TimeSlotDTO(slotTime, false, getTimeSlot(slotTime)));
                    }

                }
            }
        }
    }

    /**
     * Back only closes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Hosts the doctor's main screen, where a bottom bar with four tabs swaps one fragment at a time
 * into the frame container. onCreate installs the profile fragment on a fresh start, binds the
 * views and the tab listener in init, starts a language download and then titles the tabs from the
 * cached language JSON. The static position_tab holds the last selected tab. Back uses it either
 * to return to the profile tab or, from the profile tab, to ask before leaving for the home
 * screen. Each resume refreshes the device location through GPSTracker.
 */
package com.zenraria.bmdoctors.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.fragment.DoctorProfile;
import com.zenraria.bmdoctors.fragment.DrAppointment;
import com.zenraria.bmdoctors.fragment.More;
import com.zenraria.bmdoctors.fragment.ViewClinic;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.GPSTracker;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import org.json.JSONObject;

public class DoctorDashboard extends AppCompatActivity {

    /**
     * The fragment objects are created once per activity instance and reused, so every tab switch
     * puts the same object back into the frame rather than a new one.
     */
    private DoctorProfile doctorProfile = new DoctorProfile();
    private static final String TAG_MAIN = "main";
    /**
     * Tag for the profile fragment. It is public, static and mutable, and onCreate and
     * onBackPressed reset it to "main" before each default profile install.
     */
    public static String PROFILE_TAG = TAG_MAIN;
    public static String CLINIC_FRAG_TAG = "clinic_frag_tag";
    public static String APPOINTMENT_FRAG_TAG = "appointment_frag_tag";
    public static String MORE_FRAG_TAG = "more_frag_tag";

    /**
     * Index of the last chosen tab (0 profile, 1 clinics, 2 appointments, 3 more), written by the
     * tab listener and read by onBackPressed. Being static, it outlives this activity instance
     * within the process.
     */
    private static int position_tab = 0;

    public CardView card_main;
    public LinearLayout lladdChild;

    public CustomTextViewHeader headerNameTV;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public BottomBar bottomBar;

    private Context context;
    private SharedPrefrence prefrence;

    private GPSTracker gps;
    private double latitude;
    private double longitude;


    private ViewClinic viewClinic = new ViewClinic();

    private DrAppointment drAppointment = new DrAppointment();

    private More more = new More();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_dashboard);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        context = this;
        prefrence = SharedPrefrence.getInstance(this);


        // This runs only on a fresh start. After recreation the FragmentManager restores whatever
        // fragment was in the frame, so the profile install is skipped.
        if (savedInstanceState == null) {
            PROFILE_TAG = TAG_MAIN;
            selectFirstItemAsDefault();
        }

        init();


        // getLanguage is asynchronous, so initLanguage right after it uses the language JSON saved
        // by an earlier response. A new response changes the titles only the next time
        // initLanguage runs.
        getLanguage();

        initLanguage();

    }

    private void initLanguage() {

        try {
            // Expects the cached response shaped as {"data": {...}} and sets the four tab titles
            // from its keys. If the value is missing, not JSON, or lacks data or a key, the
            // exception is swallowed and any tab not yet retitled keeps its layout title.
            JSONObject obj = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObj = obj.getJSONObject("data");

            bottomBar.getTabAtPosition(0).setTitle(jsonObj.getString("profile_setting"));
            bottomBar.getTabAtPosition(1).setTitle(jsonObj.getString("my_clinics"));
            bottomBar.getTabAtPosition(2).setTitle(jsonObj.getString("sidebar_my_appointments"));
            bottomBar.getTabAtPosition(3).setTitle(jsonObj.getString("sidebar_settings"));

        } catch (Exception e) {

        }
    }

    /**
     * Puts the profile fragment into R.id.frame with a fade, tagged with the current PROFILE_TAG.
     * commitAllowingStateLoss lets this run even after the state is saved, but the change is lost
     * if the activity is later restored from that saved state.
     */
    private void selectFirstItemAsDefault() {

        Fragment fragment = doctorProfile;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.frame, fragment, PROFILE_TAG);
        ft.commitAllowingStateLoss();

    }

    public void init() {
        headerNameTV = (CustomTextViewHeader) findViewById(R.id.headerNameTV);
        lladdChild = (LinearLayout) findViewById(R.id.lladdChild);
        card_main = (CardView) findViewById(R.id.card_main);
        bottomBar = (BottomBar) findViewById(R.id.bottom_navigation_bar);


        // Each handled tab id maps to one fade replace of R.id.frame plus an update of
        // position_tab. An id not listed in the switch changes nothing.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                switch (tabId) {

                    case R.id.tab_more:

                        FragmentTransaction moreTransaction = fragmentManager.beginTransaction();
                        moreTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        moreTransaction.replace(R.id.frame, more, MORE_FRAG_TAG);
                        moreTransaction.commitAllowingStateLoss();
                        position_tab = 3;
                        break;

                    case R.id.tab_appointement:

                        FragmentTransaction appointmentTransaction = fragmentManager.beginTransaction();
                        appointmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        appointmentTransaction.replace(R.id.frame, drAppointment, APPOINTMENT_FRAG_TAG);
                        appointmentTransaction.commitAllowingStateLoss();
                        position_tab = 2;
                        break;

                    case R.id.tab_clinic:

                        FragmentTransaction clinicTransaction = fragmentManager.beginTransaction();
                        clinicTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        clinicTransaction.replace(R.id.frame, viewClinic, CLINIC_FRAG_TAG);
                        clinicTransaction.commitAllowingStateLoss();
                        position_tab = 1;
                        break;

                    case R.id.tab_profile:

                        FragmentTransaction profileTransaction = fragmentManager.beginTransaction();
                        profileTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        profileTransaction.replace(R.id.frame, doctorProfile, PROFILE_TAG);
                        profileTransaction.commitAllowingStateLoss();
                        position_tab = 0;
                        break;
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        myLocation();
    }

    /**
     * A new GPSTracker is built on every resume. When it can give a location, the coordinates are
     * copied into latitude and longitude; otherwise it shows its settings prompt.
     */
    private void myLocation() {

        // create class object
        gps = new GPSTracker(this);

        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onBackPressed() {
        // On the profile tab, back asks whether to exit. On any other tab it restores the profile
        // fragment and moves the bar's selection to tab 0 instead of leaving.
        if (position_tab == 0) {
            clickDone();
        } else {
            PROFILE_TAG = TAG_MAIN;
            selectFirstItemAsDefault();
            bottomBar.selectTabAtPosition(0);
        }
    }

    /**
     * Exit confirmation dialog
     */
    public void clickDone() {
        // Yes sends the user to the launcher with an ACTION_MAIN/CATEGORY_HOME intent and then
        // finishes this activity. No only closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.msg_dialog))
                .setPositiveButton(getString(R.string.yes_dialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_MAIN);
                                i.addCategory(Intent.CATEGORY_HOME);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.no_dialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }

    /*
    Call webservice of Get Language
    */
    public void getLanguage() {

        // Posts language=1 and language_type=mobile to the language endpoint. The raw response
        // string is cached under "language", where initLanguage here, DrClinic and ForgotPass read
        // it.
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
                            JSONObject jsonObject = new JSONObject(response);
                            // Parsing the data object first acts as a check. A response that isn't
                            // JSON or has no data object throws before setValue, so it is not
                            // cached and any earlier value stays.
                            JSONObject jsonObj = jsonObject.getJSONObject("data");

                            prefrence.setValue("language", response.toString());

                        } catch (Exception e) {

                        }
                    }

                    // Network errors are ignored, so the previously cached language, if any, stays
                    // in use.
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

}
